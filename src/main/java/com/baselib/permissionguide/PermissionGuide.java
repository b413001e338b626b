package com.baselib.permissionguide;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;

import com.baselib.utils.UsageStatsUtils;

/**
 * A shown usage-access guide: it watches the app's usage access and, once access is granted,
 * sends the "usagestats_activate" broadcast to this app and stops watching.
 */
public class PermissionGuide implements AppOpsManager.OnOpChangedListener {

    static final String ACTIVATE_USAGESTATS_ACTION = "usagestats_activate";

    private final Context context;

    private boolean watching;

    PermissionGuide(Context context) {
        this.context = context.getApplicationContext();
    }

    void watch() {
        context.getSystemService(AppOpsManager.class).startWatchingMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                context.getPackageName(), this);
        watching = true;
    }

    @Override
    public void onOpChanged(String op, String packageName) {
        if (watching && UsageStatsUtils.hasUsagePermission(context)) {
            dismiss();
            Intent intent = new Intent(ACTIVATE_USAGESTATS_ACTION);
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        }
    }

    /** Stops watching. */
    public void dismiss() {
        if (watching) {
            watching = false;
            context.getSystemService(AppOpsManager.class).stopWatchingMode(this);
        }
    }
}
