/*
 * Shows the activity_jizu layout as a static screen, with no views, listeners or state set up
 * here.
 */
package com.example.yikongbaodian;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class JizuActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jizu);
    }
}
