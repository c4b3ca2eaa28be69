/*
 * Every call opens the same private file by name, so a value written through one Context is read
 * back through any other Context of the app. Writes use apply, which updates the in-memory values
 * at once and saves them to disk later.
 */
package tiny.color.flashlight.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's settings in one shared preferences file.
 */
public class SharedPreferenceClass {
    private static final String PREFERENCE_NAME = "flashlight_settings";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns defaultValue when the key has never been written.
     */
    public static boolean getBooleanPref(Context context, String key, boolean defaultValue) {
        return getPreferences(context).getBoolean(key, defaultValue);
    }

    public static void setBooleanPref(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }
}
