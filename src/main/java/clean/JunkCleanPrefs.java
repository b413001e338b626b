package clean;

import android.content.Context;

/**
 * What the junk cleaner stores between runs.
 */
public class JunkCleanPrefs {

    static final String PREFS = "junk_clean";

    static final String KEY_LAST_CLEAN_TIME = "last_clean_time";

    /** When junk files were last cleaned, in milliseconds, or the default if never. */
    public static long getLastCleanTime(Context context, long defaultValue) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong(KEY_LAST_CLEAN_TIME, defaultValue);
    }
}
