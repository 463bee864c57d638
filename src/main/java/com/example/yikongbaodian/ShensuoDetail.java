/*
 * Shows the fixed layout activity_shensuo_detail; onCreate only inflates it, and no other
 * behaviour is driven from code.
 */
package com.example.yikongbaodian;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class ShensuoDetail extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shensuo_detail);
    }
}
