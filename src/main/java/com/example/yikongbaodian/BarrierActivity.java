/*
 * Displays the activity_barrier layout and does nothing else in code.
 */
package com.example.yikongbaodian;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class BarrierActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_barrier);

    }

}
