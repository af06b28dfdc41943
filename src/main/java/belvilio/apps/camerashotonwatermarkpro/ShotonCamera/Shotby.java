/*
 * Screen for editing the "shot by" name. It fills a text field from the "shotby" value in
 * "MyPref", and Done writes the field's current text back under that key before opening
 * HomeActivity and finishing. Back also returns to HomeActivity and tells AdManager, and each
 * resume tells AdManager too.
 */
package belvilio.apps.camerashotonwatermarkpro.ShotonCamera;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import belvilio.apps.camerashotonwatermarkpro.R;
import belvilio.apps.camerashotonwatermarkpro.sappclas.AdManager;

public class Shotby extends AppCompatActivity {
    private SharedPreferences prefs;
    EditText nameEditText;
    RelativeLayout doneButton;
    private SharedPreferences.Editor prefsEditor;
    ImageView backButton;
    String shotByName;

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

        setContentView(R.layout.activity_shotby);

        nameEditText = findViewById(R.id.shotby);
        backButton = findViewById(R.id.back);
        doneButton = findViewById(R.id.done);
        // This placeholder is replaced a few lines below by the stored value.
        nameEditText.setText("Your Name");

        prefs = getSharedPreferences("MyPref",MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // Yields null before the first save; TextView.setText(null) shows empty text, so the field
        // starts blank.
        shotByName = prefs.getString("shotby",null);
        nameEditText.setText(shotByName);



        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            onBackPressed();

            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves whatever is typed, including an empty string.
                prefsEditor.putString("shotby",nameEditText.getText().toString());
                prefsEditor.commit();

                // The commit above is synchronous, so HomeActivity sees the new name.
                startActivity(new Intent(Shotby.this,HomeActivity.class));
                finish();



            }
        });


    }

    @Override
    public void onDestroy() {
        // Only calls the base implementation.
        super.onDestroy();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tells AdManager each time this screen is resumed.
        AdManager.onActivityResumed(this);


    }
}
