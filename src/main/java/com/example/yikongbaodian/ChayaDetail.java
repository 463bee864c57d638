/*
 * Runs three separate hydrostatic pressure-range calculators on one screen. Each one is a button
 * that reads its own group of EditTexts and writes a range in Pa to its own TextView. A handler
 * checks that its required fields are filled, treats optional blank fields as 0 and checks the
 * heights. It then computes a low end P and a high end P_ = P + ρ1·9.8·range, rounds both to one
 * decimal and prints them as 测量范围为：P1Pa~P2Pa. Any failure shows a long toast and leaves the
 * earlier result text unchanged. The handlers share only the toast and the pressureValue scratch
 * field.
 */
package com.example.yikongbaodian;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class ChayaDetail extends AppCompatActivity {

    public Toast toast;//全局Toast
    /**
     * One Toast object is kept: the first call creates it, and later calls only change its text
     * before showing it again.
     */
    public final void showToast(String text) {//长Toast
        if (toast == null) {
            toast = Toast.makeText(this, text, Toast.LENGTH_LONG);
        } else {
            toast.setText(text);
        }
        toast.show();
    }

    /**
     * Scratch value used by all three handlers for each rounding step; nothing reads it between
     * clicks.
     */
    public BigDecimal pressureValue;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chaya_detail);
        // Fields without a suffix go with btn and result, fields ending in _1 go with btn1 and
        // result1, and fields ending in _2 go with btn2 and result2; fqy also belongs to btn2.
        final EditText h1 = findViewById(R.id.h1);
        final EditText h2 = findViewById(R.id.h2);
        final EditText hedit = findViewById(R.id.H);
        final EditText rou0 = findViewById(R.id.rou0);
        final EditText rou1 = findViewById(R.id.rou1);
        final EditText rou2 = findViewById(R.id.rou2);
        final EditText fqy = findViewById(R.id.fqy);
        final EditText h1_2 = findViewById(R.id.h1_2);
        final EditText H_2 = findViewById(R.id.H_2);
        final EditText rou1_2 = findViewById(R.id.rou1_2);
        final EditText rou2_2 = findViewById(R.id.rou2_2);
        final EditText h1_1 = findViewById(R.id.h1_1);
        final EditText h2_1 = findViewById(R.id.h2_1);
        final EditText h3_1 = findViewById(R.id.h3_1);
        final EditText H_1 = findViewById(R.id.H_1);
        final EditText rou0_1 = findViewById(R.id.rou0_1);
        final EditText rou1_1 = findViewById(R.id.rou1_1);
        final EditText rou2_1 = findViewById(R.id.rou2_1);
        Button btn = findViewById(R.id.button);
        final TextView textView = findViewById(R.id.result);
        Button btn1 = findViewById(R.id.button1);
        final TextView textView1 = findViewById(R.id.result1);
        Button btn2 = findViewById(R.id.button2);
        final TextView textView2 = findViewById(R.id.result2);


        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // h2, H and rou0 must be filled, and rou1 is checked just below. h1 and rou2 count
                // as 0 when blank. Text that isn't numeric, such as ".", shows 参数无效, as in the
                // other two calculators.
                try {
                    // Required fields are checked one per nested if, in the order h2, H, rou0,
                    // rou1. The first blank one shows 参数填写不全 and nothing is computed.
                    if (h2.getText().toString().length() != 0) {
                        if (hedit.getText().toString().length() != 0) {
                            if (rou0.getText().toString().length() != 0) {
                                if (rou1.getText().toString().length() != 0 ) {

                                    double h1num = 0;
                                    if (h1.getText().toString().length() != 0) {
                                        h1num = Double.parseDouble(h1.getText().toString());
                                    }

                                    double rou2num = 0;
                                    if (rou2.getText().toString().length() != 0) {
                                        rou2num = Double.parseDouble(rou2.getText().toString());
                                    }
                                    boolean flag = false;

                                    // Checks run in order and only the first failure is shown: h1
                                    // must be below h2, h1 + H must not exceed h2, and H must not
                                    // be 0. Example: h1 = 0.5, H = 2, h2 = 2 fails the second
                                    // check because 2.5 > 2.
                                    if (h1num >= Double.parseDouble(h2.getText().toString())) {
                                        showToast("最低液位必须小于法兰间距");
                                    } else if (h1num + Double.parseDouble(hedit.getText().toString()) > Double.parseDouble(h2.getText().toString())) {
                                        showToast("测量范围上限不能大于法兰间距");
                                    } else if (Double.parseDouble(hedit.getText().toString()) == 0) {
                                        showToast("测量范围不能为0");
                                    } else {
                                        flag = true;
                                    }



                                    if(flag) {

                                        // P adds rou1 over the height h1 and rou2 over the rest of
                                        // the gap, h2 − h1, then subtracts rou0 over the whole of
                                        // h2. Example: rou1 = 1000, h1 = 0, rou2 = 0, rou0 = 1000,
                                        // h2 = 2 gives P = −19600.
                                        double P = Double.parseDouble(rou1.getText().toString()) * 9.8 * h1num + rou2num*9.8* (Double.parseDouble(h2.getText().toString()) - h1num) - Double.parseDouble(rou0.getText().toString())*9.8*Double.parseDouble(h2.getText().toString());
                                        // The high end adds rou1 over the range H. With H = 1.5
                                        // the example gives P_ = −19600 + 14700 = −4900, printed
                                        // as −19600.0Pa~−4900.0Pa.
                                        double P_ = P + Double.parseDouble(rou1.getText().toString())*9.8*Double.parseDouble(hedit.getText().toString());

                                        // HALF_UP rounds a tie away from zero, so −0.25 becomes
                                        // −0.3. parseDouble accepts "NaN" and "Infinity", and a
                                        // NaN or infinite P makes the BigDecimal constructor throw
                                        // NumberFormatException, which the catch reports as 参数无效.
                                        pressureValue = new BigDecimal(P);
                                        //四舍五入,保留1位小数
                                        double P1 = pressureValue.setScale(1, RoundingMode.HALF_UP).doubleValue();
                                        pressureValue = new BigDecimal(P_);
                                        //四舍五入,保留1位小数
                                        double P2 = pressureValue.setScale(1, RoundingMode.HALF_UP).doubleValue();

                                        textView.setText("测量范围为：" + String.valueOf(P1) + "Pa~" + String.valueOf(P2) + "Pa");
                                    }

                                } else {
                                    showToast("参数填写不全");
                                }

                            } else {
                                showToast("参数填写不全");
                            }

                        } else {
                            showToast("参数填写不全");
                        }

                    } else {
                        showToast("参数填写不全");
                    }
                } catch (NumberFormatException e) {
                    showToast("参数无效");
                }

            }
        });
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // fqy, H_2 and rou1_2 are required here; h1_2 and rou2_2 count as 0 when
                    // blank.
                    if (fqy.getText().toString().length() != 0) {
                        if (H_2.getText().toString().length() != 0) {
                            if (rou1_2.getText().toString().length() != 0) {

                                double h1_2num = 0;
                                if (h1_2.getText().toString().length() != 0) {
                                    h1_2num = Double.parseDouble(h1_2.getText().toString());
                                }

                                double rou2_2num = 0;
                                if (rou2_2.getText().toString().length() != 0) {
                                    rou2_2num = Double.parseDouble(rou2_2.getText().toString());
                                }
                                boolean flag = false;

                                // Only a zero range is rejected; in this calculator h1_2 is not
                                // compared with any other height.
                                if (Double.parseDouble(H_2.getText().toString()) == 0) {
                                    showToast("测量范围不能为0");
                                } else {
                                    flag = true;
                                }

                                if(flag) {
                                    double fqy2 = Double.parseDouble(fqy.getText().toString());

                                    // fqy is subtracted as a pressure already in Pa, not as a
                                    // density times a height. Example: rou1 = 1000, h1 = 0.5, rou2
                                    // = 0, H = 2, fqy = 1000 gives P = 4900 − 1000 = 3900 and P_ =
                                    // 3900 + 19600 = 23500.
                                    double P = Double.parseDouble(rou1_2.getText().toString()) * 9.8 * h1_2num + rou2_2num*9.8 * Double.parseDouble(H_2.getText().toString()) - fqy2;
                                    double P_ = P + Double.parseDouble(rou1_2.getText().toString()) *9.8 *Double.parseDouble(H_2.getText().toString());

                                    pressureValue = new BigDecimal(P);
                                    //四舍五入,保留1位小数
                                    double P1 = pressureValue.setScale(1, RoundingMode.HALF_UP).doubleValue();
                                    pressureValue = new BigDecimal(P_);
                                    //四舍五入,保留1位小数
                                    double P2 = pressureValue.setScale(1, RoundingMode.HALF_UP).doubleValue();

                                    textView2.setText("测量范围为：" + String.valueOf(P1) + "Pa~" + String.valueOf(P2) + "Pa");

                                }

                            } else {
                                showToast("参数填写不全");
                            }

                        } else {
                            showToast("参数填写不全");
                        }

                    } else {
                        showToast("参数填写不全");
                    }
                } catch (NumberFormatException e) {
                    showToast("参数无效");
                }

            }
        });
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // h3_1, H_1 and rou1_1 are required; rou0_1, rou2_1, h1_1 and h2_1 count as 0
                    // when blank.
                    if (h3_1.getText().toString().length() != 0) {
                        if (H_1.getText().toString().length() != 0) {
                            if (rou1_1.getText().toString().length() != 0) {

                                // Because 0 stands for a blank field here, the formula below
                                // handles an entered 0 for rou0_1 exactly like a blank one.
                                double rou0_1num = 0;
                                if (rou0_1.getText().toString().length() != 0) {
                                    rou0_1num = Double.parseDouble(rou0_1.getText().toString());
                                }

                                double rou2_1num = 0;
                                if (rou2_1.getText().toString().length() != 0) {
                                    rou2_1num = Double.parseDouble(rou2_1.getText().toString());
                                }

                                double h1_1num = 0;
                                if (h1_1.getText().toString().length() != 0) {
                                    h1_1num = Double.parseDouble(h1_1.getText().toString());
                                }

                                double h2_1num = 0;
                                if (h2_1.getText().toString().length() != 0) {
                                    h2_1num = Double.parseDouble(h2_1.getText().toString());
                                }

                                boolean flag = false;

                                // The usable height is h3_1 − h2_1. The lowest level must be below
                                // it, and h1_1 + H_1 must not exceed it. Example: h3 = 3 and h2 =
                                // 0.5 leave 2.5, so h1 = 0.5 with H = 2.5 fails because 3 > 2.5.
                                if (h1_1num >= Double.parseDouble(h3_1.getText().toString()) - h2_1num) {
                                    showToast("最低液位必须低于负压侧取压口");
                                } else if (h1_1num + Double.parseDouble(H_1.getText().toString()) > Double.parseDouble(h3_1.getText().toString()) - h2_1num) {
                                    showToast("测量范围上限不能高于负压侧取压口");
                                } else if (Double.parseDouble(H_1.getText().toString()) == 0) {
                                    showToast("测量范围不能为0");
                                } else {
                                    flag = true;
                                }

                                // Example: rou1 = 1000, h1 = 0.5, h2 = 0.5, rou2 = 0, h3 = 3 and a
                                // blank rou0 give P = 1000·9.8·1 + 0 − 0 = 9800. With H = 1 the
                                // high end is 9800 + 9800 = 19600.
                                if(flag) {
                                    // 负压侧密度未填时按rou2计算
                                    double P = Double.parseDouble(rou1_1.getText().toString()) * 9.8 * (h1_1num + h2_1num) + rou2_1num*9.8* (Double.parseDouble(h3_1.getText().toString()) - h2_1num - h1_1num) - (rou0_1num == 0 ? rou2_1num * 9.8 * Double.parseDouble(h3_1.getText().toString()) : rou0_1num * 9.8 * Double.parseDouble(h3_1.getText().toString()));
                                    double P_ = P + Double.parseDouble(rou1_1.getText().toString())*9.8*Double.parseDouble(H_1.getText().toString());

                                    pressureValue = new BigDecimal(P);
                                    //四舍五入,保留1位小数
                                    double PP1 = pressureValue.setScale(1, RoundingMode.HALF_UP).doubleValue();
                                    pressureValue = new BigDecimal(P_);
                                    //四舍五入,保留1位小数
                                    double PP2 = pressureValue.setScale(1, RoundingMode.HALF_UP).doubleValue();
                                    textView1.setText("测量范围为：" + String.valueOf(PP1) + "Pa~" + String.valueOf(PP2) + "Pa");
                                }

                            } else {
                                showToast("参数填写不全");
                            }

                        } else {
                            showToast("参数填写不全");
                        }

                    } else {
                        showToast("参数填写不全");
                    }
                } catch (NumberFormatException e) {
                    showToast("参数无效");
                }

            }
        });

    }



}
