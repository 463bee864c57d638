/*
 * Shows the activity_sis_detail screen and enables LinkMovementMethod on its introduce text view,
 * so links in that text respond to taps.
 */
package com.example.yikongbaodian;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class SisDetail extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sis_detail);
        TextView t = findViewById(R.id.introduce);
        t.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
