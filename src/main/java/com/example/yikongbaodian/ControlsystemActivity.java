/*
 * Inflates the control-system menu and wires four images to start their own screens through plain
 * Intents, leaving this menu on the back stack. One target, ControlActivity, is the two-chart
 * screen that ChartsTest drives. The listeners share no state and rely only on the layout being
 * set before the lookups.
 */
package com.example.yikongbaodian;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A menu screen in which each image opens the page of one kind of control system.
 */
public class ControlsystemActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_controlsystem);
        ImageView dcs = findViewById(R.id.dcs);
        ImageView plc = findViewById(R.id.plc);
        ImageView sis = findViewById(R.id.sis);
        ImageView control = findViewById(R.id.control);
        dcs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent open_activity = new Intent(ControlsystemActivity.this,DcsDetail.class);
                startActivity(open_activity);
            }
        });
        plc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent open_activity = new Intent(ControlsystemActivity.this,PlcDetail.class);
                startActivity(open_activity);
            }
        });
        sis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent open_activity = new Intent(ControlsystemActivity.this,SisDetail.class);
                startActivity(open_activity);
            }
        });
        control.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ControlActivity runs a background feed for its second chart, and ChartsTest
                // expects that feed to stop once the screen is destroyed.
                Intent open_activity = new Intent(ControlsystemActivity.this,ControlActivity.class);
                startActivity(open_activity);
            }
        });
    }
}
