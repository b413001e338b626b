package clean;

import android.content.Context;

/**
 * The weather notification setting: on unless the user turned it off.
 */
public class WeatherNotifySettings {

    static final String KEY_ENABLED = "key_weather_notify_enabled";

    public static boolean isEnabled(Context context) {
        return PreferenceUtils.getBoolean(context, KEY_ENABLED, true);
    }
}
