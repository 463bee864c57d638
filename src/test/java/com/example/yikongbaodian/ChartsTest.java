/*
 * Robolectric tests of two chart screens. ValveflowActivity's slider plots one flow point for the
 * chosen valve curve and range ratio. ControlActivity's button appends a point to one chart, while
 * a background feed appends to three series of another. Points arrive as posted work, so the tests
 * idle or poll the main looper, and the last test finds the feed thread by its stack to check that
 * it ends with the screen.
 */
package com.example.yikongbaodian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ChartsTest {

    private static LineDataSet set(LineChart chart, int i) {
        return chart.getData().getDataSetByIndex(i);
    }

    /**
     * Setting the progress fires the slider listener. After the looper idles, the label must read
     * Value:stroke and the series must hold exactly one point at x = stroke, so each move replaces
     * the point instead of adding one.
     */
    private static Entry slide(ValveflowActivity a, int stroke) {
        ((SeekBar) a.findViewById(R.id.progress)).setProgress(stroke);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Value:" + stroke, ((TextView) a.findViewById(R.id.text1)).getText().toString());
        LineDataSet s = set(a.lineChart, 0);
        assertEquals(1, s.getEntryCount());
        assertEquals(stroke, s.getEntryForIndex(0).getX(), 0);
        return s.getEntryForIndex(0);
    }

    /** Job 1: the stroke slider plots the flow point of the linear and the equal-percentage curve. */
    @Test
    public void valveflowSliderPlotsFlowPointForEachCurve() {
        ValveflowActivity a = Robolectric.buildActivity(ValveflowActivity.class).setup().get();
        // The expected values fit Q = 100·(1/R + (1−1/R)·s/100) for the linear curve and Q =
        // 100·R^(s/100−1) for equal percentage, with R = 50 before the ratio is set. This gives 2
        // + 0.98·50 = 51 and 100/√50 ≈ 14.142; with R = 10 it gives 100/√10 ≈ 31.623 and 10 +
        // 0.9·60 = 64. An unparsable ratio gives 51 again, the R = 50 result.
        assertEquals(51f, slide(a, 50).getY(), 1e-4);
        assertEquals(2f, slide(a, 0).getY(), 1e-4);
        ((RadioButton) a.findViewById(R.id.valveflow_equal)).setChecked(true);
        assertEquals(14.1421f, slide(a, 50).getY(), 1e-3);
        assertEquals(100f, slide(a, 100).getY(), 1e-3);
        ((EditText) a.findViewById(R.id.ratio)).setText("10");
        assertEquals(31.6228f, slide(a, 50).getY(), 1e-3);
        ((RadioButton) a.findViewById(R.id.valveflow_linear)).setChecked(true);
        assertEquals(64f, slide(a, 60).getY(), 1e-4);
        ((EditText) a.findViewById(R.id.ratio)).setText(".");
        assertEquals(51f, slide(a, 50).getY(), 1e-4);
    }

    /** Job 2: the button adds a point to chart 1; chart 2 gains one point per series every 500 ms. */
    @Test
    public void controlButtonAddsPointAndFeedAddsOnePerSeries() throws Exception {
        ControlActivity a = Robolectric.buildActivity(ControlActivity.class).setup().get();
        // Child 1 of chart 1's parent is taken to be its button; two clicks must give two
        // whole-number points in 0..99 at x = 0 and 1.
        LineChart chart1 = a.findViewById(R.id.dynamic_chart1), chart2 = a.findViewById(R.id.dynamic_chart2);
        ((ViewGroup) chart1.getParent()).getChildAt(1).performClick();
        ((ViewGroup) chart1.getParent()).getChildAt(1).performClick();
        assertEquals(2, set(chart1, 0).getEntryCount());
        for (int i = 0; i < 2; i++) {
            Entry e = set(chart1, 0).getEntryForIndex(i);
            assertEquals(i, e.getX(), 0);
            assertTrue(e.getY() == (int) e.getY() && e.getY() >= 0 && e.getY() < 100);
        }
        long first = 0;
        // Polls in 10 ms steps, idling the looper so posted points land, until series 0 has three
        // points. The first point's time is kept, so reaching the third, two feed steps later,
        // must take over 900 ms.
        for (int i = 0; i < 400 && set(chart2, 0).getEntryCount() < 3; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            if (first == 0 && set(chart2, 0).getEntryCount() == 1) {
                first = System.nanoTime();
            }
        }
        assertTrue((System.nanoTime() - first) / 1e6 > 900);
        float[][] ranges = {{10, 60}, {10, 90}, {0, 100}};
        int n = set(chart2, 0).getEntryCount();
        assertTrue(n >= 3);
        for (int s = 0; s < 3; s++) {
            // Every series must hold the same count, so the feed adds to all three together, and
            // each value must stay inside its own range.
            assertEquals(n, set(chart2, s).getEntryCount());
            for (int i = 0; i < n; i++) {
                Entry e = set(chart2, s).getEntryForIndex(i);
                assertEquals(i, e.getX(), 0);
                assertTrue(e.getY() >= ranges[s][0] && e.getY() <= ranges[s][1]);
            }
        }
        assertEquals(2, set(chart1, 0).getEntryCount());
    }

    /** Job 2: the feed thread of chart 2 ends with the screen. */
    @Test
    public void controlFeedStopsAtDestroy() throws Exception {
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<ControlActivity> c = Robolectric.buildActivity(ControlActivity.class).setup();
        Thread.sleep(100);
        List<Thread> feed = new ArrayList<>();
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            // A new thread whose stack mentions ControlActivity, inner classes included, counts as
            // the feed; exactly one must exist after the 100 ms start-up wait.
            if (!before.contains(t.getKey()) && Arrays.toString(t.getValue()).contains("ControlActivity")) {
                feed.add(t.getKey());
            }
        }
        assertEquals(1, feed.size());
        c.pause().stop().destroy();
        feed.get(0).join(2000);
        assertFalse(feed.get(0).isAlive());
    }
}
