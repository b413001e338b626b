/*
 * Checks how AppUsageClassifier splits apps by days since install and since last use: some are
 * unused, some rarely used, and some in neither list.
 */
package clean;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class AppUsageClassifierTest {

    private static final long DAY = 24L * 60 * 60 * 1000;

    private static AppUsageInfo app(long installedDaysAgo, long lastUsedDaysAgo) {
        long now = System.currentTimeMillis();
        AppUsageInfo app = new AppUsageInfo();
        app.installTime = now - installedDaysAgo * DAY;
        // A negative lastUsedDaysAgo stores 0 as the last-use time, which stands for never used.
        app.lastUsedTime = lastUsedDaysAgo < 0 ? 0 : now - lastUsedDaysAgo * DAY;
        return app;
    }

    @Test
    public void splitsByDaysSinceInstallAndLastUse() {
        AppUsageInfo newNeverUsed = app(3, -1);
        AppUsageInfo monthOldNeverUsed = app(20, -1);
        AppUsageInfo oldNeverUsed = app(200, -1);
        AppUsageInfo idleFor31Days = app(100, 31);
        AppUsageInfo idleFor29Days = app(100, 29);
        AppUsageInfo idleFor8Days = app(100, 8);
        AppUsageInfo usedYesterday = app(100, 1);
        List<AppUsageInfo> apps = Arrays.asList(newNeverUsed, monthOldNeverUsed, oldNeverUsed, idleFor31Days,
                idleFor29Days, idleFor8Days, usedYesterday);

        // The classifier is called with a null context, so the expected split rests only on the
        // times set above.
        List<AppUsageInfo> unused = AppUsageClassifier.getUnusedApps(null, apps);
        // Never used after 200 days and idle for 31 days count as unused, while never used after 3
        // days and used yesterday fall in neither list.
        assertEquals(Arrays.asList(oldNeverUsed, idleFor31Days), unused);
        // The unused list is passed in, and the rarely used result leaves out both of its apps.
        assertEquals(Arrays.asList(monthOldNeverUsed, idleFor29Days, idleFor8Days),
                AppUsageClassifier.getRarelyUsedApps(null, apps, unused));
    }
}
