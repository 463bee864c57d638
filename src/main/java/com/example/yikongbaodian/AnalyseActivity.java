/*
 * Inflates the analyser menu and gives each of its three images a listener that starts that
 * image's screen with a plain Intent. Nothing here calls finish, so the menu stays beneath the
 * opened screen and Back returns to it. The listeners share no state, and the only order required
 * is setContentView before the view lookups.
 */
package com.example.yikongbaodian;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A menu screen in which each image opens the page of one kind of analyser.
 */
public class AnalyseActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analyse);
        // These lookups depend on setContentView above; an id absent from activity_analyse would
        // give null, and its setOnClickListener call would throw.
        ImageView ir = findViewById(R.id.ir);
        ImageView mo = findViewById(R.id.mo);
        ImageView ht = findViewById(R.id.ht);
        ir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent open_activity = new Intent(AnalyseActivity.this,IrActivity.class);
                startActivity(open_activity);
            }
        });
        mo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent open_activity = new Intent(AnalyseActivity.this,MoActivity.class);
                startActivity(open_activity);
            }
        });
        ht.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent open_activity = new Intent(AnalyseActivity.this,HtActivity.class);
                startActivity(open_activity);
            }
        });
    }
}
