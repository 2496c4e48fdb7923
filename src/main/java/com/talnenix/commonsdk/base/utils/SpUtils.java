/*
 * Reads and writes the SDK's private SharedPreferences file by key. The setter picks the typed put
 * from the value's class.
 */
package com.talnenix.commonsdk.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's values, all in one SharedPreferences file.
 */
public class SpUtils {
    private static final String SP_NAME = "talnenix_sdk";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Integer, Long and Boolean keep their types. Anything else is stored as its toString, so 1.5f
     * becomes "1.5". null goes to putString, which treats it as removing the key.
     */
    public static void setParam(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply writes to disk in the background, but reads see the new value at once.
        editor.apply();
    }

    public static String getStrValueFromSP(Context context, String key) {
        // A missing key reads as "", not null, which callers test with StringUtils.isEmpty.
        return sp(context).getString(key, "");
    }

    public static int getIntValueFromSP(Context context, String key) {
        return sp(context).getInt(key, 0);
    }

    public static long getLongValueFromSP(Context context, String key) {
        return sp(context).getLong(key, 0);
    }
}
