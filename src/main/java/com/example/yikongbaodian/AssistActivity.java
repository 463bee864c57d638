/*
 * Inflates the helper-tool menu and wires seven images, each to a listener that starts one screen
 * with a plain Intent. The listeners are independent anonymous classes that reach the activity
 * only through AssistActivity.this, which serves as the Intent's context. None of them finishes
 * this menu, so it stays on the back stack and Back returns to it from any tool.
 */
package com.example.yikongbaodian;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A menu screen in which each image opens one of the helper tools.
 */
public class AssistActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assist);
        // All seven lookups must follow setContentView; any id missing from activity_assist gives
        // null, and its setOnClickListener below then throws during onCreate.
        ImageView tool = findViewById(R.id.tool);
        ImageView ping = findViewById(R.id.ping);
        ImageView yici = findViewById(R.id.yici);
        ImageView neicha = findViewById(R.id.neicha);
        ImageView barrier = findViewById(R.id.barrier);
        ImageView jianyi = findViewById(R.id.jianyi);
        ImageView contact = findViewById(R.id.contact);
        tool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No extras go on this Intent or on any other here, so each tool screen starts
                // with nothing handed over from this menu.
                Intent open_activity = new Intent(AssistActivity.this,ToolActivity.class);
                startActivity(open_activity);
            }
        });
        ping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent open_activity = new Intent(AssistActivity.this,PingActivity.class);
                startActivity(open_activity);
            }
        });
        yici.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent open_activity = new Intent(AssistActivity.this,YiciActivity.class);
                startActivity(open_activity);
            }
        });
        neicha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent open_activity = new Intent(AssistActivity.this,NeichaActivity.class);
                startActivity(open_activity);
            }
        });
        barrier.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent open_activity = new Intent(AssistActivity.this,BarrierActivity.class);
                startActivity(open_activity);
            }
        });
        jianyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent open_activity = new Intent(AssistActivity.this,JianyiActivity.class);
                startActivity(open_activity);
            }
        });
        contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ContactActivity, like every target here, must be declared in the manifest, or
                // startActivity throws ActivityNotFoundException on the tap.
                Intent open_activity = new Intent(AssistActivity.this,ContactActivity.class);
                startActivity(open_activity);
            }
        });
    }
}
