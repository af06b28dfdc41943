/*
 * Drives the watermark app's stamping flow under Robolectric: home screen defaults and navigation,
 * picking and stamping a picture, saving it as a JPEG, sharing it, and the permission and counter
 * guards. Tests read and seed the app's "MyPref" preferences, and the static
 * HomeActivity.sharedBitmap carries the stamped picture from one screen to the next. Each started
 * activity is caught as an intent and the next screen is built by hand from that intent, so every
 * hop can be checked on its own. Test pictures are plain grey, so stampedRows can find a stamp's
 * vertical extent without knowing its pixels.
 */
package belvilio.apps.camerashotonwatermarkpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import belvilio.apps.camerashotonwatermarkpro.ShotonCamera.HomeActivity;
import belvilio.apps.camerashotonwatermarkpro.ShotonCamera.ImageSaveActivity;
import belvilio.apps.camerashotonwatermarkpro.ShotonCamera.ShareActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StampTest {
    /**
     * Every channel is 128; stampedRows measures red and blue distance from this value, so test
     * pictures must stay exactly this colour.
     */
    static final int GREY = Color.rgb(128, 128, 128);
    Application app;
    SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Tests read and seed keys in this file, such as countsave, temppath, position and
        // counter, to set up or check the app's state.
        prefs = app.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // Granted up front so the storage path runs; the permission test revokes it again.
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        // Each test has its own external storage folder, but FileProvider keeps the first one it saw.
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        // The field is private and static, hence setAccessible here and get(null) on the next
        // line.
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    /** A plain grey picture of the person's own, 600 x 400. */
    private File picture(String name) throws Exception {
        // The size matters: later asserts expect width 600 and a stamp ending relative to height
        // 400.
        Bitmap bitmap = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(GREY);
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so every pixel decodes back as exactly GREY and nothing unstamped
            // is counted.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The rows of the bitmap where a pixel differs from plain grey, as {first, last}. */
    private static int[] stampedRows(Bitmap bitmap) {
        // Both stay -1 when no row differs, so an unstamped picture gives {-1, -1}.
        int first = -1, last = -1;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // Only red and blue are compared; the summed distance must exceed 12, so
                // compression noise such as (135, 128, 130) gives 7 + 2 = 9 and is ignored, while
                // a dark stamp pixel counts.
                if (Math.abs(Color.red(bitmap.getPixel(x, y)) - 128) + Math.abs(Color.blue(bitmap.getPixel(x, y)) - 128) > 12) {
                    first = first < 0 ? y : first;
                    last = y;
                    // One differing pixel marks the whole row, so the rest of the row is skipped.
                    break;
                }
            }
        }
        return new int[]{first, last};
    }

    private static void assertJpeg(File file) throws Exception {
        try (FileInputStream in = new FileInputStream(file)) {
            // A JPEG starts with the bytes FF D8, so checking these two is enough to tell a JPEG
            // from the PNG the test wrote.
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
    }

    private static String componentOf(Intent intent) {
        // Only explicit intents carry a component; an implicit one would throw here, so callers
        // pass just the screens' own explicit intents.
        return intent.getComponent().getClassName();
    }

    @Test
    public void firstRunShowsDefaultsAndEachRowOpensItsScreen() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals("Mobile Name", ((TextView) home.findViewById(R.id.dShoton)).getText().toString());
        assertEquals("Your Name", ((TextView) home.findViewById(R.id.dShotby)).getText().toString());
        assertEquals("30", ((TextView) home.findViewById(R.id.dstampsize)).getText().toString());
        assertEquals("LEFT-BOTTOM", ((TextView) home.findViewById(R.id.dstamppos)).getText().toString());
        assertEquals("AmitaBold", ((TextView) home.findViewById(R.id.dfont)).getText().toString());
        // The first run writes these defaults into preferences: the logo id and a save allowance
        // of 50.
        assertEquals(R.drawable.mi_a1, prefs.getInt("logoid", 0));
        assertEquals(50, prefs.getInt("countsave", 0));

        // Rows and screen names pair by index; the last three rows all open the same screen.
        int[] rows = {R.id.icon_fab, R.id.shoton, R.id.shotby, R.id.pos, R.id.size, R.id.font};
        String[] screens = {"Logoselection", "Shoton", "Shotby", "FeatureActivity", "FeatureActivity", "FeatureActivity"};
        for (int i = 0; i < rows.length; i++) {
            home.findViewById(rows[i]).performClick();
            // Each call consumes one started intent, so the next loop pass sees the next row's.
            Intent opened = shadowOf(home).getNextStartedActivity();
            assertTrue(componentOf(opened).endsWith("." + screens[i]));
        }
        assertTrue(home.isFinishing());
    }

    @Test
    public void loadPickSaveAndShareEndsInAStampedJpeg() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.load_img_btn).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // The picker is started for a result, and 203 is the request code its answer must come
        // back with.
        assertEquals(203, pick.requestCode);

        // Feeds back a file Uri as if the picker had answered; stamping happens before
        // receiveResult returns, so sharedBitmap is ready on the next line.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("pick.png"))));
        Bitmap stamped = HomeActivity.sharedBitmap;
        assertEquals(600, stamped.getWidth());
        // LEFT-BOTTOM: the 90 px logo ends 15 px above the bottom, the text sits beside it.
        int[] rows = stampedRows(stamped);
        // Row numbers start at 0, so a stamp ending 15 px above the bottom of a 400 px picture
        // ends on row 384; rows[0] > 200 keeps the whole stamp in the lower half.
        assertTrue(rows[0] > 200 && rows[1] == 400 - 15 - 1);
        // This point lies in the bottom-left stamp area, beside the logo.
        assertNotEquals(GREY, stamped.getPixel(100, 340));

        // With no temppath saved, File("") has a null parent and the next assert fails.
        File temp = new File(prefs.getString("temppath", ""));
        assertEquals(new File(Environment.getExternalStorageDirectory(), ".tempshoton"), temp.getParentFile());
        // Robolectric's MediaStore hands the copy a stand-in bitmap, so only the JPEG itself is checked.
        assertJpeg(temp);
        Intent toSave = shadowOf(home).getNextStartedActivity();
        assertEquals(ImageSaveActivity.class.getName(), componentOf(toSave));
        assertTrue(home.isFinishing());

        // Passing the caught intent gives the save screen the same extras the app sent.
        ImageSaveActivity save = Robolectric.buildActivity(ImageSaveActivity.class, toSave).setup().get();
        save.findViewById(R.id.save).performClick();
        Intent toShare = shadowOf(save).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), componentOf(toShare));
        // The "uri" extra holds a plain file path, not a Uri string.
        File saved = new File(toShare.getStringExtra("uri"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name)), saved.getParentFile());
        assertJpeg(saved);
        // The delta of 2 lets JPEG compression move the last detected row slightly, e.g. 384 may
        // read as 385.
        assertEquals(rows[1], stampedRows(BitmapFactory.decodeFile(saved.getPath()))[1], 2);
        // Each save takes one from the allowance: 50 becomes 49.
        assertEquals(49, prefs.getInt("countsave", 0));
        assertEquals("file://" + saved.getPath(), shadowOf(app).getBroadcastIntents().get(0).getDataString());

        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, toShare).setup().get();
        share.findViewById(R.id.share).performClick();
        // The share button starts a chooser; the send intent sits in its EXTRA_INTENT.
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Only the file name is compared, since the stream Uri's form differs from the file path.
        assertEquals(saved.getName(), ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
    }

    @Test
    public void saveKeepsEarlierPhotosAndSaysWhenItFails() throws Exception {
        // Seeding the static bitmap lets the save screen run without going through home first.
        HomeActivity.sharedBitmap = BitmapFactory.decodeFile(picture("stamped.png").getPath());
        // A known allowance lets the failing save prove it took nothing off.
        prefs.edit().putInt("countsave", 50).commit();
        File folder = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name));
        // A file where the folder belongs: nothing can be saved.
        assertTrue(folder.createNewFile());
        ImageSaveActivity failing = Robolectric.buildActivity(ImageSaveActivity.class).setup().get();
        failing.findViewById(R.id.save).performClick();
        assertEquals("Image Not Saved", ShadowToast.getTextOfLatestToast());
        // Null means the share screen was never opened.
        assertNull(shadowOf(failing).getNextStartedActivity());
        assertEquals(50, prefs.getInt("countsave", 0));

        // Every name the random number can give is taken by an earlier photo.
        assertTrue(folder.delete() && folder.mkdirs());
        // Names run from 0 to 9999 in the app's "name-number.jpg" form.
        for (int i = 0; i < 10000; i++) {
            assertTrue(new File(folder, app.getString(R.string.app_name) + "-" + i + ".jpg").createNewFile());
        }
        ImageSaveActivity save = Robolectric.buildActivity(ImageSaveActivity.class).setup().get();
        save.findViewById(R.id.save).performClick();
        File saved = new File(shadowOf(save).getNextStartedActivity().getStringExtra("uri"));
        assertJpeg(saved);
        File[] files = folder.listFiles();
        // 10000 earlier files plus the new one.
        assertEquals(10001, files.length);
        // All 10000 earlier files are still empty, so none was overwritten.
        assertEquals(10000, java.util.Arrays.stream(files).filter(file -> file.length() == 0).count());
    }

    @Test
    public void recoverRestampsTheTempCopyWithCurrentSettings() throws Exception {
        // With no temppath saved, recover has nothing to restamp.
        HomeActivity empty = Robolectric.buildActivity(HomeActivity.class).setup().get();
        empty.findViewById(R.id.recover_image).performClick();
        assertEquals("Please Select Image", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(empty).getNextStartedActivity());

        // A grey PNG is saved under a .jpg name; TOP-RIGHT puts the stamp in the top half,
        // opposite the LEFT-BOTTOM case.
        prefs.edit().putString("temppath", picture("temp.jpg").getPath()).putString("position", "TOP-RIGHT").commit();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(View.VISIBLE, home.findViewById(R.id.recover_image).getVisibility());
        home.findViewById(R.id.recover_image).performClick();
        int[] rows = stampedRows(HomeActivity.sharedBitmap);
        // rows[0] >= 0 shows something was stamped; rows[1] < 200 keeps it all above the middle of
        // 400 rows.
        assertTrue(rows[0] >= 0 && rows[1] < 200);
        assertEquals(ImageSaveActivity.class.getName(), componentOf(shadowOf(home).getNextStartedActivity()));
    }

    @Test
    public void counterAtZeroBlocksLoading() {
        // The counter flag off with an allowance of 0 is the case where loading is refused.
        prefs.edit().putBoolean("counter", false).putInt("countsave", 0).commit();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.load_img_btn).performClick();
        assertEquals("Please Reset Counter From Bottom For More Stamp", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
        // The -1 default tells a missing key from a stored 0.
        assertEquals(0, prefs.getInt("countsave", -1));
    }

    @Test
    public void permanentlyDeniedStoragePermissionShowsSnackbarWithSettings() {
        shadowOf(app).denyPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        HomeActivity first = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The first launch asks for the storage permission.
        assertEquals("android.permission.WRITE_EXTERNAL_STORAGE", shadowOf(first).getLastRequestedPermission().requestedPermissions[0]);

        // A second launch after the refused request is expected to show the snackbar instead.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Runs posted main-thread work so the snackbar is in the view tree.
        shadowOf(Looper.getMainLooper()).idle();
        // The whole decor view is searched, as the snackbar need not sit inside the activity's own
        // layout.
        TextView action = findText((ViewGroup) home.getWindow().getDecorView(), app.getString(R.string.settings));
        assertTrue(findText((ViewGroup) home.getWindow().getDecorView(), app.getString(R.string.message_no_storage_permission_snackbar)) != null);
        action.performClick();
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    /**
     * Depth-first search that ignores case and returns the first match in child order, or null
     * when none matches.
     */
    private static TextView findText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.equalsIgnoreCase(((TextView) child).getText().toString())) {
                return (TextView) child;
            }
            // Descends into a nested group before moving on to the next sibling.
            TextView found = child instanceof ViewGroup ? findText((ViewGroup) child, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void shareButtonsSendTheImageToTheirAppOrSayItIsMissing() throws Exception {
        File image = new File(Environment.getExternalStorageDirectory(), "shared.jpg");
        BitmapFactory.decodeFile(picture("src.png").getPath()).compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(image));
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, new Intent().putExtra("uri", image.getPath())).setup().get();
        // With this on, Robolectric makes startActivity throw when no activity resolves the
        // intent, so the not-installed toasts can appear.
        shadowOf(app).checkActivities(true);

        // Buttons, packages and toast texts pair by index.
        int[] buttons = {R.id.facebook, R.id.whatsup, R.id.insta};
        String[] packages = {"com.facebook.orca", "com.whatsapp", "com.instagram.android"};
        String[] missing = {"Facabook App not installed...", "Whatsapp App not installed...", "Instagram App not installed..."};
        for (int i = 0; i < buttons.length; i++) {
            share.findViewById(buttons[i]).performClick();
            // The first click comes before the package exists, so the app's not-installed toast
            // shows.
            assertEquals(missing[i], ShadowToast.getTextOfLatestToast());

            // The class name is arbitrary; only the package is checked.
            ComponentName target = new ComponentName(packages[i], packages[i] + ".Share");
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(target);
            IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addDataType("image/*");
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(target, filter);
            share.findViewById(buttons[i]).performClick();
            Intent sent = shadowOf(share).getNextStartedActivity();
            assertEquals(packages[i], sent.getPackage());
            Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
            // FileProvider gives a content Uri whose authority is the package name plus
            // ".provider" and whose "external" root maps the storage folder.
            assertEquals("content://" + app.getPackageName() + ".provider/external/shared.jpg", stream.toString());
        }

        // Turned off so the chooser starts without needing a matching activity.
        shadowOf(app).checkActivities(false);
        share.findViewById(R.id.share).performClick();
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text ends in a store link carrying this app's package id.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + app.getPackageName()));
    }
}
