package aldevan.nameart.gcm_notification;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored strings, such as the last catalog answers kept under "exit_json" and
 * "splash1_json".
 */
public class PreferencesUtils {
    private static final String PREF_NAME = "nameart_prefs";
    private final SharedPreferences preferences;

    private PreferencesUtils(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static PreferencesUtils getInstance(Context context) {
        return new PreferencesUtils(context);
    }

    /**
     * Returns "" for a key that was never set.
     */
    public String getPrefString(String key) {
        return preferences.getString(key, "");
    }

    public void setPrefString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
