package clean;

import android.content.Context;

/**
 * The app's settings, in its default preferences file.
 */
public class PreferenceUtils {

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE)
                .getBoolean(key, defaultValue);
    }
}
