package com.baselib.permissionguide;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

public class PermissionGuideHelper {

    /** Opens the system's usage-access page and watches for the access. */
    public static PermissionGuide show(Activity activity) {
        PermissionGuide guide = new PermissionGuide(activity);
        guide.watch();
        activity.startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
        return guide;
    }
}
