package com.example.yikongbaodian;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bm.library.PhotoView;

import java.io.IOException;
import java.io.InputStream;

public class HtActivity extends AppCompatActivity {
    public PhotoView photoView;
    public Dialog dialog;

    /**
     * Builds a zoomable view that fills its parent and shows the drawable named name in package
     * packageName. getIdentifier returns 0 when no such drawable exists, and openRawResource
     * then throws Resources.NotFoundException.
     */
    public final PhotoView createPhotoView(String name, String packageName){
        PhotoView photoView = new PhotoView(this);
        photoView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        photoView.enable();
        int resId = getResources().getIdentifier(name, "drawable", packageName);
        InputStream inStream = getResources().openRawResource(resId);
        Drawable drawable = BitmapDrawable.createFromStream(inStream, null);
        try {
            inStream.close();
        } catch (IOException e) {
        }
        photoView.setImageDrawable(drawable);
        return photoView;
    }

    @Override
    public void onDestroy() {
        // A picture still showing is closed with the screen, so its window does not leak.
        dialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ht);
        final ImageView thumbnail = findViewById(R.id.feilei) ;
        // The activity window's attributes, set to match parent in both directions, are applied to
        // the dialog so the picture opens full screen.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog = new Dialog(this, R.style.FullActivity);
        dialog.getWindow().setAttributes(lp);
        // The picture view is built once here and reused every time the dialog is shown.
        photoView = createPhotoView("ht", "com.example.yikongbaodian");
        dialog.setContentView(photoView);
        thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.show();
            }
        });
        // Tapping the picture closes the dialog, and tapping the thumbnail opens it again.
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }
}
