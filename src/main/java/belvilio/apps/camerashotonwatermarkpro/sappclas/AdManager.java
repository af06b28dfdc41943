package belvilio.apps.camerashotonwatermarkpro.sappclas;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Puts the banner into a screen's ad container and keeps one interstitial ready, both only while
 * ads are on and their ids are known (AdsManager).
 */
public class AdManager {
    private static AdView banner;
    private static InterstitialAd interstitial;

    public static void loadBanner(Activity activity, LinearLayout container) {
        container.removeAllViews();
        if (AdsManager.getBoolean(activity, AdsManager.KEY_ADS_ENABLED) && !TextUtils.isEmpty(AdsManager.admobBannerId)) {
            banner = new AdView(activity);
            banner.setAdUnitId(AdsManager.admobBannerId);
            container.addView(banner);
            banner.loadAd();
        }
    }

    public static void showStartAd(Activity activity, LinearLayout container) {
        loadBanner(activity, container);
    }

    public static void showExitAd(Activity activity, LinearLayout container) {
        loadBanner(activity, container);
    }

    public static void loadBannerAd(Activity activity, LinearLayout container) {
        loadBanner(activity, container);
    }

    /** Loads an interstitial when none is held. */
    public static void resumeAds(Activity activity) {
        if (interstitial == null && AdsManager.getBoolean(activity, AdsManager.KEY_ADS_ENABLED)
                && !TextUtils.isEmpty(AdsManager.admobInterstitialId)) {
            interstitial = new InterstitialAd(activity.getApplicationContext());
            interstitial.setAdUnitId(AdsManager.admobInterstitialId);
            interstitial.loadAd();
        }
    }

    public static void onResumed(Activity activity) {
        resumeAds(activity);
    }

    public static void onActivityResumed(Activity activity) {
        resumeAds(activity);
    }

    /** Shows the held interstitial once; the next resume loads another. */
    public static void showInterstitial() {
        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
            interstitial = null;
        }
    }

    public static void onBackNavigation() {
        showInterstitial();
    }

    /** Drops the banner, so that the static field does not keep a closed screen alive. */
    public static void destroyAds() {
        banner = null;
    }

    public static void onDestroyed() {
        destroyAds();
    }
}
