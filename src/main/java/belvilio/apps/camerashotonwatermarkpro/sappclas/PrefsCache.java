/*
 * Keeps one shared instance that stores and reads strings in a private SharedPreferences file
 * named after the app_name string.
 */
package belvilio.apps.camerashotonwatermarkpro.sappclas;

import android.content.Context;
import android.content.SharedPreferences;

import belvilio.apps.camerashotonwatermarkpro.R;

public class PrefsCache {
    public static String appName;
    private static PrefsCache instance;
    private static Context context;


    /**
     * Each call replaces the static context and file name even when the instance already exists,
     * so reads and writes use the most recent caller's context.
     */
    public static PrefsCache getInstance(Context ctx) {
        context = ctx;
        appName = context.getString(R.string.app_name);
        if (instance == null) {
            instance = new PrefsCache();
        }
        return instance;
    }

    public String getPref(String key) {
        // A key that was never stored reads as an empty string.
        return context != null ? context.getSharedPreferences(appName, Context.MODE_PRIVATE).getString(key, "") : "";
    }

    public void putPref(String key, String value) {
        SharedPreferences.Editor edit = context.getSharedPreferences(appName, Context.MODE_PRIVATE).edit();
        edit.putString(key, value);
        edit.commit();
    }


}
