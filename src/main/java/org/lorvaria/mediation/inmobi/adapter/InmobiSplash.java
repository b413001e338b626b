/*
 * Shows an InMobi native ad as a splash that fills a container. loadAd creates one
 * InmobiStaticSplashAd per request. The wrapper parses the placement id, creates its own container
 * through c.a when isInterWrapper is set, and loads an InMobiNative whose listener sets isAdLoaded
 * and reports success or a mapped error. show(container) adds the ad's primary view and a skip
 * label, then starts a 5000 ms timer. The timer ends the ad with time-over; tapping skip cancels
 * the timer and ends it with skip instead. onHulkAdDestroy destroys the SDK ad and drops any
 * pending timer.
 */
package org.lorvaria.mediation.inmobi.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import clean.chw;
import clean.cje;
import clean.cjf;
import clean.cjg;
import clean.cji;
import clean.cjk;
import clean.cjo;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiNative;
import com.inmobi.ads.listeners.NativeAdEventListener;
import com.little.demo.inmobi.R;

import org.lorvaria.mediation.core.base.BaseCustomNetWork;
import org.lorvaria.mediation.core.wrapperads.c;

@SuppressLint("LongLogTag")
public class InmobiSplash extends BaseCustomNetWork<cjg, cjf> {
    private static final String TAG = "Hulk.InmobiSplash";
    private static final boolean DEBUG = false;
    private InmobiStaticSplashAd mInmobiStaticSplashAd;

    @Override
    public void init(Context context) {
        super.init(context);
        InmobiStatic.initSDK(context);
    }

    @Override
    public void destroy() {
        if (mInmobiStaticSplashAd != null) {
            mInmobiStaticSplashAd.destroy();
        }
    }

    @Override
    public boolean isSupport() {
        // Support depends on the InMobi native class, which this splash uses to render its ad.
        try {
            Class<?> inMobiNativeClass = Class.forName("com.inmobi.ads.InMobiNative");
            if (inMobiNativeClass != null) return true;
        } catch (Throwable ignored) {
        }
        return false;
    }

    @Override
    public void loadAd(Context context, cjg iAdLoadItem, cjf iRequestNetWorkListener) {
        mInmobiStaticSplashAd = new InmobiStaticSplashAd(context, iAdLoadItem, iRequestNetWorkListener);
        mInmobiStaticSplashAd.load();
    }

    @Override
    public String getSourceParseTag() {
        // The parse tag "inms" is specific to the splash, while getSourceTag returns the shared
        // "inm".
        return "inms";
    }

    @Override
    public String getSourceTag() {
        return "inm";
    }

    static class InmobiStaticSplashAd extends cje<InMobiNative> {
        /**
         * How long the splash stays up after show before destroyView and notifyAdTimeOver run:
         * 5000 ms.
         */
        private static final int AD_TIMEOUT_MILL_SECONDS = 5000;
        private boolean isAdLoaded;
        private InMobiNative mInmobiAdNative;
        /**
         * Created in the constructor with no looper argument, so it posts to the looper of the
         * thread that built the wrapper, and that thread must have one.
         */
        private Handler mHandler;

        public InmobiStaticSplashAd(Context context, cjg iAdLoadItem, cjf iRequestNetWorkListener) {
            super(context, iAdLoadItem, iRequestNetWorkListener);
            this.isAdLoaded = false;
            mHandler = new Handler();
            this.mContext = context;
        }

        @Override
        public chw onHulkAdStyle() {
            return chw.TYPE_SPLASH;
        }

        @Override
        public void onHulkAdLoad() {
            // loadSplashAd repeats this empty check, so it also fails cleanly when called on its
            // own.
            if (TextUtils.isEmpty(mPlacementId)) {
                fail(new cji(cjk.PLACEMENTID_EMPTY.aI, cjk.PLACEMENTID_EMPTY.aH));
                return;
            }
            isAdLoaded = false;
            loadSplashAd(mPlacementId);
        }

        @Override
        public boolean onHulkAdError(cji error) {
            return false;
        }


        @Override
        public void setContentAd(InMobiNative o) {

        }

        @Override
        public cje<InMobiNative> onHulkAdSucceed(InMobiNative inMobiNative) {
            // The wrapper itself is returned as the loaded ad, not the SDK object.
            return InmobiStaticSplashAd.this;
        }

        @Override
        public boolean isAdLoaded() {
            return isAdLoaded;
        }

        @Override
        public void show(ViewGroup container) {
            // A null container falls back, inside fillSplash, to the one created during loading,
            // if any.
            fillSplash(container);
        }

        @Override
        public void onHulkAdDestroy() {
            if (mInmobiAdNative != null) {
                mInmobiAdNative.destroy();
            }
            mInmobiAdNative = null;
            // Every pending callback is removed, including the 5000 ms timeout, so no time-over
            // fires after destroy.
            mHandler.removeCallbacksAndMessages(null);
        }

        private void loadSplashAd(String placementId) {
            if (TextUtils.isEmpty(placementId)) {
                fail(new cji(cjk.PLACEMENTID_EMPTY.aI, cjk.PLACEMENTID_EMPTY.aH));
                return;
            }

            long inMobiPlacementId;
            try {
                inMobiPlacementId = Long.parseLong(placementId);
            } catch (NumberFormatException e) {
                fail(new cji(cjk.NETWORK_INVALID_PARAMETER.aI, cjk.NETWORK_INVALID_PARAMETER.aH));
                return;
            }
            // With isInterWrapper set, a container is created up front through c.a, keyed by this
            // object's hash code as a string; for example, a hashCode() of 42 gives "42".
            if (isInterWrapper) {
                mAdContainer = c.a(mContext, hashCode() + "");
            }

            mInmobiAdNative = new InMobiNative(mContext, inMobiPlacementId, new NativeAdEventListener() {
                @Override
                public void onAdLoadSucceeded(InMobiNative inMobiNative) {
                    if (inMobiNative == null) {
                        fail(new cji(cjk.NETWORK_NO_FILL.aI, cjk.NETWORK_NO_FILL.aH));
                        return;
                    }
                    // isAdLoaded is set before succeed, so the ad already reads as loaded when
                    // success is delivered.
                    isAdLoaded = true;
                    succeed(inMobiNative);
                }

                @Override
                public void onAdLoadFailed(InMobiNative inMobiNative, InMobiAdRequestStatus inMobiAdRequestStatus) {
                    cjk errorCode;
                    // Uses the same mapping as the native adapter: REQUEST_PENDING becomes
                    // TOO_FREQUENTLY_ERROR and any status not listed becomes UNSPECIFIED.
                    switch (inMobiAdRequestStatus.getStatusCode()) {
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
                        default:
                            errorCode = cjk.UNSPECIFIED;
                            break;
                    }
                    cji hulkError = new cji(errorCode.aI, errorCode.aH, "inm" + inMobiAdRequestStatus.getStatusCode().toString(), inMobiAdRequestStatus.getMessage());
                    fail(hulkError);
                    isAdLoaded = false;
                }

                @Override
                public void onAdImpressed(InMobiNative inMobiNative) {
                    // InMobi's impression event is reported to the framework as the splash being
                    // displayed.
                    notifyAdDisplayed();
                }

                @Override
                public void onAdClicked(InMobiNative inMobiNative) {
                    notifyAdClicked();
                }

            });
            mInmobiAdNative.setDownloaderEnabled(true);
            mInmobiAdNative.load();

        }


        private final static int SPLASH_ICON_XY_DP_SIZE = 50;

        private void fillSplash(ViewGroup container) {
            // A supplied container replaces the stored one. With neither present, nothing is shown
            // and no timer starts.
            if (container != null) {
                mAdContainer = container;
            }

            if (mAdContainer != null) {
                mAdContainer.removeAllViews();
                // The primary view is sized to the container's current width, and the skip label
                // is added after it so it draws on top.
                View mediaView = mInmobiAdNative.getPrimaryViewOfWidth(mContext, mAdContainer, mAdContainer, mAdContainer.getWidth());
                mAdContainer.addView(mediaView);
                initAddSkipView();

                // The timer starts only once the views are in place. destroyView runs before
                // notifyAdTimeOver, so the container is already hidden when the framework hears of
                // time-over.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        destroyView();
                        notifyAdTimeOver();
                    }
                }, AD_TIMEOUT_MILL_SECONDS);
            }
        }

        private void initAddSkipView() {
            TextView skipTextView = new TextView(mContext);
            skipTextView.setBackground(mContext.getResources().getDrawable(R.drawable.inmobi_splash_back));
            skipTextView.setText("跳过");
            skipTextView.setGravity(Gravity.CENTER);
            skipTextView.setTextColor(Color.WHITE);
            // The label is SPLASH_ICON_XY_DP_SIZE by half of it, i.e. 50 by 25, each passed
            // through cjo.a. The margins of 30 are raw pixels and do not go through cjo.a.
            FrameLayout.LayoutParams skipIconParams = new FrameLayout.LayoutParams(cjo.a(mContext, SPLASH_ICON_XY_DP_SIZE), cjo.a(mContext, SPLASH_ICON_XY_DP_SIZE/2));
            skipIconParams.gravity = Gravity.RIGHT;
            skipIconParams.topMargin = 30;
            skipIconParams.rightMargin = 30;
            mAdContainer.addView(skipTextView, skipIconParams);
            skipTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Skip is reported before the view is torn down, and the pending timeout is
                    // cancelled so that time-over is not reported after it.
                    mHandler.removeCallbacksAndMessages(null);
                    notifyAdSkip();
                    destroyView();
                }
            });
        }

        private void destroyView() {
            // Hides and empties the container and destroys the SDK ad; both the timer and the skip
            // tap end here.
            mAdContainer.setVisibility(View.GONE);
            mAdContainer.removeAllViews();
            mInmobiAdNative.destroy();
        }

    }

}
