/*
 * Shared state machine for ads. It tracks shown, clicked, closed and destroyed flags, sends show,
 * click and gone stat reports at most once each through the config's stat builder, and notifies
 * registered listeners. Subclasses supply the binder, validity check and ad fields, and AdBinder
 * drives markShown, markClicked and markClosed during display.
 */
package com.lanvavik.cnlibs.ads;

import java.util.HashSet;
import java.util.Set;

abstract class BaseAd implements Ad {

    private final String adSource;
    private final String adType;
    private final String placementId;
    private final AdConfig config;
    /**
     * A HashSet, so adding an equal listener twice keeps one entry.
     */
    private final Set<AdStateListener> listeners;
    private boolean destroyed;

    BaseAd(String source, String type, String placementId, AdConfig config) {
        listeners = new HashSet<>();
        destroyed = false;
        shown = false;
        clicked = false;
        closed = false;
        pendingReport = false;
        binder = null;
        this.adSource = source;
        this.adType = type;
        this.placementId = placementId;
        this.config = config;
    }

    abstract AdBinder createBinder();

    abstract void releaseResources();

    abstract boolean isInvalid();

    abstract String getDescription();

    abstract String getMediaUrl();

    abstract String getAction();

    abstract boolean isVideo();

    @Override
    public final String getAdSource() {
        return adSource;
    }

    @Override
    public final String getAdType() {
        return adType;
    }

    @Override
    public final String getPlacementId() {
        return placementId;
    }

    private boolean shown;
    private boolean clicked;
    private boolean closed;
    /**
     * Set by markShown and cleared by reportGone, so ad_gone is sent at most once and only after
     * an ad_show.
     */
    private boolean pendingReport;
    private AdBinder binder;

    @Override
    public final AdBinding getBinder() {
        // Created lazily and reused; destroy nulls it, so a later call builds a new one.
        if (null == binder) {
            binder = createBinder();
        }
        return binder;
    }

    @Override
    public final boolean isAvailable() {
        // Any shown, clicked, closed or destroyed ad counts as used up, which is how AdCache drops
        // it.
        return !destroyed && !shown && !clicked && !closed && !isInvalid();
    }

    @Override
    public final void addListener(AdStateListener listener) {
        listeners.add(listener);
    }

    @Override
    public final void destroy() {
        // dismiss runs first so the pending ad_gone report is sent while listeners are registered
        // and before releaseResources.
        dismiss();
        listeners.clear();
        releaseResources();
        binder = null;
        destroyed = true;
    }

    @Override
    public final void show() {
        // Only records the show and sends ad_show; rendering goes through getBinder().show().
        markShown();
    }

    @Override
    public void dismiss() {
        reportGone(null);
    }

    @Override
    public void reportGone(String result) {
        if (pendingReport) {
            pendingReport = false;
            config.getStatBuilder().reportAdGone(this, result).send();
        }
    }

    void markShown() {
        if (!shown) {
            shown = true;
            config.getStatBuilder().reportAdShow(this).send();
            pendingReport = true;
            for (AdStateListener listener : listeners) {
                listener.onShown(this);
            }
        }
    }

    void markClicked() {
        if (!clicked) {
            clicked = true;
            config.getStatBuilder().reportAdClick(this).send();
            for (AdStateListener listener : listeners) {
                listener.onClicked(this);
            }
        }
    }

    boolean isClicked() {
        return clicked;
    }

    /**
     * reportGone runs before listeners hear onClosed, so the gone report is sent before any
     * listener reacts to the close.
     */
    void markClosed() {
        if (!closed) {
            closed = true;
            reportGone(null);
            for (AdStateListener listener : listeners) {
                listener.onClosed(this);
            }
        }
    }
}
