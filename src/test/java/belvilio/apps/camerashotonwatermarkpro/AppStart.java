package belvilio.apps.camerashotonwatermarkpro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (README): launches the app from its launcher activity as the host does, allows the
 * permissions it asks for, lets the clock run and follows each screen that opens, writing a PNG of
 * each under target/screens. Not part of the test run: start.sh runs it beside the promo server
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    private final File screens = new File(System.getProperty("screenshot.dir", "target"), "screens");

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (int screen = 1; intent != null && screen <= 2; screen++) {
            Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            if (shadowOf(activity).getLastRequestedPermission() != null) {
                // The person allows every permission asked for.
                String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
                shadowOf(app).grantPermissions(asked);
                activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, asked, new int[asked.length]);
            }
            // The connectivity broadcast is sticky on a device: a new receiver gets it at once.
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            intent = null;
            for (int step = 0; step < 100 && intent == null; step++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(20);
                if (step == 20) {
                    screenshot(activity, screen);
                }
                Intent next = shadowOf(activity).getNextStartedActivity();
                // The permission dialog is the host's, not a screen of the app.
                intent = next != null && next.getComponent() != null ? next : null;
            }
        }
    }

    private void screenshot(Activity activity, int screen) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        screens.mkdirs();
        File file = new File(screens, screen + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen " + screen + ": " + file);
    }
}
