/*
 * Wraps one private SharedPreferences file, app_prefs, behind a process-wide instance that
 * getInstance builds on first call from the application context and then hands back unchanged.
 * Reads go straight to prefs. Writes go through one shared Editor and commit at once, so each put
 * is stored before it returns. Tests reset the instance by setting it to null.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, one SharedPreferences file shared by every screen and service.
 */
public class AppPrefs {
    public static AppPrefs instance;

    public final SharedPreferences prefs;
    public final SharedPreferences.Editor editor;

    public AppPrefs(Context context) {
        prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public static AppPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new AppPrefs(context.getApplicationContext());
        }
        return instance;
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        // The editor is reused, so commit also writes any edits made directly on editor since its
        // last commit.
        editor.putInt(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value).commit();
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }
}
