package belvilio.apps.camerashotonwatermarkpro.ShotonCamera;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import belvilio.apps.camerashotonwatermarkpro.R;
import belvilio.apps.camerashotonwatermarkpro.sappclas.AdManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

public class ImageSaveActivity extends androidx.appcompat.app.AppCompatActivity {

  ImageView changeButton; ImageView backButton;    ImageView saveButton; ImageView savedImageView;

  SharedPreferences prefs;
  SharedPreferences.Editor prefsEditor;
  String savedPath;
  int remainingCount;

    /**
     * Writes sharedBitmap as a JPEG at quality 100 into a folder named after the app, with a
     * random number from 0 to 9999 in the name. While a file with that name exists, the next
     * number is tried, so no earlier photo is replaced. Returns the path, or null on any failure,
     * including a null sharedBitmap.
     */
    private String saveImageToStorage() {

      File dir = new File(Environment.getExternalStorageDirectory().toString()+"/"+getString(R.string.app_name));
      dir.mkdirs();
      int number = new Random().nextInt(10000);
      File file = new File(dir, getString(R.string.app_name)+"-"+number+".jpg");

      while (file.exists())
      {
        file = new File(dir, getString(R.string.app_name)+"-"+(++number)+".jpg");
      }

      try (FileOutputStream out = new FileOutputStream(file))
      {
        HomeActivity.sharedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

        out.flush();
        return file.getPath();
      } catch (Exception e)
      {
        return null;
      }
    }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    // HomeActivity finished itself before opening this screen, so it is started again here.
    startActivity(new Intent(getApplicationContext(), HomeActivity.class));
    finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_imagesaving);
    prefs =  getSharedPreferences("MyPref",
            Context.MODE_PRIVATE);
    prefsEditor = prefs.edit();
    backButton = findViewById(R.id.back);
    saveButton = findViewById(R.id.save);
    savedImageView = findViewById(R.id.savedimage);
    changeButton = findViewById(R.id.change);
    savedImageView.setImageBitmap(HomeActivity.sharedBitmap);
    changeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
      // Any non-null "change" value makes HomeActivity show its recover row.
      prefsEditor.putString("change","change");
      prefsEditor.commit();
        startActivity(new Intent(ImageSaveActivity.this, HomeActivity.class));
        finish();
      }
    });
    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        startActivity(new Intent(ImageSaveActivity.this, HomeActivity.class));
        finish();
      }
    });
    saveButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // A failed save is said and leaves the count as it was. Otherwise the count drops by one
        // and ShareActivity receives the path as the "uri" extra.
        savedPath = saveImageToStorage();
        if (savedPath == null) {
          Toast.makeText(getApplicationContext(), "Image Not Saved", Toast.LENGTH_LONG).show();
          return;
        }
        remainingCount = prefs.getInt("countsave", 0);
        remainingCount = remainingCount-1;
        prefsEditor.putInt("countsave", remainingCount);
        prefsEditor.commit();
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + savedPath)));//notifying media on new image

        Intent i = new Intent(ImageSaveActivity.this, ShareActivity.class);
        i.putExtra("uri", savedPath);
        startActivity(i);
        finish();
        AdManager.showInterstitial();
      }
    });


  }

  @Override
  protected void onDestroy() {
    AdManager.onDestroyed();
    super.onDestroy();
  }

  @Override
  protected void onResume() {
    super.onResume();
    AdManager.onResumed(this);
  }
}
