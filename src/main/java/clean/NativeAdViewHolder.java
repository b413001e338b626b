/*
 * Shows one native ad inside a result list and reports its show, impression and click events. The
 * constructor caches the ad views and routes a finger lift on the dislike image to onClick, which
 * hands the bound ResultAdItem to its listener. bind picks the clickable views from a property
 * setting and registers them with the ad along with an interaction listener. showAd then fills the
 * title, description, media, icon and action button. reportAdEvent derives the action and ad type
 * and sends them under labels chosen by adPosition.
 */
package clean;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ads.view.AdManager;
import com.baselib.ui.views.recyclerview.stickyrecyclerview.StickyViewHolder;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.miletix.filesgo.ui.result.ResultAdItem;
import com.kot.applock.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * ad holder
 *
 */

public class NativeAdViewHolder extends StickyViewHolder implements View.OnClickListener  {

    private Context context;

    private View itemView;

    /**
     * Set by bind only after the item is found to carry a non-null ad.
     */
    private TTNativeAd adItem;

    private TextView titleView;

    private TextView descView;

    private ImageView dislikeButton;

    private ImageView imageView;

    private ImageView iconView;

    private TextView actionButton;

    private RelativeLayout adContainer;

    /**
     * Last ResultAdItem passed to bind, held so that a tap on the dislike image can return it to
     * the item's listener.
     */
    private ResultAdItem item;

    private FrameLayout videoContainer;

    /**
     * Selects the reporting labels in reportAdEvent and is passed to AdManager.clearAds on a
     * creative click.
     */
    private int adPosition;
    private String adScene;

    public NativeAdViewHolder(Context context, View itemView, int layoutId, String adScene, int adPosition) {
        super(itemView);
        this.context = context;
        this.adPosition = adPosition;
        this.adScene = adScene;

        titleView = itemView.findViewById(R.id.tv_native_ad_title);
        descView = itemView.findViewById(R.id.tv_native_ad_desc);
        dislikeButton = itemView.findViewById(R.id.img_native_dislike);
        imageView = itemView.findViewById(R.id.iv_native_image);
        iconView = itemView.findViewById(R.id.iv_native_icon);
        actionButton = itemView.findViewById(R.id.btn_native_creative);
        adContainer = itemView.findViewById(com.cleanapp.av.R.id.native_view_rl);
        videoContainer = itemView.findViewById(com.miletix.filesgo.R.id.iv_listitem_video);
        this.itemView = itemView;

        // A touch listener, not a click listener: it returns true for every event, consuming the
        // whole gesture, and acts only on ACTION_UP, so one tap calls onClick once.
        dislikeButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_UP){
                    onClick(dislikeButton);
                }

                return true;
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the dislike image reaches this method, through the touch listener.
        if (view.getId() == R.id.img_native_dislike) {
            if (item != null && null != item.listener) {
                item.listener.onItemClick(item);
            }
        }
    }

    @Override
    public void bind(Object data) {
        // Data that is null or not a ResultAdItem returns before anything is stored.
        if (data == null || !(data instanceof ResultAdItem)) {
            return;
        }
        item = (ResultAdItem) data;
        TTNativeAd adObject = item.nativeAd;
        // An item without an ad is still kept, so a dislike tap still reaches its listener, but
        // nothing is registered or shown.
        if (adObject == null) {
            return;
        }
        this.adItem = adObject;
        List<View> clickViewList = new ArrayList<>();

        // Comma-separated area codes, defaulting to 1,2,3,4,5 when the property is absent; e.g.
        // 0,5 makes the whole container and the action button clickable.
        String clicks = PropertyConfigReader.readString(context, "ad_click_area.prop", "result_click_area", "1,2,3,4,5").trim();
        if (!TextUtils.isEmpty(clicks)) {
            // Only single-digit entries match, and trim applies to the whole string only, so in
            // "1, 2" the entry " 2" is ignored; digits above 5 add nothing.
            Pattern pattern = Pattern.compile("[0-9]");
            String[] areas = clicks.split(",");
            for (int i = 0; i < areas.length; i++) {
                String area = areas[i];
                if (pattern.matcher(area).matches()) {
                    switch (Integer.parseInt(area)) {
                        case 0:
                            clickViewList.add(adContainer);
                            break;
                        case 1:
                            clickViewList.add(imageView);
                            clickViewList.add(videoContainer);
                            break;
                        case 2:
                            clickViewList.add(iconView);
                            break;
                        case 3:
                            clickViewList.add(titleView);
                            break;
                        case 4:
                            clickViewList.add(descView);
                            break;
                        case 5:
                            clickViewList.add(actionButton);
                            break;
                    }
                }
            }
        }
        // When no usable code was found, every ad view except the container becomes clickable.
        if (clickViewList.isEmpty()) {
            clickViewList.add(iconView);
            clickViewList.add(videoContainer);
            clickViewList.add(imageView);
            clickViewList.add(titleView);
            clickViewList.add(descView);
            clickViewList.add(actionButton);
        }

        // The action button is the only view passed as a creative view.
        List<View> creativeViewList = new ArrayList<>();
        creativeViewList.add(actionButton);

        // The container, the click views, the creative view and the dislike image are handed to
        // the ad, which delivers its show and click callbacks to the listener below.
        adObject.registerViewForInteraction(adContainer, clickViewList, creativeViewList, dislikeButton, new TTNativeAd.AdInteractionListener() {
            // A new listener is created on each bind, so ad_impression is reported at most once
            // per bind even if onAdShow fires repeatedly.
            boolean impressionPending = true;
            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                if (ad != null) {
                    // Clears AdManager's ads for this position before the click is reported.
                    AdManager.getInstance().clearAds(adPosition);
                    //上报广告点击事件
                    reportAdEvent(adPosition, ad, "ad_click");
                }

            }

            @Override
            public void onAdShow(TTNativeAd ad) {

                if (ad != null) {
                    if (impressionPending) {
                        impressionPending = false;
                        reportAdEvent(adPosition, ad, "ad_impression");

                    }

                }

            }

            // Clicks on non-creative views send no report.
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
            }
        });

        // The views are filled after registration; ad_show is reported on every bind, separately
        // from the one-time ad_impression.
        showAd(adObject);
    }

    private void showAd(TTNativeAd ad) {
        // Screens taller than 800 and wider than 480 pixels get a two-line description and smaller
        // ones one line; e.g. 1080x1920 gets two lines, while 480x854 gets one because 480 is not
        // above 480.
        int height = getScreenHeight(context);
        int width = getScreenWidth(context);
        if (height > 800 && width > 480) {
            descView.setLines(2);
        } else {
            descView.setSingleLine();
        }
        reportAdEvent(adPosition, ad, "ad_show");
        titleView.setText(ad.getTitle());
        descView.setText(ad.getDescription());
        if (ad instanceof TTFeedAd) {
            // 5: video image mode
            if (ad.getImageMode() == 5) {
                videoContainer.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                View adView = ad.getAdView();
                //该view只能添加到一个ViewGroup中
                if (adView != null && adView.getParent() == null) {
                    videoContainer.removeAllViews();
                    videoContainer.addView(adView);
                }
            } else {
                videoContainer.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                // Only the first image is used; a null or empty list leaves the image view empty
                // of new content.
                TTImage image = null != ad.getImageList() && !ad.getImageList().isEmpty() ? ad.getImageList().get(0) : null;
                if (image != null && image.isValid()) {
                    // Requested at a size of 600 by 400.
                    ImageLoader.with(context).load(image.getImageUrl()).override(600, 400).into(imageView);
                }
            }
        } else {
            // Non-feed ads change the media views only when they have an image; otherwise the
            // visibility from the previous bind stays.
            if (null != ad.getImageList() && !ad.getImageList().isEmpty()) {
                videoContainer.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                TTImage image = ad.getImageList().get(0);
                if (image != null && image.isValid()) {
                    ImageLoader.with(context).load(image.getImageUrl()).override(600, 400).into(imageView);
                }
            }
        }

        TTImage icon = ad.getIcon();
        if (icon != null && icon.isValid()) {
            ImageLoader.with(context).load(icon.getImageUrl()).into(iconView);
        }
        // Interaction types 4, 5, 2 and 3 show the button with a fixed label and any other type
        // hides it; reportAdEvent maps the same codes to install, dial and view.
        int interactionType = ad.getInteractionType();
        switch (interactionType) {
            case 4:
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText("立即下载");
                break;
            case 5:
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText("立即拨打");
                break;
            case 2:
            case 3:
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText("查看详情");
                break;
            default:
                actionButton.setVisibility(View.GONE);

        }

    }

    /**
     * Derives the action and ad type from the ad, then sends one StatsReporter event whose
     * feature, page and slot labels depend on adPosition.
     */
    private void reportAdEvent(int adPosition, TTNativeAd ad, String adEventType) {

        int interactionType = ad.getInteractionType();
        // Stays empty for interaction types other than 2, 3, 4 and 5.
        String adAction = "";
        switch (interactionType) {
            case 4:
                adAction = "install";
                break;
            case 5:
                adAction = "dial";
                break;
            case 2:
            case 3:
                adAction = "view";
                break;
            default:
                break;

        }
        String adType;
        // Feed ads in image mode 5 report feed_video, other feed ads report feed_static, and
        // non-feed ads report banner; e.g. a feed ad in image mode 3 reports feed_static.
        if (ad instanceof TTFeedAd) {
            if (5 == ad.getImageMode()) {
                adType = "feed_video";
            } else {
                adType = "feed_static";
            }
        } else {
            adType = "banner";
        }
        // Positions other than 302, 303, 305, 307, 308 and 315 send nothing.
        switch (adPosition){
            case 302:
                StatsReporter.reportEvent("CpuCooler", "YOUR_CPU_COOLER_APP_ID",  adEventType, "CpuCoolerResultPage", "tt", "native",
                        adType, adAction, (ad instanceof TTFeedAd) ? "YOUR_CPU_COOLER_FEED_SLOT_ID" : "YOUR_CPU_COOLER_BANNER_SLOT_ID", "");
                break;
            case 303:
                StatsReporter.reportEvent("JunkFiles", "YOUR_JUNK_FILES_APP_ID",  adEventType, "JunkFilesResultPage", "tt", "native",
                        adType, adAction, (ad instanceof TTFeedAd) ? "YOUR_JUNK_FILES_FEED_SLOT_ID" : "YOUR_JUNK_FILES_BANNER_SLOT_ID", "");
                break;
            case 305:
                StatsReporter.reportEvent("AntiVirus", "YOUR_ANTI_VIRUS_APP_ID",  adEventType, "VirusResultPage", "tt", "native",
                        adType, adAction, (ad instanceof TTFeedAd) ? "YOUR_ANTI_VIRUS_FEED_SLOT_ID" : "YOUR_ANTI_VIRUS_BANNER_SLOT_ID", "");
                break;
            case 307:
                StatsReporter.reportEvent("MemoryBoost", "YOUR_MEMORY_BOOST_APP_ID",  adEventType, "MemoryBoostResultPage", "tt", "native",
                        adType, adAction, (ad instanceof TTFeedAd) ? "YOUR_MEMORY_BOOST_FEED_SLOT_ID" : "YOUR_MEMORY_BOOST_BANNER_SLOT_ID", "");
                break;
            case 308:
                StatsReporter.reportEvent("NotifyCleaner", "YOUR_NOTIFY_CLEANER_APP_ID",  adEventType, "NotifyCleanerResultPage", "tt", "native",
                        adType, adAction, (ad instanceof TTFeedAd) ? "YOUR_NOTIFY_CLEANER_FEED_SLOT_ID" : "YOUR_NOTIFY_CLEANER_BANNER_SLOT_ID", "");
                break;
            case 315:
                StatsReporter.reportEvent("FullScan", "YOUR_FULL_SCAN_APP_ID",  adEventType, "FullScanResultPage", "tt", "native",
                        adType, adAction, (ad instanceof TTFeedAd) ? "YOUR_FULL_SCAN_FEED_SLOT_ID" : "YOUR_FULL_SCAN_BANNER_SLOT_ID", "");

                break;
        }


    }

    /**
     * Queries the default display's metrics on each call; getScreenHeight repeats the same lookup
     * for the height.
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

}
