/*
 * Drives each settings screen as a person would and checks what it writes to the "MyPref"
 * preferences and that it returns to HomeActivity. The screens covered are logo selection, the
 * device-name list and its add dialog, the photographer-name field and the three FeatureActivity
 * lists. A final check builds HomeActivity and reads back what it shows for the stored position,
 * size and font.
 */
package belvilio.apps.camerashotonwatermarkpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import java.util.stream.IntStream;

import belvilio.apps.camerashotonwatermarkpro.ShotonCamera.FeatureActivity;
import belvilio.apps.camerashotonwatermarkpro.ShotonCamera.HomeActivity;
import belvilio.apps.camerashotonwatermarkpro.ShotonCamera.Logoselection;
import belvilio.apps.camerashotonwatermarkpro.ShotonCamera.Shotby;
import belvilio.apps.camerashotonwatermarkpro.ShotonCamera.Shoton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    SharedPreferences prefs;

    @Before
    public void setUp() {
        // All these screens share this file, under the keys logoid, shoton, shotby, position, size
        // and font.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // Granted up front so that screens needing storage access do not stop at a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /**
     * Every screen returns by starting HomeActivity explicitly and finishing, rather than by
     * leaving the back stack to do it.
     */
    private static void assertReturnsHome(Activity activity) {
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** Taps a row of the list as a person would. */
    private static void tapRow(ListView list, int position) {
        // Builds the row afresh and clicks it. This works only because the adapter sets a click
        // listener on each row; an item listener on the ListView would not fire this way.
        list.getAdapter().getView(position, null, list).performClick();
    }

    private static String shown(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void tappingALogoStoresItAndUpdatesThePreview() throws InterruptedException {
        Logoselection logos = Robolectric.buildActivity(Logoselection.class).setup().get();
        AdapterView<?> grid = logos.findViewById(R.id.gridview);
        // Nineteen logos in all. Once every visible cell has a drawable, the grid is ready to be
        // tapped.
        assertEquals(19, grid.getAdapter().getCount());
        // Every cell on screen shows its logo once Glide has loaded it.
        PromoServerRule.waitFor(() -> grid.getChildCount() > 0 && IntStream.range(0, grid.getChildCount())
                .allMatch(i -> ((ImageView) grid.getChildAt(i).findViewById(R.id.icon_item)).getDrawable() != null));
        // Goes through the grid's item-click listener, unlike tapRow. Position 5 is the leco_icon
        // logo.
        grid.performItemClick(grid.getAdapter().getView(5, null, grid), 5, 5);
        assertEquals(R.drawable.leco_icon, prefs.getInt("logoid", 0));
        ImageView preview = logos.findViewById(R.id.selectedimage);
        // The preview is set from the stored resource id, not just from the tapped cell.
        assertEquals(R.drawable.leco_icon, shadowOf(preview.getDrawable()).getCreatedFromResId());
        logos.findViewById(R.id.done).performClick();
        assertReturnsHome(logos);
    }

    @Test
    public void tappingASeededDeviceNameStoresIt() {
        Shoton shoton = Robolectric.buildActivity(Shoton.class).setup().get();
        ListView list = shoton.findViewById(R.id.shotonlist);
        // A first run seeds 18 names, and row 3 holds "ONEPLUS 3T".
        assertEquals(18, list.getAdapter().getCount());
        tapRow(list, 3);
        assertEquals("ONEPLUS 3T", prefs.getString("shoton", null));
        assertReturnsHome(shoton);
    }

    @Test
    public void deviceListWithNoSavedNamesShowsNoData() {
        // With isfirsttime false, no names are seeded, and an empty list shows a single "No Data"
        // row.
        prefs.edit().putBoolean("isfirsttime", false).commit();
        Shoton shoton = Robolectric.buildActivity(Shoton.class).setup().get();
        ListView list = shoton.findViewById(R.id.shotonlist);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("No Data", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.textitem)).getText().toString());
    }

    @Test
    public void plusDialogStoresTheTypedNameAndCancelStoresNothing() {
        Shoton shoton = Robolectric.buildActivity(Shoton.class).setup().get();
        shoton.findViewById(R.id.plus).performClick();
        AlertDialog cancelled = (AlertDialog) ShadowDialog.getLatestDialog();
        // The looper is idled so that the dismissal posted by the click runs before the checks.
        cancelled.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(cancelled.isShowing());
        // Cancelling writes nothing, not even an empty value.
        assertFalse(prefs.contains("shoton"));

        shoton.findViewById(R.id.plus).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextInputLayout) dialog.findViewById(R.id.mobile_name)).getEditText().setText("PIXEL 9");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("PIXEL 9", prefs.getString("shoton", null));
        assertReturnsHome(shoton);
    }

    @Test
    public void shotByDoneStoresTheName() {
        // A stored name is filled into the field when the screen opens.
        prefs.edit().putString("shotby", "Old Name").commit();
        Shotby shotby = Robolectric.buildActivity(Shotby.class).setup().get();
        EditText name = shotby.findViewById(R.id.shotby);
        assertEquals("Old Name", name.getText().toString());
        name.setText("Ann Lee");
        shotby.findViewById(R.id.done).performClick();
        assertEquals("Ann Lee", prefs.getString("shotby", null));
        assertReturnsHome(shotby);
    }

    @Test
    public void eachFeatureListStoresTheTappedChoiceAndHomeShowsIt() {
        // Each extra opens its own FeatureActivity, and all the choices land in the same file, so
        // the checks run after the loop.
        String[] extras = {"pos", "size", "font"};
        for (String extra : extras) {
            FeatureActivity feature = Robolectric.buildActivity(FeatureActivity.class, new Intent().putExtra(extra, extra)).setup().get();
            ListView list = feature.findViewById(R.id.featurelist);
            if (extra.equals("pos")) {
                assertEquals(4, list.getAdapter().getCount());
                // Row 3 is the fourth position, "TOP-RIGHT".
                tapRow(list, 3);
            } else if (extra.equals("size")) {
                // Row 2 of 20, 25, 30, … stores 30.
                assertTrue(list.getAdapter().getCount() <= 20);
                tapRow(list, 2);
            } else {
                assertTrue(list.getAdapter().getCount() <= 15);
                // The last font row is expected to be DejaVuSerif.ttf, so that file comes last in
                // the asset listing.
                tapRow(list, list.getAdapter().getCount() - 1);
            }
            assertReturnsHome(feature);
        }
        assertEquals("TOP-RIGHT", prefs.getString("position", null));
        assertEquals(30, prefs.getInt("size", 0));
        assertEquals("DejaVuSerif.ttf", prefs.getString("font", null));

        // Home shows the size as its number and the font name without ".ttf".
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals("TOP-RIGHT", shown(home, R.id.dstamppos));
        assertEquals("30", shown(home, R.id.dstampsize));
        assertEquals("DejaVuSerif", shown(home, R.id.dfont));
    }
}
