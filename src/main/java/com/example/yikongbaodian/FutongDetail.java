/*
 * Reads a height and a density from two fields and, when the button is pressed, shows one computed
 * number in the result text.
 */
package com.example.yikongbaodian;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class FutongDetail extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_futong_detail);

        // et1 supplies h and et2 supplies rou. The click handler reads rou first, but the product
        // does not depend on that order.
        final EditText et1 = findViewById(R.id.h);
        final EditText et2 = findViewById(R.id.rou);

        Button computeButton = findViewById(R.id.button);
        final TextView result = findViewById(R.id.result);

        // Result is rou times h divided by 1000. For example, rou 1000 and h 2 give 2.0. A blank
        // or non-numeric field shows 参数无效.
        computeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    double ro = Double.parseDouble(et2.getText().toString());
                    double h = Double.parseDouble(et1.getText().toString());
                    double res = ro * h / 1000;

                    // String.valueOf prints the raw double, so whole results keep a trailing .0
                    // and fractions are not rounded.
                    result.setText(String.valueOf(res));
                } catch (NumberFormatException e) {
                    Toast.makeText(FutongDetail.this, "参数无效", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
