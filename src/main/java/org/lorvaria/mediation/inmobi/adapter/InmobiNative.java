/*
 * Adapts InMobi native ads to the mediation framework's native flow. loadAd initializes the SDK
 * through InmobiStatic, then builds a new SingleInMobiNativeLoader for each request. The loader's
 * onHulkAdLoad parses the placement id and starts an InMobiNative load. That load's listener
 * reports success through succeed, or a mapped error through fail. onHulkAdSucceed wraps the SDK
 * object in an InMobiStaticNativeAd and keeps it, so the SDK's impression and click callbacks can
 * be forwarded to it. The wrapper binds the ad's title, description, call-to-action, media and
 * icon into a view holder, and destroying the loader or the wrapper destroys the SDK object.
 */
package org.lorvaria.mediation.inmobi.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import clean.chw;
import clean.cie;
import clean.ciq;
import clean.cit;
import clean.ciu;
import clean.cix;
import clean.ciy;
import clean.cji;
import clean.cjj;
import clean.cjk;
import clean.ckx;
import clean.or;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiNative;
import com.inmobi.ads.listeners.NativeAdEventListener;

import java.util.List;

import org.lorvaria.mediation.core.base.BaseCustomNetWork;

public class InmobiNative extends BaseCustomNetWork<cix, ciu> {
    private static final String TAG = "Hulk.InMobiNative";
    private static final boolean DEBUG = false;

    /**
     * Shared by all instances and filled lazily by getInMobiKey; once it is non-empty it is not
     * looked up again.
     */
    private static String inmobiAccountKey;

    @Override
    public void init(Context context) {
        super.init(context);
        InmobiStatic.initSDK(context);
    }

    /**
     * Resolves the account key in two steps: first cie.a(context).c(), and only if that gives an
     * empty value, cjj.a with the key "com.inmobi.ads.account.id". It is synchronized so that
     * calls on this instance don't interleave the check and the writes.
     */
    private synchronized void getInMobiKey(Context context) {
        if (TextUtils.isEmpty(inmobiAccountKey)) {
            inmobiAccountKey = cie.a(context).c();
            if (TextUtils.isEmpty(inmobiAccountKey)) {
                inmobiAccountKey = cjj.a(context, "com.inmobi.ads.account.id");
            }
        }

    }

    /**
     * Support depends only on whether the InMobi native class can be loaded; any Throwable, such
     * as ClassNotFoundException or a linkage error, yields false.
     */
    @Override
    public boolean isSupport() {
        try {
            Class<?> inMobiNativeClass = Class.forName("com.inmobi.ads.InMobiNative");
            if (inMobiNativeClass != null) return true;
        } catch (Throwable ignored) {
        }
        return false;
    }


    @Override
    public void loadAd(Context context, cix loadAdBase, ciu loadListener) {
        // init runs on every load, so SDK initialization through InmobiStatic is requested per
        // request, and each request gets a fresh loader with no shared state.
        init(context);
        new SingleInMobiNativeLoader(context, loadAdBase, loadListener).load();
    }

    @Override
    public void destroy() {

    }

    @Override
    public String getSourceParseTag() {
        return "inm";
    }

    @Override
    public String getSourceTag() {
        return "inm";
    }

    /**
     * Wraps one loaded InMobiNative for display, keeping the same object the base class receives
     * so that onPrepare and onDestroy act on the ad that was loaded.
     */
    static class InMobiStaticNativeAd extends cit<InMobiNative> {
        private Context mContext;
        private InMobiNative inMobiNative;
        private ImageView mAdIconView;

        public InMobiStaticNativeAd(Context context, ciq<InMobiNative> baseLoader, InMobiNative content) {
            super(context, baseLoader, content);
            inMobiNative = content;
            mContext = context;
        }


        @Override
        protected void onPrepare(ciy viewHolder, List<View> creativeViewList) {
            if (inMobiNative == null) return;

            // viewHolder.a() gives the views that should trigger a click, and they all share the
            // one listener built below.
            List<View> clickViews = viewHolder.a();

            if (clickViews.size() != 0) {
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // InMobi records the click and opens the landing page first, then the
                        // framework is told through notifyAdClicked.
                        inMobiNative.reportAdClickAndOpenLandingPage();
                        notifyAdClicked();
                    }
                };
                for (View clickView : clickViews) {
                    clickView.setOnClickListener(listener);
                }
            }

            // The media slot g is cleared before the primary view is added, so a repeated prepare
            // does not stack views. The view is sized to the container's current width, which is 0
            // if the container has not been laid out yet.
            if (viewHolder.g != null) {
                viewHolder.g.removeAllViews();
                View mediaView = inMobiNative.getPrimaryViewOfWidth(mContext, viewHolder.g, viewHolder.g, viewHolder.g.getWidth());
                viewHolder.g.addView(mediaView);
            }

            if (viewHolder.b != null) {
                TextView titleView = viewHolder.b;
                String title = inMobiNative.getAdTitle();
                if (titleView != null && title != null) {
                    titleView.setText(title);
                }
            }

            if (viewHolder.c != null) {
                TextView adDescriptionTextView = viewHolder.c;
                String adDescription = inMobiNative.getAdDescription();
                if (adDescriptionTextView != null && adDescription != null) {
                    adDescriptionTextView.setText(adDescription);
                }
            }

            if (viewHolder.d != null) {
                TextView callToActionView = viewHolder.d;
                String callToAction = inMobiNative.getAdCtaText();
                if (callToActionView != null) {
                    // A null or empty call-to-action falls back to a fixed label, the same one
                    // setContentNative uses.
                    if (TextUtils.isEmpty(callToAction)) {
                        callToActionView.setText("查看详情");
                    } else {
                        callToActionView.setText(callToAction);
                    }

                }

            }

            // The icon loads only when getIconImageUrl() is non-empty; the view is remembered so
            // onDestroy can pass it to or.a.
            if (viewHolder.h != null && !TextUtils.isEmpty(getIconImageUrl())) {
                mAdIconView = viewHolder.h;
                ckx.a(mContext, getIconImageUrl(), viewHolder.h);
            }
        }

        @Override
        public void onClear(View view) {

        }

        @Override
        public void showDislikeDialog() {

        }

        @Override
        protected void onDestroy() {
            // The SDK ad is destroyed and its listener detached, and the icon view kept by
            // onPrepare, if any, is passed to or.a.
            if (inMobiNative != null) {
                inMobiNative.destroy();
                inMobiNative.setNativeAdListener(null);
            }
            if (mAdIconView != null) {
                or.a(mAdIconView);
            }
        }

        @Override
        public void setContentNative(InMobiNative ad) {
            // The same fixed-label fallback as onPrepare is applied before the description,
            // call-to-action, title and icon URL are fed through the cit.a builder chain, which
            // ends with a().
            String callToAction = ad.getAdCtaText();
            if (TextUtils.isEmpty(callToAction)) {
                callToAction = "查看详情";
            }
            new cit.a(this).e(ad.getAdDescription()).c(callToAction).d(ad.getAdTitle()).b(ad.getAdIconUrl()).a((String) null).b(false).a(true).a();
        }

    }

    /**
     * Loads one InMobi native ad per instance. inMobiStaticNativeAd stays null until
     * onHulkAdSucceed runs, so impression and click events that arrive earlier are dropped.
     */
    static class SingleInMobiNativeLoader extends ciq<InMobiNative> {
        private Context mContext;
        private InMobiNative inMobiNative;
        private cix mLoadAdBase;
        private InMobiStaticNativeAd inMobiStaticNativeAd;

        public SingleInMobiNativeLoader(Context context, cix loadAdBase, ciu loadListener) {
            super(context, loadAdBase, loadListener);
            mContext = context;
            mLoadAdBase = loadAdBase;
        }

        @Override
        public void onHulkAdLoad() {
            // The placement id string is read as a decimal long, e.g. "1234" -> 1234L. An empty or
            // non-numeric id fails as an invalid parameter instead of throwing.
            long inMobiPlacementId;
            try {
                inMobiPlacementId = Long.parseLong(placementId);
            } catch (NumberFormatException e) {
                fail(new cji(cjk.NETWORK_INVALID_PARAMETER.aI, cjk.NETWORK_INVALID_PARAMETER.aH));
                return;
            }

            // The listener is attached when the SDK object is constructed, so every later event
            // for this ad reaches the callbacks below.
            inMobiNative = new InMobiNative(mContext, inMobiPlacementId, new NativeAdEventListener() {
                @Override
                public void onAdReceived(InMobiNative inMobiNative) {
                    super.onAdReceived(inMobiNative);
                }

                @Override
                public void onAdLoadSucceeded(InMobiNative inMobiNative) {
                    // A success callback carrying a null ad is treated as no fill rather than
                    // passed on.
                    if (inMobiNative == null) {
                        fail(new cji(cjk.NETWORK_NO_FILL.aI, cjk.NETWORK_NO_FILL.aH));
                        return;
                    }
                    succeed(inMobiNative);
                }

                @Override
                public void onAdLoadFailed(InMobiNative inMobiNative, InMobiAdRequestStatus inMobiAdRequestStatus) {
                    cjk errorCode;
                    // Maps the SDK status to a framework code. For example, NO_FILL becomes
                    // cjk.NETWORK_NO_FILL, REQUEST_PENDING becomes TOO_FREQUENTLY_ERROR, and any
                    // status not listed becomes UNSPECIFIED.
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
                    // Besides the mapped code, the error carries "inm" followed by the raw status
                    // code's string form, plus the SDK's message.
                    cji hulkError = new cji(errorCode.aI, errorCode.aH, "inm" + inMobiAdRequestStatus.getStatusCode().toString(), inMobiAdRequestStatus.getMessage());
                    fail(hulkError);
                }


                @Override
                public void onAdImpressed(InMobiNative inMobiNative) {
                    if (inMobiStaticNativeAd != null) {
                        inMobiStaticNativeAd.notifyAdImpressed();
                    }
                }

                @Override
                public void onAdClicked(InMobiNative inMobiNative) {
                    if (inMobiStaticNativeAd != null) {
                        inMobiStaticNativeAd.notifyAdClicked();
                    }
                }


            });
            // The downloader is enabled before load() so the setting is in place for this request.
            inMobiNative.setDownloaderEnabled(true);
            inMobiNative.load();
        }

        @Override
        public cit<InMobiNative> onHulkAdSucceed(InMobiNative inMobiNative) {
            // The wrapper is kept so the SDK listener above can forward impressions and clicks to
            // it.
            inMobiStaticNativeAd = new InMobiStaticNativeAd(mContext, this, inMobiNative);
            return inMobiStaticNativeAd;
        }

        @Override
        public void onHulkAdDestroy() {
            if (inMobiNative != null) {
                inMobiNative.destroy();
                // The field is nulled after destroy, so a second destroy call does nothing.
                inMobiNative = null;
            }
        }

        @Override
        public chw onHulkAdStyle() {
            return chw.TYPE_NATIVE;
        }

        @Override
        public boolean onHulkAdError(cji hulkAdError) {
            // Returns false for every error.
            return false;
        }
    }

}
