package com.baselib.glidemodel;

import android.app.Activity;
import android.content.Context;

/**
 * Whether images may be loaded for a context: not for a missing one, nor for an activity that is
 * finishing or destroyed.
 */
public class ImageLoadChecker {

    public static boolean canLoad(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }
}
