/*
 * Detail screen whose arrow picture toggles an introduction text: each tap shows or hides the text
 * and switches the arrow between pointing down and pointing right.
 */
package com.example.yikongbaodian;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class MagneticDetail extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_magnetic_detail);
        final ImageView arrow= findViewById(R.id.introduce_image);
        final TextView content = findViewById(R.id.introduce_text);

        arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only GONE counts as hidden: a text that is INVISIBLE is treated as shown, so the
                // first tap sets it to GONE.
                if (content.getVisibility()==View.GONE){
                    content.setVisibility(View.VISIBLE);//显示
                    arrow.setImageResource(R.drawable.img_arrow_down);
                }else{
                    content.setVisibility(View.GONE);//隐藏
                    arrow.setImageResource(R.drawable.img_arrow_right);
                }
            }
        });
    }
}
