/*
 * Adapts InMobi interstitial ads to the framework's reward ad type. loadAd creates one
 * InmobiStaticRewardAd per request and keeps the latest, so destroy can reach it. The wrapper
 * parses the placement id, then loads an InMobiInterstitial with its single listener field. On
 * success it marks itself showable and passes itself to succeed. show runs on the main thread and
 * clears that flag, so each load is shown at most once. The SDK's display, click, dismiss and
 * reward events are forwarded to the framework's notify methods.
 */
package org.lorvaria.mediation.inmobi.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import clean.chw;
import clean.cja;
import clean.cjb;
import clean.cjc;
import clean.cji;
import clean.cjk;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;

import java.util.Map;

import org.lorvaria.mediation.core.base.BaseCustomNetWork;
import org.lorvaria.mediation.openapi.k;

@SuppressLint("LongLogTag")
public class InmobiRewardAd extends BaseCustomNetWork<cjc, cjb> {
    private static final String TAG = "Hulk.InmobiRewardAd";
    private static final boolean DEBUG = false;
    /**
     * Only the latest request's wrapper is held, since each loadAd replaces it.
     */
    private InmobiStaticRewardAd mInmobiStaticRewardAd;

    @Override
    public void init(Context context) {
        super.init(context);
        InmobiStatic.initSDK(context);
    }

    @Override
    public boolean isSupport() {
        // Support is checked against the InMobi interstitial class, which this adapter loads,
        // rather than the native class; any Throwable gives false.
        try {
            Class<?> inmobiInterstitial = Class.forName("com.inmobi.ads.InMobiInterstitial");
            if (inmobiInterstitial != null) {
                return true;
            }
        } catch (Throwable e) {
            return false;
        }
        return false;
    }

    @Override
    public void loadAd(Context context, cjc iAdLoadItem, cjb iRequestNetWorkListener) {
        mInmobiStaticRewardAd = new InmobiStaticRewardAd(context, iAdLoadItem, iRequestNetWorkListener);
        mInmobiStaticRewardAd.load();
    }


    @Override
    public void destroy() {
        if (mInmobiStaticRewardAd != null) {
            mInmobiStaticRewardAd.destroy();
        }
    }

    @Override
    public String getSourceParseTag() {
        // The parse tag "inmr" is specific to this reward type, while getSourceTag returns the
        // same "inm" as the native and splash adapters.
        return "inmr";
    }

    @Override
    public String getSourceTag() {
        return "inm";
    }

    /**
     * The wrapper serves as its own content: succeed receives this instance and onHulkAdSucceed
     * returns it, rather than an SDK object.
     */
    static class InmobiStaticRewardAd extends cja<InmobiStaticRewardAd> {

        private InMobiInterstitial mInterstitialAd;
        private Context mContext;
        private Handler uiHandler = new Handler(Looper.getMainLooper());
        /**
         * True from a successful load until the first show; isAdLoaded returns it.
         */
        private boolean isCanShow;

        private InterstitialAdEventListener interstitialAdEventListener = new InterstitialAdEventListener() {

            @Override
            public void onAdLoadSucceeded(InMobiInterstitial ad) {
                super.onAdLoadSucceeded(ad);
                // The flag is set before succeed, so a caller reacting to success already sees
                // isAdLoaded() as true.
                isCanShow = true;
                succeed(InmobiStaticRewardAd.this);
            }


            @Override
            public void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus status) {
                super.onAdLoadFailed(ad, status);
                cjk errorCode;
                // Unlike the native and splash mappings, EARLY_REFRESH_REQUEST and REPETITIVE_LOAD
                // join REQUEST_PENDING as TOO_FREQUENTLY_ERROR, and MISSING_REQUIRED_DEPENDENCIES
                // maps to INTERNAL_ERROR.
                switch (status.getStatusCode()) {
                    case NETWORK_UNREACHABLE:
                        errorCode = cjk.CONNECTION_ERROR;
                        break;
                    case NO_FILL:
                        errorCode = cjk.NETWORK_NO_FILL;
                        break;
                    case REQUEST_INVALID:
                        errorCode = cjk.NETWORK_INVALID_PARAMETER;
                        break;
                    case REQUEST_PENDING:
                    case EARLY_REFRESH_REQUEST:
                    case REPETITIVE_LOAD:
                        errorCode = cjk.TOO_FREQUENTLY_ERROR;
                        break;
                    case REQUEST_TIMED_OUT:
                        errorCode = cjk.NETWORK_TIMEOUT;
                        break;
                    case INTERNAL_ERROR:
                        errorCode = cjk.INTERNAL_ERROR;
                        break;
                    case SERVER_ERROR:
                        errorCode = cjk.SERVER_ERROR;
                        break;
                    case MISSING_REQUIRED_DEPENDENCIES:
                        errorCode = cjk.INTERNAL_ERROR;
                        break;
                    default:
                        errorCode = cjk.UNSPECIFIED;
                        break;
                }
                cji error = new cji(errorCode.aI, errorCode.aH, "inm" + status.getStatusCode().toString(), status.getMessage());
                fail(error);
            }

            @Override
            public void onAdClicked(InMobiInterstitial ad, Map<Object, Object> map) {
                super.onAdClicked(ad, map);
                notifyAdClicked();
            }

            @Override
            public void onAdDisplayed(InMobiInterstitial ad) {
                super.onAdDisplayed(ad);
                notifyAdDisplayed();
            }

            @Override
            public void onAdDismissed(InMobiInterstitial ad) {
                super.onAdDismissed(ad);
                notifyAdDismissed();
            }

            @Override
            public void onRewardsUnlocked(InMobiInterstitial ad, Map<Object, Object> rewardParams) {
                super.onRewardsUnlocked(ad, rewardParams);
                // A new k is passed without the SDK's rewardParams.
                k rewardItem = new k();
                notifyRewarded(rewardItem);
            }

        };


        public InmobiStaticRewardAd(Context context, cjc iAdLoadItem, cjb iRequestNetWorkListener) {
            super(context, iAdLoadItem, iRequestNetWorkListener);
            this.mContext = context;
        }

        @Override
        public chw onHulkAdStyle() {
            return chw.TYPE_INTERSTITIAL;
        }

        @Override
        public void onHulkAdLoad() {

            // An empty id fails with PLACEMENTID_EMPTY, while a non-numeric one such as "abc"
            // fails Long.parseLong and reports NETWORK_INVALID_PARAMETER.
            if (TextUtils.isEmpty(mPlacementId)) {
                fail(new cji(cjk.PLACEMENTID_EMPTY.aI, cjk.PLACEMENTID_EMPTY.aH));
                return;
            }

            // The flag is cleared before the new load, so an earlier loaded state is not reported
            // while this request is pending.
            isCanShow = false;
            long inMobiPlacementId;
            try {
                inMobiPlacementId = Long.parseLong(mPlacementId);
            } catch (Exception e) {
                fail(new cji(cjk.NETWORK_INVALID_PARAMETER.aI, cjk.NETWORK_INVALID_PARAMETER.aH));
                return;
            }

            // A new interstitial is created for each load, reusing the one listener field.
            mInterstitialAd = new InMobiInterstitial(mContext, inMobiPlacementId, interstitialAdEventListener);
            mInterstitialAd.load();
        }

        @Override
        public boolean isAdLoaded() {
            return isCanShow;
        }

        @Override
        public void show() {
            try {
                // The show is posted to the main looper, and isCanShow is checked inside the
                // posted task. If show is called twice before the first task runs, the first task
                // clears the flag and the second does nothing.
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isCanShow) {
                            mInterstitialAd.show();
                            isCanShow = false;
                        }
                    }
                });
            } catch (Exception e) {
            }
        }

        @Override
        public void onHulkAdDestroy() {

        }

        @Override
        public void setContentAd(InmobiStaticRewardAd o) {

        }

        @Override
        public boolean onHulkAdError(cji error) {
            // Returns false for every error.
            return false;
        }

        @Override
        public cja<InmobiStaticRewardAd> onHulkAdSucceed(InmobiStaticRewardAd nativeAd) {
            return InmobiStaticRewardAd.this;
        }
    }
}
