package com.quaviro.mydairy.global;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static access to the app's SharedPreferences file. A key that is not stored reads as "".
 */
public class Preferences {

    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences(Consts.PREFERENCES_FILE, Context.MODE_PRIVATE);
    }

    public static String getPreference(Context context, String key) {
        return get(context).getString(key, "");
    }

    /**
     * apply() writes to disk in the background. A getPreference that follows at once already sees
     * the new value.
     */
    public static void setPreference(Context context, String key, String value) {
        get(context).edit().putString(key, value).apply();
    }

    /**
     * After removal, the key reads as "" again.
     */
    public static void removePreference(Context context, String key) {
        get(context).edit().remove(key).apply();
    }
}
