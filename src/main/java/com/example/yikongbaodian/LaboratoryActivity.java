/*
 * Menu screen with two pictures: tapping the valve picture opens ValveflowActivity, and tapping
 * the loop picture opens SinglepidActivity. Each tap starts a new activity on top of this one,
 * which stays in the back stack.
 */
package com.example.yikongbaodian;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

public class LaboratoryActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_laboratory);
        ImageView valve = findViewById(R.id.valve);
        ImageView loop = findViewById(R.id.loop);
        valve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The outer class is named here because inside the listener, this refers to the
                // listener, not to a Context.
                Intent open_activity = new Intent(LaboratoryActivity.this,ValveflowActivity.class);
                startActivity(open_activity);
            }
        });
        loop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent open_activity = new Intent(LaboratoryActivity.this,SinglepidActivity.class);
                startActivity(open_activity);
            }
        });
    }
}
