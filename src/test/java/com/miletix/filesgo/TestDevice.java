/*
 * Builds the state of the Robolectric device that the app's screens read: fake user apps in the
 * shadow package manager, each with storage stats and optional usage stats, plus the storage
 * permission grants and the usage-access app-op. Tests call these setup helpers before an activity
 * starts, so the app's first scan already sees them. The app scans off the main thread, so
 * idleUntil keeps draining the main looper until a test's condition holds. shownRows then reads
 * the unused-apps list back as plain strings by binding a fresh view holder for every adapter
 * position.
 */
package com.miletix.filesgo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.app.usage.UsageStatsManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baselib.permission.PermissionGroups;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The Robolectric device as the tests and the start command set it up: its apps and grants. */
public final class TestDevice {

    /**
     * One day in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000. The L suffix makes the product a
     * long, so multiples such as 300 * DAY stay long arithmetic at each use.
     */
    public static final long DAY = 24L * 60 * 60 * 1000;

    /**
     * Only static helpers, so no instances.
     */
    private TestDevice() {
    }

    /** Installs a user app with its sizes, install time and last use (0: never used). */
    public static void installApp(String packageName, String label, long apkBytes, long dataBytes,
            long installTime, long lastUsed) {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = "1.0";
        info.firstInstallTime = installTime;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // nonLocalizedLabel lets the label show without a string resource.
        info.applicationInfo.nonLocalizedLabel = label;
        // Stats below are registered under the same UUID_DEFAULT, so a lookup by the app's
        // storageUuid finds them.
        info.applicationInfo.storageUuid = StorageManager.UUID_DEFAULT;
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).setApplicationIcon(packageName, new ColorDrawable(Color.GREEN));

        // StorageStats has no public way to set sizes, so reflection builds one and fills
        // codeBytes and dataBytes. The screen shows their sum, for example 30 MB + 10 MB = 40.00
        // MB.
        StorageStats stats = ReflectionHelpers.callConstructor(StorageStats.class);
        ReflectionHelpers.setField(stats, "codeBytes", apkBytes);
        ReflectionHelpers.setField(stats, "dataBytes", dataBytes);
        shadowOf(app.getSystemService(StorageStatsManager.class))
                .addStorageStats(StorageManager.UUID_DEFAULT, packageName, Process.myUserHandle(), stats);
        // A lastUsed of 0 adds no usage record at all, so the app looks never used rather than
        // used at time zero.
        if (lastUsed > 0) {
            shadowOf(app.getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_BEST,
                    ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(packageName)
                            .setFirstTimeStamp(lastUsed).setLastTimeStamp(lastUsed).setLastTimeUsed(lastUsed).build());
        }
    }

    public static void grantStoragePermissions() {
        // Grants every permission in PermissionGroups.REQUIRED to the application under test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionGroups.REQUIRED);
    }

    public static void setUsageAccess(boolean granted) {
        Application app = RuntimeEnvironment.getApplication();
        // Denial is set as MODE_IGNORED, so each call leaves an explicit mode for the app's
        // usage-access check.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), granted ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_IGNORED);
    }

    /** Runs the main looper until the condition holds; the app scans on a thread of its own. */
    public static void idleUntil(BooleanSupplier condition) {
        // Deadline 10 s ahead on the monotonic nanoTime clock, so wall-clock changes cannot
        // shorten or stretch the wait.
        long end = System.nanoTime() + 10_000_000_000L;
        while (true) {
            // Idling runs tasks already posted to the main thread, such as results the scan thread
            // hands back. The condition is tested after each idle, so a result posted in this pass
            // is seen at once.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out");
            }
            try {
                // The short sleep lets the scan thread make progress between passes. An interrupt
                // becomes a test failure.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** What each row of the unused-apps list shows: its texts joined by " | "; headers start with "==". */
    public static List<String> shownRows(Activity activity) {
        // A holder is created and bound for each position instead of reading laid-out children, so
        // rows scrolled off screen are included too.
        RecyclerView list = activity.findViewById(R.id.fragment_app_uninstall_rv);
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            StringBuilder text = new StringBuilder();
            collectTexts(holder.itemView, text);
            // Header rows carry a group title view and get "== ". App rows get three spaces, so
            // both kinds line up in assertion messages.
            rows.add((holder.itemView.findViewById(R.id.item_app_group_title) != null ? "== " : "   ") + text);
        }
        return rows;
    }

    /**
     * Walks the view tree depth-first in child order, joining TextView texts with " | " and no
     * separator before the first. Views that are neither TextView nor ViewGroup, such as icons,
     * add nothing.
     */
    private static void collectTexts(View view, StringBuilder text) {
        if (view instanceof TextView) {
            text.append(text.length() == 0 ? "" : " | ").append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
