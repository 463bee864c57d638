/*
 * Shows the fixed activity_peng_zhang layout and adds no behaviour of its own.
 */
package com.example.yikongbaodian;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class PengZhang extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_peng_zhang);
    }
}
