package unnamed;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Feeds a LineChart one point per series at a time: one series for (chart, name, colour), one
 * per name for (chart, names, colours). The x value of a point is the number of points before it.
 */
public class LineChartManager {
    private final LineChart lineChart;
    private final LineData lineData;

    public LineChartManager(LineChart chart, String name, int color) {
        lineChart = chart;
        lineData = new LineData(createSet(name, color));
        chart.setData(lineData);
    }

    public LineChartManager(LineChart chart, List<String> names, List<Integer> colors) {
        lineChart = chart;
        List<LineDataSet> sets = new ArrayList<>();
        for (int i = 0; i < names.size(); i++) {
            sets.add(createSet(names.get(i), colors.get(i)));
        }
        lineData = new LineData(sets);
        chart.setData(lineData);
    }

    private LineDataSet createSet(String name, int color) {
        LineDataSet set = new LineDataSet(new ArrayList<Entry>(), name);
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        set.setColor(color);
        return set;
    }

    public void setYAxis(float max, float min, int labelCount) {
        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setAxisMaximum(max);
        leftAxis.setAxisMinimum(min);
        leftAxis.setLabelCount(labelCount);
        lineChart.getAxisRight().setEnabled(false);
        lineChart.invalidate();
    }

    public void addEntry(int number) {
        LineDataSet set = lineData.getDataSetByIndex(0);
        set.addEntry(new Entry(set.getEntryCount(), number));
        lineChart.invalidate();
    }

    /**
     * Adds values.get(i) to series i. The values are copied at once, since callers reuse the list;
     * the chart takes them on the UI thread.
     */
    public void addEntry(List<Float> values) {
        final List<Float> copy = new ArrayList<>(values);
        lineChart.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < copy.size() && i < lineData.getDataSetCount(); i++) {
                    LineDataSet set = lineData.getDataSetByIndex(i);
                    set.addEntry(new Entry(set.getEntryCount(), copy.get(i)));
                }
                lineChart.invalidate();
            }
        });
    }
}
