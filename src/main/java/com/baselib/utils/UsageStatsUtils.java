/*
 * Checks the GET_USAGE_STATS app op for this process's uid and package, and falls back to the
 * manifest permission when the op is left at its default mode.
 */
package com.baselib.utils;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

/**
 * Whether this app has usage access (Settings, Usage access).
 */
public class UsageStatsUtils {

    public static boolean hasUsagePermission(Context context) {
        AppOpsManager appOps = context.getSystemService(AppOpsManager.class);
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                context.getPackageName());
        if (mode == AppOpsManager.MODE_DEFAULT) {
            // MODE_DEFAULT means no choice has been made for the op, so the grant state of
            // PACKAGE_USAGE_STATS decides.
            return context.checkCallingOrSelfPermission(Manifest.permission.PACKAGE_USAGE_STATS)
                    == PackageManager.PERMISSION_GRANTED;
        }
        // Any other mode, such as MODE_IGNORED or MODE_ERRORED, counts as no access.
        return mode == AppOpsManager.MODE_ALLOWED;
    }
}
