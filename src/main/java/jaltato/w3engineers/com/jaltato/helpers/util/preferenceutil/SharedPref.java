package jaltato.w3engineers.com.jaltato.helpers.util.preferenceutil;

/**
 * The push service's reading of the app's preferences (helpers.util.SharedPref): a key never stored
 * reads as true.
 */
public class SharedPref {

    public static boolean readBoolean(String key) {
        return !jaltato.w3engineers.com.jaltato.helpers.util.SharedPref.contains(key)
                || jaltato.w3engineers.com.jaltato.helpers.util.SharedPref.readBoolean(key);
    }
}
