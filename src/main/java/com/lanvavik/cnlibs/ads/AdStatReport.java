/*
 * Builds stat event bundles for page and ad lifecycle events and passes them to a logger. A
 * Builder carries a page name, flag and position id. Each report method creates an AdStatReport
 * whose constructor fills the shared keys, chains private setters for event-specific keys, and the
 * caller finishes with send(). Durations come from two static timestamps shared by every Builder
 * in the process, with per-name wall-clock values kept through cei for when a static stamp is
 * unset.
 */
package com.lanvavik.cnlibs.ads;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import clean.cei;
import clean.chx;
import clean.ckc;

public class AdStatReport {
    /**
     * Collects every key set by the constructor and setters; send passes the whole bundle in one
     * call.
     */
    private final Bundle params;
    /**
     * Elapsed-realtime stamps shared by every Builder regardless of name; -1 means not yet set in
     * this process.
     */
    private static long lastPageViewTime = -1;
    private static long lastAdViewTime = -1;

    /**
     * Every report starts with name, action and position id, even when null; the flag is added
     * only when non-empty.
     */
    private AdStatReport(String pageName, String pageFlag, String positionId, String type) {
        params = new Bundle();
        params.putString("name_s", pageName);
        params.putString("action_s", type);
        params.putString("position_id_s", positionId);
        setNameFlag(pageFlag);
    }

    /**
     * forPage and forAd build identical Builders; the name also becomes the suffix of the
     * persisted timestamp keys.
     */
    public static Builder forPage(String name, String flag) {
        return new Builder(name, flag);
    }

    public static Builder forAd(String name, String flag) {
        return new Builder(name, flag);
    }

    /**
     * Nothing is sent when ckc.a() returns null; the report is then dropped without error.
     */
    public void send() {
        final ckc.a logger = ckc.a();
        if (null != logger) {
            logger.a(84030581, params);
        }
    }

    /**
     * Empty or null sources are recorded as "unknown" rather than omitted, unlike most setters
     * here.
     */
    public AdStatReport setFromSource(String source) {
        params.putString("from_source_s", TextUtils.isEmpty(source) ? "unknown" : source);
        return this;
    }

    /**
     * 样式标记
     *
     * @param style
     */
    public AdStatReport setPageStyle(String style) {
        if (!TextUtils.isEmpty(style)) {
            params.putString("page_style_s", style);
        }
        return this;
    }

    /**
     * 0:失败，1:成功
     *
     * @param result
     */
    public AdStatReport setResultCode(String result) {
        // Always written, even for null, unlike the optional setters around it.
        params.putString("result_code_s", result);
        return this;
    }

    public AdStatReport setResultInfo(String info) {
        if (!TextUtils.isEmpty(info)) {
            params.putString("result_info_s", info);
        }
        return this;
    }

    private void setNameFlag(String flag) {
        if (!TextUtils.isEmpty(flag)) {
            params.putString("name_flag_s", flag);
        }
    }

    private AdStatReport setAdSource(String adSource) {
        if (!TextUtils.isEmpty(adSource)) {
            params.putString("ad_source_s", adSource);
        }
        return this;
    }

    private AdStatReport setAdType(String adType) {
        if (!TextUtils.isEmpty(adType)) {
            params.putString("ad_type_s", adType);
        }
        return this;
    }

    private AdStatReport setAdTypeFlag(String adTypeFlag) {
        if (!TextUtils.isEmpty(adTypeFlag)) {
            params.putString("ad_type_flag_s", adTypeFlag);
        }
        return this;
    }

    private AdStatReport setAdAction(String action) {
        // A missing action becomes "unknown", so every ad event carries ad_action_s.
        params.putString("ad_action_s", TextUtils.isEmpty(action) ? "unknown" : action);
        return this;
    }

    private AdStatReport setAdPlacementId(String id) {
        if (!TextUtils.isEmpty(id)) {
            params.putString("ad_placement_id_s", id);
        }
        return this;
    }

    private AdStatReport setAdContent(String content) {
        if (!TextUtils.isEmpty(content)) {
            params.putString("ad_content_s", content);
        }
        return this;
    }

    private AdStatReport setAdDescription(String desc) {
        if (!TextUtils.isEmpty(desc)) {
            params.putString("ad_description_s", desc);
        }
        return this;
    }

    private AdStatReport setAdMediaUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            params.putString("ad_media_url_s", url);
        }
        return this;
    }

    /**
     * Zero or negative durations, including the -1 marker, are left out of the bundle.
     */
    private AdStatReport setDuration(long durationInMS) {
        if (durationInMS > 0) {
            params.putLong("duration_l", durationInMS);
        }
        return this;
    }

    /**
     * Holds page name, flag and position id and stamps them on each report it creates; the private
     * setters of AdStatReport are reachable here because Builder is nested.
     */
    public static class Builder {
        private final String name;
        private final String nameFlag;
        private String positionId;

        private Builder(String name, String flag) {
            this.name = name;
            this.nameFlag = flag;
        }

        public Builder setPositionId(String positionId) {
            this.positionId = positionId;
            return this;
        }

        /**
         * 展示
         */
        public AdStatReport reportPageShow() {
            // The duration is the gap since the previous page show, because timeSincePageView
            // reads the old stamp before replacing it with now.
            return new AdStatReport(name, nameFlag, positionId, "pv_show")
                    .setDuration(timeSincePageView());
        }

        /**
         * 离开
         *
         * @param actionResult 成功为true，失败为false
         */
        public AdStatReport reportPageLeave(boolean actionResult, String resultInfo) {
            // Measured from the last page show in this process only: it neither reads the stored
            // value nor updates the stamp, so a leave with no earlier show carries no duration.
            long duration = lastPageViewTime > 0
                    ? SystemClock.elapsedRealtime() - lastPageViewTime : -1;

            AdStatReport report = new AdStatReport(name, nameFlag, positionId, "pv_leave")
                    .setDuration(duration)
                    .setResultCode(actionResult ? "1" : "0");
            // resultInfo is added only when non-empty; the result code is "1" for true and "0" for
            // false.
            if (!TextUtils.isEmpty(resultInfo)) {
                report.setResultInfo(resultInfo);
            }
            return report;
        }

        /**
         * 广告展示
         *
         * @param ad
         */
        AdStatReport reportAdShow(Ad ad) {
            // Needs a BaseAd for flag, action, content, media and description; its call to
            // timeSinceAdView also resets the ad stamp that reportAdGone measures from.
            final BaseAd baseAd = (BaseAd) ad;
            return new AdStatReport(name, nameFlag, positionId, "ad_show")
                    .setAdSource(ad.getAdSource())
                    .setAdType(ad.getAdType())
                    .setAdTypeFlag(baseAd.isVideo() ? "video" : "image")
                    .setAdAction(baseAd.getAction())
                    .setAdPlacementId(ad.getPlacementId())
                    .setAdContent(baseAd.getContent())
                    .setAdMediaUrl(baseAd.getMediaUrl())
                    .setAdDescription(baseAd.getDescription())
                    .setDuration(timeSinceAdView());
        }

        /**
         * 第三方广告展示
         *
         * @param source
         * @param type
         * @param placementId
         */
        public AdStatReport reportAdShowExternal(String source, String type, String placementId) {
            // A null type is recorded as "interstitial", and this resets the shared ad stamp just
            // like reportAdShow.
            return new AdStatReport(name, nameFlag, positionId, "ad_show")
                    .setAdSource(source)
                    .setAdType(null == type ? "interstitial" : type)
                    .setAdPlacementId(placementId)
                    .setDuration(timeSinceAdView());
        }

        /**
         * 广告曝光
         *
         * @param ad
         */
        AdStatReport reportAdImpression(Ad ad) {
            // No duration and no stamp update, so impressions do not affect later ad durations.
            final BaseAd baseAd = (BaseAd) ad;
            return new AdStatReport(name, nameFlag, positionId, "ad_impression")
                    .setAdSource(ad.getAdSource())
                    .setAdType(ad.getAdType())
                    .setAdTypeFlag(baseAd.isVideo() ? "video" : "image")
                    .setAdAction(baseAd.getAction())
                    .setAdPlacementId(ad.getPlacementId())
                    .setAdContent(baseAd.getContent())
                    .setAdDescription(baseAd.getDescription())
                    .setAdMediaUrl(baseAd.getMediaUrl());
        }

        /**
         * 第三方广告曝光
         *
         * @param source
         * @param type
         * @param placementId
         */
        public AdStatReport reportAdImpressionExternal(String source, String type, String placementId) {
            return new AdStatReport(name, nameFlag, positionId, "ad_impression")
                    .setAdSource(source)
                    .setAdType(null == type ? "interstitial" : type)
                    .setAdPlacementId(placementId);
        }

        /**
         * 广告关闭
         *
         * @param ad
         * @param resultInfo
         */
        AdStatReport reportAdGone(Ad ad, String resultInfo) {
            // Example: last ad show at elapsed 50000 and gone at 62000 gives duration 12000; the
            // result code is "1" when the ad was clicked, else "0".
            final long duration = lastAdViewTime > 0
                    ? SystemClock.elapsedRealtime() - lastAdViewTime : -1;
            final BaseAd baseAd = (BaseAd) ad;
            return new AdStatReport(name, nameFlag, positionId, "ad_gone")
                    .setAdSource(ad.getAdSource())
                    .setAdType(ad.getAdType())
                    .setAdTypeFlag(baseAd.isVideo() ? "video" : "image")
                    .setAdAction(baseAd.getAction())
                    .setAdPlacementId(ad.getPlacementId())
                    .setAdContent(baseAd.getContent())
                    .setAdDescription(baseAd.getDescription())
                    .setAdMediaUrl(baseAd.getMediaUrl())
                    .setResultCode(baseAd.isClicked() ? "1" : "0")
                    .setResultInfo(resultInfo)
                    .setDuration(duration);
        }

        /**
         * 第三方广告退出
         *
         * @param source
         * @param type
         * @param placementId
         */
        public AdStatReport reportAdGoneExternal(String source, String type, String placementId) {
            // Same timing as reportAdGone, without the BaseAd fields or a result code.
            final long duration = lastAdViewTime > 0
                    ? SystemClock.elapsedRealtime() - lastAdViewTime : -1;
            return new AdStatReport(name, nameFlag, positionId, "ad_gone")
                    .setAdSource(source)
                    .setAdType(null == type ? "interstitial" : type)
                    .setAdPlacementId(placementId)
                    .setDuration(duration);
        }

        /**
         * 广告点击
         *
         * @param ad
         */
        AdStatReport reportAdClick(Ad ad) {
            // Click reports carry no duration.
            final BaseAd baseAd = (BaseAd) ad;
            return new AdStatReport(name, nameFlag, positionId, "ad_click")
                    .setAdSource(ad.getAdSource())
                    .setAdType(ad.getAdType())
                    .setAdTypeFlag(baseAd.isVideo() ? "video" : "image")
                    .setAdAction(baseAd.getAction())
                    .setAdPlacementId(ad.getPlacementId())
                    .setAdContent(baseAd.getContent())
                    .setAdDescription(baseAd.getDescription())
                    .setAdMediaUrl(baseAd.getMediaUrl());
        }

        /**
         * 第三方广告点击
         *
         * @param source
         * @param type
         * @param placementId
         */
        public AdStatReport reportAdClickExternal(String source, String type, String placementId) {
            return new AdStatReport(name, nameFlag, positionId, "ad_click")
                    .setAdSource(source)
                    .setAdType(null == type ? "interstitial" : type)
                    .setAdPlacementId(placementId);
        }

        /**
         * 距上次页面展示的时间
         */
        private long timeSincePageView() {
            final Context context = chx.l();
            final long now = SystemClock.elapsedRealtime();
            // Wall-clock time is what gets persisted, because elapsedRealtime restarts from zero
            // at each boot and cannot be compared across one.
            final long current = System.currentTimeMillis();
            long diff = lastPageViewTime > 0 ? now - lastPageViewTime : -1;
            // Uses the persisted value only when the static stamp is unset; example: stored
            // 1000000 and current 1060000 give 60000.
            if (diff < 0) {
                final long stored = cei.a(context, "a_r_s_p_l", prefixedKey("ps_"), -1L);
                if (stored > 0) {
                    diff = current - stored;
                }
            }
            // Both stamps are refreshed on every call, even when no earlier value existed, so the
            // next call in this process has a baseline.
            lastPageViewTime = now;
            cei.c(context, "a_r_s_p_l", prefixedKey("ps_"), current);
            return diff;
        }

        /**
         * 距上次广告展示的时间
         */
        private long timeSinceAdView() {
            final Context context = chx.l();
            final long now = SystemClock.elapsedRealtime();
            final long current = System.currentTimeMillis();
            // Example in this process: previous show at elapsed 10000, now 25000, gives 15000
            // without consulting cei.
            long diff = lastAdViewTime > 0
                    ? now - lastAdViewTime : -1;
            if (diff < 0) {
                final long stored = cei.a(context, "a_r_s_p_l", prefixedKey("as_"), -1L);
                if (stored > 0) {
                    diff = current - stored;
                }
            }
            // Keeps the elapsed stamp for this process and writes the wall-clock time under "as_"
            // plus the builder name for when the static is unset.
            lastAdViewTime = now;
            cei.c(context, "a_r_s_p_l", prefixedKey("as_"), current);
            return diff;
        }

        /**
         * Keys are per name, e.g. "ps_home" for name "home", while the static stamps are shared by
         * all names.
         */
        private String prefixedKey(String prefix) {
            return prefix + name;
        }
    }
}
