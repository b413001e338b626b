/*
 * Loads native ads for one placement key, serving an ad from AdCache when one is available and
 * otherwise starting a request on hulkLoader. The constructor turns AdConfig into request
 * parameters and registers HulkAdListener. requestAd stores the callback before a request; the
 * listener then caches the loaded ad and hands it to that callback, or reports failures.
 * loadCallback and loading carry state between the two.
 */
package com.lanvavik.cnlibs.ads;

import android.content.Context;
import android.text.TextUtils;

import clean.ceo;
import clean.cgb;
import clean.cgd;
import clean.cgv;
import clean.chm;
import clean.chx;

public class AdLoader {
    private final AdConfig config;
    private final AdReportSink reportSink;
    private final org.lorvaria.mediation.openapi.h hulkLoader;
    private final String placementKey;
    /**
     * Set only when a request must wait; load() without a callback leaves it as it is, and it is
     * cleared once a loaded ad is delivered.
     */
    private AdLoadCallback loadCallback = null;
    /**
     * True from starting a request until a result arrives; it feeds the shouldReport flag on
     * failures.
     */
    private boolean loading = false;

    public AdLoader(Context context, AdConfig config, AdReportSink reportSink) {
        this.config = config;
        this.reportSink = reportSink;
        placementKey = config.getPlacementKey();
        ceo adSize = ceo.NATIVE_TYPE_156_100;
        // Layout type 178 selects NATIVE_TYPE_178_100; any other value keeps NATIVE_TYPE_156_100.
        if (config.getLayoutType() == 178) {
            adSize = ceo.NATIVE_TYPE_178_100;
        }
        org.lorvaria.mediation.openapi.i.a adParamsBuilder = new org.lorvaria.mediation.openapi.i.a(adSize)
                .a(1)
                .b(config.isVideoAllowed());
        int adCount = config.getAdCount();
        // With a positive ad count only c(adCount) is applied; otherwise d receives the choices
        // position clamped to 0, so -1 becomes 0.
        if (adCount <= 0) {
            int choicesPosition = config.getAdChoicesPosition();
            adParamsBuilder.d(choicesPosition >= 0 ? choicesPosition : 0);
        } else {
            adParamsBuilder.c(adCount);
        }
        hulkLoader = new org.lorvaria.mediation.openapi.h(context, config.getAdSpaceId(), config.getPositionId(), adParamsBuilder.a());
        hulkLoader.a(new HulkAdListener());
    }

    /**
     * 尝试使用缓存广告，没有缓存时发起网络请求
     */
    public void load() {
        requestAd(null);
    }

    /**
     * 有缓存广告时立即回调，否则等待网络加载返回后回调
     *
     * @param callback
     */
    public void loadWithCallback(AdLoadCallback callback) {
        requestAd(callback);
    }

    public void clearCallback() {
        loadCallback = null;
    }

    public void destroy() {
        clearCallback();
    }

    private void requestAd(AdLoadCallback callback) {
        // When this check returns false the request ends with no callback at all, not even
        // onAdFailed.
        if (!org.interlaken.common.net.a.a(chx.l())) {
            return;
        }
        // A cache hit answers immediately with fromCache true and leaves any stored callback
        // untouched.
        if (AdCache.hasAd(placementKey)) {
            if (null != callback) {
                callback.onAdLoaded(AdCache.getAd(placementKey), true);
            }
        } else {
            if (null != callback) {
                loadCallback = callback;
            }
            // When b() is true no new request starts, but the callback stored above is still
            // served by the listener's next loaded result.
            if (hulkLoader.b()) {
                return;
            }
            loading = true;
            hulkLoader.a();
        }
    }

    private class HulkAdListener implements cgv {

        @Override
        public void a(cgb adErrorCode, chm adError) {
            String adSource = null, adType = null, rsp = null;
            if (null != adError) {
                adSource = adError.b();
                adType = adError.a();
                rsp = adError.g();
            }
            if (null == adErrorCode) {
                adErrorCode = new cgb("-1", "adErrorCode is null");
            }

            //优先使用详细错误码
            final String code;
            final String message;
            // Example: if c is "4001" and d is non-empty, those two are reported; if either is
            // empty, a and b are used instead.
            if (!TextUtils.isEmpty(adErrorCode.c) && !TextUtils.isEmpty(adErrorCode.d)) {
                code = adErrorCode.c;
                message = adErrorCode.d;
            } else {
                code = adErrorCode.a;
                message = adErrorCode.b;
            }
            if (null != reportSink) {
                // shouldReport is true outside a load, or when a matches none of the five listed
                // cgd codes; during a load, a NETWORK_NO_FILL code gives false.
                reportSink.reportResult(adSource, adType, rsp, code, message, config.getPositionId(),
                        !loading || (!adErrorCode.a.equals(cgd.NETWORK_NO_FILL.aI)
                                && !adErrorCode.a.equals(cgd.TOO_FREQUENTLY_ERROR.aI)
                                && !adErrorCode.a.equals(cgd.PL_40015.aI)
                                && !adErrorCode.a.equals(cgd.PL_40020.aI)
                                && !adErrorCode.a.equals(cgd.PL_40024.aI)));
            }
            loading = false;
        }

        @Override
        public void a(chm adError) {
        }

        @Override
        public void a(org.lorvaria.mediation.openapi.g hulkNativeAd, boolean fromCache) {
            Ad ad = new HulkNativeAd(hulkNativeAd, config);
            AdCache.addAd(placementKey, ad);
            // The callback is read and released before it is invoked, so each stored callback gets
            // one result and a callback set from inside onAdLoaded is kept.
            AdLoadCallback cb = loadCallback;
            releaseCallback();
            if (null != cb) {
                cb.onAdLoaded(ad, false);
            }
            loading = false;
        }

        @Override
        public void a(cgb adErrorCode) {
            if (null != loadCallback) {
                loadCallback.onAdFailed(adErrorCode.b);
            }

        }

        private void releaseCallback() {
            loadCallback = null;
        }
    }
}
