/*
 * Holds the ad switch and every ad unit id in static fields, and mirrors them in the private
 * "ads_manager" preferences file through typed put and get helpers. Reads default to false or "",
 * so an install that has never stored a config counts as ads off with no ids. loadAds must run
 * before onSplashFinished, which shows the app-open ad only if that load has finished by then.
 * release drops it, so the next loadAds creates a fresh one.
 */
package belvilio.apps.camerashotonwatermarkpro.sappclas;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.ads.InterstitialAd;

/**
 * The ad settings from the promo server's config: whether ads are on and the id of every ad unit,
 * kept in memory and in one preferences file for the next launch. It also shows the app-open ad
 * when the splash closes.
 */
public class AdsManager {
    /**
     * Preference keys. Each is the snake_case form of a ConfigResponse field, e.g. admobBannerId
     * is stored under "admob_banner_id".
     */
    public static final String KEY_ADS_ENABLED = "ads_enabled";
    public static final String KEY_FB_BANNER_ID = "fb_banner_id";
    public static final String KEY_FB_PLACEMENT_ID = "fb_placement_id";
    public static final String KEY_FB_INTERSTITIAL_ID = "fb_interstitial_id";
    public static final String KEY_FB_NATIVE_ID = "fb_native_id";
    public static final String KEY_FB_NATIVE_BANNER_ID = "fb_native_banner_id";
    public static final String KEY_FB_REWARDED_ID = "fb_rewarded_id";
    public static final String KEY_ADMOB_APP_ID = "admob_app_id";
    public static final String KEY_ADMOB_BANNER_ID = "admob_banner_id";
    public static final String KEY_ADMOB_APP_OPEN_ID = "admob_app_open_id";
    public static final String KEY_ADMOB_INTERSTITIAL_ID = "admob_interstitial_id";
    public static final String KEY_ADMOB_NATIVE_ID = "admob_native_id";
    public static final String KEY_ADMOB_REWARDED_ID = "admob_rewarded_id";
    public static final String KEY_ADMOB_NATIVE_BANNER_ID = "admob_native_banner_id";
    public static final String KEY_APPNEXT_BANNER_ID = "appnext_banner_id";
    public static final String KEY_APPNEXT_PLACEMENT_ID = "appnext_placement_id";
    public static final String KEY_APPNEXT_INTERSTITIAL_ID = "appnext_interstitial_id";
    public static final String KEY_APPNEXT_NATIVE_ID = "appnext_native_id";
    public static final String KEY_APPNEXT_REWARDED_ID = "appnext_rewarded_id";
    public static final String KEY_APPNEXT_VIDEO_ID = "appnext_video_id";

    /**
     * In-memory ids that AdManager and loadAds read directly. They start null and nothing in this
     * class assigns them, so until other code does, isEmpty treats them as absent.
     */
    public static String fbBannerId;
    public static String fbPlacementId;
    public static String fbInterstitialId;
    public static String fbNativeId;
    public static String fbNativeBannerId;
    public static String fbRewardedId;
    public static String admobAppId;
    public static String admobBannerId;
    public static String admobAppOpenId;
    public static String admobInterstitialId;
    public static String admobNativeId;
    public static String admobRewardedId;
    public static String admobNativeBannerId;
    public static String appnextBannerId;
    public static String appnextPlacementId;
    public static String appnextInterstitialId;
    public static String appnextNativeId;
    public static String appnextRewardedId;
    public static String appnextVideoId;

    /**
     * Static, so the ad loaded on the splash is still reachable when the splash closes. Built on
     * the application context.
     */
    private static InterstitialAd appOpenAd;

    /**
     * Every helper opens the same private file, so a value put under a key is read back from the
     * same place by any screen.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("ads_manager", Context.MODE_PRIVATE);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // commit writes to disk before returning. Its success result is dropped.
        prefs(context).edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key) {
        // Missing keys read as false, so ads are off until a config stores true.
        return prefs(context).getBoolean(key, false);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key) {
        // Missing keys read as "" rather than null. LaunchTest relies on this when it expects ""
        // for a cleared banner id.
        return prefs(context).getString(key, "");
    }

    /** Loads the app-open ad when ads are on and its id is known. */
    public static void loadAds(Context context) {
        // The switch comes from preferences but the id from the static field, so both must be set
        // for a load to start.
        if (getBoolean(context, KEY_ADS_ENABLED) && !TextUtils.isEmpty(admobAppOpenId)) {
            appOpenAd = new InterstitialAd(context.getApplicationContext());
            appOpenAd.setAdUnitId(admobAppOpenId);
            appOpenAd.loadAd();
        }
    }

    /**
     * A load still in flight when this runs is not shown; nothing here waits for it.
     */
    public static void onSplashFinished() {
        if (appOpenAd != null && appOpenAd.isLoaded()) {
            appOpenAd.show();
        }
    }

    /**
     * After this, onSplashFinished does nothing until loadAds builds a new ad.
     */
    public static void release() {
        appOpenAd = null;
    }
}
