/*
 * Displays the activity_mo layout and adds no behaviour of its own.
 */
package com.example.yikongbaodian;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class MoActivity extends AppCompatActivity{
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mo);
    }
    }
