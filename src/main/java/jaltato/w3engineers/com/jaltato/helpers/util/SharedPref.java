/*
 * Wraps one static SharedPreferences instance behind static read, write and delete helpers. init
 * must run before any other method, because each of them uses the static field; later init calls
 * keep the first instance.
 */
package jaltato.w3engineers.com.jaltato.helpers.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharedPref {
    private static SharedPreferences preferences;

    private SharedPref() {
        // Static helper, not instantiated
    }

    public static void init(Context context) {
        if (preferences == null) {
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
    }

    /**
     * Each write uses commit, which stores synchronously and returns whether it succeeded, while
     * delete and clear use apply and return at once.
     */
    public static boolean write(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        return editor.commit();
    }

    public static boolean write(String key, boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    public static boolean write(String key, int value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    public static boolean write(String key, long value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    /**
     * Reads return a default for a missing key (an empty string, 0 or false), so only contains can
     * tell a missing key from a stored default.
     */
    public static String readString(String key) {
        return preferences.getString(key, "");
    }

    public static long readLong(String key) {
        return preferences.getLong(key, 0);
    }

    public static int readInt(String key) {
        return preferences.getInt(key, 0);
    }

    public static boolean readBoolean(String key) {
        return preferences.getBoolean(key, false);
    }


    public static boolean contains(String key) {
        return preferences.contains(key);
    }

    public static void clear() {
        preferences.edit().clear().apply();
    }


    public static void delete(String key) {
        preferences.edit().remove(key).apply();
    }
}
