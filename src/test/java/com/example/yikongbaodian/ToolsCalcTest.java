/*
 * Tests the small calculator screens (Modbus CRC, line through two points, two-point
 * interpolation) by filling EditTexts and reading the result view. fill sets each id and value
 * pair in order and clicks the button unless it is 0. It returns the latest toast only if the
 * toast count rose during the call, otherwise null. Comparing counts instead of resetting keeps
 * toasts from earlier calls from being taken as new.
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
public class ToolsCalcTest {

    /**
     * Ids and values alternate, and each value goes through String.valueOf so ints and strings can
     * be mixed; an odd count fails on the missing value. A button of 0 means the screen computes
     * while typing.
     */
    private static String fill(Activity a, int button, Object... idsAndValues) {
        int toasts = ShadowToast.shownToastCount();
        for (int i = 0; i < idsAndValues.length; i += 2)
            ((EditText) a.findViewById((Integer) idsAndValues[i])).setText(String.valueOf(idsAndValues[i + 1]));
        if (button != 0) a.findViewById(button).performClick();
        return ShadowToast.shownToastCount() > toasts ? ShadowToast.getTextOfLatestToast() : null;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** PingActivity: the Modbus CRC-16 of a hex command, low byte first. */
    @Test
    public void pingGivesModbusCrc() {
        PingActivity a = Robolectric.buildActivity(PingActivity.class).setup().get();
        fill(a, R.id.start_btn, R.id.modbus, "010300000001");
        // The checksum is shown with its low byte first.
        assertEquals("840A", text(a, R.id.show_txt));
    }

    /** PingActivity: a command of odd length or with a character that is not hex is refused. */
    @Test
    public void pingRefusesOddLength() {
        PingActivity a = Robolectric.buildActivity(PingActivity.class).setup().get();
        // Five characters is odd, so the command is refused and no result appears; "01 3" has even
        // length but a space.
        assertEquals("指令位数不能为奇数", fill(a, R.id.start_btn, R.id.modbus, "01030"));
        assertEquals("", text(a, R.id.show_txt));
        assertEquals("指令只能含十六进制字符", fill(a, R.id.start_btn, R.id.modbus, "01 3"));
    }

    /** YiciActivity: slope and intercept of the line through two points. */
    @Test
    public void yiciGivesLineThroughTwoPoints() {
        YiciActivity a = Robolectric.buildActivity(YiciActivity.class).setup().get();
        // Points (1,3) and (3,7): k = (7-3)/(3-1) = 2.0 and b = 3 - 2*1 = 1.0.
        fill(a, R.id.compute, R.id.X1, 1, R.id.Y1, 3, R.id.X2, 3, R.id.Y2, 7);
        assertEquals("k=2.0\nb=1.0", text(a, R.id.result));
    }

    /** YiciActivity: equal X, missing data and unparsable entries are refused. */
    @Test
    public void yiciRefusesEqualXAndMissingData() {
        YiciActivity a = Robolectric.buildActivity(YiciActivity.class).setup().get();
        assertEquals("X1与X2数值不得相同", fill(a, R.id.compute, R.id.X1, 1, R.id.Y1, 3, R.id.X2, 1, R.id.Y2, 7));
        // Fields keep their text between fill calls; only X2 and Y2 change here, and the empty Y2
        // counts as missing data.
        assertEquals("原始数据不足", fill(a, R.id.compute, R.id.X2, 3, R.id.Y2, ""));
        // "-" is text that does not parse, so it gets a different message than an empty field; the
        // result stays empty throughout.
        assertEquals("参数无效", fill(a, R.id.compute, R.id.Y2, "-"));
        assertEquals("", text(a, R.id.result));
    }

    /** NeichaActivity: typing X interpolates between two known points. */
    @Test
    public void neichaInterpolatesBetweenTwoPoints() {
        NeichaActivity a = Robolectric.buildActivity(NeichaActivity.class).setup().get();
        // Points (0,4) and (20,20) with X 10: 4 + 10*(16/20) = 12.0.
        fill(a, 0, R.id.ZBL1, 0, R.id.YBL1, 4, R.id.ZBL2, 20, R.id.YBL2, 20, R.id.ZBLX, 10);
        assertEquals("12.0", text(a, R.id.result));
    }

    /** NeichaActivity: points in falling order, missing data toasts, X outside, cleared or unfinished clears. */
    @Test
    public void neichaHandlesOrderMissingDataAndOutsideX() {
        NeichaActivity a = Robolectric.buildActivity(NeichaActivity.class).setup().get();
        // YBL2 is still empty, so a toast appears and no result is shown.
        assertEquals("已知条件不足", fill(a, 0, R.id.ZBL1, 20, R.id.YBL1, 20, R.id.ZBL2, 0, R.id.ZBLX, 10));
        assertEquals("", text(a, R.id.result));
        // With YBL2 set, the points (20,20) and (0,4) run in falling X order; X 15 gives 4 +
        // 15*(16/20) = 16.0.
        fill(a, 0, R.id.YBL2, 4, R.id.ZBLX, 15);
        assertEquals("16.0", text(a, R.id.result));
        // 30 lies outside 0 to 20, so the result is cleared without a toast.
        fill(a, 0, R.id.ZBLX, 30);
        assertEquals("", text(a, R.id.result));
        fill(a, 0, R.id.ZBLX, 15);
        // Clearing X, or leaving it at "-", also clears a previously shown result.
        fill(a, 0, R.id.ZBLX, "");
        assertEquals("", text(a, R.id.result));
        fill(a, 0, R.id.ZBLX, "-");
        assertEquals("", text(a, R.id.result));
    }
}
