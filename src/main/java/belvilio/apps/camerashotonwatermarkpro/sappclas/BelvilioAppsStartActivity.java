/*
 * Runs the launch screen: start, album, rate, share, more and privacy buttons, an ad placed in a
 * container, and a one-row strip of promoted apps. fetchLists loads three lists (splash, exit,
 * custom) into static AppConfig fields and also stores each one as JSON in PrefsCache under
 * splash_json, exit_json and custom_json. When the device is offline, loadCachedLists rebuilds the
 * splash and exit lists from that JSON. On a connected launch, setupFirstLaunch sends the app name
 * once through requestToken and tracks this in the "gm" preference. Back opens ExitActivity for a
 * result when exit apps exist, and a RESULT_OK reply finishes this screen as well.
 */
package belvilio.apps.camerashotonwatermarkpro.sappclas;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiClient;
import api.ApiService;

import belvilio.apps.camerashotonwatermarkpro.R;
import belvilio.apps.camerashotonwatermarkpro.ShotonCamera.HomeActivity;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import model.AppItem;
import model.AppListResponse;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.reflect.TypeToken;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BelvilioAppsStartActivity extends AppCompatActivity {

    RelativeLayout moreAppsLayout;
    /**
     * Holds the last list received by fetchLists, whatever its list type; each successful response
     * overwrites it.
     */
    ArrayList<AppItem> appList;
    MyappClass app;
    private PrefsCache cache;
    ApiService apiService;
    ImageView albumButton, shareButton, moreButton;
    ImageView rateButton, privacyButton, startButton;
    RecyclerView recyclerView;
    /**
     * Raw text of the last successful requestToken reply.
     */
    String tokenReply;
    /**
     * Static, so these are shared by every instance of the activity; setupFirstLaunch reassigns
     * prefs on each call.
     */
    static SharedPreferences.Editor prefsEditor;
    static SharedPreferences prefs;
    private BroadcastReceiver connectivityReceiver, tokenReceiver;
    private AdAppAdapter adapter;
    /**
     * Holds "" when the flag has never been written, "0" while the token request has not yet been
     * sent, and "1" once it has been queued.
     */
    String gmFlag;
    LinearLayout adContainer;

    /**
     * Read only in setupFirstLaunch; as an int field it is 0 unless assigned, and 0 is the value
     * that allows "" to become "0".
     */
    private int startMode;

    /**
     * Shows the given apps in a horizontal list
     */

    private void showApps(ArrayList<AppItem> args) {
        recyclerView.setVisibility(View.VISIBLE);
        moreAppsLayout.setVisibility(View.VISIBLE);
        // A GridLayoutManager with span count 1 and HORIZONTAL orientation lays the items out as a
        // single row that scrolls sideways.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1, RecyclerView.HORIZONTAL, false));
        // Each call builds a new adapter, so the strip is replaced rather than added to.
        adapter = new AdAppAdapter(this, args);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Set the flag according to the status
     */
    private void setupFirstLaunch(String title) {
        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        gmFlag = prefs.getString("gm", "");
        // Trace: on the first launch gm is "", so it is set to "0". If the device is online,
        // requestToken runs and gm becomes "1", and later launches send nothing. If the first
        // launch is offline, gm stays "0" and the request goes out on the next connected launch.
        if (startMode == 0) {
            if (gmFlag.equals("")) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("gm", "0");
                editor.commit();
                gmFlag = prefs.getString("gm", "");
            }
        }

        if (AppConfig.connectivity(this)) {
            // An exception from requestToken or from the preference write is swallowed, so gm
            // stays "0" if the throw comes before the write.
            try {
                if (gmFlag.equals("0")) {
                    requestToken(title);
                    // The flag is set to "1" as soon as the call is queued, before any reply
                    // arrives, so a rejected or failed request is not sent again on later
                    // launches.
                    prefsEditor = prefs.edit();
                    prefsEditor.putString("gm", "1");
                    prefsEditor.commit();
                }
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * Opens the intent to share your app
     */
    private void shareApp() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        // PNG is lossless, so the quality argument 100 has no effect here.
        Bitmap icon = BitmapFactory.decodeResource(getResources(),
                R.mipmap.ic_launcher);
        // The file name comes from the app name, so each share overwrites the same file in the
        // external cache directory.
        File f = new File(getExternalCacheDir() + "/"
                + getResources().getString(R.string.app_name) + ".png");
        try {
            FileOutputStream outputStream = new FileOutputStream(f);
            icon.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {
            // A write failure is logged, and the chooser is not opened.
            e.printStackTrace();
            return;
        }

        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("image/*");
        // The shared text is the app name followed by AppConfig.playStoreUrl, with the package
        // name appended directly to that URL.
        intent.putExtra(android.content.Intent.EXTRA_TEXT,
                getResources().getString(R.string.app_name)
                        + " Download from there : " + AppConfig.playStoreUrl
                        + getPackageName());

        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));

        startActivity(Intent.createChooser(intent, "Share App"));
    }

    /**
     * Rebuilds lists from the JSON that fetchLists cached: the splash list is shown in the strip
     * and the exit list goes to AppConfig.exitApps, while custom_json is not read here. Each
     * string is parsed by JSONArray first, so a malformed value, or the text null that Gson writes
     * for a null list, throws JSONException and that list is skipped.
     */
    private void loadCachedLists() {
        ArrayList<AppItem> appslist = new ArrayList<>();
        // Splash Apps
        String json = cache.getPref("splash_json");
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();

            try {
                JSONArray jsonArray = new JSONArray(json);
                Type type = new TypeToken<List<AppItem>>() {
                }.getType();
                appslist = gson.fromJson(jsonArray.toString(), type);

                // A cached empty array ([]) leaves the strip as it was, hidden since onCreate.
                if (appslist != null && appslist.size() > 0) {
                    showApps(appslist);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Exit Apps
        appslist = new ArrayList<>();
        json = cache.getPref("exit_json");
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();

            try {
                JSONArray jsonArray = new JSONArray(json);
                Type type = new TypeToken<List<AppItem>>() {
                }.getType();
                appslist = gson.fromJson(jsonArray.toString(), type);

                // AppConfig.exitApps is replaced only by a non-empty list; otherwise it keeps
                // whatever it already held.
                if (appslist != null && appslist.size() > 0) {
                    AppConfig.exitApps = appslist;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the given url
     */
    public void openUrl(String url) {
        // Handles any URI that some activity can open, such as the market: link from the rate
        // button. When no activity can open it, the same Google Play Toast appears whatever the
        // URL was.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends the app name to the store server and saves the token flag on success
     */

    public void requestToken(String title) {
        // A new Retrofit service is built on each call, using the store address from MyappClass as
        // its base.
        apiService = ApiClient.create(ApiService.class, app.getStoreUrl());
        // The reply must be a JSON object with a "status" field, and only the exact text "true"
        // saves the "token" preference. A missing field or a non-JSON body throws JSONException,
        // which is only printed. Network failures reach onFailure, which does nothing.
        apiService.submitApp("29", title).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        // ResponseBody.string() consumes the body, so it is read once and kept in
                        // tokenReply.
                        tokenReply = response.body().string();
                        JSONObject jobj = new JSONObject(tokenReply);
                        String status = jobj.getString("status");
                        if (status.equals("true")) {
                            AppConfig.savePref(BelvilioAppsStartActivity.this, "token", true);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.e("TAG", "onResponse: error");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /**
     * listType chooses the source: 0 is splash, 1 is exit and 2 is custom, and each has its own
     * AppConfig list and cache key. A failed call changes nothing, so the earlier lists and cache
     * remain.
     */
    public void fetchLists(final int listType) {
        if (listType == 0) {
            apiService = ApiClient.create(ApiService.class, app.getSplashUrl());
        } else if (listType == 1) {
            apiService = ApiClient.create(ApiService.class, app.getExitUrl());
        } else if (listType == 2) {
            apiService = ApiClient.create(ApiService.class, app.getCustomUrl());
        }
        apiService.getAppList("29").enqueue(new Callback<AppListResponse>() {
            @Override
            public void onResponse(Call<AppListResponse> call, Response<AppListResponse> response) {
                if (response.isSuccessful()) {
                    appList = response.body().getApps();
                    if (listType == 0) {
                        if (appList != null && appList.size() > 0) {
                            AppConfig.splashApps = appList;
                            // The cache is written before the shuffle, so it keeps the server's
                            // order. AppConfig.splashApps is the same object as appList, so the
                            // shuffle also reorders what showApps displays.
                            cache.putPref("splash_json", new Gson().toJson(appList));
                            Collections.shuffle(AppConfig.splashApps);
                            showApps(appList);
                            moreAppsLayout.setVisibility(View.VISIBLE);
                        } else {
                            // An empty or null result empties the static list and hides the
                            // header. Gson caches an empty list as [] and a null list as null; for
                            // example, a server reply with no apps leaves splash_json as [] and
                            // the strip empty.
                            AppConfig.splashApps = new ArrayList<>();
                            cache.putPref("splash_json", new Gson()
                                    .toJson(appList));

                            showApps(AppConfig.splashApps);
                            moreAppsLayout.setVisibility(View.GONE);
                        }
                    } else if (listType == 1) {
                        if (appList != null && appList.size() > 0) {
                            AppConfig.exitApps = appList;
                            // The exit and custom branches only update the static lists and the
                            // cache; nothing on this screen is redrawn.
                            cache.putPref("exit_json", new Gson().toJson(appList));
                            Collections.shuffle(AppConfig.exitApps);
                        } else {
                            AppConfig.exitApps = new ArrayList<>();
                            cache.putPref("exit_json", new Gson()
                                    .toJson(appList));
                        }
                    } else if (listType == 2) {
                        if (appList != null && appList.size() > 0) {
                            AppConfig.customApps = appList;
                            cache.putPref("custom_json", new Gson().toJson(appList));
                            Collections.shuffle(AppConfig.customApps);
                        } else {
                            AppConfig.customApps = new ArrayList<>();
                            cache.putPref("custom_json", new Gson()
                                    .toJson(appList));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<AppListResponse> call, Throwable t) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 is the request code used in onBackPressed. ExitActivity sets RESULT_OK only from its
        // yes button, so yes closes both screens while no returns to this one.
        if (resultCode == RESULT_OK && requestCode == 101) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Example: with three exit apps loaded, back opens the exit screen; with an empty list,
        // this screen finishes at once.
        if (AppConfig.exitApps.size() > 0) {
            startActivityForResult(new Intent(this, ExitActivity.class), 101);
        } else {
            finish();
        }
    }

    /*
     * Invoked when the activity is offered for the first time
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because requesting a window feature after the content
        // is set throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_start_belvilio);
        // app and cache are set before setupFirstLaunch, because requestToken reads the store
        // address from app.
        app = (MyappClass) getApplication();
        cache = PrefsCache.getInstance(this);

        setupFirstLaunch(getResources().getString(R.string.app_name));

        adContainer = findViewById(R.id.ll_ad_container);
        AdManager.showStartAd(this, adContainer);
        recyclerView = findViewById(R.id.rv_splash);
        moreAppsLayout = findViewById(R.id.rlmoreappshead);
        // The header stays hidden until showApps makes it visible.
        moreAppsLayout.setVisibility(View.GONE);

        //init views
        startButton = findViewById(R.id.rwstart);
        albumButton = findViewById(R.id.rwalbum);
        rateButton = findViewById(R.id.rwrate);
        shareButton = findViewById(R.id.rwshare);
        moreButton = findViewById(R.id.rwmore);
        privacyButton = findViewById(R.id.rwprivacy);

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
	            startActivity(new Intent(BelvilioAppsStartActivity.this, HomeActivity.class));
	            AdManager.showInterstitial();
            }
        });

        albumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the market: scheme; if no installed app handles it, openUrl shows a Toast
                // instead.
                openUrl("market://details?id=" + getPackageName());
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareApp();
            }
        });

        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An offline device and an unset AppConfig.moreAppsUrl both lead to the same
                // Toast.
                if (AppConfig.connectivity(BelvilioAppsStartActivity.this)) {
                    if (AppConfig.moreAppsUrl != null)
                        openUrl(AppConfig.moreAppsUrl);
                    else
                        Toast.makeText(BelvilioAppsStartActivity.this, "No Internet Connection..", Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(BelvilioAppsStartActivity.this, "No Internet Connection..", Toast.LENGTH_SHORT).show();

            }
        });
        privacyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Opens AppConfig.privacyUrl in any app that accepts ACTION_VIEW; if none
                    // exists, the ActivityNotFoundException is only printed and the user sees
                    // nothing.
                    if (AppConfig.connectivity(BelvilioAppsStartActivity.this)) {
                        if (AppConfig.privacyUrl != null) {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                            browserIntent.setData(Uri.parse(AppConfig.privacyUrl));
                            startActivity(browserIntent);
                        } else {
                            Toast.makeText(BelvilioAppsStartActivity.this.getApplicationContext(), "Please Check Internet Connection", Toast.LENGTH_SHORT).show();

                        }
                    } else {
                        Toast.makeText(BelvilioAppsStartActivity.this.getApplicationContext(), "Please Check Internet Connection", Toast.LENGTH_SHORT).show();

                    }
                }catch (ActivityNotFoundException e){
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Ads are released before super.onDestroy while the activity is still intact.
        AdManager.destroyAds();
        super.onDestroy();
    }

    /*
     * Removes the broadcast receiver that checks the connectivity
     */
    @Override
    protected void onPause() {
        super.onPause();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. This call relies on onResume having registered it, and the activity
        // lifecycle runs onResume before every onPause.
        unregisterReceiver(connectivityReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(tokenReceiver);

    }

    /*
     * Registers the broadcast receiver that check internet connection
     */
    @Override
    protected void onResume() {
        super.onResume();
        // A fresh FinishReceiver is created on each resume and tied to this activity, so it
        // listens only while the screen is in the foreground.
        connectivityReceiver = new FinishReceiver(this);
        registerReceiver(connectivityReceiver, new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION));

        // Registered through LocalBroadcastManager, so only broadcasts sent inside this app's
        // process with that action reach it.
        LocalBroadcastManager.getInstance(this).registerReceiver(tokenReceiver,
                new IntentFilter("token_for_server_successful"));
        AdManager.resumeAds(this);
    }

    /**
     * Loads the ads list and lists of lists
     */
    public void loadContent() {
        // Online: a splash request is always queued, and the exit and custom lists are fetched
        // only when their static lists are empty, because those lists persist across screens.
        // Offline: the cached JSON is used instead.
        if (AppConfig.connectivity(this)) {
            //splash apps
            fetchLists(0);
            // Exit apps
            if (!(AppConfig.exitApps.size() > 0)) {
                fetchLists(1);
            }
            // Custom apps
            if (!(AppConfig.customApps.size() > 0)) {
                fetchLists(2);
            }

            // A splash list kept from an earlier load is shown at once and then replaced when the
            // request above answers. If the list is empty, a second splash request is queued.
            if (AppConfig.splashApps.size() > 0) {
                showApps(AppConfig.splashApps);
            } else {
                fetchLists(0);
            }

        } else {
	        loadCachedLists();
        }
    }
}
