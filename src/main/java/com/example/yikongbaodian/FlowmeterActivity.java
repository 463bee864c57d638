/*
 * Inflates the flowmeter menu and wires five images, each starting one detail screen through a
 * plain Intent with no extras. This menu is never finished, so Back returns to it. The listeners
 * share no state. JieliuDetail, reached from the first image, is the calculator whose flow
 * rescaling and orifice solver FlowCalcTest checks.
 */
package com.example.yikongbaodian;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A menu screen in which each image opens the page of one kind of flowmeter.
 */
public class FlowmeterActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flowmeter);
        // These lookups rely on activity_flowmeter being inflated just above; a missing id leaves
        // null and makes onCreate throw at the matching setOnClickListener.
        ImageView jieliu = findViewById(R.id.jieliu);
        ImageView votex = findViewById(R.id.votex);
        ImageView mass = findViewById(R.id.mass);
        ImageView magnetic = findViewById(R.id.magnetic);
        ImageView pengzhang = findViewById(R.id.pengzhang);
        jieliu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No extras are passed, so JieliuDetail works only from what the user types into
                // it.
                Intent open_activity = new Intent(FlowmeterActivity.this,JieliuDetail.class);
                startActivity(open_activity);
            }
        });
        votex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent open_activity = new Intent(FlowmeterActivity.this,VotexDetail.class);
                startActivity(open_activity);
            }
        });
        mass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent open_activity = new Intent(FlowmeterActivity.this,MassDetail.class);
                startActivity(open_activity);
            }
        });
        magnetic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent open_activity = new Intent(FlowmeterActivity.this,MagneticDetail.class);
                startActivity(open_activity);
            }
        });
        pengzhang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent open_activity = new Intent(FlowmeterActivity.this,PengZhang.class);
                startActivity(open_activity);
            }
        });
    }
}
