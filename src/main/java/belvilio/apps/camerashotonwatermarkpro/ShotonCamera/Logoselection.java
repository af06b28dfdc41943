/*
 * Screen for picking a logo: it builds a list of drawable IDs, shows them in a grid through
 * LogoAdapter, and previews the current choice above the grid. Tapping a tile stores that tile's
 * resource ID under "logoid" in "MyPref" right away and refreshes the preview. Done and Back both
 * go to HomeActivity, and Back also tells AdManager. A banner ad is loaded when the screen is
 * created, and AdManager is told on each resume.
 */
package belvilio.apps.camerashotonwatermarkpro.ShotonCamera;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import belvilio.apps.camerashotonwatermarkpro.R;
import belvilio.apps.camerashotonwatermarkpro.sappclas.AdManager;

import java.util.ArrayList;

public class Logoselection extends AppCompatActivity {
    private SharedPreferences.Editor prefsEditor;
    private SharedPreferences prefs;
    ImageView selectedImage;
    int selectedLogoId;
    ImageView backButton;
    ImageView doneButton;
    /**
     * Static and rebuilt on every onCreate; its order sets the grid positions that item clicks map
     * back to resource IDs.
     */
    public static ArrayList<Integer> logoIds;
    GridView logoGrid;
    LinearLayout adContainer;
    @Override
    public void onBackPressed() {
        // The base call runs first, then HomeActivity is started explicitly and this activity
        // finishes.
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(),HomeActivity.class));
        AdManager.onBackNavigation();
        finish();
    }


    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logoselection);

        adContainer = findViewById(R.id.ll_ad_container);
        AdManager.loadBannerAd(Logoselection.this, adContainer);


        //initialize logo ids array list
        logoIds = new ArrayList<>();
        logoIds.add(R.drawable.moto_logo);
        logoIds.add(R.drawable.mi_logo);
        logoIds.add(R.drawable.xperia_logo);
        logoIds.add(R.drawable.mi_a1);
        logoIds.add(R.drawable.op_logo);
        logoIds.add(R.drawable.leco_icon);
        logoIds.add(R.drawable.asus_logo);
        logoIds.add(R.drawable.cyanogen_logo);
        logoIds.add(R.drawable.micromax_logo);
        logoIds.add(R.drawable.huwai_logo);
        logoIds.add(R.drawable.yu_logo);
        logoIds.add(R.drawable.l_logo);
        logoIds.add(R.drawable.h_logo);
        logoIds.add(R.drawable.oppo_logo);
        logoIds.add(R.drawable.vivo_logo);
        logoIds.add(R.drawable.c_logo);
        logoIds.add(R.drawable.nokia_logo);
        logoIds.add(R.drawable.nubio_logo);
        logoIds.add(R.drawable.htc_logo);



        prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        selectedImage = findViewById(R.id.selectedimage);
        logoGrid = findViewById(R.id.gridview);
        backButton = findViewById(R.id.back);
        doneButton = findViewById(R.id.done);



        // Reads 0 when no logo has been stored yet.
        selectedLogoId = prefs.getInt("logoid",0);
        selectedImage.setImageResource(selectedLogoId);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Done writes nothing, because each tile tap has already committed the choice.
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(getApplicationContext(),HomeActivity.class));
                finish();

            }
        });


        // The adapter receives the same list instance, so grid position i shows logoIds.get(i),
        // the same ID the click handler stores.
        logoGrid.setAdapter(new LogoAdapter(this,logoIds));
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this, R.anim.item_animation);
        logoGrid.setLayoutAnimation(controller);

        logoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The commit is synchronous, so the re-read below returns the ID just written; for
                // example, tapping position 1 stores R.drawable.mi_logo.
                prefsEditor.putInt("logoid",logoIds.get(position));
                prefsEditor.commit();
                selectedLogoId = prefs.getInt("logoid",0);
               selectedImage.setImageResource(selectedLogoId);

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logged at ASSERT priority.
        Log.println(Log.ASSERT,"onbackpress"," RESUME : LogoSelection.");
        // Tells AdManager each time this screen returns to the foreground.
        AdManager.onActivityResumed(this);
    }
}
