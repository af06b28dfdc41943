package belvilio.apps.camerashotonwatermarkpro.ShotonCamera;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import belvilio.apps.camerashotonwatermarkpro.R;

import java.io.File;

public class ShareActivity extends AppCompatActivity {
    private ImageView facebookButton;
    private ImageView instaButton;
    private ImageView whatsappButton;
    private ImageView shareButton;
    private ImageView mainImageView;
    /**
     * Decoded once in onCreate and kept only for display.
     */
    private Bitmap bitmap;
    private String imagePath= null;
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(),HomeActivity.class));
        finish();
    }

    @SuppressLint("WrongThread")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);


        facebookButton = findViewById(R.id.facebook);
        instaButton = findViewById(R.id.insta);
        whatsappButton = findViewById(R.id.whatsup);
        shareButton = findViewById(R.id.share);
        mainImageView = findViewById(R.id.mainImageView);

        Intent intent = getIntent();


        // Despite its key, the extra holds a filesystem path, which is passed straight to
        // decodeFile and File.
        imagePath = intent.getStringExtra("uri");
        Log.e("path",imagePath);
         // BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded.
         bitmap = BitmapFactory.decodeFile(imagePath);
        Log.e("bitmap",""+bitmap);

        mainImageView.setImageBitmap(bitmap);


        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    Log.println(Log.ASSERT,"click"," :  share");

                    File file = new File(imagePath);
                    String tempImgname = file.getName();
                    // The parent of this path is the image file itself
                    File tempfile = new File(file.getAbsolutePath(),tempImgname);
                    // With imagePath "/dir/a.jpg", tempfile is "/dir/a.jpg/a.jpg", so imageFile is
                    // "/dir/a.jpg".
                    File imageFile = tempfile.getParentFile();
                    // FileProvider maps the file to a content URI only if a provider with this
                    // authority covers the file's directory; the receiving app then reads through
                    // that URI, not the raw path.
                    Uri uri = FileProvider.getUriForFile(
                            ShareActivity.this,getPackageName() + ".provider",imageFile);
                    Log.println(Log.ASSERT,"path",""+imageFile+"  , "+uri);
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    // setPackage limits the send to that one app; if it is not installed,
                    // startActivity throws ActivityNotFoundException, which the catch turns into a
                    // toast.
                    shareIntent.setPackage("com.facebook.orca");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(shareIntent);
                }catch (ActivityNotFoundException exception){
                    Toast.makeText(ShareActivity.this.getApplicationContext(), "Facabook App not installed...", Toast.LENGTH_LONG).show();
                }


            }
        });

        // Same flow as the first button, sent to a different fixed package, with its own toast
        // text.
        whatsappButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                try {
                    Log.println(Log.ASSERT,"click"," :  whatsapp");

                    File file = new File(imagePath);
                    String tempImgname = file.getName();
                    // As in the first handler, the parent of "<path>/<name>" is the original path,
                    // so imageFile is the same file as imagePath.
                    File tempfile = new File(file.getAbsolutePath(),tempImgname);
                   File imageFile = tempfile.getParentFile();

                    Uri uri = FileProvider.getUriForFile(
                        ShareActivity.this,getPackageName() + ".provider",imageFile);
                    Log.println(Log.ASSERT,"path",""+imageFile+"  , "+uri);
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    shareIntent.setPackage("com.whatsapp");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

                    startActivity(shareIntent);

                }catch (ActivityNotFoundException exception){
                    Toast.makeText(ShareActivity.this.getApplicationContext(),"Whatsapp App not installed...",Toast.LENGTH_LONG).show();
                }

            }
        });
        // Same flow again, pinned to a third package.
        instaButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                try {
                    Log.println(Log.ASSERT,"click"," :  insta");

                    File file = new File(imagePath);
                    String tempImgname = file.getName();
                    File tempfile = new File(file.getAbsolutePath(),tempImgname);
                    File imageFile = tempfile.getParentFile();
                    Uri uri = FileProvider.getUriForFile(
                            ShareActivity.this,getPackageName() + ".provider",imageFile);
                    Log.println(Log.ASSERT,"path",""+imageFile+"  , "+uri);
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    shareIntent.setPackage("com.instagram.android");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

                    startActivity(shareIntent);
                }catch (ActivityNotFoundException exception){
                    Toast.makeText(ShareActivity.this.getApplicationContext(),"Instagram App not installed...",Toast.LENGTH_LONG).show();
                }

            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.println(Log.ASSERT,"click"," :  share");

                File file = new File(imagePath);
                String tempImgname = file.getName();
                File tempfile = new File(file.getAbsolutePath(),tempImgname);
                File imageFile = tempfile.getParentFile();
                Uri uri = FileProvider.getUriForFile(
                        ShareActivity.this,getPackageName() + ".provider",imageFile);
                Log.println(Log.ASSERT,"path",""+imageFile+"  , "+uri);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                // The caption is the app name followed by a store link built from this app's
                // package name.
                shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name)+" Create By : https://play.google.com/store/apps/details?id="+getPackageName());
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                // createChooser makes the system show the picker every time instead of reusing a
                // default app.
                startActivity(Intent.createChooser(shareIntent, "Share Image using"));


            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logged at ASSERT priority.
        Log.println(Log.ASSERT,"onbackpress"," RESUME : ShareActivity.");
    }
}
