package clean;

import android.content.Context;

/**
 * The app's resources without a context at hand. The application sets its context when it
 * starts.
 */
public class ResUtils {

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static String getString(int resId) {
        return appContext.getString(resId);
    }
}
