/*
 * Receives a loaded ad, or the failure message when loading fails.
 */
package com.lanvavik.cnlibs.ads;

public interface AdLoadCallback {

    void onAdLoaded(Ad ad, boolean fromCache);

    void onAdFailed(String msg);
}
