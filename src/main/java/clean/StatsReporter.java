package clean;

import android.util.Log;

/**
 * Writes each statistics event to the app's log: its non-null fields, joined by " | ".
 */
public class StatsReporter {

    private static final String TAG = "StatsReporter";

    public static void logEvent(String... fields) {
        StringBuilder event = new StringBuilder();
        for (String field : fields) {
            if (field != null) {
                event.append(event.length() == 0 ? "" : " | ").append(field);
            }
        }
        Log.i(TAG, event.toString());
    }
}
