/*
 * Loads, caches and reports interstitial and native ads, keyed by integer placement IDs.
 * loadInterstitial and loadNative follow the same path: they resolve a position ID and a strategy
 * ID, build a loader, and attach a listener. To resolve the IDs, they read
 * juhe_result_ads_config.prop using keys from getAdPositionId and getAdStrategyKey, with defaults
 * from getAdExtra and getAdPlacement. The listener's callbacks store the loaded ad per placement,
 * log request and result events through StatsReporter, and pass success or failure to the caller's
 * callback. getNativeAd and getInterstitialAd read stored ads back, and clearAds prunes them
 * before each new load. The static getPrimaryLoader and getSecondaryLoader keep two separate
 * per-ID caches of AdLoader objects behind one shared lock.
 */
package com.ads.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import clean.AdLoadError;
import clean.AdLoader;
import clean.AdRequestInfo;
import clean.AdSizeType;
import clean.AppLockAdLoader;
import clean.BackupChannelAdLoader;
import clean.FeaturePageAdLoader;
import clean.GeneralAdLoader;
import clean.GroupAdLoader;
import clean.InterstitialAdCallback;
import clean.InterstitialAdLoadListener;
import clean.ListAdLoader;
import clean.NativeAdCallback;
import clean.NativeAdLoadListener;
import clean.PrimaryChannelAdLoader;
import clean.PropertyConfigReader;
import clean.ResultPageAdLoader;
import clean.StatsReporter;

import com.baselib.utils.UserTimeUtils;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.lorvaria.mediation.openapi.e;
import org.lorvaria.mediation.openapi.f;
import org.lorvaria.mediation.openapi.g;
import org.lorvaria.mediation.openapi.h;
import org.lorvaria.mediation.openapi.i;

public class AdManager {

    /**
     * Cache of loaders built by getPrimaryLoader, keyed by position ID. It is only read or written
     * while holding sLoaderLock.
     */
    private static Map<Integer, AdLoader> sPrimaryLoaders = new HashMap<>();

    /**
     * Cache of loaders built by getSecondaryLoader, kept apart from the primary cache. Asking both
     * getters for the same ID, such as 301, yields two distinct ResultPageAdLoader objects, one in
     * each map.
     */
    private static Map<Integer, AdLoader> sSecondaryLoaders = new HashMap<>();
    /**
     * A single monitor guards both static loader maps, so a call to getPrimaryLoader blocks a
     * concurrent getSecondaryLoader and the reverse.
     */
    private static final Object sLoaderLock = new Object();

    /**
     * Created eagerly when the class initializes, so getInstance needs no null check or
     * synchronization. The private constructor prevents any other instance.
     */
    private static AdManager sInstance = new AdManager();
    /**
     * Overwritten by every loadNative call, so it always refers to the loader created most
     * recently. destroyNativeLoader acts only on that one.
     */
    public h nativeLoader;
    /**
     * Keyed by placement ID. In this class its entries are only ever removed, by clearAds.
     */
    private Map<Integer, TTNativeAd> mTTNativeAds = new ArrayMap<>();
    private List<g> pendingAds = new ArrayList<>();
    private Map<Integer, TTFeedAd> mTTFeedAds = new ArrayMap<>();
    /**
     * Holds the last native ad delivered by onAdLoaded for each placement ID. A new load replaces
     * an entry, and clearAds may remove it earlier.
     */
    private Map<Integer, g> nativeAds = new ArrayMap<>();
    /**
     * Same role as nativeAds but for interstitial loads. It is filled in loadInterstitial's
     * onAdLoaded and read by getInterstitialAd.
     */
    private Map<Integer, e> interstitialAds = new ArrayMap<>();
    private List<g> loadingAds = new LinkedList<>();
    private List<g> cachedAds = new ArrayList<>();

    private AdManager() {}

    /**
     * 释放掉当前的Loader
     */
    public void destroyNativeLoader() {
        // The field is not cleared afterwards, so a second call invokes c() again on the same
        // loader until loadNative replaces it.
        if (nativeLoader != null) {
            nativeLoader.c();
        }
    }

    public static AdManager getInstance() {
        return sInstance;
    }

    /**
     * Resolves the IDs for one interstitial placement and builds a loader for it. The listener
     * stores the result in interstitialAds and reports it. The callback may be null; every
     * callback use is guarded. The context is immediately replaced by its application context, so
     * the loader never holds the caller's Activity.
     */
    public void loadInterstitial(final int placementId, Context context, String strategyId, final InterstitialAdCallback callback) {
        // Placements 707 and 370 skip new-user protection entirely. Every other placement returns
        // silently, with no callback fired, while the user is inside the protection window.
        if (707 != placementId && 370 != placementId) {
            if (isNewUserProtected(context, placementId)) {
                return;
            }
        }
        // Drops a stored ad for this placement before reloading, but only when one of the ad's own
        // state checks in clearAds is true.
        clearAds(placementId);
        context = context.getApplicationContext();
        String defPlacement = getAdExtra(placementId);
        // The property file's value wins over the built-in default. The next two lines also fall
        // back to the default when the file yields an empty value.
        final String configPositionId = PropertyConfigReader.getString(context, "juhe_result_ads_config.prop", getAdPositionId(placementId), defPlacement);

        String defStrategyId = getAdPlacement(placementId);
        final String configStrategyId = PropertyConfigReader.getString(context, "juhe_result_ads_config.prop", getAdStrategyKey(placementId), defStrategyId);
        // Example: if the config holds a non-empty position ID for this placement, that ID is
        // used. If it returns empty, defPlacement is used instead. The strategy ID follows the
        // same rule with defStrategyId.
        final String adPositionId = !TextUtils.isEmpty(configPositionId) ? configPositionId : defPlacement;
        final String adStrategyId = TextUtils.isEmpty(configStrategyId) ? defStrategyId : configStrategyId;
        f options = new f.a(AdSizeType.INTERSTITIAL_TYPE_2_3)
                .a(true)
                .a();

        e loader = new e(context, adPositionId, adStrategyId, options);
        loader.a(new InterstitialAdLoadListener() {
            @Override
            public void onAdFail(AdLoadError error, AdRequestInfo ad) {
                // The failure is only logged when request info is present. The caller's callback
                // is still told about the failure when it is absent.
                if (ad != null) {
                    String title = ad.getTitle();
                    String text = ad.getText();
                    String imgUrl = ad.getImageUrl();
                    String iconUrl = ad.getIconUrl();
                    // The failure code is passed as the flag. reportResult only treats the exact
                    // code "-1" as an error and logs any other code with the "view" event.
                    String resultFlag = error.code;
                    reportResult(placementId, resultFlag, title, text, imgUrl, iconUrl);
                }
                if (callback != null) {
                    callback.onAdFailed();
                }
            }

            @Override
            public void onAdLoaded(e interstitialAd, boolean isFromMem) {
                // A null ad is ignored without firing either callback method, so the caller hears
                // nothing in that case.
                if (interstitialAd != null) {
                    // The ad is stored before the caller is notified, so getInterstitialAd inside
                    // callback.onAdLoaded already returns it.
                    interstitialAds.put(placementId, interstitialAd);
                    String title = interstitialAd.f();
                    String text = interstitialAd.g();
                    String imgUrl = interstitialAd.e();
                    String iconUrl = interstitialAd.d();
                    // An empty flag marks success, so reportResult logs the "view" event with an
                    // empty error.
                    reportResult(placementId, "", title, text, imgUrl, iconUrl);

                    if (null != callback) {
                        callback.onAdLoaded(interstitialAd);
                    }
                }
            }

            @Override
            public void onAdRequest(AdRequestInfo ad) {
                if (ad != null) {
                    String title = ad.getTitle();
                    String text = ad.getText();
                    String imgUrl = ad.getImageUrl();
                    // Passes an empty position name, then the title, image URL and text in that
                    // order as reportRequest's remaining arguments.
                    reportRequest(placementId, "", title, imgUrl, text);
                }
            }
        });
        // Called only after the listener has been attached, so none of its callbacks are missed.
        loader.h();
    }

    /**
     * Returns true only when protection is enabled in new_user_result.prop and the placement is a
     * protected one still inside the new-user window. Protected placements are 370 and 700 through
     * 706. The window length is read as a float number of hours.
     */
    private boolean isNewUserProtected(Context ctx, int placementId) {
        // A missing key yields the default 1, which enables protection.
        int protectionMode = PropertyConfigReader.getInt(ctx.getApplicationContext(), "new_user_result.prop", "Result_pageAD", 1);
        // A negative setting is treated as 1. Example: -3 becomes 1 and protection applies, while
        // 0 or 2 disables it and the method returns false.
        if (protectionMode < 0) {
            protectionMode = 1;
        }
        if (protectionMode != 1) {
            return false;
        }

        // The only caller, loadInterstitial, already skips this check for 370, so the 370 case
        // here is not reached from there.
        boolean isSubPageId = placementId == 370;
        switch (placementId) {
            case 700:
            case 701:
            case 702:
            case 703:
            case 704:
            case 705:
            case 706:
                isSubPageId = true;
                break;
            default:
                break;

        }

        if (isSubPageId) {
            //小时
            float newUserProtectHour = PropertyConfigReader.getFloat(ctx.getApplicationContext(), "new_user_result.prop", "result_inter_newuser_protect", 24f);
            // Delegates the time comparison to UserTimeUtils with the configured hour count.
            return UserTimeUtils.isInNewUserPeriod(ctx.getApplicationContext(), newUserProtectHour);
        }
        return false;
    }

    /**
     * Native counterpart of loadInterstitial. It uses the same ID resolution and listener flow,
     * but stores results in nativeAds and keeps the loader in the nativeLoader field so
     * destroyNativeLoader can reach it. Unlike the interstitial path, no new-user protection
     * applies.
     */
    public void loadNative(final int placementId, Context context, String strategyId, final NativeAdCallback callback, int adCount) {
        clearAds(placementId);
        // A negative requested count is clamped to 0 before it reaches the options builder.
        // Example: -2 becomes 0, and 3 stays 3.
        if (adCount < 0) {
            adCount = 0;
        }
        clearAds(placementId);
        // Uses the application context so the loader stored in the long-lived singleton does not
        // hold the caller's context.
        context = context.getApplicationContext();
        String defPlacement = getAdExtra(placementId);
        final String configPositionId = PropertyConfigReader.getString(context, "juhe_result_ads_config.prop", getAdPositionId(placementId), defPlacement);

        String defStrategyId = getAdPlacement(placementId);
        final String configStrategyId = PropertyConfigReader.getString(context, "juhe_result_ads_config.prop", getAdStrategyKey(placementId), defStrategyId);
        final String adPositionId = !TextUtils.isEmpty(configPositionId) ? configPositionId : defPlacement;
        final String adStrategyId = TextUtils.isEmpty(configStrategyId) ? defStrategyId : configStrategyId;
        // The clamped adCount is passed to the builder's d() call. The other builder calls take
        // fixed arguments.
        i options = new i.a(AdSizeType.NATIVE_TYPE_156_100)
                .a(1)
                .d(adCount)
                .a();
        // Replaces any previous loader reference without calling c() on it. Callers that need the
        // old one handled must call destroyNativeLoader first.
        nativeLoader = new h(context.getApplicationContext(), adPositionId, adStrategyId, options);
        nativeLoader.a(new NativeAdLoadListener() {
            @Override
            public void onAdFail(AdLoadError error, AdRequestInfo ad) {
                if (ad != null) {
                    String title = ad.getTitle();
                    String text = ad.getText();
                    String imgUrl = ad.getImageUrl();
                    String iconUrl = ad.getIconUrl();
                    String resultFlag = error.code;
                    reportResult(placementId, resultFlag, title, text, imgUrl, iconUrl);
                }
                if (callback != null) {
                    callback.onAdFailed();
                }
            }

            @Override
            public void onAdLoaded(g nativeAd, boolean isFromMem) {
                if (nativeAd != null) {
                    // Stored before the caller's callback runs, so getNativeAd returns this ad
                    // during callback.onAdLoaded.
                    nativeAds.put(placementId, nativeAd);
                    String title = nativeAd.k();
                    String text = nativeAd.b();
                    String imgUrl = nativeAd.m();
                    String iconUrl = nativeAd.l();
                    reportResult(placementId, "", title, text, imgUrl, iconUrl);

                    if (null != callback) {
                        callback.onAdLoaded(nativeAd);
                    }
                }
            }

            @Override
            public void onAdRequest(AdRequestInfo ad) {
                if (ad != null) {
                    String title = ad.getTitle();
                    String text = ad.getText();
                    String imgUrl = ad.getImageUrl();
                    reportRequest(placementId, "", title, imgUrl, text);
                }
            }
        });
        // Runs only after the listener is registered, matching the order used in loadInterstitial.
        nativeLoader.a();
    }

    /**
     * Returns a cached loader for the position ID, or builds one when none is cached or the cached
     * one reports isInvalid. Supported IDs are 301 to 310 and 326 for result-page loaders, 14 for
     * the feature-page loader and 4 for the general loader.
     */
    public static AdLoader getPrimaryLoader(Context ctx, int positionId) {
        // The whole check-then-create runs under the lock, so two threads asking for the same ID
        // get the same new instance.
        synchronized (sLoaderLock) {
            AdLoader instance = sPrimaryLoaders.get(positionId);
            // An invalid cached loader is dropped here and replaced by a fresh one below.
            if (instance != null) {
                if (instance.isInvalid()) instance = null;
            }
            if (instance == null) {
                switch (positionId) {
                    case 301:
                    case 302:
                    case 303:
                    case 304:
                    case 305:
                    case 306:
                    case 307:
                    case 308:
                    case 309:
                    case 310:
                    case 326:
                        instance = new ResultPageAdLoader(ctx, positionId);
                        break;
                    case 14:
                        instance = new FeaturePageAdLoader(ctx, positionId);
                        break;
                    case 4:
                        instance = new GeneralAdLoader(ctx, positionId);
                        break;
                }
                // Unlike the secondary getter, the put is unconditional. An ID outside the switch
                // stores and returns null.
                sPrimaryLoaders.put(positionId, instance);
            }
            return instance;
        }
    }

    /**
     * Same lookup, validity check and rebuild as getPrimaryLoader, with a wider ID table. 1001
     * maps to AppLockAdLoader, which takes no position ID. 10 and 11 map to primary and backup
     * channel loaders, and 12 to a list loader. 1 maps to a general loader, and 15 to 25 to group
     * loaders. 301 to 310, 320 to 326 and 14 map to page loaders.
     */
    public static AdLoader getSecondaryLoader(Context ctx, int positionId) {
        synchronized (sLoaderLock) {
            AdLoader instance = sSecondaryLoaders.get(positionId);
            if (instance != null) {
                if (instance.isInvalid()) instance = null;
            }
            if (instance == null) {
                switch (positionId) {
                    case 1001:
                        // AppLockAdLoader receives only the context, so 1001 is not passed into
                        // that loader.
                        instance = new AppLockAdLoader(ctx);
                        break;
                    case 10:
                        instance = new PrimaryChannelAdLoader(ctx, positionId);
                        break;
                    case 301:
                    case 302:
                    case 303:
                    case 304:
                    case 305:
                    case 306:
                    case 307:
                    case 308:
                    case 309:
                    case 310:
                        instance = new ResultPageAdLoader(ctx, positionId);
                        break;
                    case 14:
                        instance = new FeaturePageAdLoader(ctx, positionId);
                        break;
                    case 12:
                        instance = new ListAdLoader(ctx, positionId);
                        break;
                    case 1:
                        instance = new GeneralAdLoader(ctx, positionId);
                        break;
                    case 15:
                    case 16:
                    case 17:
                    case 18:
                    case 19:
                    case 20:
                    case 21:
                    case 22:
                    case 23:
                    case 24:
                    case 25:
                        instance = new GroupAdLoader(ctx, positionId);
                        break;
                    case 320:
                    case 321:
                    case 322:
                    case 323:
                    case 324:
                    case 325:
                    case 326:
                        instance = new ResultPageAdLoader(ctx, positionId);
                        break;
                    case 11:
                        instance = new BackupChannelAdLoader(ctx, positionId);
                        break;
                }
                // Only a created loader is cached. An unknown ID returns null and stores nothing,
                // so the next call tries again.
                if (instance != null) sSecondaryLoaders.put(positionId, instance);
            }
            return instance;
        }
    }

    public g getNativeAd(int positionId) {
        // Returns null for a placement that never loaded, or whose ad clearAds removed.
        if (nativeAds != null && nativeAds.containsKey(positionId)) {
            return nativeAds.get(positionId);
        }
        return null;
    }

    public e getInterstitialAd(int positionId) {
        if (interstitialAds != null && interstitialAds.containsKey(positionId)) {
            return interstitialAds.get(positionId);
        }
        return null;
    }

    /**
     * Always removes the placement's entries from the two TT maps. A stored native or interstitial
     * ad is removed only when at least one of its three state checks returns true. Otherwise it
     * stays and remains visible to the getters.
     */
    public void clearAds(int positionId) {
        if (mTTFeedAds != null && mTTFeedAds.containsKey(positionId)) {
            mTTFeedAds.remove(positionId);
        }
        if (mTTNativeAds != null && mTTNativeAds.containsKey(positionId)) {
            mTTNativeAds.remove(positionId);
        }
        if (nativeAds != null && nativeAds.containsKey(positionId)) {
            // For native ads the checks are i(), a() and h(). Any one being true removes the
            // entry, and a null stored value is left in place.
            if (nativeAds.get(positionId) != null && (nativeAds.get(positionId).i() || nativeAds.get(positionId).a() || nativeAds.get(positionId).h())) {
                nativeAds.remove(positionId);
            }

        }
        if (interstitialAds != null && interstitialAds.containsKey(positionId)) {
            // For interstitial ads the same rule uses b(), a() and c().
            if (interstitialAds.get(positionId) != null && (interstitialAds.get(positionId).b() || interstitialAds.get(positionId).a() || interstitialAds.get(positionId).c())) {
                interstitialAds.remove(positionId);
            }
        }
    }

    /**
     * Reads an ad unit value from result_ads_config.prop. The key comes from getConfigKey and the
     * fallback comes from the switch below. Example: position 303 looks up
     * "junk_result_big_ads_unit_id".
     */
    public static String getAdConfig(Context context, int positionId) {
        String keyStr = getConfigKey(positionId);
        String result;
        switch (positionId) {
            default:
                result = "";
                break;
            case 302:
                result = "";
                break;
            case 303:
                result = "";
                break;
            case 304:
                result = "";
                break;
            case 305:
                result = "";
                break;
            case 307:
                result = "";
                break;
            case 308:
                result = "";
                break;
            case 315:
                result = "";
                break;
            case 317:
                result = "";
                break;
        }

        // The switch result is only used when the property file has no value for the key.
        return PropertyConfigReader.getString(context, "result_ads_config.prop", keyStr, result);
    }

    /**
     * Logs an "ad_request" event for the native result-page placements 302 to 308, 315 and 317.
     * For the interstitial placements 700 to 707 it logs under "ad_request_result" with the
     * "interstitial" type. Any other ID, such as 301, 318 or 370, logs nothing. The event argument
     * passed to StatsReporter is always empty here.
     */
    public static void reportRequest(int positionId, String positionName, String msg, String scene, String strategy) {
        switch (positionId) {
            case 302:
                StatsReporter.logAdEvent("CpuCooler", strategy, "ad_request", "CpuCoolerResultPage", scene, "native", positionName, "", msg, "");
                break;
            case 303:
                StatsReporter.logAdEvent("JunkFiles", strategy, "ad_request", "JunkFilesResultPage", scene, "native", positionName, "", msg, "");
                break;
            case 304:
                StatsReporter.logAdEvent("ChargingAssistant", strategy, "ad_request", "ChargingAssistant", scene, "native", positionName, "", msg, "");
                break;
            case 305:
                StatsReporter.logAdEvent("AntiVirus", strategy, "ad_request", "VirusResultPage", scene, "native", positionName, "", msg, "");
                break;
            case 307:
                StatsReporter.logAdEvent("MemoryBoost", strategy, "ad_request", "MemoryBoostResultPage", scene, "native", positionName, "", msg, "");
                break;
            case 308:
                StatsReporter.logAdEvent("NotifyCleaner", strategy, "ad_request", "NotifyCleanerResultPage", scene, "native", positionName, "", msg, "");
                break;
            case 317:
                StatsReporter.logAdEvent("RealTimeProtection", strategy, "ad_request", "RealTimeProtectionPage", scene, "native", positionName, "", msg, "");
                break;
            case 315:
                StatsReporter.logAdEvent("FullScan", strategy, "ad_request", "FullScanResultPage", scene, "native", positionName, "", msg, "");
                break;

            // Interstitial placements share the result event name even for requests. They are told
            // apart from native rows by the "interstitial" type argument.
            case 700:
                StatsReporter.logAdEvent("JunkFiles", strategy, "ad_request_result", "JunkFilesTransitionPage", scene, "interstitial", positionName, "", msg, "");
                break;
            case 701:
                StatsReporter.logAdEvent("AntiVirus", strategy, "ad_request_result", "AntiVirusTransitionPage", scene, "interstitial", positionName, "", msg, "");
                break;
            case 702:
                StatsReporter.logAdEvent("NotifyCleaner", strategy, "ad_request_result", "NotifCleanerTransitionPage", scene, "interstitial", positionName, "", msg, "");
                break;
            case 703:
                StatsReporter.logAdEvent("FullScan", strategy, "ad_request_result", "FullScanTransitionPage", scene, "interstitial", positionName, "", msg, "");
                break;
            case 704:
                StatsReporter.logAdEvent("MemoryBoost", strategy, "ad_request_result", "MemoryBoostTransitionPage", scene, "interstitial", positionName, "", msg, "");
                break;
            case 705:
                StatsReporter.logAdEvent("CpuCooler", strategy, "ad_request_result", "CpuTransitionPage", scene, "interstitial", positionName, "", msg, "");
                break;
            case 706:
                StatsReporter.logAdEvent("ChargingAssistant", strategy, "ad_request_result", "ChargingAssistant", scene, "interstitial", positionName, "", msg, "");
                break;
            case 707:
                StatsReporter.logAdEvent("HomeTransition", strategy, "ad_request_result", "HomePage", scene, "interstitial", positionName, "", msg, "");
                break;
        }

    }

    /**
     * Logs an "ad_request_result" event per placement. The flag decides the outcome: exactly "-1"
     * logs an empty event with error "-1". Any other value, including the empty success flag or
     * another failure code, logs the "view" event with an empty error. IDs not listed log nothing.
     */
    public static void reportResult(int positionId, String flag, String iconUrl, String text, String positionName, String scene) {
        String error = "";
        String event = "view";
        if ("-1".equals(flag)) {// 请求失败
            error = flag;
            event = "";
        }
        // Covers the same IDs as reportRequest plus 318 and 319. 318 deliberately falls through,
        // so one call logs two events.
        switch (positionId) {
            case 302:
                StatsReporter.logAdEvent("CpuCooler", text, "ad_request_result", "CpuCoolerResultPage", scene, "native", positionName, event, iconUrl, error);
                break;
            case 303:
                StatsReporter.logAdEvent("JunkFiles", text, "ad_request_result", "JunkFilesResultPage", scene, "native", positionName, event, iconUrl, error);
                break;
            case 304:
                StatsReporter.logAdEvent("ChargingAssistant", text, "ad_request_result", "ChargingAssistant", scene, "native", positionName, event, iconUrl, error);
                break;
            case 305:
                StatsReporter.logAdEvent("AntiVirus", text, "ad_request_result", "VirusResultPage", scene, "native", positionName, event, iconUrl, error);
                break;
            case 307:
                StatsReporter.logAdEvent("MemoryBoost", text, "ad_request_result", "MemoryBoostResultPage", scene, "native", positionName, event, iconUrl, error);
                break;
            case 308:
                StatsReporter.logAdEvent("NotifyCleaner", text, "ad_request_result", "NotifyCleanerResultPage", scene, "native", positionName, event, iconUrl, error);
                break;
            case 317:
                StatsReporter.logAdEvent("RealTimeProtection", text, "ad_request_result", "RealTimeProtectionPage", scene, "native", positionName, event, iconUrl, error);
                break;
            case 315:
                StatsReporter.logAdEvent("FullScan", text, "ad_request_result", "FullScanResultPage", scene, "native", positionName, event, iconUrl, error);
                break;
            case 318:
                StatsReporter.logAdEvent("functionpage", text, "ad_request_result", "MenuPage", scene, "native", positionName, event, iconUrl, error);
                // the menu page is also reported as the notification list page
            case 319:
                StatsReporter.logAdEvent("notifylist", text, "ad_request_result", "NotifyCleanerListPage", scene, "native", positionName, event, iconUrl, error);
                break;
            case 700:
                StatsReporter.logAdEvent("JunkFiles", text, "ad_request_result", "JunkFilesTransitionPage", scene, "interstitial", positionName, event, iconUrl, error);
                break;
            case 701:
                StatsReporter.logAdEvent("AntiVirus", text, "ad_request_result", "AntiVirusTransitionPage", scene, "interstitial", positionName, event, iconUrl, error);
                break;
            case 702:
                StatsReporter.logAdEvent("NotifyCleaner", text, "ad_request_result", "NotifCleanerTransitionPage", scene, "interstitial", positionName, event, iconUrl, error);
                break;
            case 703:
                StatsReporter.logAdEvent("FullScan", text, "ad_request_result", "FullScanTransitionPage", scene, "interstitial", positionName, event, iconUrl, error);
                break;
            case 704:
                StatsReporter.logAdEvent("MemoryBoost", text, "ad_request_result", "MemoryBoostTransitionPage", scene, "interstitial", positionName, event, iconUrl, error);
                break;
            case 705:
                StatsReporter.logAdEvent("CpuCooler", text, "ad_request_result", "CpuTransitionPage", scene, "interstitial", positionName, event, iconUrl, error);
                break;
            case 706:
                StatsReporter.logAdEvent("ChargingAssistant", text, "ad_request_result", "ChargingAssistant", scene, "interstitial", positionName, event, iconUrl, error);
                break;
            case 707:
                StatsReporter.logAdEvent("HomeTransition", text, "ad_request_result", "HomePage", scene, "interstitial", positionName, event, iconUrl, error);
                break;
        }
    }

    /**
     * Maps a placement ID to the key name used by getAdConfig. 305, 317 and every unlisted ID get
     * an empty key.
     */
    private static String getConfigKey(int positionId) {
        String key;
        switch (positionId) {
            case 301:
                key = "boost_result_big_ads_unit_id";
                break;
            case 307:
                key = "notify_boost_unit_id";
                break;
            case 302:
                key = "cpu_result_big_ads_unit_id";
                break;
            case 303:
                key = "junk_result_big_ads_unit_id";
                break;
            case 304:
                key = "battery_saver_big_unit_id";
                break;
            case 308:
                key = "notification_cleaner_result_big_unit_id";
                break;
            case 317:
                key = "";
                break;
            case 315:
                key = "full_scan_result_ads_unit_id";
                break;
            case 306:
                key = "special_clean_result_big_ads_unit_id";
                break;
            case 305:
            default:
                key = "";
                break;
        }
        return key;
    }


    /**
     * Gives the property key under which juhe_result_ads_config.prop stores the position ID for a
     * placement. Both load methods use it. Unlisted IDs return an empty key.
     */
    public String getAdPositionId(int positionId) {
        String value;
        switch (positionId) {
            case 302:
                value = "cpu_result_ad_position_id";
                break;
            case 303:
                value = "rubbish_clean_result_ad_position_id";
                break;
            case 304:
                value = "charging_result_ad_position_id";
                break;
            case 305:
                value = "anti_virus_result_ad_position_id";
                break;
            case 307:
                value = "notify_boost_result_ad_position_id";
                break;
            case 308:
                value = "notify_clean_result_ad_position_id";
                break;
            case 317:
                value = "rtp_result_ad_position_id";
                break;
            case 315:
                value = "full_scan_result_ad_position_id";
                break;
            case 319:
                value = "notify_clean_list_ad_position_id";
                break;
            case 318:
                value = "fun_fragment_ad_position_id";
                break;
            case 700:
                value = "inter_rubbish_clean_result_ad_position_id";
                break;
            case 701:
                value = "inter_anti_virus_result_ad_position_id";
                break;
            case 702:
                value = "inter_notify_clean_result_ad_position_id";
                break;
            case 703:
                value = "inter_full_scan_result_ad_position_id";
                break;
            case 704:
                value = "inter_notify_boost_result_ad_position_id";
                break;
            case 705:
                value = "inter_cpu_result_ad_position_id";
                break;
            case 706:
                value = "inter_charging_result_ad_position_id";
                break;
            case 340:
                value = "weixin_native_ad_position_id";
                break;
            case 707:
                value = "inter_home_ad_position_id";
                break;
            case 1001:
                value = "applock_ad_position_id";
                break;
            case 370:
                value = "inter_applock_inter_ad_position_id";
                break;
            case 380:
                value = "inter_wallpaper_position_id";
                break;
            case 390:
                value = "inter_phone_wallpaper_position_id";
                break;
            case 400:
                value = "inter_set_phone_wallpaper_position_id";
                break;
            case 402:
                value = "save_power_result_native_ad_position_id";
                break;
            case 420:
                value = "save_power_result_ad_position_id";
                break;
            case 708:
                value = "inter_weather_detail_ad_position_id";
                break;
            default:
                value = "";
                break;
        }
        return value;
    }

    /**
     * Gives the property key for a placement's strategy ID in juhe_result_ads_config.prop. It
     * covers the same IDs as getAdPositionId. Key names are used exactly as written, since they
     * must match the property file.
     */
    public String getAdStrategyKey(int positionId) {
        String value;
        switch (positionId) {
            case 302:
                value = "cpu_result_ad_strategy";
                break;
            case 303:
                value = "rubbish_clean_result_ad_strategy";
                break;
            case 304:
                value = "charging_result_ad_strategy";
                break;
            case 305:
                value = "anti_virus_result_ad_strategy";
                break;
            case 307:
                value = "notify_boost_clean_result_ad_strategy";
                break;
            case 308:
                value = "notify_clean_result_ad_strategy";
                break;
            case 317:
                value = "rtp_result_ad_strategy";
                break;
            case 315:
                value = "full_scan_result_ad_strategy";
                break;
            case 319:
                value = "notify_clean_list_ad_strategy";
                break;
            case 318:
                value = "fun_fragment_ad_strategy";
                break;
            case 700:
                value = "inter_rubbish_clean_result_ad_strategy";
                break;
            case 701:
                value = "inter_anti_virus_result_ad_strategy";
                break;
            case 702:
                value = "inter_notify_clean_result_ad_strategy";
                break;
            case 703:
                value = "inter_full_scan_result_ad_strategy";
                break;
            case 704:
                value = "inter_notify_boost_clean_result_ad_strategy";
                break;
            case 705:
                value = "inter_cpu_result_ad_strategy";
                break;
            case 706:
                value = "inter_charging_result_ad_strategy";
                break;
            case 340:
                value = "weixin_native_ad_strategy";
                break;
            case 707:
                value = "inter_home_strategy";
                break;
            case 1001:
                value = "applock_ad_strategy";
                break;
            case 370:
                value = "applock_inter_ad_strategy";
                break;
            case 380:
                value = "wallpaper_inter_ad_strategy";
                break;
            case 390:
                value = "phone_wallpaper_inter_ad_strategy";
                break;
            case 400:
                value = "set_phone_wallpaper_inter_ad_strategy";
                break;
            case 402:
                value = "ave_power_result_native_strategy";
                break;
            case 420:
                value = "save_power_result_strategy";
                break;
            case 708:
                value = "inter_weather_detail";
                break;
            default:
                value = "";
                break;
        }
        return value;
    }


    /**
     * Supplies the built-in strategy ID that both load methods use when the property file has
     * none. Interstitial-style IDs such as 700 to 708, 370 and 420 share one prefix, and the
     * native-style IDs share another. Unlisted IDs share the default branch.
     */
    public String getAdPlacement(int positionId) {
        String placement;
        switch (positionId) {
            case 307:
                placement = "plne:YOUR_SLOT_ID_307";
                break;
            case 302:
                placement = "plne:YOUR_SLOT_ID_302";
                break;
            case 303:
                placement = "plne:YOUR_SLOT_ID_303";
                break;
            case 304:
                placement = "plne:YOUR_SLOT_ID_304";
                break;
            case 402:
                placement = "plne:YOUR_SLOT_ID_402";
                break;
            case 340:
                placement = "plne:YOUR_SLOT_ID_340";
                break;
            case 305:
                placement = "plne:YOUR_SLOT_ID_305";
                break;
            case 308:
                placement = "plne:YOUR_SLOT_ID_308";
                break;
            case 317:
                placement = "plne:YOUR_SLOT_ID_317";
                break;
            case 315:
                placement = "plne:YOUR_SLOT_ID_315";
                break;
            case 319:
                placement = "plne:YOUR_SLOT_ID_319";
                break;
            case 318:
                placement = "plne:YOUR_SLOT_ID_318";
                break;
            case 707:
                placement = "plie:YOUR_SLOT_ID_707";
                break;
            case 700:
                placement = "plie:YOUR_SLOT_ID_700";
                break;
            case 706:
                placement = "plie:YOUR_SLOT_ID_706";
                break;
            case 705:
                placement = "plie:YOUR_SLOT_ID_705";
                break;
            case 708:
                placement = "plie:YOUR_SLOT_ID_708";
                break;
            case 704:
                placement = "plie:YOUR_SLOT_ID_704";
                break;
            case 703:
                placement = "plie:YOUR_SLOT_ID_703";
                break;
            case 701:
                placement = "plie:YOUR_SLOT_ID_701";
                break;
            case 702:
                placement = "plie:YOUR_SLOT_ID_702";
                break;
            case 370:
                placement = "plie:YOUR_SLOT_ID_370";
                break;
            case 1001:
                placement = "plne:YOUR_SLOT_ID_1001";
                break;
            case 420:
                placement = "plie:YOUR_SLOT_ID_420";
                break;
            case 380:
            case 390:
            case 400:
                placement = "";
                break;
            default:
                placement = "";
                break;
        }
        return placement;
    }

    /**
     * Supplies the built-in position ID that both load methods use as the config default and as
     * the fallback when the configured value is empty. Every listed ID returns the same value as
     * the default branch.
     */
    public String getAdExtra(int positionId) {
        String extra;
        switch (positionId) {
            case 307:
                extra = "";
                break;
            case 302:
                extra = "";
                break;
            case 303:
                extra = "";
                break;
            case 304:
                extra = "";
                break;
            case 402:
                extra = "";
                break;
            case 340:
                extra = "";
                break;
            case 305:
                extra = "";
                break;
            case 308:
                extra = "";
                break;
            case 317:
                extra = "";
                break;
            case 420:
                extra = "";
                break;
            case 315:
                extra = "";
                break;
            case 319:
                extra = "";
                break;
            case 318:
                extra = "";
                break;
            case 700:
                extra = "";
                break;
            case 701:
                extra = "";
                break;
            case 702:
                extra = "";
                break;
            case 703:
                extra = "";
                break;
            case 704:
                extra = "";
                break;
            case 705:
                extra = "";
                break;
            case 706:
                extra = "";
                break;
            case 707:
                extra = "";
                break;
            case 1001:
                extra = "";
                break;
            case 370:
                extra = "";
                break;
            case 380:
                extra = "";
                break;
            case 390:
                extra = "";
                break;
            case 708:
                extra = "";
                break;

            case 400:
                extra = "";
                break;

            default:
                extra = "";
                break;
        }
        return extra;
    }
}
