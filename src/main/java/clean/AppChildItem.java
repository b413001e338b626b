package clean;

import android.content.Context;

import com.baselib.utils.AppUtils;

/**
 * One app's row in the unused-apps list. Its check state uses the fragment's codes: 101
 * unchecked, 102 checked.
 */
public class AppChildItem implements StickyItem {

    public static final int VIEW_TYPE = 2;

    private final Context context;

    public AppGroupItem group;

    public boolean usageAvailable = true;

    public boolean rarelyUsed;

    public AppChildHolder.Listener listener;

    public AppUsageInfo appInfo;

    public int checkState = 101;

    public AppChildItem(Context context) {
        this.context = context;
    }

    /** The app's label, or its package name when it has none. */
    public String getTitle() {
        return AppUtils.getAppName(context, appInfo.packageName);
    }

    @Override
    public int getViewType() {
        return VIEW_TYPE;
    }
}
