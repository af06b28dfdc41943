/*
 * Tests the start screen, the exit screen and their promo app lists under Robolectric, with
 * PromoServerRule answering network calls. AppConfig's static lists and URLs are reset before each
 * test because the activities read and fill them and they outlive a single test. Promo lists load
 * on background threads after a connectivity broadcast, so tests poll with waitFor, and a second
 * offline launch checks that the lists come back from the PrefsCache copy without new requests.
 * Screens are built from caught intents, so each hop is checked separately.
 */
package belvilio.apps.camerashotonwatermarkpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import belvilio.apps.camerashotonwatermarkpro.ShotonCamera.HomeActivity;
import belvilio.apps.camerashotonwatermarkpro.sappclas.AppConfig;
import belvilio.apps.camerashotonwatermarkpro.sappclas.BelvilioAppsStartActivity;
import belvilio.apps.camerashotonwatermarkpro.sappclas.ExitActivity;
import belvilio.apps.camerashotonwatermarkpro.sappclas.PrefsCache;

import java.util.ArrayList;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {
    @Rule
    public PromoServerRule promo = new PromoServerRule();
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Fresh empty lists, so items loaded in one test can't leak into the next.
        AppConfig.splashApps = new ArrayList<>();
        AppConfig.exitApps = new ArrayList<>();
        AppConfig.customApps = new ArrayList<>();
        // Known URLs let the tests compare exactly what the buttons open.
        AppConfig.moreAppsUrl = "https://more.example";
        AppConfig.privacyUrl = "https://privacy.example";
    }

    private BelvilioAppsStartActivity start() {
        return Robolectric.buildActivity(BelvilioAppsStartActivity.class).setup().get();
    }

    private void goOffline() {
        // A null active network makes the app see no connection.
        shadowOf((ConnectivityManager) app.getSystemService(app.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Returns the intent the click started, or null when nothing was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Lays the list out as the screen would, so its rows can be tapped. */
    private static RecyclerView laidOut(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        // A RecyclerView only creates row views once measured and laid out; without this,
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 400);
        return list;
    }

    private RecordedRequest request(String path) throws InterruptedException {
        RecordedRequest request;
        do {
            // Waits up to 200 ms for each request and skips those with other paths, so null means
            // no matching request arrived in time.
            request = promo.server.takeRequest(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        } while (request != null && !request.getPath().startsWith(path));
        return request;
    }

    @Test
    public void startOpensHome() {
        assertEquals(HomeActivity.class.getName(), click(start(), R.id.rwstart).getComponent().getClassName());
    }

    @Test
    public void rateMoreAndPrivacyOpenTheirUrlsOrSayOffline() {
        BelvilioAppsStartActivity start = start();
        Intent rate = click(start, R.id.rwrate);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), rate.getDataString());
        assertEquals("https://more.example", click(start, R.id.rwmore).getDataString());
        assertEquals("https://privacy.example", click(start, R.id.rwprivacy).getDataString());

        // A null more-apps URL gives the no-connection toast even while online.
        AppConfig.moreAppsUrl = null;
        assertNull(click(start, R.id.rwmore));
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
        // Truly offline, the privacy button gives a different toast text.
        goOffline();
        assertNull(click(start, R.id.rwprivacy));
        assertEquals("Please Check Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareAppSendsTextAndLauncherIcon() {
        Intent chooser = click(start(), R.id.rwshare);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(AppConfig.playStoreUrl + app.getPackageName()));
        Uri icon = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared icon is written out as a 96 px wide image file.
        assertEquals(96, BitmapFactory.decodeFile(icon.getPath()).getWidth());
    }

    @Test
    public void stripFillsFromServerOnBroadcastThenFromCacheOffline() throws Exception {
        promo.bodies.put("/splash/apps", PromoServerRule.appList("One", "Two"));
        promo.bodies.put("/exit/apps", PromoServerRule.appList("Bye"));
        promo.bodies.put("/custom/apps", PromoServerRule.appList("Own"));
        BelvilioAppsStartActivity start = start();
        // The connectivity broadcast is what starts the promo lists loading.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        RecyclerView strip = start.findViewById(R.id.rv_splash);
        // Polls until all three lists are filled, since they load off the main thread.
        PromoServerRule.waitFor(() -> strip.getAdapter() != null && strip.getAdapter().getItemCount() == 2
                && AppConfig.exitApps.size() == 1 && AppConfig.customApps.size() == 1);
        assertEquals(View.VISIBLE, start.findViewById(R.id.rlmoreappshead).getVisibility());
        // The exit list is kept in PrefsCache under "exit_json" for offline launches.
        assertTrue(PrefsCache.getInstance(app).getPref("exit_json").contains("\"Bye\""));

        String firstName = AppConfig.splashApps.get(0).getAppName();
        laidOut(start, R.id.rv_splash).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_app).performClick();
        // The row's market link uses that item's app name as its id.
        assertEquals("market://details?id=" + firstName, shadowOf(start).getNextStartedActivity().getDataString());

        goOffline();
        // Clearing the static list forces the offline launch to refill it from the cache.
        AppConfig.splashApps = new ArrayList<>();
        int requests = promo.server.getRequestCount();
        BelvilioAppsStartActivity offline = start();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        PromoServerRule.waitFor(() -> ((RecyclerView) offline.findViewById(R.id.rv_splash)).getAdapter() != null);
        assertEquals(2, ((RecyclerView) offline.findViewById(R.id.rv_splash)).getAdapter().getItemCount());
        // An unchanged request count shows the offline fill made no server call.
        assertEquals(requests, promo.server.getRequestCount());
    }

    @Test
    public void appNameGoesToStoreOnceOnFirstConnectedLaunch() throws Exception {
        promo.bodies.put("/store/submit", "{\"status\":\"true\"}");
        start();
        // A successful submit sets the "token" flag in prefs named after the package.
        PromoServerRule.waitFor(() -> app.getSharedPreferences(app.getPackageName(), 0).getBoolean("token", false));
        RecordedRequest submit = request("/store/submit");
        // The form body carries a version and the URL-encoded app name.
        assertEquals("version=29&app_name=Shot%20On%20Stamp", submit.getBody().readUtf8());

        start();
        // Gives a background submit time to arrive, so the null below means none was sent.
        Thread.sleep(300);
        assertNull(request("/store/submit"));
    }

    @Test
    public void backOpensExitWhenItHasAppsAndYesClosesBoth() {
        BelvilioAppsStartActivity empty = start();
        // With no exit apps, back finishes the start screen at once.
        empty.onBackPressed();
        assertTrue(empty.isFinishing());

        // The list copies customApps (empty here) and adds one parsed item, so the exit screen has
        // something to show.
        AppConfig.exitApps = new ArrayList<>(AppConfig.customApps);
        AppConfig.exitApps.add(new com.google.gson.Gson().fromJson(PromoServerRule.app("Bye"), model.AppItem.class));
        BelvilioAppsStartActivity start = start();
        start.onBackPressed();
        assertFalse(start.isFinishing());
        org.robolectric.shadows.ShadowActivity.IntentForResult forResult = shadowOf(start).getNextStartedActivityForResult();
        // The exit screen is started for a result with request code 101.
        assertEquals(101, forResult.requestCode);

        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, forResult.intent).setup().get();
        exit.onBackPressed();
        // Back on the exit screen does not close it; only its buttons do.
        assertFalse(exit.isFinishing());
        exit.findViewById(R.id.yes).performClick();
        assertTrue(exit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(exit).getResultCode());
        // Handing RESULT_OK back to the start screen closes it as well.
        shadowOf(start).receiveResult(forResult.intent, Activity.RESULT_OK, null);
        assertTrue(start.isFinishing());
    }

    @Test
    public void exitGridFillsFromServerThenFromCacheAndNoCloses() throws Exception {
        promo.bodies.put("/exit/apps", PromoServerRule.appList("A", "B", "C", "D", "E"));
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        RecyclerView grid = exit.findViewById(R.id.rvApplist);
        PromoServerRule.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 5);
        // Four columns, so five apps fill one row and start a second.
        assertEquals(4, ((androidx.recyclerview.widget.GridLayoutManager) grid.getLayoutManager()).getSpanCount());

        goOffline();
        AppConfig.exitApps = new ArrayList<>();
        ExitActivity offline = Robolectric.buildActivity(ExitActivity.class).setup().get();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        PromoServerRule.waitFor(() -> ((RecyclerView) offline.findViewById(R.id.rvApplist)).getAdapter() != null);
        assertEquals(5, ((RecyclerView) offline.findViewById(R.id.rvApplist)).getAdapter().getItemCount());
        offline.findViewById(R.id.no).performClick();
        assertTrue(offline.isFinishing());
        // No closes the exit screen with RESULT_CANCELED, so the start screen stays open.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(offline).getResultCode());
    }
}
