/*
 * Inflates the level-meter menu and wires four images, each to a listener that starts its own
 * detail screen with a plain Intent. Nothing is passed along and this menu is not finished, so it
 * stays beneath the opened screen and Back returns to it. The listeners keep no state of their
 * own.
 */
package com.example.yikongbaodian;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A menu screen in which each image opens the page of one kind of level meter.
 */
public class WuweiActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wuwei);
        // setContentView must run before these lookups; an id absent from activity_wuwei yields
        // null, and the listener registration below then throws.
        ImageView chaya = findViewById(R.id.chaya);
        ImageView futong = findViewById(R.id.futong);
        ImageView radar = findViewById(R.id.radar);
        ImageView shensuo = findViewById(R.id.shensuo);
        chaya.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent open_activity = new Intent(WuweiActivity.this,ChayaDetail.class);
                startActivity(open_activity);
            }
        });
        futong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent open_activity = new Intent(WuweiActivity.this,FutongDetail.class);
                startActivity(open_activity);
            }
        });
        radar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent open_activity = new Intent(WuweiActivity.this,RadarDetail.class);
                startActivity(open_activity);
            }
        });
        shensuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent open_activity = new Intent(WuweiActivity.this,ShensuoDetail.class);
                startActivity(open_activity);
            }
        });
    }
}
