/*
 * Runs the exit screen: a four-column grid of promoted apps, an ad placed by AdManager in a
 * container, and yes/no buttons handled by onClick. When online, loadContent fetches the exit list
 * through fetchApps and shows AppConfig.exitApps meanwhile; when offline, it reads the exit_json
 * string from PrefsCache. fetchApps writes the same static AppConfig lists and cache keys as the
 * start screen's fetchLists, so a list fetched on either screen is seen by the other. The back key
 * is ignored, so only the buttons close the screen.
 */
package belvilio.apps.camerashotonwatermarkpro.sappclas;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiClient;
import api.ApiService;

import belvilio.apps.camerashotonwatermarkpro.R;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import model.AppItem;
import model.AppListResponse;

import org.json.JSONArray;
import org.json.JSONException;

import com.google.gson.reflect.TypeToken;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Exit confirmation screen, started for result by BelvilioAppsStartActivity. Yes returns RESULT_OK
 * so the caller finishes too; no returns to the caller.
 */
public class ExitActivity extends AppCompatActivity implements View.OnClickListener {

    // Variable declarations
    PrefsCache cache;
    /**
     * Holds the last list returned by fetchApps; each successful response overwrites it.
     */
    ArrayList<AppItem> appList;
    ApiService apiService;
    MyappClass app;
    TextView yesButton, noButton;
    AdAppAdapter adapter;
    RecyclerView recyclerView;
    LinearLayout adContainer;
    /**
     * Created in onResume and removed in onPause.
     */
    BroadcastReceiver connectivityReceiver;

    private void showApps(ArrayList<AppItem> appList) {
        // Each call builds a new adapter; an empty list clears the grid.
        recyclerView.setVisibility(View.VISIBLE);
        adapter = new AdAppAdapter(this, appList);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Initializes the views and GridLayout Manager
     **/
    private void initViews() {
        // Must run after setContentView, since every findViewById here looks in that layout.
        adContainer = findViewById(R.id.ll_ad_container);
        AdManager.showExitAd(this, adContainer);
        yesButton = findViewById(R.id.yes);
        noButton = findViewById(R.id.no);
        recyclerView = findViewById(R.id.rvApplist);
        // Both buttons share this activity as their listener, and onClick tells them apart by view
        // id.
        yesButton.setOnClickListener(this);
        noButton.setOnClickListener(this);
        setupLayoutManager();
    }

    /**
     * Sets a four-column grid layout manager on the list
     **/

    private void setupLayoutManager() {
        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip
        // measuring itself again when items change.
        recyclerView.setHasFixedSize(true);
        // Example: ten apps fill three rows of 4, 4 and 2.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4,
                RecyclerView.VERTICAL, false));
    }

    /**
     * Load cached apps if internet connection is unavailable
     **/
    private void loadCachedApps() {
        // The cached string is parsed by JSONArray first, so a malformed value, or the text null
        // cached for a null server list, throws JSONException and nothing is shown.
        ArrayList<AppItem> appslist = new ArrayList<>();
        String json = cache.getPref("exit_json");
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            try {
                JSONArray jsonArray = new JSONArray(json);
                Type type = new TypeToken<List<AppItem>>() {
                }.getType();
                appslist = gson.fromJson(jsonArray.toString(), type);
                if (appslist != null && appslist.size() > 0) {
                    showApps(appslist);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /*
     * Removes the broadcast receiver that checks the connectivity
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, which runs before every onPause.
        unregisterReceiver(connectivityReceiver);

    }

    @Override
    public void onClick(View v) {
        // Yes sets RESULT_OK and then finishes. No finishes without a result, so the caller
        // receives RESULT_CANCELED and stays open.
        switch (v.getId()) {
            case R.id.yes:
                setResult(RESULT_OK);
                // falls through
            case R.id.no:

                finish();
                break;
        }
    }

    /*
     * Registers the broadcast receiver that check internet connection
     */
    @Override
    protected void onResume() {
        super.onResume();
        // A new FinishReceiver, tied to this activity, is registered for system connectivity
        // broadcasts on each resume.
        connectivityReceiver = new FinishReceiver(this);

        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Leaves out super.onBackPressed, so the back key does nothing.
     */
    @Override
    public void onBackPressed() {

    }

    /*
     * Invoked when the activity is offered for the first time
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_exit);
        // app must be set before fetchApps, which reads the exit and custom addresses from it.
        app = (MyappClass) getApplication();
        cache = PrefsCache.getInstance(this);
        initViews();
    }

    /**
     * Loads the ads list and lists of lists
     */
    public void loadContent() {
        // When online, an exit request is always queued, and a second one is queued if
        // AppConfig.exitApps is still empty. Custom apps are fetched only when their static list
        // is empty.
        if (AppConfig.connectivity(this)) {
            // Exit apps
            fetchApps(1);

            if (AppConfig.exitApps.size() > 0) {
                // A list from an earlier load is shown at once and replaced when the request above
                // answers.
                showApps(AppConfig.exitApps);
            } else {
                fetchApps(1);
            }
            // Custom apps
            if (!(AppConfig.customApps.size() > 0)) {
                fetchApps(2);
            }
        } else {
            loadCachedApps();
        }
    }

    /**
     * Fetch the ad lists from urls given
     */
    public void fetchApps(final int listType) {
        // Only 1 (exit) and 2 (custom) choose a base address here.
        if (listType == 1) {
            apiService = ApiClient.create(ApiService.class, app.getExitUrl());
        } else if (listType == 2) {
            apiService = ApiClient.create(ApiService.class, app.getCustomUrl());
        }
        apiService.getAppList("29").enqueue(new Callback<AppListResponse>() {
            @Override
            public void onResponse(Call<AppListResponse> call, Response<AppListResponse> response) {
                if (response.isSuccessful()) {
                    appList = response.body().getApps();
                    if (listType == 1) {
                        if (appList != null && appList.size() > 0) {
                            AppConfig.exitApps = appList;
                            // The cache is written before the in-place shuffle, so it keeps the
                            // server's order while the grid shows the shuffled list.
                            cache.putPref("exit_json", new Gson().toJson(appList));
                            Collections.shuffle(AppConfig.exitApps);
                            showApps(appList);
                        } else {
                            // An empty or null result empties AppConfig.exitApps and clears the
                            // grid. Gson caches [] for an empty list and null for a null one.
                            AppConfig.exitApps = new ArrayList<>();
                            cache.putPref("exit_json", new Gson()
                                    .toJson(appList));

                            showApps(AppConfig.exitApps);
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
}
