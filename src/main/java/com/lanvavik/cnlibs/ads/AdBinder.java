/*
 * Base for binders that render an ad into a view. Fluent setters record a container plus layout
 * and view resource ids. show() marks the ad shown, then hands a listener to the subclass's
 * attachListener so that later clicks and closes reach the ad's markClicked and markClosed. Every
 * setter must run before show(), since attachListener reads these fields.
 */
package com.lanvavik.cnlibs.ads;

import android.view.ViewGroup;

abstract class AdBinder implements AdBinding {
    final Ad ad;
    /**
     * Resource ids stay 0 unless their setter is called.
     */
    int layoutResId;
    ViewGroup container;
    int iconResId;
    int titleResId;
    int bodyResId;
    int ctaResId;
    int mediaResId;

    AdBinder(Ad ad) {
        this.ad = ad;
    }

    @Override
    public AdBinding setContainer(ViewGroup container) {
        this.container = container;
        return this;
    }

    @Override
    public AdBinding setLayoutResId(int layoutId) {
        this.layoutResId = layoutId;
        return this;
    }

    @Override
    public AdBinding setIconResId(int id) {
        this.iconResId = id;
        return this;
    }

    @Override
    public AdBinding setTitleResId(int id) {
        this.titleResId = id;
        return this;
    }

    @Override
    public AdBinding setBodyResId(int id) {
        bodyResId = id;
        return this;
    }

    @Override
    public AdBinding setCtaResId(int id) {
        ctaResId = id;
        return this;
    }

    @Override
    public AdBinding setMediaResId(int id) {
        this.mediaResId = id;
        return this;
    }

    abstract void attachListener(AdStateListener listener);

    /**
     * ad must be a BaseAd or the casts throw; markShown already ran before attachListener, which
     * is why onShown below is left empty.
     */
    @Override
    public final void show() {
        ((BaseAd) ad).markShown();
        attachListener(new AdStateListener() {
            @Override
            public void onShown(Ad ad) {
            }

            @Override
            public void onClicked(Ad ad) {
                ((BaseAd) AdBinder.this.ad).markClicked();
            }

            @Override
            public void onClosed(Ad ad) {
                ((BaseAd) AdBinder.this.ad).markClosed();
            }
        });
    }
}
