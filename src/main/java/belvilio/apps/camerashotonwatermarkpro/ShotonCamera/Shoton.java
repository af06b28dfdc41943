/*
 * Screen for choosing the "shot on" device text. On the first run, shown by the "isfirsttime" flag
 * in "MyPref", it seeds a fixed list of device names. It saves that list as Gson JSON under "list"
 * in the default shared preferences, a separate file from "MyPref", then clears the flag so later
 * runs skip seeding. The list view is driven by SavedListAdapter. The plus button opens a dialog
 * whose Done stores the typed text under "shoton" in "MyPref" and returns to HomeActivity. Back
 * and resume notify AdManager as on the sibling screens.
 */
package belvilio.apps.camerashotonwatermarkpro.ShotonCamera;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import belvilio.apps.camerashotonwatermarkpro.R;
import belvilio.apps.camerashotonwatermarkpro.sappclas.AdManager;

import java.util.ArrayList;

public class Shoton extends AppCompatActivity {
    SharedPreferences.Editor prefsEditor;
    /**
     * The field initializer runs after the instance exists, so this holds the activity itself.
     */
    Context context = this;
                TextView plusButton;
                ListView shotonList;
                ImageView backButton;
                ArrayList<String>names;
                LinearLayout adContainer;
                String shotonText;
                SharedPreferences prefs;

                /**
                 * Builds and shows the entry dialog from R.layout.shotontext, with the text field
                 * inside the TextInputLayout R.id.mobile_name.
                 */
                private void showEntryDialog(){

                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    LayoutInflater inflater = getLayoutInflater();
                    View dialogView = inflater.inflate(R.layout.shotontext,null);

                    builder.setView(dialogView);

                    final TextInputLayout nameLayout = dialogView.findViewById(R.id.mobile_name);

                    builder.setTitle("Fill Entries");
                    builder.setPositiveButton("Done", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Save the entered name and return to the home screen.

                            shotonText=nameLayout.getEditText().getText().toString();
                            // The typed text goes only to "shoton"; the saved names list is not
                            // changed here.
                            prefsEditor.putString("shoton",shotonText);
                            prefsEditor.commit();
                            startActivity(new Intent(Shoton.this,HomeActivity.class));

                            // The dialog is closed before the activity finishes, after
                            // HomeActivity has been started.
                            dialogInterface.cancel();
                            finish();

                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Only closes the dialog; nothing is saved.
                            dialogInterface.cancel();
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
                /**
                 * Writes to the default preferences, not "MyPref", and overwrites "list" with a
                 * JSON array such as ["ONEPLUS 5T","ONEPLUS 5",...].
                 */
                void saveNames(Context context, ArrayList<String> names){
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                    SharedPreferences.Editor editor = preferences.edit();
                    Gson serializer = new Gson();
                    editor.putString("list",serializer.toJson(names));
                    editor.commit();
                }

                @Override
                public void onBackPressed() {
                    super.onBackPressed();
                    startActivity(new Intent(getApplicationContext(),HomeActivity.class));
                    AdManager.onBackNavigation();
                    finish();
                }

                @Override
                protected void onCreate(Bundle savedInstanceState) {
                    super.onCreate(savedInstanceState);

                    setContentView(R.layout.activity_shoton);

                    adContainer = findViewById(R.id.ll_ad_container);
                    AdManager.loadBannerAd(Shoton.this, adContainer);

                    plusButton = findViewById(R.id.plus);
                    backButton = findViewById(R.id.back);
                    shotonList = findViewById(R.id.shotonlist);


                    prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
                    prefsEditor = prefs.edit();
                    // Defaults to true, so a missing key counts as the first run.
                    if(prefs.getBoolean("isfirsttime",true)) {

                        names = new ArrayList<>();
                        names.add("ONEPLUS 5T" );
                        names.add("ONEPLUS 5" );
                        names.add("ONEPLUS X" );
                        names.add("ONEPLUS 3T" );
                        names.add("ONEPLUS 5T STAR WARS" );
                        names.add("ONEPLUS 3");
                        names.add("ONEPLUS 2" );
                        names.add("NOKIA 8.1 Plus" );
                        names.add("NOKIA 6.1 Plus" );
                        names.add("SAMSUNG NOTE10");
                        names.add("SAMSUNG S10" );
                        names.add("SAMSUNG C9 pro" );
                        names.add("MI 8 pro" );
                        names.add("MI Y3" );
                        names.add("OPPO Z3");
                        names.add("VIVO V17" );
                        names.add("HTC DESIRE 19s");
                        names.add("HTC U 11+" );
                        // The list is committed before the flag is cleared.
                        saveNames(context,names);

                        prefsEditor.putBoolean("isfirsttime",false);
                        prefsEditor.commit();

                    }
                    else {
                        Log.e("secondtime","secondtime");
                    }



                    // Built with only this activity as its argument; no list is passed in.
                    shotonList.setAdapter(new SavedListAdapter(this));
                    plusButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showEntryDialog();
                        }

                    });
                    backButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onBackPressed();
                        }
                    });

                    shotonList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        }
                    });
                    // The layout animation plays as the list lays out its rows.
                    LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this, R.anim.listitem_animation);
                    shotonList.setLayoutAnimation(controller);




                }

    @Override
    protected void onResume() {
        super.onResume();
        // Logged at ASSERT priority.
        Log.println(Log.ASSERT,"onbackpress"," RESUME : ShotonActivity.");

        // Tells AdManager each time this screen is resumed.
        AdManager.onActivityResumed(this);
            }
}
