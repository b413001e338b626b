package clean;

import android.content.Context;

import com.baselib.utils.AppUtils;

public class AppInfoUtils {

    /** The same lookup as {@link AppUtils#getAppName}. */
    public static String getAppName(Context context, String packageName) {
        return AppUtils.getAppName(context, packageName);
    }
}
