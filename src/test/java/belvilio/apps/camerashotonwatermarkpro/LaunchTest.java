/*
 * Runs SplashActivity against a local promo server and checks what it stores and where it goes
 * next. An online config is stored in AppConfig, AdsManager's preferences and the PrefsCache
 * entry, and the start screen opens about four seconds later. A config with ads off clears stored
 * ids. A denied permission ends the splash with a toast. With no network, the start screen opens
 * after 1.5 s with no request.
 */
package belvilio.apps.camerashotonwatermarkpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import belvilio.apps.camerashotonwatermarkpro.sappclas.AdsManager;
import belvilio.apps.camerashotonwatermarkpro.sappclas.AppConfig;
import belvilio.apps.camerashotonwatermarkpro.sappclas.BelvilioAppsStartActivity;
import belvilio.apps.camerashotonwatermarkpro.sappclas.PrefsCache;
import belvilio.apps.camerashotonwatermarkpro.sappclas.SplashActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /**
     * Starts a fresh MockWebServer before each test and points the app at it.
     */
    @Rule
    public PromoServerRule promo = new PromoServerRule();
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The tests wait for moreAppsUrl to turn non-null, so it is cleared first. Otherwise a
        // value left in the static field earlier in the process could end the wait before this
        // test's config arrives.
        AppConfig.moreAppsUrl = null;
        AppConfig.privacyUrl = null;
    }

    /**
     * The same three permissions the splash asks for, as the denied-permission test counts.
     */
    private void grantAll() {
        shadowOf(app).grantPermissions("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    @Test
    public void loadsConfigAndOpensStartScreenAfterFourSeconds() throws Exception {
        // The server answers only this path. The app list holds one item named "One".
        promo.bodies.put("/splash/config", "{\"status\":\"true\",\"moreAppsUrl\":\"https://more\",\"privacyPolicyUrl\":\"https://privacy\","
                + "\"adsEnabled\":\"true\",\"admobBannerId\":\"banner-7\",\"appnextVideoId\":\"video-7\",\"splashApps\":[" + PromoServerRule.app("One") + "]}");
        grantAll();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The Retrofit callback runs on the main looper, so waitFor must keep idling it until the
        // config lands.
        PromoServerRule.waitFor(() -> AppConfig.moreAppsUrl != null);

        // The request carries the version as a query, which the server ignores when matching
        // paths.
        assertEquals("/splash/config?version=29", promo.server.takeRequest().getPath());
        assertEquals("https://privacy", AppConfig.privacyUrl);
        assertTrue(AdsManager.getBoolean(app, AdsManager.KEY_ADS_ENABLED));
        assertEquals("banner-7", AdsManager.getString(app, AdsManager.KEY_ADMOB_BANNER_ID));
        assertEquals("video-7", AdsManager.getString(app, AdsManager.KEY_APPNEXT_VIDEO_ID));
        assertEquals("One", AppConfig.splashApps.get(0).getAppName());
        // The cached splash JSON starts with appName, so the stored form keeps AppItem's field
        // order.
        assertTrue(PrefsCache.getInstance(app).getPref("splash_json").startsWith("[{\"appName\":\"One\""));

        // After 3900 ms nothing has started, but after another 200 ms (4100 ms) the start screen
        // has, which places the splash delay between those two times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(BelvilioAppsStartActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        BelvilioAppsStartActivity start = Robolectric.buildActivity(BelvilioAppsStartActivity.class, next).setup().get();
        // The first child of the ad container is a TextView reading "Ad: " plus the banner id,
        // which shows that AdManager used the stored id.
        TextView banner = (TextView) ((ViewGroup) start.findViewById(R.id.ll_ad_container)).getChildAt(0);
        assertEquals("Ad: banner-7", banner.getText().toString());
    }

    @Test
    public void configWithAdsOffClearsStoredIdsAndShowsNoBanner() throws Exception {
        // A stale id stored beforehand shows that an ads-off config clears it to "", even though
        // the body still carries banner-7.
        AdsManager.putString(app, AdsManager.KEY_ADMOB_BANNER_ID, "old-banner");
        promo.bodies.put("/splash/config", "{\"status\":\"true\",\"moreAppsUrl\":\"https://more\",\"adsEnabled\":\"false\",\"admobBannerId\":\"banner-7\"}");
        grantAll();
        Robolectric.buildActivity(SplashActivity.class).setup();
        PromoServerRule.waitFor(() -> AppConfig.moreAppsUrl != null);
        assertEquals("", AdsManager.getString(app, AdsManager.KEY_ADMOB_BANNER_ID));
        assertFalse(AdsManager.getBoolean(app, AdsManager.KEY_ADS_ENABLED));
        BelvilioAppsStartActivity start = Robolectric.buildActivity(BelvilioAppsStartActivity.class).setup().get();
        // The switch reads false, so loadBanner only empties the container.
        assertEquals(0, ((ViewGroup) start.findViewById(R.id.ll_ad_container)).getChildCount());
    }

    @Test
    public void deniedPermissionShowsToastAndCloses() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        assertEquals(3, asked.length);
        // 111 is the request code the splash handles. Results of 0 mean granted and -1 means
        // denied, so one denial among three is enough to close.
        splash.onRequestPermissionsResult(111, asked, new int[]{0, -1, 0});
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("My App cannot run without Storage Permissions."));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void offlineOpensStartScreenAfterOneAndAHalfSeconds() {
        // With no active network, AppConfig.connectivity returns false, so the splash skips the
        // config request and uses the shorter delay.
        shadowOf((ConnectivityManager) app.getSystemService(app.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        grantAll();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(BelvilioAppsStartActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, promo.server.getRequestCount());
    }
}
