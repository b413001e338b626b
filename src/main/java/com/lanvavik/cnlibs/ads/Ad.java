/*
 * Contract for a single loaded ad: its identity strings, whether it can still be used, state
 * listeners, rendering through an AdBinding, and teardown.
 */
package com.lanvavik.cnlibs.ads;

public interface Ad {
    String getAdSource();

    String getAdType();

    String getPlacementId();

    String getContent();

    AdBinding getBinder();

    boolean isAvailable();

    void addListener(AdStateListener stateListener);

    void show();

    void reportGone(String result);

    @Deprecated
    void dismiss();

    void destroy();
}
