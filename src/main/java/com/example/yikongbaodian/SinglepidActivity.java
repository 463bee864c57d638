package com.example.yikongbaodian;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.github.mikephil.charting.charts.LineChart;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import unnamed.LineChartManager;

public class SinglepidActivity extends AppCompatActivity {

    //定义实例
    public LineChart chart;
    public EditText svInput, pInput, iInput, dInput;
    public SeekBar progressBar;
    public TextView svRealView, pRealView, iRealView, dRealView;
    public LineChartManager chartManager;
    public List<Float> values = new ArrayList<>();
    public List<String> labels = new ArrayList<>();
    public List<Integer> colors = new ArrayList<>();
    /**
     * Shows the level as progress; the tick reads it back and divides by 10 to get PV.
     */
    public JianWWIndicateProgress indicator;
    public Toast toast;

    public ScheduledExecutorService scheduler;
    /**
     * Kept within 0 to 1000 by the tick, the same scale as the seek bar.
     */
    public double level = 0.0;//液位
    public double inflow = 0.0;//流量
    /**
     * Starts true, so the seek bar drives the valve until automatic mode is chosen.
     */
    public boolean manual = true;//手自动切换
    public boolean linear = true;//阀门开度和流量关系是否线性
    /**
     * The last two errors, needed by the incremental PID formula's difference terms.
     */
    public double prevError = 0.0;
    public double prevPrevError = 0.0;
    public double error = 0.0;
    //PID各参数初始化
    public double setPoint = 20.0;
    public double pValue = 100.0;
    public double iValue = 0.0;
    public double dValue = 0.0;
    /**
     * Equals 100 / P; the starting 1.0 matches the starting P of 100.
     */
    public double scale = 1.0;
    public double iGain = 0.0;
    public double dGain = 0.0;
    /**
     * Controller output in seek-bar units, 0 to 1000, written to the seek bar each automatic tick.
     */
    public float output = 0.0f;

    //如下为消息传递函数
    public Handler progressHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            indicator.setProgress(msg.arg1);
        }
    };

    @Override
    public void onBackPressed(){
        // The scheduler is null until Start has been pressed.
        if (scheduler != null) {
            scheduler.shutdown();
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Stops the tick when the screen goes away without Back, e.g. on rotation.
        if (scheduler != null) {
            scheduler.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_singlepid);

        //注册控件
        progressBar = findViewById(R.id.progress);
        TextView valveView = findViewById(R.id.valve);//获得阀门开度位置
        //获得所有输入框和显示框
        svInput = findViewById(R.id.SV);
        pInput = findViewById(R.id.P);
        iInput = findViewById(R.id.I);
        dInput = findViewById(R.id.D);
        svRealView = findViewById(R.id.SV_REAL);
        pRealView = findViewById(R.id.P_REAL);
        iRealView = findViewById(R.id.I_REAL);
        dRealView = findViewById(R.id.D_REAL);
        // Shows the starting parameters so the display agrees with the fields before any edit.
        svRealView.setText(String.valueOf(setPoint));
        pRealView.setText(String.valueOf(pValue));
        iRealView.setText(String.valueOf(iValue));
        dRealView.setText(String.valueOf(dValue));
        //注册图表
        chart = findViewById(R.id.dynamic_chart);
        //设置图表的图例、颜色等属性
        labels.add("SV");
        labels.add("PV");
        labels.add("OUT");
        colors.add(Color.CYAN);
        colors.add(Color.GREEN);
        colors.add(Color.BLUE);
        //创建示波器
        chartManager = new LineChartManager(chart, labels, colors);
        //设置y轴范围
        chartManager.setYAxis(100, 0, 10);
        //添加第一组初始点
        List<Float> point1 = new ArrayList<>();
        point1.add(0.0f);
        point1.add(0.0f);
        point1.add(0.0f);
        // One value per label, in the order SV, PV, OUT.
        chartManager.addEntry(point1);

        //创建圆形仪表
        initIndicator();

        RadioGroup rg1 = findViewById(R.id.RadioGroup);
        RadioGroup rg2 = findViewById(R.id.RadioGroup2);
        final Button b1 = findViewById(R.id.start);//开始仿真
        rg1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton r = findViewById(checkedId);//寻找选中的按钮控件
                String t = r.getText().toString();
                // The mode is chosen by comparing the button's visible text.
                if (t.equals("自动")) {
                    manual = false;
                    // Seeds the PID output with the current valve position, so switching to
                    // automatic does not jump the valve to a stale output.
                    output = getProgressBar().getProgress();
                    getProgressBar().setEnabled(false);
                } else {
                    manual = true;
                    getProgressBar().setEnabled(true);
                }
            }
        });
        rg2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton r = findViewById(checkedId);//寻找选中的按钮
                String t = r.getText().toString();
                if (t.equals("直线")) {
                    linear = true;
                } else {
                    linear = false;
                }
            }
        });
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Both curves reach 0.17171875 at progress 1000. At progress 500 the linear curve
                // gives about 0.0859, and the exponential curve gives 30^-0.5 × 0.17171875 ≈
                // 0.0314; at progress 0 the exponential curve still gives 0.17171875 / 30.
                if (linear)
                    inflow = progress * 0.17171875 / 1000;
                else
                    inflow = Math.pow(30, (progress / 1000.0 - 1)) * 0.17171875;

                // The valve is shown as progress / 10, so progress 500 shows 50.0. The outflow
                // text is fixed, matching the tick's constant outflow of 0.05, since 0.05 × 7200 =
                // 360.
                valveView.setText("阀位:" + String.valueOf(progress / 10.0) + ";入口流量:" + String.valueOf(Math.round(inflow * 7200.0 * 10.0) / 10L) + "t/h;出口流量:" + String.valueOf(360.0) + "t/h");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        svInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {//enter
                    try {
                        // A blank field is refused here, and text that is not a number throws
                        // NumberFormatException, which is caught below. Returning false leaves the
                        // editor action unconsumed.
                        if (getSvInput().getText().toString().length() != 0) {
                            setPoint = Double.parseDouble(getSvInput().getText().toString());
                            getSvRealView().setText(String.valueOf(getSetPoint()));
                        } else
                            showMessage("参数无效");
                    } catch (NumberFormatException e) {
                        showMessage("参数无效");
                    }
                }
                return false;
            }
        });

        pInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    try {
                        // P divides 100, so a P of 0 is refused like a blank field.
                        if (getPInput().getText().toString().length() != 0 && Double.parseDouble(getPInput().getText().toString()) != 0) {
                            pValue = Double.parseDouble(getPInput().getText().toString());
                            getPRealView().setText(String.valueOf(getPValue()));
                            scale = 100 / getPValue();
                            if (iValue == 0)
                                iGain = 0.0;
                            else
                                iGain = getScale() * (0.5 / getIValue());
                            if (dValue == 0)
                                dGain = 0.0;
                            else
                                dGain = getScale() * getDValue() / 0.5;
                        } else
                            showMessage("参数无效");
                    } catch (NumberFormatException e) {
                        showMessage("参数无效");
                    }
                }
                return false;
            }
        });
        iInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    try {
                        if (getIInput().getText().toString().length() != 0) {
                            iValue = Double.parseDouble(getIInput().getText().toString());
                            getIRealView().setText(String.valueOf(getIValue()));
                            // Uses the current scale, so the result depends on the last accepted
                            // P.
                            if (iValue == 0)
                                iGain = 0.0;
                            else
                                iGain = getScale() * (0.5 / getIValue());
                        } else
                            showMessage("参数无效");
                    } catch (NumberFormatException e) {
                        showMessage("参数无效");
                    }
                }
                return false;
            }
        });
        dInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    try {
                        if (getDInput().getText().toString().length() != 0) {
                            dValue = Double.parseDouble(getDInput().getText().toString());
                            getDRealView().setText(String.valueOf(getDValue()));
                            // D of 0 yields a dGain of 0 directly, with no division involved.
                            dGain = getScale() * getDValue() / 0.5;
                        } else
                            showMessage("参数无效");
                    } catch (NumberFormatException e) {
                        showMessage("参数无效");
                    }
                }
                return false;
            }
        });
        b1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled after the first click, so one scheduler is created per
                // screen.
                startSampling();
                b1.setEnabled(false);
            }
        });

    }

    public final void initIndicator() {

        indicator = findViewById(R.id.jp_progress);
    }


    public final void showMessage(String message) {//display message
        // Reuses one toast, so a new message replaces the shown one instead of queueing behind it.
        if (toast == null) {
            toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
        } else {
            toast.setText(message);
        }
        toast.show();
    }

    public void startSampling() {//动态显示具体函数
        // Stored in the field so the Back and destroy handlers can shut it down.
        scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // An inflow of 0.05 leaves the level unchanged. At full inflow 0.17171875, the
                // change is (0.12171875 × 1000) / 12.5663706 / 2 ≈ 4.84 per tick, so an empty tank
                // takes about 207 ticks to reach 1000.
                level += (inflow - 0.05) * 1000 / 12.5663706 / 2.0;

                if (level > 1000) {
                    level = 1000;
                } else if (level < 0) {
                    level = 0;
                }

                // The fractional part of the level is dropped when it is passed to the indicator.
                Message m = new Message();
                m.arg1 = (int) level;
                progressHandler.sendMessage(m);

                if (!manual) {
                    // Error is PV minus SV, so a level above the set point is a positive error.
                    error = getIndicator().getProgress() / 10.0f - setPoint;
                    double pidChange = (scale * (error - prevError) + iGain * error + dGain * (error - 2 * prevError + prevPrevError));
                    // Subtracts the change, so a positive error closes the valve. Multiplying by
                    // 10 converts the change to seek-bar units: the example change of 5 lowers
                    // output by 50, or 5.0 on the valve display.
                    output -= (float) pidChange * 10.0f;

                    // Clamps to the seek bar's 0 to 1000 range.
                    if (output > 1000) {
                        output = 1000;
                    } else if (output < 0) {
                        output = 0;
                    }
                    getProgressBar().setProgress((int) output);
                    // The error history shifts only after the formula has used the old values.
                    prevPrevError = prevError;
                    prevError = error;
                }
                // The three values follow the label order SV, PV, OUT, and the list is emptied
                // after each entry so the next tick starts from an empty list.
                values.add((float) setPoint);
                values.add(getIndicator().getProgress() / 10.0f);
                values.add(getProgressBar().getProgress() / 10.0f);
                chartManager.addEntry(values);
                values.clear();

            }
        }, 0, 500, TimeUnit.MILLISECONDS);
    }


    //getter
    private JianWWIndicateProgress getIndicator() {
        return indicator;
    }
    private EditText getSvInput() {
        return svInput;
    }
    private EditText getPInput() {
        return pInput;
    }
    private EditText getIInput() {
        return iInput;
    }
    private EditText getDInput() {
        return dInput;
    }
    private SeekBar getProgressBar() {
        return progressBar;
    }
    private TextView getSvRealView() {
        return svRealView;
    }
    private TextView getPRealView() {
        return pRealView;
    }
    private TextView getIRealView() {
        return iRealView;
    }
    private TextView getDRealView() {
        return dRealView;
    }
    private double getSetPoint() {
        return setPoint;
    }
    private double getPValue() {
        return pValue;
    }
    private double getIValue() {
        return iValue;
    }
    private double getDValue() {
        return dValue;
    }
    private double getScale() {
        return scale;
    }
}
