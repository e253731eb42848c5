package com.TLEcode.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The app's settings, in the default preferences.
 */
public class CommonUtils {

    public static void savePreferences(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    /** The stored value, or "" when none is stored. */
    public static String getPreferences(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }
}
