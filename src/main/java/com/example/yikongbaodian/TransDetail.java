/*
 * Converts between a process measurement range, a percentage and an electrical signal (4~20mA,
 * 1~5V or a user-entered custom range), using either a linear or a square-root relation. Typing a
 * process value makes processWatcher recompute the signal and the percentage at once. Typing a
 * signal or a percentage posts a runnable that runs 500 ms after the last keystroke, and that run
 * solves for whichever of the low limit, high limit and process value is still empty. All of this
 * work happens on the UI thread, in listeners and handlers built in onCreate. They share the
 * isIdle flag, so that text written during one computation does not start another, and the valid
 * flag, which records whether the custom signal bounds could be read.
 */
package com.example.yikongbaodian;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds only the three fields below; every view reference is a final local captured by the
 * listeners that onCreate creates.
 */
public class TransDetail extends AppCompatActivity {
    /**
     * One Toast instance is reused: later messages replace its text and show it again instead of
     * creating another Toast.
     */
    private Toast toast;
    /**
     * Re-entrancy guard. Each computation sets it false before writing to other fields and sets it
     * true again at the end. The watchers check it, so their own writes neither schedule the
     * debounced handlers nor rerun processWatcher.
     */
    private Boolean isIdle = true;
    /**
     * Set false when a custom bound is empty or holds only "-", which stops the handlers and
     * processWatcher from writing results. It is set true again when both bounds are filled or
     * when the signal type spinner reports a selection.
     */
    private Boolean valid = true; //valid用于确保自定义类型信号有效
    //防错误输入框使用函数
    private boolean containsDigit(@NonNull String s) {
        // matches() must cover the whole string, so the leading and trailing .* let a digit
        // anywhere count: "12", "-3" and "1." give true, while "-" and "." give false.
        Pattern p = Pattern.compile(".*\\d+.*");
        Matcher m = p.matcher(s);
        return m.matches();
    }
    /**
     * Used for every range, input and custom-bound error message below.
     */
    private void showToast(@NonNull String s) {
        if (toast == null)
            toast = Toast.makeText(TransDetail.this, s, Toast.LENGTH_LONG);
        else toast.setText(s);
        toast.show();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trans_detail);
        //“自定义”信号类型箱
        final LinearLayout selfSignal = findViewById(R.id.selfsignal);
        final EditText lowEdit = findViewById(R.id.LOW), highEdit = findViewById(R.id.HIGH);
        //main区域输入框
        final EditText lowLimitEdit = findViewById(R.id.LOW_LIMIT);
        final EditText processEdit = findViewById(R.id.PROCESS_VALUE);
        final EditText highLimitEdit = findViewById(R.id.HIGH_LIMIT);
        //output区域
        final EditText sgOutEdit = findViewById(R.id.SG_OUT);
        final EditText perOutEdit = findViewById(R.id.PER_OUT);
        //一键清空按钮
        final ImageView llSweep = findViewById(R.id.LL_SWEEP);
        final ImageView hlSweep = findViewById(R.id.HL_SWEEP);
        final ImageView pvSweep = findViewById(R.id.PV_SWEEP);
        final ImageView outSweep = findViewById(R.id.OUT_SWEEP);
        final ImageView perSweep = findViewById(R.id.PER_SWEEP);
        //传输类型Spinner与传递函数关系Spinner实例化
        final Spinner sgTypeSpinner = findViewById(R.id.SG_type);
        final Spinner calcTypeSpinner = findViewById(R.id.CALC_type);
        //信号类型Spinner设置选中监听器/若选中自定义就打开自定义信号框
        sgTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                valid = true;
                if (sgTypeSpinner.getSelectedItem().toString().equals("自定义"))
                    selfSignal.setVisibility(View.VISIBLE);
                else selfSignal.setVisibility(View.GONE);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        //一键清空按钮的监听方法实现
        llSweep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lowLimitEdit.setText("");
            }
        });
        hlSweep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                highLimitEdit.setText("");
            }
        });
        pvSweep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processEdit.setText("");
            }
        });
        outSweep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sgOutEdit.setText("");
            }
        });
        perSweep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                perOutEdit.setText("");
            }
        });
        //output区域的百分比和信号输出输入框设置handler/runnable
        final Handler perHandler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Runs only for the code that perRunnable sends, and only when no other
                // computation is in progress. A message that arrives while isIdle is false is
                // dropped, not retried.
                if (291 == msg.what && isIdle) {
                    isIdle = false;
                    try {
                        // An empty percent field, for example after a sweep, leaves everything
                        // unchanged.
                        if (perOutEdit.getText().toString().length() != 0) {
                            final double eleLow, eleHigh;
                            // eleLow and eleHigh are the signal's end points. The percentage maps
                            // linearly onto them in both calculation modes, e.g. 25 % of 4~20mA is
                            // 4 + 0.25 × 16 = 8.
                            if (sgTypeSpinner.getSelectedItem().toString().equals("4~20mA")) {
                                eleLow = 4;
                                eleHigh = 20;
                            } else if (sgTypeSpinner.getSelectedItem().toString().equals("1~5V")) {
                                eleLow = 1;
                                eleHigh = 5;
                            } else if (sgTypeSpinner.getSelectedItem().toString().equals("自定义")) {
                                // A lone "-" is rejected here because the minus watchers leave it
                                // in place as the start of a negative number, and parseDouble
                                // would fail on it.
                                if (lowEdit.getText().toString().length() != 0
                                        && !lowEdit.getText().toString().equals("-")
                                        && highEdit.getText().toString().length() != 0
                                        && !highEdit.getText().toString().equals("-")) {
                                    valid = true;
                                    eleLow = Double.parseDouble(lowEdit.getText().toString());
                                    eleHigh = Double.parseDouble(highEdit.getText().toString());
                                } else {showToast("自定义信号类型数据有错！");
                                    perOutEdit.setText("");
                                    valid = false;
                                    eleLow = eleHigh = 0;
                                }
                            } else //理论上不会出现的情况
                                eleLow = eleHigh = 0;
                            // When valid is false nothing further is written, and the toast above
                            // is the only result.
                            if (valid) {
                                // Any calculation type other than "开方" is linear; with "开方" the
                                // process fraction is the square of the signal fraction.
                                final boolean isLinear =
                                        !calcTypeSpinner.getSelectedItem().toString().equals("开方");
                                // The percentage must lie within 0..100; outside that range a
                                // toast is shown and no field changes.
                                if (Double.parseDouble(perOutEdit.getText().toString()) < 0)
                                    showToast("低于信号下限");
                                else if (Double.parseDouble(perOutEdit.getText().toString()) > 100)
                                    showToast("高于信号上限");
                                else {
                                    // With all three main fields filled there is no unknown left
                                    // to solve, so both outputs are cleared instead.
                                    if (lowLimitEdit.getText().toString().length() != 0
                                            && highLimitEdit.getText().toString().length() != 0
                                            && processEdit.getText().toString().length() != 0) {
                                        showToast("无可变数值");
                                        sgOutEdit.setText("");
                                        perOutEdit.setText("");
                                    } else if (lowLimitEdit.getText().toString().length() != 0
                                            && highLimitEdit.getText().toString().length() != 0) {
                                        // Both limits are known, so the process value is solved
                                        // from the percentage.
                                        final double high =
                                                Double.parseDouble(highLimitEdit.getText().toString());
                                        final double low =
                                                Double.parseDouble(lowLimitEdit.getText().toString());
                                        final double per =
                                                Double.parseDouble(perOutEdit.getText().toString());
                                        // The boolean is switched on as its string: "true" for the
                                        // linear case, "false" for the square-root case.
                                        switch (String.valueOf(isLinear)) {
                                            case "true":
                                                // Example: low 0, high 200 and 25 % give process
                                                // 0.25 × 200 + 0 = 50, and a signal of 8 on 4~20mA.
                                                double percent = per / 100;
                                                processEdit.setText(
                                                        String.valueOf(percent * (high - low) + low));
                                                sgOutEdit.setText(String.valueOf(
                                                        eleLow + percent * (eleHigh - eleLow)));
                                                break;
                                            case "false":
                                                // Square-root mode squares the fraction for the
                                                // process value only: 25 % gives 0.0625 × 200 =
                                                // 12.5, while the signal stays 8.
                                                percent = per / 100;
                                                processEdit.setText(String.valueOf(
                                                        percent * percent * (high - low) + low));
                                                sgOutEdit.setText(String.valueOf(
                                                        eleLow + percent * (eleHigh - eleLow)));
                                                break;
                                        }
                                    } else if (lowLimitEdit.getText().toString().length() != 0
                                            && processEdit.getText().toString().length() != 0) {
                                        // Low limit and process value are known. The high limit
                                        // comes from dividing the process span by the fraction,
                                        // e.g. low 0, process 50 and 25 % give 50 / 0.25 + 0 =
                                        // 200. At 0 % the double division yields Infinity or NaN,
                                        // and that text is written to the field.
                                        final double process =
                                                Double.parseDouble(processEdit.getText().toString());
                                        final double low =
                                                Double.parseDouble(lowLimitEdit.getText().toString());
                                        final double per =
                                                Double.parseDouble(perOutEdit.getText().toString());
                                        double percent;
                                        switch (String.valueOf(isLinear)) {
                                            case "true":
                                                percent = per / 100;
                                                highLimitEdit.setText(
                                                        String.valueOf((process - low) / percent + low));
                                                sgOutEdit.setText(String.valueOf(
                                                        eleLow + percent * (eleHigh - eleLow)));
                                                break;
                                            case "false":
                                                // The square-root form divides by the squared
                                                // fraction: low 0, process 12.5 and 25 % give 12.5 /
                                                // 0.0625 + 0 = 200.
                                                percent = per / 100;
                                                highLimitEdit.setText(String.valueOf(
                                                        (process - low) / (percent * percent) + low));
                                                sgOutEdit.setText(String.valueOf(
                                                        eleLow + percent * (eleHigh - eleLow)));
                                                break;
                                        }
                                    } else if (highLimitEdit.getText().toString().length() != 0
                                            && processEdit.getText().toString().length() != 0) {
                                        // High limit and process value are known. The low limit
                                        // comes from the remaining fraction (100 − per) / 100,
                                        // e.g. high 200, process 50 and 25 % give 200 − 150 / 0.75
                                        // = 0.
                                        final double process =
                                                Double.parseDouble(processEdit.getText().toString());
                                        final double high =
                                                Double.parseDouble(highLimitEdit.getText().toString());
                                        final double per =
                                                Double.parseDouble(perOutEdit.getText().toString());
                                        double percent;
                                        switch (String.valueOf(isLinear)) {
                                            case "true":
                                                percent = per / 100;
                                                lowLimitEdit.setText(String.valueOf(high -
                                                        (high - process) / ((100 - per) / 100)));
                                                sgOutEdit.setText(String.valueOf(
                                                        eleLow + percent * (eleHigh - eleLow)));
                                                break;
                                            case "false":
                                                // The square-root form uses 1 − percent², e.g. high
                                                // 200, process 12.5 and 25 % give 200 − 187.5 /
                                                // 0.9375 = 0.
                                                percent = per / 100;
                                                lowLimitEdit.setText(String.valueOf(high -
                                                        (high - process) / (1 - percent * percent)));
                                                sgOutEdit.setText(String.valueOf(
                                                        eleLow + percent * (eleHigh - eleLow)));
                                                break;
                                        }
                                    } else
                                        showToast("主变量不明确");
                                }
                            }
                        }
                    } catch (NumberFormatException e) {
                        // An unfinished number such as "-" or "." is left until the user finishes
                        // it.
                    }
                    // Also reached after a NumberFormatException, so a half-typed number does not
                    // leave the guard stuck at false.
                    isIdle = true;
                }
            }
        };
        // Posted with a delay by the percent field's watcher; the code it sends is the one
        // perHandler checks.
        final Runnable perRunnable = new Runnable() {
            public void run() {
                perHandler.sendEmptyMessage(291);
            }
        };
        // Counterpart of perHandler that starts from the signal field. It turns the signal into a
        // fraction of its range, then fills the percentage and whichever main field is empty.
        final Handler outHandler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (291 == msg.what && isIdle) {
                    isIdle = false;
                    try {
                        if (sgOutEdit.getText().toString().length() != 0) {
                            final double eleLow, eleHigh;
                            if (sgTypeSpinner.getSelectedItem().toString().equals("4~20mA")) {
                                eleLow = 4;
                                eleHigh = 20;
                            } else if (sgTypeSpinner.getSelectedItem().toString().equals("1~5V")) {
                                eleLow = 1;
                                eleHigh = 5;
                            } else if (sgTypeSpinner.getSelectedItem().toString().equals("自定义")) {
                                if (lowEdit.getText().toString().length() != 0
                                        && !lowEdit.getText().toString().equals("-")
                                        && highEdit.getText().toString().length() != 0
                                        && !highEdit.getText().toString().equals("-")) {
                                    valid = true;
                                    eleLow = Double.parseDouble(lowEdit.getText().toString());
                                    eleHigh = Double.parseDouble(highEdit.getText().toString());
                                } else {
                                    showToast("自定义信号类型数据有错！");
                                    // Blanks the signal field while isIdle is still false, so no
                                    // further run is scheduled.
                                    sgOutEdit.setText("");
                                    valid = false;
                                    eleLow = eleHigh = 0;
                                }
                            } else //理论上不会出现的情况
                                eleLow = eleHigh = 0;
                            if (valid) {
                                final boolean isLinear =
                                        !calcTypeSpinner.getSelectedItem().toString().equals("开方");
                                // The signal must lie within eleLow..eleHigh, e.g. 3 on 4~20mA is
                                // rejected with a toast and nothing is written.
                                if (Double.parseDouble(sgOutEdit.getText().toString()) < eleLow)
                                    showToast("低于信号下限");
                                else if (Double.parseDouble(sgOutEdit.getText().toString()) > eleHigh)
                                    showToast("高于信号上限");
                                else {
                                    // Same check as in perHandler for all three main fields being
                                    // filled; both outputs are cleared, including the field just
                                    // typed.
                                    if (lowLimitEdit.getText().toString().length() != 0
                                            && highLimitEdit.getText().toString().length() != 0
                                            && processEdit.getText().toString().length() != 0) {
                                        showToast("无可变数值");
                                        sgOutEdit.setText("");
                                        perOutEdit.setText("");
                                    } else if (lowLimitEdit.getText().toString().length() != 0
                                            && highLimitEdit.getText().toString().length() != 0) {
                                        final double high =
                                                Double.parseDouble(highLimitEdit.getText().toString());
                                        final double low =
                                                Double.parseDouble(lowLimitEdit.getText().toString());
                                        final double eleOut =
                                                Double.parseDouble(sgOutEdit.getText().toString());
                                        double percent;
                                        switch (String.valueOf(isLinear)) {
                                            case "true":
                                                // Fraction of the signal range, e.g. 8 on 4~20mA
                                                // gives (8 − 4) / 16 = 0.25. That is shown as 25.0
                                                // %, and gives process 50 with limits 0 and 200.
                                                percent =
                                                        (eleOut - eleLow) / (eleHigh - eleLow);
                                                processEdit.setText(
                                                        String.valueOf(percent * (high - low) + low));
                                                perOutEdit.setText(
                                                        String.valueOf(percent * 100));
                                                break;
                                            case "false":
                                                percent =
                                                        (eleOut - eleLow) / (eleHigh - eleLow);
                                                // Square-root mode: a signal of 12 gives fraction
                                                // 0.5, so process = 0.25 × 200 + 0 = 50, and the
                                                // percentage field shows 50.0.
                                                processEdit.setText(String.valueOf(
                                                        percent * percent * (high - low) + low));
                                                perOutEdit.setText(
                                                        String.valueOf(percent * 100));
                                                break;
                                        }
                                    } else if (lowLimitEdit.getText().toString().length() != 0
                                            && processEdit.getText().toString().length() != 0) {
                                        // Same inversion as perHandler's low-and-process branch,
                                        // but with the fraction taken from the signal.
                                        final double process =
                                                Double.parseDouble(processEdit.getText().toString());
                                        final double low =
                                                Double.parseDouble(lowLimitEdit.getText().toString());
                                        final double eleOut =
                                                Double.parseDouble(sgOutEdit.getText().toString());
                                        double percent;
                                        switch (String.valueOf(isLinear)) {
                                            case "true":
                                                percent =
                                                        (eleOut - eleLow) / (eleHigh - eleLow);
                                                highLimitEdit.setText(
                                                        String.valueOf((process - low) / percent + low));
                                                perOutEdit.setText(String.valueOf(percent * 100));
                                                break;
                                            case "false":
                                                percent =
                                                        (eleOut - eleLow) / (eleHigh - eleLow);
                                                highLimitEdit.setText(String.valueOf(
                                                        (process - low) / (percent * percent) + low));
                                                perOutEdit.setText(String.valueOf(percent * 100));
                                                break;
                                        }
                                    } else if (highLimitEdit.getText().toString().length() != 0
                                            && processEdit.getText().toString().length() != 0) {
                                        final double process =
                                                Double.parseDouble(processEdit.getText().toString());
                                        final double high =
                                                Double.parseDouble(highLimitEdit.getText().toString());
                                        final double eleOut =
                                                Double.parseDouble(sgOutEdit.getText().toString());
                                        double percent;
                                        switch (String.valueOf(isLinear)) {
                                            case "true":
                                                // Here percent holds the signal span, not a
                                                // fraction. (eleHigh − eleOut) / span equals 1 −
                                                // fraction, so the result agrees with the other
                                                // branches: high 200, process 50 and a signal of 8
                                                // give 200 − 150 / (12 / 16) = 0, and a percentage
                                                // of 4 / 16 × 100 = 25.
                                                percent = eleHigh - eleLow;
                                                lowLimitEdit.setText(String.valueOf(high -
                                                        (high - process) / ((eleHigh - eleOut) / percent)));
                                                perOutEdit.setText(String.valueOf(
                                                        (eleOut - eleLow) / percent * 100));
                                                break;
                                            case "false":
                                                // The square-root form, as in perHandler, divides by
                                                // 1 − fraction².
                                                percent =
                                                        (eleOut - eleLow) / (eleHigh - eleLow);
                                                lowLimitEdit.setText(String.valueOf(high -
                                                        (high - process) / (1 - percent * percent)));
                                                perOutEdit.setText(String.valueOf(percent * 100));
                                                break;
                                        }
                                    } else
                                        showToast("主变量不明确");
                                }
                            }
                        }
                    } catch (NumberFormatException e) {
                        // An unfinished number such as "-" or "." is left until the user finishes
                        // it.
                    }
                    // Restored on every path through the try, including a parse failure.
                    isIdle = true;
                }
            }
        };
        // Posted by the signal field's watcher; it sends the same message code that outHandler
        // checks.
        final Runnable outRunnable = new Runnable() {
            public void run() {
                outHandler.sendEmptyMessage(291);
            }
        };
        //输入框防错误设置：删除非首位输入的“-”
        lowEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only a trailing minus that follows at least one other character is removed, so
                // "-" alone can start a negative number while "5-" becomes "5". Only the last
                // character is checked.
                if (s.toString().length() >= 2 &&
                        s.toString().substring(s.toString().length() - 1).equals("-")) {
                    // setText fires this watcher again with the shortened text, which is stripped
                    // again if it still ends in a minus, so a pasted "5--" ends as "5".
                    lowEdit.setText(s.toString().substring(0, s.toString().length() - 1));
                    // setText leaves the cursor at the start, so it is moved back to the end to
                    // let typing continue.
                    lowEdit.setSelection(lowEdit.getText().toString().length());
                }
            }
        });
        // The same view as highEdit under another final name; the watcher below and processWatcher
        // use this name.
        final EditText highCapture = highEdit;
        highEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() >= 2 &&
                        s.toString().substring(s.toString().length() - 1).equals("-")) {
                    highCapture.setText(s.toString().substring(0, s.toString().length() - 1));
                    highCapture.setSelection(highCapture.getText().toString().length());
                }
            }
        });
        // The limit fields only get minus stripping. Changing a limit recomputes nothing until the
        // process value or an output field is edited.
        lowLimitEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() >= 2 &&
                        s.toString().substring(s.toString().length() - 1).equals("-")) {
                    lowLimitEdit.setText(s.toString().substring(0, s.toString().length() - 1));
                    lowLimitEdit.setSelection(lowLimitEdit.getText().toString().length());
                }
            }
        });
        // The same view as highLimitEdit; processWatcher reads the high limit through this name.
        final EditText highLimitCapture = highLimitEdit;
        highLimitEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() >= 2 &&
                        s.toString().substring(s.toString().length() - 1).equals("-")) {
                    highLimitCapture.setText(s.toString().substring(0, s.toString().length() - 1));
                    highLimitCapture.setSelection(highLimitCapture.getText().toString().length());
                }
            }
        });
        // Recomputes the signal and the percentage on every change of the process value, with no
        // delay, unlike the two output fields.
        final TextWatcher processWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Strips a trailing minus as the other watchers do. The nested call triggered by
                // setText then runs the computation on the shortened text, not this call.
                if (s.toString().length() >= 2 &&
                        s.toString().substring(s.toString().length() - 1).equals("-")) {
                    processEdit.setText(s.toString().substring(0, s.toString().length() - 1));
                    processEdit.setSelection(processEdit.getText().toString().length());
                } else {
                    // Writes made by a handler, or by this method itself, arrive here while isIdle
                    // is false and are ignored.
                    if (!isIdle) return;
                    isIdle = false;
                    try {
                        // An empty or "-" process value blanks both outputs.
                        if (s.toString().length() == 0 || s.toString().equals("-")) {
                            sgOutEdit.setText("");
                            perOutEdit.setText("");
                        } else if (lowLimitEdit.getText().toString().length() != 0 &&
                                containsDigit(lowLimitEdit.getText().toString()) &&
                                highLimitCapture.getText().toString().length() != 0 &&
                                containsDigit(highLimitCapture.getText().toString())) {
                            // Limits are used only when both contain a digit; otherwise nothing is
                            // computed. A process value above the high limit or below the low
                            // limit clears the process value and both outputs.
                            if (Double.parseDouble(s.toString()) >
                                    Double.parseDouble(highLimitCapture.getText().toString())) {
                                showToast("超上限");
                                processEdit.setText("");
                                sgOutEdit.setText("");
                                perOutEdit.setText("");
                            } else if (Double.parseDouble(s.toString()) <
                                    Double.parseDouble(lowLimitEdit.getText().toString())) {
                                showToast("超下限");
                                processEdit.setText("");
                                sgOutEdit.setText("");
                                perOutEdit.setText("");
                            } else {
                                double eleOut = 0, percent;
                                final double eleLow, eleHigh;
                                final boolean isLinear =
                                        !calcTypeSpinner.getSelectedItem().toString().equals("开方");
                                // Fraction of the process range, e.g. process 50 with limits 0 and
                                // 200 gives 0.25.
                                percent =
                                        (Double.parseDouble(s.toString()) -
                                                Double.parseDouble(lowLimitEdit.getText().toString()))
                                                / (Double.parseDouble(highLimitCapture.getText().toString()) -
                                                Double.parseDouble(lowLimitEdit.getText().toString()));
                                // Only these three type strings set eleOut. For any other text
                                // eleOut stays 0 and percent keeps the process fraction.
                                switch (sgTypeSpinner.getSelectedItem().toString()) {
                                    case "4~20mA":
                                        eleLow = 4;
                                        eleHigh = 20;
                                        //依照计算方式，对percent与eleOut分类
                                        if (isLinear)
                                            eleOut = eleLow + (eleHigh - eleLow) * percent;
                                        else {
                                            // Square-root mode takes the root of the process
                                            // fraction for the signal, then rewrites percent as
                                            // the signal fraction. For example, 0.25 gives 4 + 16
                                            // × 0.5 = 12, and percent becomes 0.5, shown as 50.0.
                                            eleOut = eleLow + (eleHigh - eleLow) * Math.sqrt(percent);
                                            percent = (eleOut - eleLow) / (eleHigh - eleLow);
                                        }
                                        break;
                                    case "1~5V":
                                        eleLow = 1;
                                        eleHigh = 5;
                                        //依照计算方式，对percent,eleOut分类
                                        if (isLinear)
                                            eleOut = eleLow + (eleHigh - eleLow) * percent;
                                        else {
                                            eleOut = eleLow + (eleHigh - eleLow) * Math.sqrt(percent);
                                            percent = (eleOut - eleLow) / (eleHigh - eleLow);
                                        }
                                        break;
                                    // Bounds come from the custom fields. A blank or "-" bound
                                    // shows the toast and clears the process value, and both
                                    // outputs stay untouched because valid becomes false.
                                    case "自定义":
                                        if (lowEdit.getText().toString().length() != 0
                                                && !lowEdit.getText().toString().equals("-")
                                                && highCapture.getText().toString().length() != 0
                                                && !highCapture.getText().toString().equals("-")) {
                                            valid = true;
                                            eleLow = Double.parseDouble(lowEdit.getText().toString());
                                            eleHigh = Double.parseDouble(highCapture.getText().toString());
                                            if (isLinear)
                                                eleOut = eleLow + (eleHigh - eleLow) * percent;
                                            else {
                                                eleOut = eleLow + (eleHigh - eleLow) * Math.sqrt(percent);
                                                percent = (eleOut - eleLow) / (eleHigh - eleLow);
                                            }
                                        } else {
                                            showToast("自定义信号类型数据有错！");
                                            processEdit.setText("");
                                            valid = false;
                                            percent = 0;
                                            eleOut = 0;
                                        }
                                        break;
                                }
                                if (valid) {
                                    // new BigDecimal(double) takes the exact binary value, then
                                    // setScale(2, HALF_UP) rounds it to two decimals, e.g. 8.3333…
                                    // shows as 8.33.
                                    eleOut = new BigDecimal(eleOut)
                                            .setScale(2, RoundingMode.HALF_UP).doubleValue();
                                    sgOutEdit.setText(String.valueOf(eleOut));
                                    // The fraction is scaled to 0..100 before rounding, e.g. one
                                    // third becomes 33.33.
                                    percent = new BigDecimal(percent * 100)
                                            .setScale(2, RoundingMode.HALF_UP).doubleValue();
                                    perOutEdit.setText(String.valueOf(percent));
                                }
                            }
                        }
                    } catch (NumberFormatException e) {
                        // An unfinished number such as "." here or in a limit gives no outputs, as
                        // an empty field does.
                        sgOutEdit.setText("");
                        perOutEdit.setText("");
                    }
                    // Released after a successful run and after a parse failure alike.
                    isIdle = true;
                }
            }
        };
        // Attached after the output handlers exist. Its own writes to the output fields happen
        // while isIdle is false, so they do not schedule those handlers.
        processEdit.addTextChangedListener(processWatcher);
        //设置output区域的百分比和信号输出输入框监听方法
        sgOutEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change resets a 500 ms timer: any pending run is removed and a new one
                // posted, so outHandler runs once after the last keystroke. Changes made while a
                // computation holds isIdle are skipped.
                if (isIdle) {
                    outHandler.removeCallbacks(outRunnable);
                    outHandler.postDelayed(outRunnable, 500);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        perOutEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same debounce for the percent field, driving perHandler.
                if (isIdle) {
                    perHandler.removeCallbacks(perRunnable);
                    perHandler.postDelayed(perRunnable, 500);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}
