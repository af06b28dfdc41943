/*
 * Drives startup in a fixed order. onCreate asks for any missing camera and storage permissions;
 * once all three are granted, checkAndProceed either waits 1.5 seconds when offline or calls
 * fetchConfig when online. fetchConfig starts an asynchronous config request, then at once loads
 * the ad IDs cached from the previous run into AdsManager's static fields, initialises the ad SDKs
 * from them, loads ads and schedules the move to the start screen after 4 seconds. A successful
 * response later overwrites those static fields and AppConfig's URLs, and stores the IDs for the
 * next launch.
 */
package belvilio.apps.camerashotonwatermarkpro.sappclas;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import api.ApiClient;
import api.ApiService;

import com.appnext.base.Appnext;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;

import belvilio.apps.camerashotonwatermarkpro.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.google.gson.Gson;
import model.AppItem;
import model.ConfigResponse;

/**
 * Startup screen: asks for the camera and storage permissions, loads the ad and config values,
 * then opens BelvilioAppsStartActivity after a fixed delay.
 */
public class SplashActivity extends AppCompatActivity {
    /**
     * Rebuilt on every fetchConfig call against the base URL that its listType picks.
     */
    ApiService apiService;
    /**
     * Holds the splash app list from the last successful response, whatever the listType.
     */
    ArrayList<AppItem> adList;
    /**
     * The Application object, cast to MyappClass, which supplies the base URLs for the config
     * request.
     */
    MyappClass myApp;
    private PrefsCache prefs;
    // Holds the delayed move to the start screen, which is dropped when this screen is destroyed.
    private final Handler handler = new Handler();

    /**
     * Returns true when the permission needs no request, either below API 23 or because it is
     * already granted. Otherwise it queues the permission and returns whether the system would
     * show a rationale. That is true only after an earlier denial without the never-ask-again
     * choice. Example: on API 26 with the camera never asked for, CAMERA is added to the list and
     * false is returned.
     */
    private boolean addIfMissingPermission(List<String> permissionList, String permission) {
        if (Build.VERSION.SDK_INT < 23 || checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        permissionList.add(permission);
        return shouldShowRequestPermissionRationale(permission);
    }

    /**
     * finish removes the splash from the back stack, so Back on the start screen does not return
     * here.
     */
    private void goToStartActivity() {
        startActivity(new Intent(getApplicationContext(), BelvilioAppsStartActivity.class));
        AdsManager.onSplashFinished();
        finish();
    }

    /**
     * When offline, no config is fetched and no ad SDK is initialised, and the start screen opens
     * after 1.5 seconds. When online, the splash URL is used, through listType 0.
     */
    private void checkAndProceed() {
        if (!AppConfig.connectivity(this)) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SplashActivity.this.goToStartActivity();
                }
            }, 1500);
        } else {
            fetchConfig(0);
        }
    }

    /**
     * Below API 23 this does nothing, which is why onCreate calls checkAndProceed itself on older
     * versions.
     */
    private void requestAllPermissions() {
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> permissionNames = new ArrayList<>();
            List<String> permissionList = new ArrayList<>();
            // Each missing permission joins one combined request; the readable names list only
            // gains an entry when addIfMissingPermission returns false.
            if (!addIfMissingPermission(permissionList, "android.permission.CAMERA")) {
                permissionNames.add("Camera");
            }
            if (!addIfMissingPermission(permissionList, "android.permission.READ_EXTERNAL_STORAGE")) {
                permissionNames.add("Read Storage");
            }
            if (!addIfMissingPermission(permissionList, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                permissionNames.add("Write Storage");
            }
            // With nothing missing, startup goes on at once. Otherwise it resumes in
            // onRequestPermissionsResult, which only handles request code 111.
            if (permissionList.size() > 0) {
                requestPermissions(permissionList.toArray(new String[permissionList.size()]), 111);
            } else {
                checkAndProceed();
            }
        }
    }


    /**
     * listType picks the base URL: 0 for splash, 1 for exit, 2 for custom; any other value reuses
     * whatever apiService already holds. Only listType 0 updates the splash app cache and
     * AppConfig.splashApps.
     */
    public void fetchConfig(int listType) {
        if (listType == 0) {
            apiService = ApiClient.create(ApiService.class, myApp.getSplashUrl());
        } else if (listType == 1) {
            apiService = ApiClient.create(ApiService.class, myApp.getExitUrl());
        } else if (listType == 2) {
            apiService = ApiClient.create(ApiService.class, myApp.getCustomUrl());
        }
        // enqueue returns at once, and Retrofit delivers the callback on the main thread after
        // this method has returned. So the cached-ID block below always runs first, and the SDKs
        // in this run are set up from those cached values.
        apiService.getConfig("29").enqueue(new Callback<ConfigResponse>() {
            @Override
            public void onResponse(Call<ConfigResponse> call, Response<ConfigResponse> response) {
                // An HTTP error, a status other than the string true, or onFailure leaves the
                // values cached from the previous run in the static fields.
                if (response.isSuccessful()) {
                    if (response.body().getStatus().equals("true")) {
                        AppConfig.moreAppsUrl = response.body().getMoreAppsUrl();
                        AppConfig.privacyUrl = response.body().getPrivacyPolicyUrl();

                        // Any adsEnabled value other than the string true turns ads off and blanks
                        // every ID, so the blanks also replace the stored IDs below.
                        if (response.body().getAdsEnabled().equals("true")) {
                            AdsManager.putBoolean(SplashActivity.this, AdsManager.KEY_ADS_ENABLED, true);
                            AdsManager.fbBannerId = response.body().getFbBannerId();
                            AdsManager.fbPlacementId = response.body().getFbPlacementId();
                            AdsManager.fbInterstitialId = response.body().getFbInterstitialId();
                            AdsManager.fbNativeId = response.body().getFbNativeId();
                            AdsManager.fbNativeBannerId = response.body().getFbNativeBannerId();
                            AdsManager.fbRewardedId = response.body().getFbRewardedId();
                            AdsManager.admobAppId = response.body().getAdmobAppId();
                            AdsManager.admobBannerId = response.body().getAdmobBannerId();
                            AdsManager.admobAppOpenId = response.body().getAdmobAppOpenId();
                            AdsManager.admobInterstitialId = response.body().getAdmobInterstitialId();
                            AdsManager.admobNativeId = response.body().getAdmobNativeId();
                            AdsManager.admobRewardedId = response.body().getAdmobRewardedId();
                            AdsManager.admobNativeBannerId = response.body().getAdmobNativeBannerId();
                            AdsManager.appnextBannerId = response.body().getAppnextBannerId();
                            AdsManager.appnextPlacementId = response.body().getAppnextPlacementId();
                            AdsManager.appnextInterstitialId = response.body().getAppnextInterstitialId();
                            AdsManager.appnextNativeId = response.body().getAppnextNativeId();
                            AdsManager.appnextRewardedId = response.body().getAppnextRewardedId();
                            AdsManager.appnextVideoId = response.body().getAppnextVideoId();
                        } else {
                            AdsManager.putBoolean(SplashActivity.this, AdsManager.KEY_ADS_ENABLED, false);
                            AdsManager.fbBannerId = "";
                            AdsManager.fbPlacementId = "";
                            AdsManager.fbInterstitialId = "";
                            AdsManager.fbNativeId = "";
                            AdsManager.fbNativeBannerId = "";
                            AdsManager.fbRewardedId = "";
                            AdsManager.admobAppId = "";
                            AdsManager.admobBannerId = "";
                            AdsManager.admobAppOpenId = "";
                            AdsManager.admobInterstitialId = "";
                            AdsManager.admobNativeId = "";
                            AdsManager.admobRewardedId = "";
                            AdsManager.admobNativeBannerId = "";
                            AdsManager.appnextBannerId = "";
                            AdsManager.appnextPlacementId = "";
                            AdsManager.appnextInterstitialId = "";
                            AdsManager.appnextNativeId = "";
                            AdsManager.appnextRewardedId = "";
                            AdsManager.appnextVideoId = "";
                        }
                        // These writes happen in both branches, so storage always matches the
                        // static fields, and the next launch's cached-ID block reads these keys.
                        AdsManager.putString(SplashActivity.this, AdsManager.KEY_FB_BANNER_ID, AdsManager.fbBannerId);
                        AdsManager.putString(SplashActivity.this, AdsManager.KEY_FB_PLACEMENT_ID, AdsManager.fbPlacementId);
                        AdsManager.putString(SplashActivity.this, AdsManager.KEY_FB_INTERSTITIAL_ID, AdsManager.fbInterstitialId);
                        AdsManager.putString(SplashActivity.this, AdsManager.KEY_FB_NATIVE_ID, AdsManager.fbNativeId);
                        AdsManager.putString(SplashActivity.this, AdsManager.KEY_FB_NATIVE_BANNER_ID, AdsManager.fbNativeBannerId);
                        AdsManager.putString(SplashActivity.this, AdsManager.KEY_FB_REWARDED_ID, AdsManager.fbRewardedId);
                        AdsManager.putString(SplashActivity.this, AdsManager.KEY_ADMOB_APP_ID, AdsManager.admobAppId);
                        AdsManager.putString(SplashActivity.this, AdsManager.KEY_ADMOB_BANNER_ID, AdsManager.admobBannerId);
                        AdsManager.putString(SplashActivity.this, AdsManager.KEY_ADMOB_APP_OPEN_ID, AdsManager.admobAppOpenId);
                        AdsManager.putString(SplashActivity.this, AdsManager.KEY_ADMOB_INTERSTITIAL_ID, AdsManager.admobInterstitialId);
                        AdsManager.putString(SplashActivity.this, AdsManager.KEY_ADMOB_NATIVE_ID, AdsManager.admobNativeId);
                        AdsManager.putString(SplashActivity.this, AdsManager.KEY_ADMOB_REWARDED_ID, AdsManager.admobRewardedId);
                        AdsManager.putString(SplashActivity.this, AdsManager.KEY_ADMOB_NATIVE_BANNER_ID, AdsManager.admobNativeBannerId);
                        AdsManager.putString(SplashActivity.this, AdsManager.KEY_APPNEXT_BANNER_ID, AdsManager.appnextBannerId);
                        AdsManager.putString(SplashActivity.this, AdsManager.KEY_APPNEXT_PLACEMENT_ID, AdsManager.appnextPlacementId);
                        AdsManager.putString(SplashActivity.this, AdsManager.KEY_APPNEXT_INTERSTITIAL_ID, AdsManager.appnextInterstitialId);
                        AdsManager.putString(SplashActivity.this, AdsManager.KEY_APPNEXT_NATIVE_ID, AdsManager.appnextNativeId);
                        AdsManager.putString(SplashActivity.this, AdsManager.KEY_APPNEXT_REWARDED_ID, AdsManager.appnextRewardedId);
                        AdsManager.putString(SplashActivity.this, AdsManager.KEY_APPNEXT_VIDEO_ID, AdsManager.appnextVideoId);
                        adList = response.body().getSplashApps();
                        if (listType == 0) {
                            // The JSON cache is only written for a non-empty list, so an empty or
                            // missing list keeps the list saved on an earlier run.
                            if (adList != null && adList.size() > 0) {
                                prefs.putPref("splash_json", new Gson().toJson(adList));
                            }
                            // After this, AppConfig.splashApps is never null, only possibly empty.
                            AppConfig.splashApps = (adList == null || adList.size() <= 0) ? new ArrayList<>() : adList;
                        }
                    }
                }
            }

            // Nothing is done here: the cached IDs loaded after enqueue stay in use, and the
            // 4-second timer still opens the start screen.
            @Override
            public void onFailure(Call<ConfigResponse> call, Throwable throwable) {
            }
        });
        // Until the request answers, the values cached from the last run are used.
        AdsManager.fbBannerId = AdsManager.getString(this, AdsManager.KEY_FB_BANNER_ID);
        AdsManager.fbPlacementId = AdsManager.getString(this, AdsManager.KEY_FB_PLACEMENT_ID);
        AdsManager.fbInterstitialId = AdsManager.getString(this, AdsManager.KEY_FB_INTERSTITIAL_ID);
        AdsManager.fbNativeId = AdsManager.getString(this, AdsManager.KEY_FB_NATIVE_ID);
        AdsManager.fbNativeBannerId = AdsManager.getString(this, AdsManager.KEY_FB_NATIVE_BANNER_ID);
        AdsManager.fbRewardedId = AdsManager.getString(this, AdsManager.KEY_FB_REWARDED_ID);
        AdsManager.admobAppId = AdsManager.getString(this, AdsManager.KEY_ADMOB_APP_ID);
        AdsManager.admobBannerId = AdsManager.getString(this, AdsManager.KEY_ADMOB_BANNER_ID);
        AdsManager.admobAppOpenId = AdsManager.getString(this, AdsManager.KEY_ADMOB_APP_OPEN_ID);
        AdsManager.admobInterstitialId = AdsManager.getString(this, AdsManager.KEY_ADMOB_INTERSTITIAL_ID);
        AdsManager.admobNativeId = AdsManager.getString(this, AdsManager.KEY_ADMOB_NATIVE_ID);
        AdsManager.admobRewardedId = AdsManager.getString(this, AdsManager.KEY_ADMOB_REWARDED_ID);
        AdsManager.admobNativeBannerId = AdsManager.getString(this, AdsManager.KEY_ADMOB_NATIVE_BANNER_ID);
        AdsManager.appnextBannerId = AdsManager.getString(this, AdsManager.KEY_APPNEXT_BANNER_ID);
        AdsManager.appnextPlacementId = AdsManager.getString(this, AdsManager.KEY_APPNEXT_PLACEMENT_ID);
        AdsManager.appnextInterstitialId = AdsManager.getString(this, AdsManager.KEY_APPNEXT_INTERSTITIAL_ID);
        AdsManager.appnextNativeId = AdsManager.getString(this, AdsManager.KEY_APPNEXT_NATIVE_ID);
        AdsManager.appnextRewardedId = AdsManager.getString(this, AdsManager.KEY_APPNEXT_REWARDED_ID);
        AdsManager.appnextVideoId = AdsManager.getString(this, AdsManager.KEY_APPNEXT_VIDEO_ID);
        // A missing AdMob app ID falls back to Appnext, and the Facebook check below does the same
        // on its own. Example: with an AdMob app ID but an empty Facebook placement ID, MobileAds
        // and Appnext are initialised and Audience Network is not.
        if (AdsManager.admobAppId == null || AdsManager.admobAppId.equals("")) {
            Appnext.init(this);
        } else {
            MobileAds.initialize(this, AdsManager.admobAppId);
        }
        if (AdsManager.fbPlacementId == null || AdsManager.fbPlacementId.equals("")) {
            Appnext.init(this);
        } else {
            AudienceNetworkAds.initialize(this);
        }
        AdsManager.loadAds(this);
        // The 4-second timer does not wait for the response. A reply that arrives after the move
        // still updates the static fields and storage, since the shown code never cancels the
        // request.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SplashActivity.this.goToStartActivity();
            }
        }, 4000);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The no-title feature has to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        // myApp and prefs must be set before the permission step, because that step can lead
        // straight into fetchConfig, which reads both.
        myApp = (MyappClass) getApplication();
        prefs = PrefsCache.getInstance(this);
        if (Build.VERSION.SDK_INT >= 23) {
            requestAllPermissions();
        } else {
            checkAndProceed();
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing the timers first keeps a pending move from opening the start screen or calling
        // AdsManager.onSplashFinished after AdsManager.release, as when the user leaves during the
        // delay.
        handler.removeCallbacksAndMessages(null);
        AdsManager.release();
        super.onDestroy();
    }

    @Override
    @TargetApi(23)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 111) {
            // Every permission starts as granted, so any that were not in this request count as
            // granted. An empty result, as after a cancelled dialog, also lets startup go on.
            Map<String, Integer> perms = new HashMap<>();
            perms.put("android.permission.CAMERA", PackageManager.PERMISSION_GRANTED);
            perms.put("android.permission.WRITE_EXTERNAL_STORAGE", PackageManager.PERMISSION_GRANTED);
            perms.put("android.permission.READ_EXTERNAL_STORAGE", PackageManager.PERMISSION_GRANTED);
            // Example: with the camera granted earlier, the request holds READ and WRITE. If WRITE
            // comes back denied, the map holds CAMERA 0, READ 0 and WRITE -1, so the check below
            // fails.
            for (int index = 0; index < permissions.length; index++) {
                perms.put(permissions[index], grantResults[index]);
            }
            if (perms.get("android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED && perms.get("android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED && perms.get("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                checkAndProceed();
            } else if (Build.VERSION.SDK_INT >= 23) {
                Toast.makeText(getApplicationContext(), "My App cannot run without Storage Permissions.\nRelaunch My App or allow permissions in Applications Settings", Toast.LENGTH_LONG).show();
                finish();
            }
        } else {
            // Other request codes go to the superclass, which routes the results of requests made
            // elsewhere, such as by fragments.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
