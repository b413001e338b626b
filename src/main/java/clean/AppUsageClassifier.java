package clean;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits the scanned apps by their use. The rules:
 * <ul>
 * <li>unused: installed more than 30 days ago and not used in the last 30 days (or never);</li>
 * <li>rarely used: not unused, installed more than 7 days ago and not used in the last 7 days.</li>
 * </ul>
 * An app that fits neither is in use and is left out of both.
 */
public class AppUsageClassifier {

    private static final long DAY = 24L * 60 * 60 * 1000;

    static final long UNUSED_DAYS = 30;

    static final long RARELY_USED_DAYS = 7;

    public static List<AppUsageInfo> getUnusedApps(Context context, List<AppUsageInfo> apps) {
        return idleFor(apps, UNUSED_DAYS, new ArrayList<AppUsageInfo>());
    }

    public static List<AppUsageInfo> getRarelyUsedApps(Context context, List<AppUsageInfo> apps,
            List<AppUsageInfo> unusedApps) {
        return idleFor(apps, RARELY_USED_DAYS, unusedApps);
    }

    /** The apps, less those excluded, that were installed and idle for longer than the days. */
    private static List<AppUsageInfo> idleFor(List<AppUsageInfo> apps, long days, List<AppUsageInfo> excluded) {
        long since = System.currentTimeMillis() - days * DAY;
        List<AppUsageInfo> result = new ArrayList<>();
        for (AppUsageInfo app : apps) {
            if (app.installTime < since && app.lastUsedTime < since && !excluded.contains(app)) {
                result.add(app);
            }
        }
        return result;
    }
}
