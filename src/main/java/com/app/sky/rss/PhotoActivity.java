/*
 * Shows a zoomable image downloaded from the URL in the "image" intent extra and lets the user
 * save it to the device's image store. onCreate starts a background thread that decodes the stream
 * into the bitmap field, then shows the image and reveals the save button on the UI thread. Saving
 * first checks the storage permissions. If they are missing, it requests them with code 1, and
 * onRequestPermissionsResult carries on with the save. Tapping the photo closes the activity.
 */
package com.app.sky.rss;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.github.chrisbanes.photoview.PhotoView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class PhotoActivity extends AppCompatActivity {

    private Bitmap bitmap = null;
    private String imageSrc = null;
    private String photoName = null;
    private PhotoView photoView = null;
    ImageButton saveButton = null;

    /**
     * Both read and write permission must be granted; if either is missing, both are requested and
     * the save waits for the permission result. Exceptions from saving are logged, not shown to
     * the user.
     */
    private void doSaveImage(){
        try {
            int readPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int writePermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if(readPermission!= PackageManager.PERMISSION_GRANTED || writePermission!=PackageManager.PERMISSION_GRANTED){
                ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
            }else{
                saveImage(bitmap);
            }
        }catch (Exception e){
            AppLog.e("image",e.toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);

        Bundle bundle = this.getIntent().getExtras();
        this.imageSrc = bundle.getString("image");
        // Requires an "image" extra that contains a '/'. The name is what follows the last slash:
        // ".../a/b.jpg" gives "b.jpg".
        this.photoName = this.imageSrc.substring(this.imageSrc.lastIndexOf('/') + 1);

        this.photoView = findViewById(R.id.photo_view);
        saveButton = findViewById(R.id.save_photo);


        // The network read runs off the main thread. The bitmap field is written here and read on
        // the UI thread through runOnUiThread. On an IOException the error is only logged, and the
        // save button is not made visible by this code.
        new Thread(){
            @Override
            public void run() {
                try{
                    URL imageUrl=new URL(imageSrc);
                    InputStream in = imageUrl.openStream();
                    bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                                photoView.setImageBitmap(bitmap);
                                saveButton.setVisibility(View.VISIBLE);
                        }
                    });
                }catch(IOException e){
                    AppLog.e("image",e.toString());
                }
            }
        }.start();

        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSaveImage();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode){
            case 1:
                // Only the first grant result is checked; it belongs to READ_EXTERNAL_STORAGE, the
                // first permission in the request array.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        saveImage(bitmap);
                    }catch (Exception e){
                        AppLog.e("image",e.toString());
                    }
                }else{
                    Toast.makeText(this,"请先开启读写权限",Toast.LENGTH_SHORT).show();
                }
        }
    }

    /**
     * insertImage stores the bitmap with photoName as its title and an empty description. It
     * returns a content URI string, or null when the insert fails, and that value is appended to
     * the message as it is.
     */
    private void saveImage(Bitmap bmp){
        String url = MediaStore.Images.Media.insertImage(getContentResolver(), bmp,this.photoName, "");
        String reString = getResources().getString(R.string.save_image_to);
        reString = reString + url;
        Toast.makeText(getBaseContext(), reString, Toast.LENGTH_SHORT).show();
    }
}
