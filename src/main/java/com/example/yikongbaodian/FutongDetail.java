package com.example.yikongbaodian;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class FutongDetail extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_futong_detail);

        final EditText et1 = findViewById(R.id.h);
        final EditText et2 = findViewById(R.id.rou);

        Button computeButton = findViewById(R.id.button);
        final TextView result = findViewById(R.id.result);

        // Result is rou times h divided by 1000. For example, rou 1000 and h 2 give 2.0. Both
        // fields must hold numbers.
        computeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                double ro = Double.parseDouble(et2.getText().toString());
                double h = Double.parseDouble(et1.getText().toString());
                double res = ro * h / 1000;

                result.setText(String.valueOf(res));
            }
        });
    }
}
