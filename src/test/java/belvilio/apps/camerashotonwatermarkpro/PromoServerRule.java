/*
 * Starts a MockWebServer before each test and stops it afterward. Its dispatcher answers from the
 * bodies map keyed by path, and the promo.server system property points the app at the server's
 * port. app and appList build JSON bodies with AppItem's field names. waitFor drives the main
 * looper until a condition holds or about 500 rounds pass.
 */
package belvilio.apps.camerashotonwatermarkpro;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.rules.ExternalResource;

/**
 * A local promo server for one test: the native URL getters point at it, and it answers each path
 * with the body the test put for it (404 for others).
 */
public class PromoServerRule extends ExternalResource {
    public final MockWebServer server = new MockWebServer();
    /**
     * Concurrent because the dispatcher reads it on the server's thread while tests write it on
     * their own.
     */
    public final java.util.Map<String, String> bodies = new java.util.concurrent.ConcurrentHashMap<>();

    @Override
    protected void before() throws Throwable {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Looks up by encoded path only, so "/splash/config?version=29" matches the key
                // "/splash/config".
                String body = bodies.get(request.getRequestUrl().encodedPath());
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
            }
        });
        server.start();
        System.setProperty("promo.server", "http://localhost:" + server.getPort());
    }

    @Override
    protected void after() {
        try {
            // An IOException on shutdown is ignored, so teardown cannot hide the test's own
            // result.
            server.shutdown();
        } catch (java.io.IOException ignored) {
        }
    }

    public static String app(String name) {
        return "{\"appName\":\"" + name + "\",\"appLogo\":\"http://localhost:1/" + name + ".png\",\"appLink\":\"market://details?id=" + name + "\"}";
    }

    public static String appList(String... names) {
        StringBuilder apps = new StringBuilder();
        for (String name : names) {
            // Puts a comma before every item but the first: appList("A","B") gives
            // {"status":"true","apps":[{A…},{B…}]}.
            apps.append(apps.length() == 0 ? "" : ",").append(app(name));
        }
        return "{\"status\":\"true\",\"apps\":[" + apps + "]}";
    }

    /** Runs the main looper until the condition holds, as the app's callbacks arrive there. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Each round runs the tasks due on the main looper, then sleeps 10 ms so the server and
        // HTTP threads can deliver. The condition is checked once more after the loop, so a
        // success in the last round still passes.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }
}
