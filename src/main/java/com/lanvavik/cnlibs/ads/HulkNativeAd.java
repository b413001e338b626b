/*
 * Adapts an org.lorvaria.mediation.openapi.g object to BaseAd: the constructor takes source, type
 * and placement id from its l(), m() and k(), and the remaining hooks delegate to it.
 */
package com.lanvavik.cnlibs.ads;

import clean.cen;

class HulkNativeAd extends BaseAd {
    private final org.lorvaria.mediation.openapi.g nativeAd;

    HulkNativeAd(org.lorvaria.mediation.openapi.g nativeAd, AdConfig config) {
        super(nativeAd.l(), nativeAd.m(), nativeAd.k(), config);
        this.nativeAd = nativeAd;
    }

    @Override
    AdBinder createBinder() {
        return new HulkNativeBinding(this, nativeAd);
    }

    @Override
    void releaseResources() {
        nativeAd.n();
    }

    @Override
    boolean isInvalid() {
        return nativeAd.i();
    }

    @Override
    public String getContent() {
        return nativeAd.c();
    }

    @Override
    String getDescription() {
        return nativeAd.d();
    }

    @Override
    String getMediaUrl() {
        return nativeAd.e();
    }

    /**
     * Video only when f() equals cen.AD_TYPE_VIDEO; anything else is reported as image.
     */
    @Override
    public boolean isVideo() {
        return nativeAd.f() == cen.AD_TYPE_VIDEO;
    }

    @Override
    public String getAction() {
        return nativeAd.g().e;
    }
}
