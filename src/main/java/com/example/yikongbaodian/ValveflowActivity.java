/*
 * Shows a valve's flow against its travel on a line chart: the seek bar gives the travel, the
 * ratio field gives the range value R, and the radio group picks the linear or the
 * equal-percentage formula. onCreate wires these views and draws an empty chart once. Each seek
 * bar change computes one point and hands it to updateChart, which rebuilds the chart around that
 * point. linearMode is the only state the listeners share, so a mode change shows only at the next
 * seek bar change.
 */
package com.example.yikongbaodian;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;


public class ValveflowActivity extends AppCompatActivity {
    /**
     * Assigned in onCreate before the first updateChart call, which depends on it.
     */
    public LineChart lineChart;
    /**
     * True selects the linear formula and false the equal-percentage one; it starts true.
     */
    public boolean linearMode;

    /**
     *绘制LineChart图表
     */
    public void updateChart(float x,float y){
        //设置X轴
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setEnabled(true);
        xAxis.setDrawGridLines(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Both axes are fixed to 0..100, so the point moves inside a constant frame instead of the
        // chart rescaling around a single entry.
        xAxis.setAxisMinimum(0f);
        xAxis.setAxisMaximum(100f);
        // 设置左边Y轴
        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setAxisMaximum(100f);
        leftAxis.setAxisMinimum(0f);
        // 关闭右边Y轴
        lineChart.getAxisRight().setEnabled(false);

        // 数据
        ArrayList<Entry> values = new ArrayList<Entry>();
        // The data set holds only this one entry, and each call replaces the previous data, so the
        // chart shows the current point rather than a drawn curve.
        values.add(new Entry(x,y));
        LineDataSet set1 = new LineDataSet(values, "x:行程 y:流量");
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        LineData data = new LineData(set1);

        // 关闭触摸事件
        lineChart.setTouchEnabled(false);

        // 图表描述文字
        Description desc = new Description();
        desc.setText("调节阀流量特性");
        lineChart.setDescription(desc);

        lineChart.setData(data);
        lineChart.invalidate();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_valveflow);
        RadioGroup radioGroup=findViewById(R.id.RadioGroup);
        EditText ratio = findViewById(R.id.ratio);
        SeekBar progress=findViewById(R.id.progress);
        TextView text=findViewById(R.id.text1);
        lineChart = findViewById(R.id.lineChart);
        linearMode=true;
        //绘制一条空的坐标轴
        updateChart(0,0);
        // 绑定事件
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton=findViewById(checkedId);//获得选中项的文本
                // Only a button whose text is exactly 等百分比 selects equal percentage; any other
                // checked button means linear.
                if(radioButton.getText().toString().equals("等百分比")){
                    linearMode=false;
                }
                else{
                    linearMode=true;
                }
            }
        });
        //进度条绑定
        progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                //拉动条值改变
                float ratioval=50;
                // An empty ratio field means 50, and so does text that is not yet a number, such as
                // ".".
                if(ratio.getText().toString().length()!=0) {
                    try {
                        ratioval = Float.parseFloat(ratio.getText().toString());
                    } catch (NumberFormatException e) {
                        ratioval = 50;
                    }
                }
                // The label shows the raw integer progress, which is the same x passed to the
                // chart.
                text.setText("Value:" + Integer.toString(progress));
                if(linearMode){
                    float x=progress;
                    // Linear with range R: y = 100*(1/R + (1-1/R)*x/100), running from 100/R at
                    // x=0 to 100 at x=100. With R=50 and x=50: 0.02 + 0.98*0.5 = 0.51, so y=51.
                    float y=100*(1/ratioval+(1-1/ratioval)*x/100);
                    updateChart(x,y);
                }
                else{
                    float x=progress;
                    // Equal percentage: y = 100*R^(x/100 - 1), also 100/R at x=0 and 100 at x=100.
                    // With R=50 and x=50: 50^-0.5 ≈ 0.1414, so y ≈ 14.1, well below the linear 51.
                    float y=(float)(100*Math.pow(ratioval,(x/100)-1));
                    updateChart(x,y);
                }
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                //拉动条开始拉动
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                //拉动条停止拉动
            }
        }
        );
    }
}
