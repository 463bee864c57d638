/*
 * Shows a detail page with four sections that fold and unfold when their arrow images are tapped,
 * plus two images that open full-screen zoomable photos. onCreate builds both photo dialogs up
 * front with loadPhotoView, which finds a drawable by name and wraps it in a PhotoView. Tapping a
 * thumbnail shows its dialog, and tapping the photo dismisses it. Each toggle listener reads only
 * the current visibility of its own section, so the sections share no state.
 */
package com.example.yikongbaodian;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bm.library.PhotoView;

import java.io.IOException;
import java.io.InputStream;

public class VotexDetail extends AppCompatActivity {
    /**
     * Content views of the two dialogs; each also carries the click listener that closes its own
     * dialog.
     */
    public PhotoView eandhPhoto;
    public PhotoView rosemountPhoto;

    public Dialog eandhDialog;
    public Dialog rosemountDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_votex_detail);
        ImageView introduceImg=findViewById(R.id.introduce_image);
        TextView introduceText=findViewById(R.id.introduce_text);

        ImageView zhiguanImg=findViewById(R.id.zhiguan_image);
        LinearLayout zhiguan_layout=findViewById(R.id.zhiguan_layout);

        ImageView ptImg=findViewById(R.id.pt_image);
        LinearLayout pt_layout=findViewById(R.id.pt_layout);

        ImageView weizhiImg=findViewById(R.id.weizhi_image);
        LinearLayout weizhi_layout=findViewById(R.id.weizhi_layout);

        ImageView eandh=findViewById(R.id.eandh);
        ImageView rosemount=findViewById(R.id.rosemount);

        //Dialog全屏对话框
        eandhDialog = new Dialog(this, R.style.FullActivity);
        // The activity window's attributes go to eandhDialog before width and height are set to
        // MATCH_PARENT below, and rosemountDialog receives the same object after that change.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        eandhDialog.getWindow().setAttributes(layoutParams);
        eandhPhoto=(PhotoView) loadPhotoView
                ("eandh1","com.example.yikongbaodian");
        eandhDialog.setContentView(eandhPhoto);
        //全屏方案
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

        rosemountDialog=new Dialog(this,R.style.FullActivity);
        rosemountDialog.getWindow().setAttributes(layoutParams);
        // The drawable is looked up by name at runtime, so renaming the resource breaks this
        // lookup rather than the build.
        rosemountPhoto =(PhotoView)loadPhotoView("f8800_1","com.example.yikongbaodian");
        rosemountDialog.setContentView(rosemountPhoto);

        eandh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eandhDialog.show();
            }
        });
        rosemount.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                rosemountDialog.show();
            }
        });
        eandhPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                eandhDialog.dismiss();
            }
        });
        rosemountPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rosemountDialog.dismiss();
            }
        });
        introduceImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only GONE counts as folded, and any other visibility is folded on tap. The arrow
                // icon follows the state: down when open, right when folded. The three listeners
                // below work the same way on their own sections.
                if(introduceText.getVisibility()==View.GONE){
                    introduceText.setVisibility(View.VISIBLE);
                    introduceImg.setImageResource(R.drawable.img_arrow_down);
                }
                else{
                    introduceText.setVisibility(View.GONE);
                    introduceImg.setImageResource(R.drawable.img_arrow_right);
                }
            }
        });
        zhiguanImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(zhiguan_layout.getVisibility()==View.GONE){
                    zhiguan_layout.setVisibility(View.VISIBLE);
                    zhiguanImg.setImageResource(R.drawable.img_arrow_down);
                }
                else{
                    zhiguan_layout.setVisibility(View.GONE);
                    zhiguanImg.setImageResource(R.drawable.img_arrow_right);
                }
            }
        });
        ptImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(pt_layout.getVisibility()==View.GONE){
                    pt_layout.setVisibility(View.VISIBLE);
                    ptImg.setImageResource(R.drawable.img_arrow_down);
                }
                else{
                    pt_layout.setVisibility(View.GONE);
                    ptImg.setImageResource(R.drawable.img_arrow_right);
                }
            }
        });
        weizhiImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(weizhi_layout.getVisibility()==View.GONE){
                    weizhi_layout.setVisibility(View.VISIBLE);
                    weizhiImg.setImageResource(R.drawable.img_arrow_down);
                }
                else{
                    weizhi_layout.setVisibility(View.GONE);
                    weizhiImg.setImageResource(R.drawable.img_arrow_right);
                }
            }
        });
    }
    /**
     * Builds a full-size PhotoView for the drawable named pictureName in packageName.
     * getIdentifier returns 0 for an unknown name, and openRawResource then throws
     * Resources.NotFoundException, which onCreate does not catch.
     */
    public final PhotoView loadPhotoView(String pictureName,String packageName){
        PhotoView pv=new PhotoView(this);
        pv.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        //设置开启缩放功能
        pv.enable();
        //通过资源名称获取id
        int resid = getResources().getIdentifier(pictureName,"drawable",packageName);
        // The resource is read as a raw stream and decoded into a Drawable. The stream is closed
        // afterwards, and a failure on close is ignored because the Drawable is already built.
        InputStream is = getResources().openRawResource(resid);
        Drawable drawable = BitmapDrawable.createFromStream(is,null);
        try {
            is.close();
        } catch (IOException e) {
        }
        pv.setImageDrawable(drawable);
        return pv;
    }

}
