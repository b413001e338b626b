/*
 * Renders the wrapped g ad using the settings recorded by AdBinder.
 */
package com.lanvavik.cnlibs.ads;

import clean.cgw;

class HulkNativeBinding extends AdBinder {
    private org.lorvaria.mediation.openapi.g nativeAd;

    HulkNativeBinding(Ad ad, org.lorvaria.mediation.openapi.g nativeAd) {
        super(ad);
        this.nativeAd = nativeAd;
    }

    @Override
    void attachListener(final AdStateListener listener) {
        // The callback forwards m_() as a click and b() as a close to the AdBinder listener,
        // reaching markClicked and markClosed; c() is ignored.
        nativeAd.a(new cgw() {
            @Override
            public void m_() {
                listener.onClicked(ad);
            }

            @Override
            public void b() {
                listener.onClosed(ad);
            }

            @Override
            public void c() {

            }
        });

        // Passes the container and the layout, icon, body, title, cta and media ids to the
        // builder's a, b, d, f, c and e.
        org.lorvaria.mediation.openapi.j adRender = new org.lorvaria.mediation.openapi.j.a(container)
                .a(layoutResId)
                .b(iconResId)
                .d(bodyResId)
                .f(titleResId)
                .c(ctaResId)
                .e(mediaResId)
                .a();
        nativeAd.a(adRender);
    }
}
