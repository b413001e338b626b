package com.baselib.glidemodel;

import android.content.Context;

public class GlideUtils {

    /** The same check as {@link ImageLoadChecker#canLoad}. */
    public static boolean canLoad(Context context) {
        return ImageLoadChecker.canLoad(context);
    }
}
