/*
 * Converts gas flow or density between the entered pressure and temperature and a reference of
 * pressure 0.1 at 273.15 K. The optional compressibility factors Z and Z0 default to 1 when blank.
 * Each conversion has its own fields and button. Its handler fills whichever field of the pair is
 * empty from the other one, and refuses when both are filled or both are empty. Messages go
 * through showToast, which reuses a single Toast.
 */
package com.example.yikongbaodian;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class GasDetail extends AppCompatActivity {

    /**
     * One shared toast, created on first use by showToast.
     */
    public Toast toast = null;

    /**
     * Reusing the toast and only changing its text means a new message takes the place of the one
     * on screen.
     */
    public final void showToast(String theMessage){
        if(this.toast==null){
            this.toast = Toast.makeText(this, theMessage, Toast.LENGTH_LONG);
        } else {
            this.toast.setText(theMessage);
        }
        this.toast.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gas_detail);

        //for flow conversion
        final EditText f1Edit = findViewById(R.id.F1_OF_FCON);
        final EditText pEditF = findViewById(R.id.P_OF_FCON);
        final EditText tEditF = findViewById(R.id.T_OF_FCON);
        final EditText f2Edit = findViewById(R.id.F2_OF_FCON);
        final EditText zEditF = findViewById(R.id.Z_OF_FCON);
        final EditText z0EditF = findViewById(R.id.Z0_OF_FCON);
        Button confirmFlowConversion = findViewById(R.id.button2);

        //for density conversion
        final EditText rou1Edit = findViewById(R.id.ROU1_OF_ROUCON);
        final EditText pEditR = findViewById(R.id.P_OF_ROUCON);
        final EditText tEditR = findViewById(R.id.T_OF_ROUCON);
        final EditText rou2Edit = findViewById(R.id.ROU2_OF_ROUCON);
        final EditText zEditR = findViewById(R.id.Z_OF_ROUCON);
        final EditText z0EditR = findViewById(R.id.Z0_OF_ROUCON);
        Button confirmDensityConversion = findViewById(R.id.button);

        confirmFlowConversion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A blank Z or Z0 counts as 1, so leaving both blank removes the compressibility
                // ratio. A non-numeric entry here, or in any field parsed below, throws
                // NumberFormatException out of the handler.
                double Z = (zEditF.getText().toString().length() != 0)? Double.parseDouble(zEditF.getText().toString()) : 1;
                double Z0 = (z0EditF.getText().toString().length() != 0)? Double.parseDouble(z0EditF.getText().toString()) : 1;
                // Pressure and temperature are needed in both directions, so they are checked
                // before the flow fields are looked at.
                if(pEditF.getText().toString().length() == 0 || tEditF.getText().toString().length() == 0){
                    showToast("压力或温度参数无效");
                    return;
                }

                double P = Double.parseDouble(pEditF.getText().toString());//压力
                double T = Double.parseDouble(tEditF.getText().toString()) + 273.15;//气体温度
                // Exactly one flow field must be blank, and that is the one computed from the
                // other. Both blank, or both filled, only shows a message.
                if(f1Edit.getText().toString().length() == 0 && f2Edit.getText().toString().length() == 0){
                    showToast("流量数据无效");
                }
                else if(f1Edit.getText().toString().length() == 0){
                    double F2 = Double.parseDouble(f2Edit.getText().toString());
                    // F1 = F2 × (0.1 / P) × (T / 273.15) × (Z / Z0). For example, F2=200, P=0.2,
                    // temperature 0 and Z=Z0=1 give F1=100.
                    double F1 = F2 * (0.1 / P) * (T / 273.15) * (Z / Z0);
                    f1Edit.setText(String.valueOf(F1));
                }
                else if(f2Edit.getText().toString().length() == 0){
                    double F1 = Double.parseDouble(f1Edit.getText().toString());
                    // Example: F1=100, P=0.2, T entered as 0, Z=Z0=1 gives F2=200. The F1 branch
                    // above is the exact inverse.
                    double F2 = F1 * (P / 0.1) * (273.15 / T) * (Z0 / Z);
                    f2Edit.setText(String.valueOf(F2));
                }
                else showToast("计算参数不明确");
            }
        });

        confirmDensityConversion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Density uses the same Z defaults and required-field checks as the flow handler.
                // Its ratios run the opposite way, because density rises with pressure where
                // volume flow falls.
                double Z = (zEditR.getText().toString().length() != 0)? Double.parseDouble(zEditR.getText().toString()) : 1;
                double Z0 = (z0EditR.getText().toString().length() != 0)? Double.parseDouble(z0EditR.getText().toString()) : 1;
                if(pEditR.getText().toString().length() == 0 || tEditR.getText().toString().length() == 0){
                    showToast("压力或温度参数无效");
                    return;
                }

                double P = Double.parseDouble(pEditR.getText().toString());//压力
                double T = Double.parseDouble(tEditR.getText().toString()) + 273.15;//气体温度
                if(rou1Edit.getText().toString().length() == 0 && rou2Edit.getText().toString().length() == 0){
                    showToast("密度数据无效");
                }
                else if(rou1Edit.getText().toString().length() == 0){
                    double rou2 = Double.parseDouble(rou2Edit.getText().toString());
                    // For example, rou2=1, P=0.2, temperature 0 and Z=Z0=1 give rou1=2.
                    double rou1 = rou2 * (P / 0.1) * (273.15 / T) * (Z0 / Z);
                    rou1Edit.setText(String.valueOf(rou1));
                }
                else if(rou2Edit.getText().toString().length() == 0){
                    double rou1 = Double.parseDouble(rou1Edit.getText().toString());
                    // This is the exact inverse of the rou1 branch: rou1=2 with the same P, T and
                    // Z gives back rou2=1.
                    double rou2 = rou1 * (0.1 / P) * (T / 273.15) * (Z / Z0);
                    rou2Edit.setText(String.valueOf(rou2));
                }
                else showToast("计算参数不明确");
            }
        });
    }
}
