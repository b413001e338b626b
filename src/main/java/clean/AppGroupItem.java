package clean;

import java.util.ArrayList;
import java.util.List;

/**
 * A section of the unused-apps list: unused apps, rarely used apps, or all apps when usage data
 * is not available. Its check state uses the fragment's codes: 101 unchecked, 102 checked,
 * 103 partial.
 */
public class AppGroupItem implements StickyGroup {

    public static final int VIEW_TYPE = 1;

    public AppGroupHolder.Listener listener;

    public boolean usageAvailable = true;

    public boolean rarelyUsed;

    public int checkState = 101;

    private final List<AppChildItem> children = new ArrayList<>();

    @Override
    public List<AppChildItem> getChildren() {
        return children;
    }

    @Override
    public int getViewType() {
        return VIEW_TYPE;
    }
}
