package belvilio.apps.camerashotonwatermarkpro.sappclas;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

import model.AppItem;

/**
 * The config that SplashActivity loads from the promo server and the start and exit screens read:
 * the more-apps and privacy URLs and the splash, exit and custom app lists.
 */
public class AppConfig {
    /** The store link; the package name is appended to it. */
    public static String playStoreUrl = "https://play.google.com/store/apps/details?id=";
    public static String moreAppsUrl;
    public static String privacyUrl;
    public static ArrayList<AppItem> splashApps = new ArrayList<>();
    public static ArrayList<AppItem> exitApps = new ArrayList<>();
    public static ArrayList<AppItem> customApps = new ArrayList<>();

    public static boolean connectivity(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Saves a flag in the same preferences file as the start screen's "gm" flag. */
    public static void savePref(Context context, String key, boolean value) {
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
    }
}
