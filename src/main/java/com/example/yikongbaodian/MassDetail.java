/*
 * Shows a detail page with an expandable introduction and a full-screen, zoomable picture. Tapping
 * the introduction image toggles the text between shown and gone and swaps the arrow icon to
 * match. onCreate builds the full-screen dialog once and puts a PhotoView made by loadPhotoView
 * into it. The direction image opens that dialog, and a tap on the picture closes it.
 */
package com.example.yikongbaodian;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bm.library.PhotoView;

import java.io.IOException;
import java.io.InputStream;

// 定义MassDetail类，继承自AppCompatActivity类
public class MassDetail extends AppCompatActivity {
    // 定义两个成员变量，用于存储照片视图和对话框对象
    public PhotoView photoView;
    public Dialog photoDialog;

    // 定义一个方法，用于加载照片视图，并设置布局参数和位图资源等属性
    public final PhotoView loadPhotoView(String name, String packName){

        PhotoView photoView = new PhotoView(this);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        photoView.setLayoutParams(params);

        photoView.enable();

        // getIdentifier returns 0 when no drawable of that name exists in the given package, and
        // openRawResource then throws Resources.NotFoundException, so the name must match a
        // drawable resource.
        int bitmapId = getResources().getIdentifier(name, "drawable", packName);

        InputStream is = getResources().openRawResource(bitmapId);
        photoView.setImageDrawable(BitmapDrawable.createFromStream(is, null));
        try {
            is.close();
        } catch (IOException e) {
        }

        return photoView;
    }

    // 重写onCreate方法，在该方法中创建布局并注册各种监听器。
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mass_detail);
// 获取布局中的一些组件
        ImageView introduceImage = findViewById(R.id.introduce_image);
        final TextView introduceText = findViewById(R.id.introduce_text);
        ImageView fang = findViewById(R.id.fangxiang) ;

        introduceImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the text's visibility, showing the down arrow while the text is
                // visible and the right arrow while it is gone.
                if(introduceText.getVisibility() == View.GONE){
                    introduceText.setVisibility(View.VISIBLE);
                    introduceImage.setImageResource(R.drawable.img_arrow_down);
                }else{
                    introduceText.setVisibility(View.GONE);
                    introduceImage.setImageResource(R.drawable.img_arrow_right);
                }
            }
        });
// 获取窗口属性并设为全屏，创建对话框，然后创建一个新的PhotoView对象，并将其设置为对话框的内容。
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The activity window's attributes object is set to fill the screen and then applied to
        // the dialog window, which also uses the FullActivity style.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        photoDialog = new Dialog(this, R.style.FullActivity);
        photoDialog.getWindow().setAttributes(lp);

        // The picture is decoded once here, and the same view is reused every time the dialog
        // opens.
        photoView = loadPhotoView("eandhmass2", "com.example.yikongbaodian");
        photoDialog.setContentView(photoView);

        fang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoDialog.show();
            }
        });

        // 当用户点击照片视图时，该对话框将被关闭。
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoDialog.dismiss();
            }
        });
    }
}
