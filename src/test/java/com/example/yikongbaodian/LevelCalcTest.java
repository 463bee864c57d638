/*
 * Exercises two level-measurement calculators by typing values into their EditTexts, pressing a
 * compute button, and then reading either the result TextView or the newest toast. fill, text and
 * assertRequired share that flow. fill counts toasts around the click so that a stale toast from
 * an earlier step is never taken for a new one.
 */
package com.example.yikongbaodian;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LevelCalcTest {

    /**
     * idsAndValues alternates field ids and values, written with String.valueOf, so 0.5 becomes
     * "0.5". A button of 0 only fills the fields. The method returns null when the click shows no
     * new toast.
     */
    private static String fill(Activity a, int button, Object... idsAndValues) {
        for (int i = 0; i < idsAndValues.length; i += 2)
            ((EditText) a.findViewById((Integer) idsAndValues[i])).setText(String.valueOf(idsAndValues[i + 1]));
        int toasts = ShadowToast.shownToastCount();
        if (button != 0) a.findViewById(button).performClick();
        return ShadowToast.shownToastCount() > toasts ? ShadowToast.getTextOfLatestToast() : null;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Blanks each listed field in turn and expects the 参数填写不全 toast. It then restores the saved
     * text, so only one field is missing at a time.
     */
    private static void assertRequired(Activity a, int button, int... ids) {
        for (int id : ids) {
            String kept = text(a, id);
            assertEquals("参数填写不全", fill(a, button, id, ""));
            ((EditText) a.findViewById(id)).setText(kept);
        }
    }

    /** ChayaDetail: double-flange, impulse-line and single-flange ranges in Pa. */
    @Test
    public void chayaGivesTheThreeRanges() {
        ChayaDetail a = Robolectric.buildActivity(ChayaDetail.class).setup().get();
        fill(a, R.id.button, R.id.rou1, 1000, R.id.rou0, 1000, R.id.h1, 0.5, R.id.h2, 2, R.id.H, 1);
        // The expected bounds match 1000·9.8·(0.5 − 2) = −14700, and that value plus 1000·9.8·1 =
        // −4900, so the span is ρ·9.8·H.
        assertEquals("测量范围为：-14700.0Pa~-4900.0Pa", text(a, R.id.result));
        fill(a, R.id.button1, R.id.rou1_1, 1000, R.id.rou2_1, 1.2, R.id.rou0_1, 1000, R.id.h1_1, 0.5,
                R.id.h2_1, 0.2, R.id.h3_1, 2, R.id.H_1, 1);
        assertEquals("测量范围为：-12724.7Pa~-2924.7Pa", text(a, R.id.result1));
        fill(a, R.id.button2, R.id.rou1_2, 1000, R.id.h1_2, 0.5, R.id.H_2, 1, R.id.fqy, 100);
        // Here the fqy entry is subtracted: 1000·9.8·0.5 − 100 = 4800, and adding 1000·9.8·1 gives
        // 14600.
        assertEquals("测量范围为：4800.0Pa~14600.0Pa", text(a, R.id.result2));
    }

    /** ChayaDetail: each calculator's required fields, range checks and unparsable entries; a blank ρ0 falls back to ρ2. */
    @Test
    public void chayaChecksEachCalculator() {
        ChayaDetail a = Robolectric.buildActivity(ChayaDetail.class).setup().get();
        // Passing button 0 only pre-fills all three calculators. The h1 fields stay blank so each
        // check below can set them itself.
        fill(a, 0, R.id.rou1, 1000, R.id.rou0, 1000, R.id.h2, 2, R.id.H, 1,
                R.id.rou1_1, 1000, R.id.rou2_1, 1.2, R.id.h2_1, 0.2, R.id.h3_1, 2, R.id.H_1, 1,
                R.id.rou1_2, 1000, R.id.H_2, 1, R.id.fqy, 100);
        assertRequired(a, R.id.button, R.id.h2, R.id.H, R.id.rou0, R.id.rou1);
        // The flange spacing h2 is 2. h1 = 2 is not below it, and h1 = 1.5 plus the span H = 1
        // reaches 2.5, which is above it.
        assertEquals("最低液位必须小于法兰间距", fill(a, R.id.button, R.id.h1, 2));
        assertEquals("测量范围上限不能大于法兰间距", fill(a, R.id.button, R.id.h1, 1.5));
        assertEquals("测量范围不能为0", fill(a, R.id.button, R.id.h1, 0.5, R.id.H, 0));
        // A refused entry must leave the result blank.
        assertEquals("", text(a, R.id.result));
        assertEquals("参数无效", fill(a, R.id.button, R.id.H, "."));

        assertRequired(a, R.id.button1, R.id.h3_1, R.id.H_1, R.id.rou1_1);
        // Both values are tested against 1.8, which is h3 − h2 here. h1 = 1.8 itself is refused,
        // and h1 = 1 with H = 1 reaches 2.
        assertEquals("最低液位必须低于负压侧取压口", fill(a, R.id.button1, R.id.h1_1, 1.8));
        assertEquals("测量范围上限不能高于负压侧取压口", fill(a, R.id.button1, R.id.h1_1, 1));
        assertEquals("测量范围不能为0", fill(a, R.id.button1, R.id.h1_1, 0.5, R.id.H_1, 0));
        assertEquals("", text(a, R.id.result1));
        assertEquals("参数无效", fill(a, R.id.button1, R.id.H_1, "-"));
        fill(a, R.id.button1, R.id.H_1, 1);
        // The span is still 9800 Pa, which is 1000·9.8·1.
        assertEquals("测量范围为：6851.8Pa~16651.8Pa", text(a, R.id.result1));

        assertRequired(a, R.id.button2, R.id.fqy, R.id.H_2, R.id.rou1_2);
        assertEquals("测量范围不能为0", fill(a, R.id.button2, R.id.H_2, 0));
        assertEquals("", text(a, R.id.result2));
        assertEquals("参数无效", fill(a, R.id.button2, R.id.H_2, "."));
    }

    /** FutongDetail: density and float range give the water-equivalent height; a blank field toasts. */
    @Test
    public void futongGivesWaterEquivalentHeight() {
        FutongDetail a = Robolectric.buildActivity(FutongDetail.class).setup().get();
        fill(a, R.id.button, R.id.rou, 850, R.id.h, 1200);
        // 1020.0 is 850 × 1200 / 1000.
        assertEquals("1020.0", text(a, R.id.result));
        // Unlike ChayaDetail, a blank field here gives 参数无效 rather than 参数填写不全.
        assertEquals("参数无效", fill(a, R.id.button, R.id.rou, ""));
    }
}
