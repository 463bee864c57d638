/*
 * Shows a contact screen. onCreate builds, once, a full-screen dialog holding a PhotoView of the
 * qqmail drawable, and the click handlers then show and dismiss that same dialog.
 */
package com.example.yikongbaodian;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bm.library.PhotoView;

import java.io.IOException;
import java.io.InputStream;

public class ContactActivity extends AppCompatActivity {

    public Dialog fullDialog;
    public PhotoView photoView;
    public final PhotoView loadImage(String name, String packageName) {
        PhotoView pv = new PhotoView(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        pv.setLayoutParams(params);
        pv.enable();
        // getIdentifier returns 0 when packageName has no drawable of that name, and
        // openRawResource then throws Resources.NotFoundException, so name must match an existing
        // drawable.
        int id = getResources().getIdentifier(name, "drawable", packageName);
        InputStream is = getResources().openRawResource(id);
        Drawable bmpDraw = BitmapDrawable.createFromStream(is, null);
        // The stream is no longer needed once the drawable is decoded, so an error while closing
        // it is ignored.
        try {
            is.close();
        } catch (IOException e) {
        }
        pv.setImageDrawable(bmpDraw);
        return pv;

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);

        // The dialog's window receives these attributes with width and height set to MATCH_PARENT,
        // so it covers the screen.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width =ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height =ViewGroup.LayoutParams.MATCH_PARENT;

        fullDialog = new Dialog(ContactActivity.this, R.style.FullActivity);
        fullDialog.getWindow().setAttributes(lp);
        photoView = loadImage("qqmail", "com.example.yikongbaodian");
        fullDialog.setContentView(photoView);
        // The thumbnail opens the picture full screen; a tap on the picture closes it.
        ImageView mail = findViewById(R.id.mail);
        mail.setOnClickListener(v -> fullDialog.show());
        photoView.setOnClickListener(v -> fullDialog.dismiss());

    }
}
