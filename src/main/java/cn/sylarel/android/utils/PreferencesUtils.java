/*
 * Thin static wrappers that read and write single string, boolean and int values in one private
 * SharedPreferences file named by NAME. Each write is committed with apply.
 */
package cn.sylarel.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in the app's default preferences file.
 */
public final class PreferencesUtils {

    private static final String NAME = "preferences";

    private PreferencesUtils() {
    }

    /**
     * Fetches the file by name on every call; every method goes through here, so all of them share
     * the same file.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        // apply queues the disk write and returns at once, and later reads in the same process
        // already see the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        return getString(context, key, null);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        // This getter has no overload that takes a default; a missing key reads as -1.
        return prefs(context).getInt(key, -1);
    }
}
