/*
 * Notified by BaseAd when an ad is first shown, clicked or closed.
 */
package com.lanvavik.cnlibs.ads;

public interface AdStateListener {
    void onShown(Ad ad);

    void onClicked(Ad ad);

    void onClosed(Ad ad);
}
