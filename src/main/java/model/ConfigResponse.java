/*
 * Gson fills these private fields by reflection when the reply is converted, matching each JSON
 * key to the field of the same name. A key the server leaves out keeps its field null, and the
 * getters pass that null on unchanged. Every value is a String, the ads switch included, so
 * callers compare text rather than read a boolean.
 */
package model;

import java.util.ArrayList;

/**
 * The promo server's config: its status, the more-apps and privacy URLs, whether ads are on, the
 * ad ids and the splash app list. Field names are the JSON keys.
 */
public class ConfigResponse {
    /**
     * The tests send "true" here as text.
     */
    private String status;
    private String moreAppsUrl;
    private String privacyPolicyUrl;
    /**
     * Text such as "true" or "false", as the tests send it, not a JSON boolean.
     */
    private String adsEnabled;
    /**
     * Ad ids grouped by network prefix. Each has a matching KEY_ constant and static field in
     * AdsManager.
     */
    private String fbBannerId;
    private String fbPlacementId;
    private String fbInterstitialId;
    private String fbNativeId;
    private String fbNativeBannerId;
    private String fbRewardedId;
    private String admobAppId;
    private String admobBannerId;
    private String admobAppOpenId;
    private String admobInterstitialId;
    private String admobNativeId;
    private String admobRewardedId;
    private String admobNativeBannerId;
    private String appnextBannerId;
    private String appnextPlacementId;
    private String appnextInterstitialId;
    private String appnextNativeId;
    private String appnextRewardedId;
    private String appnextVideoId;
    /**
     * Stays null when the reply has no "splashApps" key, as in the ads-off test's body.
     */
    private ArrayList<AppItem> splashApps;

    /**
     * Returns null when the key was absent.
     */
    public String getStatus() {
        return status;
    }

    public String getMoreAppsUrl() {
        return moreAppsUrl;
    }

    public String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    public String getAdsEnabled() {
        return adsEnabled;
    }

    public String getFbBannerId() {
        return fbBannerId;
    }

    public String getFbPlacementId() {
        return fbPlacementId;
    }

    public String getFbInterstitialId() {
        return fbInterstitialId;
    }

    public String getFbNativeId() {
        return fbNativeId;
    }

    public String getFbNativeBannerId() {
        return fbNativeBannerId;
    }

    public String getFbRewardedId() {
        return fbRewardedId;
    }

    public String getAdmobAppId() {
        return admobAppId;
    }

    public String getAdmobBannerId() {
        return admobBannerId;
    }

    public String getAdmobAppOpenId() {
        return admobAppOpenId;
    }

    public String getAdmobInterstitialId() {
        return admobInterstitialId;
    }

    public String getAdmobNativeId() {
        return admobNativeId;
    }

    public String getAdmobRewardedId() {
        return admobRewardedId;
    }

    public String getAdmobNativeBannerId() {
        return admobNativeBannerId;
    }

    public String getAppnextBannerId() {
        return appnextBannerId;
    }

    public String getAppnextPlacementId() {
        return appnextPlacementId;
    }

    public String getAppnextInterstitialId() {
        return appnextInterstitialId;
    }

    public String getAppnextNativeId() {
        return appnextNativeId;
    }

    public String getAppnextRewardedId() {
        return appnextRewardedId;
    }

    public String getAppnextVideoId() {
        return appnextVideoId;
    }

    /**
     * Returns the list Gson built, not a copy, so a caller's changes show in this response.
     */
    public ArrayList<AppItem> getSplashApps() {
        return splashApps;
    }
}
