/*
 * Robolectric tests that drive the TransDetail and UnitDetail activities through their widgets.
 * Each test builds an activity, types into fields with set, selects spinner items with pick, and
 * then reads field text with get or the latest toast with toast. All helpers look views up on the
 * shared field a, so an activity must be built before any of them runs. Every edit is followed by
 * looper time, so the activity's handling has run before a value is asserted.
 */
package com.example.yikongbaodian;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TransUnitTest {
    /**
     * Activity under test, shared by every helper; trans or a direct build must assign it before
     * any helper is called.
     */
    private Activity a;

    private void set(int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
        // Moves the main looper's clock 500 ms forward, so work posted by the edit, including work
        // delayed by less than that, runs before the caller reads results.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private String get(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private void pick(int id, int pos) {
        ((Spinner) a.findViewById(id)).setSelection(pos);
        // Runs only main-looper work that is already due, without advancing the clock, so the
        // selection listener's effects are visible once pick returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String toast() {
        String t = ShadowToast.getTextOfLatestToast();
        // Clearing after each read means a later call returns null, not this text, when a step
        // shows no new toast.
        ShadowToast.reset();
        return t;
    }

    private void trans(String low, String high, String process) {
        // Builds a fresh activity for each case, so spinners start at their defaults; the fields
        // are typed in the order low, high, process.
        a = Robolectric.buildActivity(TransDetail.class).setup().get();
        set(R.id.LOW_LIMIT, low);
        set(R.id.HIGH_LIMIT, high);
        set(R.id.PROCESS_VALUE, process);
    }

    /** TransDetail: a process value gives signal and percent, linear and square root. */
    @Test
    public void transmitterProcessGivesSignalAndPercent() {
        // Linear on 0 to 200: 50 is 25 %, and 4 + 16 × 0.25 gives the 8.0 signal.
        trans("0", "200", "50");
        assertEquals("8.0", get(R.id.SG_OUT));
        assertEquals("25.0", get(R.id.PER_OUT));
        // Square root: sqrt(50 / 200) = 0.5, so the percent is 50 and the signal is 4 + 16 × 0.5 =
        // 12.0.
        pick(R.id.CALC_type, 1);
        set(R.id.PROCESS_VALUE, "50");
        assertEquals("12.0", get(R.id.SG_OUT));
        assertEquals("50.0", get(R.id.PER_OUT));
        // sqrt(128 / 200) = 0.8 gives 80 %; the expected 4.2 matches 1 + 4 × 0.8, a 1 to 5 span
        // for this signal type.
        pick(R.id.SG_type, 1);
        set(R.id.PROCESS_VALUE, "128");
        assertEquals("4.2", get(R.id.SG_OUT));
        assertEquals("80.0", get(R.id.PER_OUT));
    }

    /** TransDetail: a percent or a signal fills in the one value left empty. */
    @Test
    public void transmitterOutputGivesMissingValue() {
        trans("0", "200", "");
        set(R.id.PER_OUT, "25");
        // With the process empty, 25 % of 0 to 200 fills in 50.0 and the signal 8.0.
        assertEquals("50.0", get(R.id.PROCESS_VALUE));
        assertEquals("8.0", get(R.id.SG_OUT));
        set(R.id.HIGH_LIMIT, "");
        set(R.id.SG_OUT, "12");
        // High left empty: 12 is 50 % and the process is still 50, so high = 50 / 0.5 = 100.0.
        assertEquals("100.0", get(R.id.HIGH_LIMIT));
        assertEquals("50.0", get(R.id.PER_OUT));
        set(R.id.LOW_LIMIT, "");
        set(R.id.HIGH_LIMIT, "200");
        set(R.id.SG_OUT, "8");
        // Low left empty: 8 is 25 %, and 50 = low + (200 − low) × 0.25 gives low 0.0.
        assertEquals("0.0", get(R.id.LOW_LIMIT));
        assertEquals("25.0", get(R.id.PER_OUT));
        pick(R.id.CALC_type, 1);
        set(R.id.LOW_LIMIT, "");
        set(R.id.PER_OUT, "50");
        // Square root with low empty: 50 % maps to 0.25 of the span, giving low 0.0 again and a
        // signal of 12.0.
        assertEquals("0.0", get(R.id.LOW_LIMIT));
        assertEquals("12.0", get(R.id.SG_OUT));
        set(R.id.PER_OUT, "40");
        // Every value is already filled, so a new percent has nothing to solve for: it toasts, and
        // both outputs are cleared.
        assertEquals("无可变数值", toast());
        assertEquals("", get(R.id.PER_OUT) + get(R.id.SG_OUT));
        set(R.id.LOW_LIMIT, "");
        set(R.id.HIGH_LIMIT, "");
        set(R.id.SG_OUT, "12");
        // Two unknowns at once (both limits) also toast instead of filling either one.
        assertEquals("主变量不明确", toast());
    }

    /** TransDetail: the custom range box shows only for 自定义 and needs both bounds. */
    @Test
    public void transmitterCustomRange() {
        trans("0", "200", "");
        View box = a.findViewById(R.id.selfsignal);
        // The custom range box starts hidden at the default signal type.
        assertEquals(View.GONE, box.getVisibility());
        pick(R.id.SG_type, 2);
        assertEquals(View.VISIBLE, box.getVisibility());
        set(R.id.PROCESS_VALUE, "50");
        // With no custom bounds yet, a process input toasts and both process and signal are
        // emptied.
        assertEquals("自定义信号类型数据有错！", toast());
        assertEquals("", get(R.id.PROCESS_VALUE) + get(R.id.SG_OUT));
        set(R.id.LOW, "-");
        set(R.id.HIGH, "10");
        set(R.id.PER_OUT, "50");
        // An unfinished low bound counts as bad custom data too.
        assertEquals("自定义信号类型数据有错！", toast());
        assertEquals("", get(R.id.PER_OUT));
        set(R.id.LOW, "2");
        set(R.id.PROCESS_VALUE, "50");
        // Custom span 2 to 10, linear: 50 of 200 is 25 %, and 2 + 8 × 0.25 = 4.0.
        assertEquals("4.0", get(R.id.SG_OUT));
        assertEquals("25.0", get(R.id.PER_OUT));
        pick(R.id.SG_type, 0);
        assertEquals(View.GONE, box.getVisibility());
    }

    /** TransDetail: an unfinished number in the process, percent, signal or limit fields gives no output. */
    @Test
    public void transmitterUnfinishedNumbersGiveNoOutput() {
        // A lone "." as the process is not yet a number, so nothing is computed.
        trans("0", "200", ".");
        assertEquals("", get(R.id.SG_OUT) + get(R.id.PER_OUT));
        set(R.id.PROCESS_VALUE, "");
        set(R.id.PER_OUT, "-");
        set(R.id.SG_OUT, ".");
        // A "-" as percent and a "." as signal solve for nothing.
        assertEquals("", get(R.id.PROCESS_VALUE));
        set(R.id.SG_OUT, "");
        set(R.id.LOW_LIMIT, "-");
        set(R.id.PER_OUT, "25");
        // An unfinished low limit keeps the percent from filling the process or the signal.
        assertEquals("", get(R.id.PROCESS_VALUE) + get(R.id.SG_OUT));
    }

    /** TransDetail: process, percent and signal outside their ranges toast. */
    @Test
    public void transmitterOutOfRangeToasts() {
        trans("0", "200", "250");
        // 250 is above the high limit of 200; the toast comes with all three fields cleared.
        assertEquals("超上限", toast());
        assertEquals("", get(R.id.PROCESS_VALUE) + get(R.id.SG_OUT) + get(R.id.PER_OUT));
        set(R.id.PROCESS_VALUE, "-1");
        assertEquals("超下限", toast());
        assertEquals("", get(R.id.PROCESS_VALUE));
        set(R.id.PER_OUT, "120");
        // A percent of 120 is past 100 and is reported as above the signal's upper limit.
        assertEquals("高于信号上限", toast());
        assertEquals("", get(R.id.PROCESS_VALUE));
        set(R.id.PER_OUT, "");
        set(R.id.SG_OUT, "3");
        // With the default 4 to 20 span traced above, a signal of 3 is below it and 21 is above
        // it.
        assertEquals("低于信号下限", toast());
        set(R.id.SG_OUT, "21");
        assertEquals("高于信号上限", toast());
        assertEquals("", get(R.id.PROCESS_VALUE));
    }

    /** UnitDetail: pressure and length convert as typed; an unfinished number gives no result. */
    @Test
    public void unitConvertsPressureAndLength() {
        a = Robolectric.buildActivity(UnitDetail.class).setup().get();
        pick(R.id.P2TYPE_OF_PCON, 2);
        set(R.id.P1_OF_PCON, "2");
        assertEquals("29.0076", get(R.id.P2_OF_PCON));
        pick(R.id.L2TYPE_OF_LCON, 2);
        set(R.id.L1_OF_LCON, "5");
        assertEquals("60.0", get(R.id.L2_OF_LCON));
        pick(R.id.P1TYPE_OF_PCON, 3);
        pick(R.id.P2TYPE_OF_PCON, 0);
        set(R.id.P1_OF_PCON, "1.50");
        assertEquals("15.0", get(R.id.P2_OF_PCON));
        set(R.id.P1_OF_PCON, "");
        // Empty or "." input empties the result rather than showing 0.
        assertEquals("", get(R.id.P2_OF_PCON));
        set(R.id.P1_OF_PCON, ".");
        assertEquals("", get(R.id.P2_OF_PCON));
        set(R.id.L1_OF_LCON, "-");
        assertEquals("", get(R.id.L2_OF_LCON));
    }

    /** UnitDetail: changing any unit clears both fields of its converter. */
    @Test
    public void unitChangeClearsFields() {
        a = Robolectric.buildActivity(UnitDetail.class).setup().get();
        // Each row holds a unit spinner, then the input and output fields that spinner governs.
        int[][] views = {{R.id.P1TYPE_OF_PCON, R.id.P1_OF_PCON, R.id.P2_OF_PCON},
                {R.id.P2TYPE_OF_PCON, R.id.P1_OF_PCON, R.id.P2_OF_PCON},
                {R.id.L1TYPE_OF_LCON, R.id.L1_OF_LCON, R.id.L2_OF_LCON},
                {R.id.L2TYPE_OF_LCON, R.id.L1_OF_LCON, R.id.L2_OF_LCON}};
        for (int[] v : views) {
            set(v[1], "3");
            // Both spinners start at the same unit, so the output echoes 3 unchanged.
            assertEquals("3", get(v[2]));
            pick(v[0], 1);
            assertEquals("", get(v[1]) + get(v[2]));
            // Selecting 0 again restores equal units for the next row; that change also clears the
            // fields.
            pick(v[0], 0);
        }
    }
}
