package clean;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Records each app that the unused-apps screen removed, with the time of its removal.
 */
public class UninstallRecorder {

    static final String PREFS = "uninstall_records";

    private final SharedPreferences prefs;

    private UninstallRecorder(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static UninstallRecorder getInstance(Context context) {
        return new UninstallRecorder(context);
    }

    public void onPackageRemoved(String packageName) {
        prefs.edit().putLong(packageName, System.currentTimeMillis()).apply();
    }
}
