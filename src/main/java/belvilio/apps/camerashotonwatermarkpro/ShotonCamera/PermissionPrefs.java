/*
 * Saves and reads boolean flags by key in one private preferences file named by prefName, which
 * both methods open.
 */
package belvilio.apps.camerashotonwatermarkpro.ShotonCamera;

import android.content.Context;
import android.content.SharedPreferences;

public class PermissionPrefs {

    private static String prefName = "permisson";

    public static void saveBoolean(Context mContext, String key, boolean value)
    {
        SharedPreferences prefs = mContext.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        prefs.edit().putBoolean(key, value).apply();
    }
    public static boolean loadBoolean(Context mContext, String key)
    {
        SharedPreferences prefs = mContext.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        // A key that was never saved reads back as true, so a flag counts as set until saveBoolean
        // stores false for it.
        return prefs.getBoolean(key, true);
    }
}
