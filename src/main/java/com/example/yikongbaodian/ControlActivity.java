/*
 * Drives two live line charts through LineChartManager: one shows a single series named and
 * coloured by the first entries of seriesNames and seriesColors, the other shows all three. A
 * background loop wakes every 500 ms and posts a UI-thread task that fills dataValues with three
 * random values, hands them to the multi-series chart and empties the list. Each call to
 * addEntry(View) adds one random value to the single-series chart.
 */
package com.example.yikongbaodian;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.github.mikephil.charting.charts.LineChart;

import java.util.ArrayList;
import java.util.List;

import unnamed.LineChartManager;

public class ControlActivity extends AppCompatActivity {
    public LineChartManager singleSeriesChart;
    public LineChartManager multiSeriesChart;
    /**
     * Scratch buffer for one multi-series sample. It holds values only between being filled and
     * being cleared inside one posted task.
     */
    public List<Float> dataValues = new ArrayList<>();

    public List<String> seriesNames = new ArrayList<>();
    public List<Integer> seriesColors = new ArrayList<>();
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_control);

        LineChart chart1 = findViewById(R.id.dynamic_chart1);
        LineChart chart2 = findViewById(R.id.dynamic_chart2);

        seriesNames.add("温度");
        seriesNames.add("压强");
        seriesNames.add("其他");

        seriesColors.add(Color.CYAN);
        seriesColors.add(Color.GREEN);
        seriesColors.add(Color.BLUE);

        singleSeriesChart = new LineChartManager(chart1, seriesNames.get(0), seriesColors.get(0));
        multiSeriesChart = new LineChartManager(chart2, seriesNames, seriesColors);
        singleSeriesChart.setYAxis(100f,0f,10);
        multiSeriesChart.setYAxis(100f,0f,10);

        // The background thread only sleeps; list changes and chart updates are posted to the UI
        // thread, so dataValues is only touched there. It ends once the activity is destroyed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while(!isDestroyed()) {
                    try {
                        // An interrupt only prints its stack trace, and the loop carries on until
                        // isDestroyed() is true.
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The three values follow seriesNames order. The first lies in [10,
                            // 60), the second in [10, 90) and the third in [0, 100).
                            dataValues.add((float) (Math.random() * 50) + 10);
                            dataValues.add((float) (Math.random() * 80) + 10);
                            dataValues.add((float) (Math.random() * 100));
                            multiSeriesChart.addEntry(dataValues);
                            // Emptying the list after each call means the next tick passes exactly
                            // three fresh values, not a growing list.
                            dataValues.clear();
                        }
                    });
                }

            }
        }).start();
    }

    public void addEntry(View view) {
        // Math.random()*100 truncated to int gives a whole number from 0 to 99.
        singleSeriesChart.addEntry((int) (Math.random()*100));
    }
}
