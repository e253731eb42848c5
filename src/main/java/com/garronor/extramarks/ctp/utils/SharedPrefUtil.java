package com.garronor.extramarks.ctp.utils;

import android.content.Context;

/**
 * Single string values in named preference groups.
 */
public class SharedPrefUtil {
    private Context context;

    public SharedPrefUtil(Context context) {
        this.context = context;
    }

    public void insert_Single_Value_In_SPF(String group, String key, String value) {
        context.getSharedPreferences(group, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /** The stored value, or null when none is stored. */
    public String fetch_Single_Value_From_SPF(String group, String key) {
        return context.getSharedPreferences(group, Context.MODE_PRIVATE).getString(key, null);
    }
}
