/*
 * Shows one list of watermark-stamp choices, chosen by which extra the launching intent carries,
 * and sends the person back to HomeActivity on any way out. onCreate checks "pos", then "size",
 * then "font", so only the first extra present counts, and its value is never read. With none of
 * them, no adapter is set and the list stays empty. Font rows come from fontAssets, which reads
 * the asset root each time the screen is created.
 */
package belvilio.apps.camerashotonwatermarkpro.ShotonCamera;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import belvilio.apps.camerashotonwatermarkpro.R;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Lists the stamp positions, sizes or fonts, as HomeActivity's "pos", "size" or "font" extra asks.
 * The row's adapter stores the tapped choice and returns home.
 */
public class FeatureActivity extends AppCompatActivity {

    /** The font files among the assets. */
    private String[] fontAssets() {
        // Keeps only names ending in lower-case ".ttf", in the order the AssetManager lists them,
        // so ".TTF" or ".otf" files never appear. On an IOException the names gathered so far are
        // returned, which may be none.
        ArrayList<String> fonts = new ArrayList<>();
        try {
            for (String name : getAssets().list("")) {
                if (name.endsWith(".ttf")) {
                    fonts.add(name);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fonts.toArray(new String[0]);
    }

    /**
     * super runs first and then HomeActivity is started explicitly. SettingsTest checks that
     * HomeActivity is the next started screen and that this one is finishing.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(), HomeActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feature);
        ListView featureList = findViewById(R.id.featurelist);
        Intent intent = getIntent();
        // An intent with both "pos" and "size" shows positions, because the branches are tried in
        // this order.
        if (intent.hasExtra("pos")) {
            // The four positions that HomeActivity draws the stamp at.
            featureList.setAdapter(new PositionAdapter(this,
                    new String[]{"LEFT-TOP", "LEFT-BOTTOM", "BOTTOM-RIGHT", "TOP-RIGHT"},
                    new int[]{R.drawable.pos_left_top, R.drawable.pos_left_bottom, R.drawable.pos_bottom_right, R.drawable.pos_top_right}));
        } else if (intent.hasExtra("size")) {
            // Row index maps straight into this array: tapping row 2 gives 30, which SettingsTest
            // expects stored as "size".
            featureList.setAdapter(new SizeAdapter(this, new int[]{20, 25, 30, 35, 40, 45, 50, 60}));
        } else if (intent.hasExtra("font")) {
            featureList.setAdapter(new FontAdapter(this, fontAssets()));
        }
        // The on-screen back button runs the same path as the system back, so both return home the
        // same way.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
}
