/*
 * Static access to one SharedPreferences held in a public field that must be assigned before first
 * use. Every getter and setter goes through getPreferences, which throws RuntimeException while
 * that field is null.
 */
package app.news2;

import android.content.SharedPreferences;

public final class Prefs {
    public static SharedPreferences preferences;

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getPreferences().getBoolean(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return getPreferences().getInt(key, defaultValue);
    }

    public static SharedPreferences getPreferences() {
        if (preferences != null) {
            return preferences;
        }
        throw new RuntimeException("Prefs class not correctly instantiated. Please call Builder.setContext().build() in the Application class onCreate.");
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences.Editor edit = getPreferences().edit();
        edit.putBoolean(key, value);
        // apply() updates the in-memory values at once and writes to disk asynchronously, so a
        // following get sees the new value but no write error is reported.
        edit.apply();
    }

    public static void putInt(String key, int value) {
        SharedPreferences.Editor edit = getPreferences().edit();
        edit.putInt(key, value);
        edit.apply();
    }
}
