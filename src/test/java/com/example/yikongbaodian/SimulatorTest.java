/*
 * Drives the single-loop PID simulator screen and its level gauge under Robolectric, checking
 * widget text, the chart's three data sets, the gains the activity derives from typed parameters,
 * scheduler shutdown and the pixels the gauge paints. A fresh activity is built before every test.
 * The helpers read data sets by index (the assertions treat 0 as SV, 1 as PV and 2 as OUT).
 * waitForPoints lets background ticks reach the chart by sleeping and draining the main looper.
 * Parameter edits go through done, so the activity gets the same Done action a user's keyboard
 * would send.
 */
package com.example.yikongbaodian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.github.mikephil.charting.data.LineDataSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SimulatorTest {
    /**
     * Activity under test, rebuilt before every test so no running scheduler or typed value
     * carries over.
     */
    private SinglepidActivity a;
    /**
     * Valve slider; progress runs in tenths of a percent, so 500 is shown as valve 50.0 and 1000
     * as 100.0.
     */
    private SeekBar bar;

    /**
     * setup() takes the activity through create, start and resume, so views exist and listeners
     * are attached before any test touches them.
     */
    @Before
    public void open() {
        a = Robolectric.buildActivity(SinglepidActivity.class).setup().get();
        bar = a.findViewById(R.id.progress);
    }

    /**
     * Asks the chart for its data each call, so points appended by later ticks are seen.
     */
    private LineDataSet series(int i) {
        return a.chart.getData().getDataSetByIndex(i);
    }

    /**
     * Polls at most 500 times with 10 ms sleeps, about five seconds. idle() runs whatever the
     * ticks have posted to the main thread, which Robolectric does not run on its own here.
     */
    private int waitForPoints(int points) throws InterruptedException {
        for (int i = 0; i < 500 && series(0).getEntryCount() < points; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // After a timeout this fails the test rather than returning a short count. The returned
        // count can exceed the requested number.
        assertTrue(series(0).getEntryCount() >= points);
        return series(0).getEntryCount();
    }

    /**
     * Y of the newest point in data set i; the set must not be empty.
     */
    private float last(int i) {
        return series(i).getEntryForIndex(series(i).getEntryCount() - 1).getY();
    }

    /**
     * Setting the text alone does not apply a parameter; only the IME Done action does.
     */
    private void done(int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
        ((EditText) a.findViewById(id)).onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Job 3: the valve slider shows the position and the inflow of the chosen characteristic. */
    @Test
    public void valveSliderShowsPositionAndInflow() {
        // Half open with the default characteristic gives 618 t/h inflow. The equal-percentage
        // choice gives 1236 fully open and 225 half open, while outflow stays 360.0 in every case.
        bar.setProgress(500);
        assertEquals("阀位:50.0;入口流量:618t/h;出口流量:360.0t/h", text(R.id.valve));
        ((RadioButton) a.findViewById(R.id.singlepid_equal)).setChecked(true);
        bar.setProgress(1000);
        assertEquals("阀位:100.0;入口流量:1236t/h;出口流量:360.0t/h", text(R.id.valve));
        bar.setProgress(500);
        assertEquals("阀位:50.0;入口流量:225t/h;出口流量:360.0t/h", text(R.id.valve));
    }

    /** Job 3: Start fills the tank, the chart gets SV, PV and OUT each tick, Back stops the scheduler. */
    @Test
    public void startFillsTankAndChartsEachTickUntilBack() throws Exception {
        // Opening fully before Start makes inflow (1236) exceed outflow (360), so the level can
        // only rise; the non-decreasing PV check below relies on this.
        bar.setProgress(1000);
        a.findViewById(R.id.start).performClick();
        // Start stays disabled while the simulation runs.
        assertFalse(a.findViewById(R.id.start).isEnabled());
        int n = waitForPoints(5);
        // The gauge shows a positive level no higher than the activity's level value.
        assertTrue(a.indicator.getProgress() > 0 && a.indicator.getProgress() <= a.level);
        // Every tick appends one point to each of the three sets, so their counts match.
        for (int s = 0; s < 3; s++) {
            assertEquals(n, series(s).getEntryCount());
        }
        // From the second point on, SV stays at its default 20 and OUT at 100 (valve fully open in
        // manual), and PV never falls.
        for (int i = 1; i < n; i++) {
            assertEquals(20f, series(0).getEntryForIndex(i).getY(), 0);
            assertTrue(series(1).getEntryForIndex(i).getY() >= series(1).getEntryForIndex(i - 1).getY());
            assertEquals(100f, series(2).getEntryForIndex(i).getY(), 0);
        }
        // PV is compared with the gauge's progress divided by 10; for example progress 350 allows
        // PV up to 35.0.
        assertTrue(last(1) > 0 && last(1) <= a.indicator.getProgress() / 10f);
        a.onBackPressed();
        assertTrue(a.scheduler.isShutdown());
        assertTrue(a.isFinishing());
    }

    /** Job 3: leaving the screen without Back, e.g. on rotation, stops the scheduler too. */
    @Test
    public void destroyStopsScheduler() {
        // The controller is kept so the lifecycle can be stepped by hand after setup.
        ActivityController<SinglepidActivity> c = Robolectric.buildActivity(SinglepidActivity.class).setup();
        c.get().findViewById(R.id.start).performClick();
        // Ends the activity through pause, stop and destroy without onBackPressed, as a
        // configuration change would.
        c.pause().stop().destroy();
        assertTrue(c.get().scheduler.isShutdown());
    }

    /** Job 3: SV, P, I and D take effect on Done; an empty or unparsable field says 参数无效 and keeps the value. */
    @Test
    public void doneUpdatesGainsAndShownValues() {
        done(R.id.I, "10");
        assertEquals("10.0", text(R.id.I_REAL));
        assertEquals(0.05, a.iGain, 1e-9);
        done(R.id.P, "50");
        assertEquals("50.0", text(R.id.P_REAL));
        assertEquals(2.0, a.scale, 1e-9);
        assertEquals(0.1, a.iGain, 1e-9);
        assertEquals(0.0, a.dGain, 0);
        // D of 2 with scale 2.0 yields dGain 8.0.
        done(R.id.D, "2");
        assertEquals("2.0", text(R.id.D_REAL));
        assertEquals(8.0, a.dGain, 1e-9);
        done(R.id.SV, "30");
        assertEquals("30.0", text(R.id.SV_REAL));
        done(R.id.I, "0");
        assertEquals(0.0, a.iGain, 0);
        // Each row pairs an input field with its shown-value field. kept holds the last valid
        // value each one received above.
        int[][] ids = {{R.id.SV, R.id.SV_REAL}, {R.id.P, R.id.P_REAL}, {R.id.I, R.id.I_REAL}, {R.id.D, R.id.D_REAL}};
        String[] kept = {"30.0", "50.0", "0.0", "2.0"};
        for (int i = 0; i < 4; i++) {
            // Cleared before every attempt so the toast checked next comes from this attempt only.
            ShadowToast.reset();
            done(ids[i][0], "");
            assertEquals("参数无效", ShadowToast.getTextOfLatestToast());
            assertEquals(kept[i], text(ids[i][1]));
            ShadowToast.reset();
            // A lone "." passes as text but does not parse as a number.
            done(ids[i][0], ".");
            assertEquals("参数无效", ShadowToast.getTextOfLatestToast());
            assertEquals(kept[i], text(ids[i][1]));
        }
    }

    /** Job 3: in auto the PID opens the valve towards SV and follows a new SV; manual frees the bar. */
    @Test
    public void autoMovesValveTowardsSetPoint() throws Exception {
        ((RadioButton) a.findViewById(R.id.singlepid_auto)).setChecked(true);
        // Choosing auto disables the bar, since the controller now moves the valve.
        assertFalse(bar.isEnabled());
        a.findViewById(R.id.start).performClick();
        int n = waitForPoints(3);
        // With SV 20, the valve settles at 200 (20.0%) and OUT reads 20; after SV changes to 10,
        // both drop to 100 and 10.
        assertEquals(200, bar.getProgress());
        assertEquals(20f, last(2), 0);
        done(R.id.SV, "10");
        // Waits for two ticks beyond the count seen before the SV change, so the new SV has been
        // applied.
        waitForPoints(n + 2);
        assertEquals(100, bar.getProgress());
        assertEquals(10f, last(0), 0);
        assertEquals(10f, last(2), 0);
        ((RadioButton) a.findViewById(R.id.singlepid_manual)).setChecked(true);
        // Manual gives the bar back to the user.
        assertTrue(bar.isEnabled());
        // Back stops the scheduler so it does not keep ticking after the test.
        a.onBackPressed();
    }

    /** Job 4: the gauge draws border, tube, fill and text in its layout's colours and sizes; the text is the percentage of max. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "xhdpi")
    public void gaugeDrawsTubeFilledToProgressWithText() {
        JianWWIndicateProgress g = a.indicator;
        // At xhdpi the density is 2. The border is 4 px and the tube 400 px, so the view is 208 by
        // 408 px.
        float dp = a.getResources().getDisplayMetrics().density;
        int border = Math.round(2 * dp), tube = Math.round(200 * dp);
        assertEquals(Math.round(100 * dp) + 2 * border, g.getWidth());
        assertEquals(tube + 2 * border, g.getHeight());
        for (int progress : new int[] {400, 700}) {
            g.setProgress(progress);
            Bitmap b = Bitmap.createBitmap(g.getWidth(), g.getHeight(), Bitmap.Config.ARGB_8888);
            g.draw(new Canvas(b));
            // Fill boundary row, measured up from the tube's bottom: for progress 400 it is 4 +
            // 400 - 160 = 244.
            int line = border + tube - tube * progress / 1000;
            // Samples the left border, then 5 px above the boundary (empty tube colour) and 5 px
            // below it (fill colour).
            assertEquals(0xFF455A64, b.getPixel(0, line));
            assertEquals(0xFFE0E0E0, b.getPixel(border + 5, line - 5));
            assertEquals(0xFF64B5F6, b.getPixel(border + 5, line + 5));
            // Counts near-black pixels (every colour channel below 0x40) in the right half, within
            // 20 rows of the boundary, as text pixels. At 400 the text lies wholly above the
            // boundary; at 700 part of it falls below.
            int above = 0, below = 0;
            for (int x = g.getWidth() / 2; x < g.getWidth() - 2 * border; x++) {
                for (int y = line - 20; y < line + 20; y++) {
                    if ((b.getPixel(x, y) & 0xC0C0C0) == 0) {
                        if (y < line) above++; else below++;
                    }
                }
            }
            assertTrue(above > 0);
            assertEquals(progress < 500, below == 0);
        }
        // Text is the percentage of max, not of 1000: 40 of 100 reads 40.0%.
        g.setMax(100);
        g.setProgress(40);
        String[] shown = new String[1];
        // This Canvas subclass records the string passed to the drawText(String, float, float,
        // Paint) overload instead of painting it.
        g.draw(new Canvas(Bitmap.createBitmap(g.getWidth(), g.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                shown[0] = text;
            }
        });
        assertEquals("40.0%", shown[0]);
    }
}
