/*
 * Lets the user crop a picture, stamps it with a "shot on" line, a smaller "shot by" line and a
 * logo, and hands the result to ImageSaveActivity through the static sharedBitmap. All settings
 * live in the "MyPref" SharedPreferences. onCreate writes defaults for any missing value and shows
 * them, and each settings row opens another screen and finishes this one. Picking an image goes
 * from the load button to the crop screen, then onActivityResult, buildStampedBitmap and
 * saveToTempFile, which keeps a copy of the crop whose path in "temppath" lets the recover row
 * stamp it again with the current settings. A "countsave" counter, set to 50 on first run and
 * lowered by one per save in ImageSaveActivity, blocks loading once it reaches zero.
 */
package belvilio.apps.camerashotonwatermarkpro.ShotonCamera;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import belvilio.apps.camerashotonwatermarkpro.R;
import belvilio.apps.camerashotonwatermarkpro.sappclas.AdManager;

@SuppressLint("WrongConstant")
public class HomeActivity extends androidx.appcompat.app.AppCompatActivity implements View.OnClickListener {
    /**
     * Holds the last stamped image for ImageSaveActivity, which shows it and compresses it on
     * save. It is the same object as resultBitmap, so the next buildStampedBitmap call recycles
     * what it pointed to.
     */
    public static Bitmap sharedBitmap;
    RelativeLayout positionLayout, sizeLayout, fontLayout;
    TextView fontText, sizeText, positionText;
    ImageView logoPreview;
    /**
     * Remaining stamps. onClick reads it again from prefs before each load because
     * ImageSaveActivity lowers the stored value.
     */
    int saveCount;
SharedPreferences.Editor prefsEditor;
    LinearLayout loadImageButton,recoverLayout;
    Uri imageUri;
    /**
     * Both bitmaps are fields so that the next build can recycle the previous pair before decoding
     * a new image.
     */
    Bitmap sourceBitmap = null;
    Bitmap resultBitmap = null;

    RelativeLayout rootLayout, fabLayout, shotOnLayout, shotByLayout;
    TextView shotOnText, shotByText;

    Context context = this;
    String shotOn,shotBy,fontName,position,tempPath;
    int textSize,logoId;
    Bitmap logoBitmap;
SharedPreferences prefs;
    /**
     * Copies the image behind imageUri to a file with a fixed name, based on the app name, inside
     * "/.tempshoton" on external storage, and returns its absolute path, or null if reading or
     * writing fails. The old file is deleted only after the new bitmap has been read, so a failed
     * read leaves the previous copy in place. With one fixed name, each successful call replaces
     * the last copy.
     */
    private String saveToTempFile(Uri imageUri) {
        Bitmap bitmap;
        File dir = new File(Environment.getExternalStorageDirectory().toString() + "/.tempshoton");

        dir.mkdirs();
        File file = new File(dir, getString(R.string.app_name) + ".jpg");

        try {
            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
            if (file.exists())
                file.delete();
        } catch (IOException e) {
            return null;
        }

        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

            out.flush();
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Decodes imageUri, copies it into a new bitmap and, when both texts are set, draws the texts
     * and logo at the corner chosen by position. It relies on imageUri, shotOn, shotBy, fontName,
     * textSize, position and logoBitmap being set first, as onActivityResult and the recover click
     * do. On IOException the catch returns whatever resultBitmap then holds, which may be null.
     */
    private Bitmap buildStampedBitmap() {
            try {

                if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
                    Log.e("ProcessingBitmap","not isRecycled");

                    // Recycling before decoding frees the previous pair's pixels. This also
                    // invalidates the bitmap that sharedBitmap last referenced.
                    sourceBitmap.recycle();
                    sourceBitmap = null;
                }
                if (resultBitmap!=null && !resultBitmap.isRecycled()) {
                    Log.e("newBitmap","not isRecycled");
                    resultBitmap.recycle();
                    resultBitmap = null;
                }


                try (InputStream in = getContentResolver().openInputStream(imageUri)) {
                    sourceBitmap = BitmapFactory.decodeStream(in);
                }

                Bitmap.Config bitmapConfig = sourceBitmap.getConfig();
                // set default bitmap config if none
                if (bitmapConfig == null) {
                    bitmapConfig = Bitmap.Config.ARGB_8888;
                }
                // draw onto a mutable copy of the picked image

                resultBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(),
                        sourceBitmap.getHeight(), bitmapConfig);
                // The canvas is the same size as the source, so every coordinate below is in the
                // image's own pixels, and the fixed offsets do not scale with the image's size.
                Canvas canvas = new Canvas(resultBitmap);
                // draw the original image, then the text and logo on top of it
                canvas.drawBitmap(sourceBitmap, 0, 0, null);

                // If either text is null, the plain copy is returned. The four position checks are
                // separate ifs using contains, so a value that matches none of them draws no
                // stamp.
                if (shotOn != null && shotBy != null) {

                    Paint shotOnPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    shotOnPaint.setColor(Color.WHITE);
                    shotOnPaint.setTextSize(textSize);
                    // Only shotOn gets the chosen asset font. shotByPaint keeps the default
                    // typeface.
                    Typeface font = Typeface.createFromAsset(getAssets(), fontName);
                    shotOnPaint.setTypeface(font);
                    shotOnPaint.setStyle(Paint.Style.FILL);
                    shotOnPaint.setShadowLayer(2.0f, 2.0f, 2.0f, Color.BLACK);

                    Rect shotOnBounds = new Rect();
                    shotOnPaint.getTextBounds(shotOn, 0, shotOn.length(), shotOnBounds);

                    Paint shotByPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    shotByPaint.setColor(Color.WHITE);
                    // Integer halving rounds down before the subtraction, so 30 gives 15 and 31
                    // gives 16: shotBy is half the size, rounded up.
                    shotByPaint.setTextSize(textSize - textSize / 2);
                    shotByPaint.setStyle(Paint.Style.FILL);
                    shotByPaint.setShadowLayer(2.0f, 2.0f, 2.0f, Color.BLACK);

                    Rect shotByBounds = new Rect();
                    shotByPaint.getTextBounds(shotBy, 0, shotBy.length(), shotByBounds);

                    // logoBitmap arrives already scaled to textSize + 86 and is shrunk again here
                    // to textSize + 60, for example 90 by 90 for size 30. The offsets below mix
                    // both sizes.
                    Bitmap scaledLogo = Bitmap.createScaledBitmap(logoBitmap, textSize + 60, textSize + 60, true);

                    if (position.contains("LEFT-TOP")) {
                        Log.e("LEFT-TOP ", "LEFT-TOP");
                        // x follows logoBitmap's width, not scaledLogo's. With size 30 the text
                        // starts at 276 (116 + 160).
                        canvas.drawText(shotOn, logoBitmap.getWidth() + 160, scaledLogo.getHeight() - shotByBounds.height() + 30, shotOnPaint);
                        canvas.drawText(shotBy, logoBitmap.getWidth() + 160, scaledLogo.getHeight() + 75, shotByPaint);
                        // The logo is drawn last, at (55, 90). With size 30 the shotBy baseline is
                        // at 165, 15 px above the logo's bottom edge at 180.
                        canvas.drawBitmap(scaledLogo, 55, 90, null);

                    }

                    if (position.contains("LEFT-BOTTOM")) {
                        Log.e("LEFT-BOTTOM done", "LEFT-BOTTOM");
                        // The shotOn baseline sits shotByBounds's height plus 40 px above the shotBy
                        // baseline. The logo's bottom edge stays 15 px above the image's bottom.
                        canvas.drawText(shotOn, scaledLogo.getWidth() + 90, canvas.getHeight() - 90 - shotByBounds.height(), shotOnPaint);
                        canvas.drawText(shotBy, scaledLogo.getWidth() + 90, canvas.getHeight() - 50, shotByPaint);
                        // With size 30 the logo is 90 px tall, so its top sits at the image height
                        // minus 105, and both text lines begin 180 px from the left edge.
                        canvas.drawBitmap(scaledLogo, 55, canvas.getHeight() - scaledLogo.getHeight() - 15, null);
                    }

                    if (position.contains("BOTTOM-RIGHT")) {
                        Log.e("BOTTOM-RIGHT ", "BOTTOM-RIGHT"+canvas.getWidth());
                        // Both lines start at an x taken from shotOn's width, unless shotBy is wider:
                        // then shotBy starts further left so that it ends as far from the edge.
                        canvas.drawText(shotOn, canvas.getWidth() - shotOnBounds.width() - 60, canvas.getHeight() - 110 - shotByBounds.height(), shotOnPaint);
                        canvas.drawText(shotBy, canvas.getWidth() - Math.max(shotOnBounds.width(), shotByBounds.width()) - 60, canvas.getHeight() - 65, shotByPaint);
                        // Example for width 1000, shotOn 200 px wide and size 30: the text starts
                        // at 740 and the logo at 1000 - 200 - 116 - 165 = 519, so the 90 px logo
                        // ends at 609, before the text.
                        canvas.drawBitmap(scaledLogo, canvas.getWidth() - shotOnBounds.width() - logoBitmap.getWidth() - 165, canvas.getHeight() - scaledLogo.getHeight() - 35, null);
                    }

                    if (position.contains("TOP-RIGHT")) {
                        Log.e("TOP-RIGHT ", "TOP-RIGHT");
                        // TOP-RIGHT draws the logo first, at y 90 as in LEFT-TOP, and uses an 80
                        // px right margin instead of 60. With the same example the logo x is 504
                        // and the text starts at 720.
                        canvas.drawBitmap(scaledLogo, canvas.getWidth() - shotOnBounds.width() - logoBitmap.getWidth() - 180, 90, null);
                        // The shotOn baseline uses the same formula as in LEFT-TOP: the scaled
                        // logo's height minus the shotBy text height, plus 30.
                        canvas.drawText(shotOn, canvas.getWidth() - shotOnBounds.width() - 80, scaledLogo.getHeight() - shotByBounds.height() + 30, shotOnPaint);
                        canvas.drawText(shotBy, canvas.getWidth() - Math.max(shotOnBounds.width(), shotByBounds.width()) - 80, scaledLogo.getHeight() + 70, shotByPaint);
                    }
                }
            } catch (IOException e) {

            }
            return resultBitmap;
    }

    /**
     * Asks for external storage write access through PermissionHelper, whose callbacks decide the
     * action. The first request and the rationale case both call requestPermissions with code 1,
     * an existing grant does nothing, and a permanent denial shows a Snackbar on rootLayout, which
     * must therefore be found before this runs.
     */
    private void requestStoragePermission() {
        PermissionHelper.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionHelper.PermissionCallback() {
            @Override
            public void onRequestSent() {
                androidx.core.app.ActivityCompat.requestPermissions(HomeActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }

            @Override
            public void onAlreadyGranted() {
            }

            @Override
            public void onRationaleNeeded() {
                androidx.core.app.ActivityCompat.requestPermissions(HomeActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }

            @Override
            public void onPermanentlyDenied() {
                Snackbar snackbar = Snackbar.make(rootLayout, getResources().getString(R.string.message_no_storage_permission_snackbar), Snackbar.LENGTH_LONG);
                snackbar.setAction(getResources().getString(R.string.settings), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The Settings action opens this app's details page through a package URI,
                        // then finishes the activity.
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(),null);
                        intent.setData(uri);
                        startActivity(intent);
                        finish();
                    }
                });
                snackbar.show();
            }
        });
    }
    /**
     * Handles only the crop screen's result. On RESULT_OK the settings are read again from prefs,
     * since they may have changed since onCreate. The image is then stamped and copied, in that
     * order, both from the cropped file's URI. Other result codes leave the screen as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                CropImageView.CropResult result = CropImage.getActivityResult(data);
                if (resultCode == Activity.RESULT_OK) {

                    shotOn = prefs.getString("shoton", null);
                    shotBy = prefs.getString("shotby", null);
                    fontName = prefs.getString("font", null);
                    textSize = prefs.getInt("size", 0);
                    position =prefs.getString("position", null);
                    logoId = prefs.getInt("logoid", 0);

                    imageUri = result.getUri();
                    Bitmap logoSource = BitmapFactory.decodeResource(getResources(), logoId);
                    // The logo is scaled to text size plus 86 px, as on the recover path, so both
                    // place the stamp alike for the same settings.
                    logoBitmap = Bitmap.createScaledBitmap(logoSource,
                            textSize + 86,textSize + 86,true);
                    sharedBitmap = buildStampedBitmap();
                    tempPath = saveToTempFile(imageUri);
                    // Storing temppath and "change" lets the recover row find this crop after the
                    // activity is created again.
                    prefsEditor.putString("temppath", tempPath);
                    prefsEditor.putString("change","changedone");
                    prefsEditor.commit();
                    recoverLayout.setVisibility(View.VISIBLE);
                    // ImageSaveActivity reads sharedBitmap in its onCreate, so it must be set
                    // before this start.
                    startActivity(new Intent(getApplicationContext(), ImageSaveActivity.class));
                    finish();
                } else if (resultCode == 204) {
                    // crop error result
                    result.getError();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * The navigation branches finish this activity, so any return to it goes through onCreate,
     * which reloads the settings.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.load_img_btn:
                saveCount = prefs.getInt("countsave", 0);
               // A count of zero blocks cropping. Starting from the first-run value of 50, the
               // fiftieth save in ImageSaveActivity brings the count to zero.
               if (saveCount==0){
                   Toast.makeText(context, "Please Reset Counter From Bottom For More Stamp", Toast.LENGTH_SHORT).show();
                   return;
               }
                // Starting the crop through the builder makes its result arrive in
                // onActivityResult with CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                CropImage.ActivityBuilder builder = CropImage.activity();
                builder.setGuidelines(CropImageView.Guidelines.ON);
                builder.start(HomeActivity.this);
                break;
            case R.id.icon_fab:
                startActivity(new Intent(getApplicationContext(), Logoselection.class));
                finish();
                break;
            case R.id.shoton:
                startActivity(new Intent(getApplicationContext(), Shoton.class));
                finish();
                break;
            case R.id.shotby:
                startActivity(new Intent(getApplicationContext(), Shotby.class));
                finish();
                break;
        }
    }

    LinearLayout adContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        adContainer = findViewById(R.id.ll_ad_container);
        AdManager.loadBanner(this, adContainer);
        // prefs and prefsEditor are set first because every later step in onCreate and every click
        // handler uses them.
        prefs = getSharedPreferences("MyPref",   Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        rootLayout =  findViewById(R.id.root);
        loadImageButton = findViewById(R.id.load_img_btn);
        fabLayout = findViewById(R.id.icon_fab);
        shotOnLayout = findViewById(R.id.shoton);
        shotByLayout = findViewById(R.id.shotby);
        shotByText = findViewById(R.id.dShotby);
        shotOnText = findViewById(R.id.dShoton);
        logoPreview = findViewById(R.id.dpreflogo);
        recoverLayout = findViewById(R.id.recover_image);
        loadImageButton.setOnClickListener(this);
        fabLayout.setOnClickListener(this);
        shotOnLayout.setOnClickListener(this);
        shotByLayout.setOnClickListener(this);
        // Recover is shown only when a temp path is stored. An empty string counts as none.
        if (prefs.getString("temppath", null) == null || prefs.getString("temppath", null).isEmpty()) {
            recoverLayout.setVisibility(View.GONE);
        } else {
            recoverLayout.setVisibility(View.VISIBLE);
        }
        requestStoragePermission();
        // "counter" defaults to true, so only the first launch seeds countsave with 50. Later
        // launches keep the stored count, possibly lowered.
        if (prefs.getBoolean("counter", true)) {
            prefsEditor.putInt("countsave", 50);
            prefsEditor.putBoolean("counter", false);
            prefsEditor.commit();
            saveCount = prefs.getInt("countsave", 0);
            Log.e("counterfirsttime", "counter"+saveCount);
        }
        else{
            saveCount = prefs.getInt("countsave", 0);
            Log.e("countsavesecondtime", "counter"+saveCount);
        }
        // "change" is null only before its first write. Once it is set, the recover row is made
        // visible here, but onResume, which runs after onCreate, sets the visibility again from
        // temppath.
        String checkchange = prefs.getString("change", null);
        if (checkchange==null){
            prefsEditor.putString("change","changedone");
            prefsEditor.commit();
        }
        else {
            recoverLayout.setVisibility(View.VISIBLE);
        }
        recoverLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Recover stamps the saved copy of the last crop again with the current settings,
                // using the file URI of temppath instead of a new crop. It then opens
                // ImageSaveActivity as the crop path does.
                if (prefs.getString("temppath", null) == null || prefs.getString("temppath", null).isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please Select Image", Toast.LENGTH_LONG).show();
                }
                else {

                    File imgFile = new  File(prefs.getString("temppath", null));
                    imageUri =  Uri.fromFile(imgFile);
                   shotOn = prefs.getString("shoton", null);
                   Log.e("shotonpref2", ""+shotOn);
                    shotBy = prefs.getString("shotby", null);
                    Log.e("shotbypref2", ""+shotBy);
                    fontName = prefs.getString("font", null);
                    Log.e("fontpref2", ""+fontName);
                    textSize = prefs.getInt("size", 0);
                    Log.e("sizepref2", ""+textSize);
                    position =prefs.getString("position", null);
                    Log.e("pospref2", ""+position);
                    logoId = prefs.getInt("logoid", 0);
                    Log.e("logopref2", ""+logoId);
                    Bitmap logoSource = BitmapFactory.decodeResource(getResources(),logoId);
                    logoBitmap = Bitmap.createScaledBitmap(logoSource,
                            textSize + 86,textSize + 86,true);
                    sharedBitmap = buildStampedBitmap();
                    recoverLayout.setVisibility(View.VISIBLE);
                    startActivity(new Intent(HomeActivity.this, ImageSaveActivity.class));
                    finish();
                }
            }
        });

        shotOn = prefs.getString("shoton", null);
        Log.e("shotonpref", ""+shotOn);
        shotBy = prefs.getString("shotby", null);
        Log.e("shotbypref", ""+shotBy);
        fontName = prefs.getString("font", null);
        Log.e("fontpref", ""+fontName);
        textSize = prefs.getInt("size", 0);
        Log.e("sizepref", ""+textSize);
        position =prefs.getString("position", null);
        Log.e("pospref", ""+position);
        logoId = prefs.getInt("logoid", 0);
        Log.e("logopref", ""+logoId);
        // Missing settings are seeded with defaults: Mobile Name, Your Name, LEFT-BOTTOM, size 30,
        // the mi_a1 drawable and AmitaBold.ttf. Only the two texts and logoId are refreshed here;
        // position, textSize and fontName are read again further down.
        if (shotOn == null) {
                    Log.e("shotonpref", "null");
                    prefsEditor.putString("shoton", "Mobile Name");
                    prefsEditor.commit();
                    shotOn = prefs.getString("shoton", null);
                    shotOnText.setText(shotOn);
                }
        else {
            shotOnText.setText(shotOn);
        }

        if (shotBy == null) {
            Log.e("shotbypref", "null");
            prefsEditor.putString("shotby", "Your Name");
            prefsEditor.commit();
            shotBy = prefs.getString("shotby", null);
            shotByText.setText(shotBy);
        }
        else {
            shotByText.setText(shotBy);
        }

        if (position == null) {
            Log.e("pospref", "null");
            prefsEditor.putString("position", "LEFT-BOTTOM");
            prefsEditor.commit();
        }
        if (textSize == 0) {
            prefsEditor.putInt("size", 30);
            prefsEditor.commit();
        }
        if (logoId == 0) {
            Log.e("logopref", "null");
            prefsEditor.putInt("logoid", R.drawable.mi_a1);
            prefsEditor.commit();
            logoId = prefs.getInt("logoid", 0);
        }
        else {
            Log.e("logopreff", ""+logoId);
        }
        // logoId is stored as a drawable resource id, which both this preview and decodeResource
        // use.
        logoPreview.setImageResource(logoId);
        if (fontName == null) {
            Log.e("fontpref", "null");
            prefsEditor.putString("font", "AmitaBold.ttf");
            prefsEditor.commit();
        }


        // position, size and font settings rows

        prefs = getSharedPreferences("MyPref",   Context.MODE_PRIVATE);
        positionLayout = findViewById(R.id.pos);
        sizeLayout = findViewById(R.id.size);
        fontLayout = findViewById(R.id.font);
        fontText = findViewById(R.id.dfont);
        sizeText = findViewById(R.id.dstampsize);
        positionText = findViewById(R.id.dstamppos);
        shotOn = prefs.getString("shoton", null);
        shotBy = prefs.getString("shotby", null);
        fontName = prefs.getString("font", null);
        textSize = prefs.getInt("size", 0);
        position =prefs.getString("position", null);
        logoId = prefs.getInt("logoid", 0);
        prefsEditor = prefs.edit();

        if (textSize == 0) {
            Log.e("sizepref", "null");
            prefsEditor.putInt("size", 30);
            prefsEditor.commit();
            textSize = prefs.getInt("size", 0);
            sizeText.setText(String.valueOf(textSize));
        }
        else {
            sizeText.setText(String.valueOf(textSize));
        }

        if (fontName == null) {
            Log.e("fontpref", "null");
            prefsEditor.putString("font", "AmitaBold.ttf");
            prefsEditor.commit();
            fontName = prefs.getString("font", null);
            Typeface typeface = Typeface.createFromAsset(getAssets(), fontName);
            fontText.setTypeface(typeface);
            // The shown font name drops the extension: "AmitaBold.ttf" splits at the dot into
            // "AmitaBold".
            fontText.setText(fontName.split("\\.")[0]);
        }
        else {
            Typeface typeface = Typeface.createFromAsset(getAssets(), fontName);
            fontText.setTypeface(typeface);
            fontText.setText(fontName.split("\\.")[0]);

        }

        if (position == null) {
            Log.e("shotonpref", "null");
            prefsEditor.putString("position", "Mobile Name");
            prefsEditor.commit();
            position = prefs.getString("position", null);
            positionText.setText(position);
        }
        else {
            positionText.setText(position);
        }

        // Each row opens FeatureActivity with one extra naming the setting, with the same text as
        // key and value: pos, size or font.
        positionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomeActivity.this, FeatureActivity.class);
                intent.putExtra("pos", "pos");
                startActivity(intent);
                finish();

            }
        });
        sizeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomeActivity.this, FeatureActivity.class);
                intent.putExtra("size", "size");
                startActivity(intent);
                finish();

            }
        });
        fontLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomeActivity.this, FeatureActivity.class);
                intent.putExtra("font", "font");
                startActivity(intent);
                finish();

            }
        });


    }

    @Override
    protected void onDestroy() {
      // System.gc only asks the runtime to collect. It does not free the bitmaps itself.
      System.gc();
        super.onDestroy();
    }
    @Override
    protected void onResume()
    {
        super.onResume();
        // onResume runs after onCreate and on every return to this screen, so the recover row's
        // final visibility follows temppath alone.
        if (prefs.getString("temppath", null) == null || prefs.getString("temppath", null).isEmpty()) {
            recoverLayout.setVisibility(View.GONE);
        } else {
            recoverLayout.setVisibility(View.VISIBLE);
        }
    }

}
