// Stand-in for the viterbi common SDK, the app maker's private library, which no registry serves.
package com.viterbi.common.utils;

import android.content.Context;

/**
 * Stand-in for the viterbi SDK's preference helper: strings in one preference file of the app.
 */
public class SharedPreferencesUtil {
    private static final String NAME = "vtb_preferences";

    /**
     * A key never stored reads as "".
     */
    public static String getString(Context context, String key) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
