/*
 * Exercises the thermocouple and RTD converter screens by typing into fields and reading what the
 * activities compute, with spinner choices made through pick. Conversions run when a field's text
 * changes, with no button, so every set call can start a calculation. The order of calls therefore
 * decides which field is the source and which the result. toast reads and clears the latest toast,
 * so each check sees only the message from the step just before it; null means no toast was shown.
 */
package com.example.yikongbaodian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TcRtdTest {
    /**
     * Holds whichever converter activity the current test built.
     */
    private Activity a;

    /**
     * Plain setText, no IME action; the activities react to the text change itself.
     */
    private void set(int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private String get(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The spinner's selection callback arrives through the main looper, so idle() must run before
     * the type change clears the fields.
     */
    private void pick(int id, int pos) {
        ((Spinner) a.findViewById(id)).setSelection(pos);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String toast() {
        String t = ShadowToast.getTextOfLatestToast();
        ShadowToast.reset();
        return t;
    }

    /** TcDetail: cold and hot give mV, and mV with cold gives hot, for K, S and B (IEC 60584). */
    @Test
    public void thermocoupleConvertsBothWays() {
        a = Robolectric.buildActivity(TcDetail.class).setup().get();
        // Columns: spinner position, cold-junction temperature, hot temperature, expected mV, and
        // the hot temperature expected back from that mV. For example, position 3 with 20 and 100
        // gives 3.298 mV, and 3.298 mV with cold 20 gives 100.0.
        String[][] cases = {{"3", "20", "100", "3.298", "100.0"}, {"6", "25", "1000", "9.444", "1000.0"},
                {"0", "20", "1000", "4.837", "1000.0"}};
        for (String[] c : cases) {
            pick(R.id.TC_type, Integer.parseInt(c[0]));
            set(R.id.TCCOLD_temperature, c[1]);
            set(R.id.TC_temperature, c[2]);
            assertEquals(c[3], get(R.id.mv));
            set(R.id.TC_temperature, "");
            assertEquals("", get(R.id.mv));
            set(R.id.mv, c[3]);
            assertEquals(c[4], get(R.id.TC_temperature));
        }
    }

    /** TcDetail: a type change clears the three fields and shows that type's description. */
    @Test
    public void thermocoupleTypeChangeClearsAndDescribes() {
        a = Robolectric.buildActivity(TcDetail.class).setup().get();
        pick(R.id.TC_type, 3);
        set(R.id.TCCOLD_temperature, "20");
        set(R.id.TC_temperature, "100");
        assertTrue(get(R.id.material).startsWith("镍铬-镍硅"));
        pick(R.id.TC_type, 6);
        // The three texts are joined so a single assert proves all of them were cleared.
        assertEquals("", get(R.id.TCCOLD_temperature) + get(R.id.TC_temperature) + get(R.id.mv));
        assertTrue(get(R.id.material).startsWith("铂铑10-铂"));
        assertEquals("长期最高使用温度1400℃，短期可达到1600℃。", get(R.id.range));
    }

    /** TcDetail: out-of-range temperatures and millivolts toast and clear the result. */
    @Test
    public void thermocoupleOutOfRangeToastsAndClears() {
        a = Robolectric.buildActivity(TcDetail.class).setup().get();
        pick(R.id.TC_type, 3);
        set(R.id.TCCOLD_temperature, "20");
        set(R.id.TC_temperature, "100");
        set(R.id.TC_temperature, "1400");
        // After a valid 100, raising the hot temperature to 1400 at position 3 toasts the upper
        // limit and empties mV.
        assertEquals("超出测量上限", toast());
        assertEquals("", get(R.id.mv));
        set(R.id.TC_temperature, "100");
        set(R.id.TCCOLD_temperature, "-300");
        assertEquals("超出测量下限", toast());
        assertEquals("", get(R.id.mv));
        set(R.id.TCCOLD_temperature, "20");
        set(R.id.mv, "60");
        // The mV direction uses its own shorter messages, distinct from the temperature ones.
        assertEquals("超上限", toast());
        assertEquals("", get(R.id.TC_temperature));
        set(R.id.TC_temperature, "100");
        set(R.id.mv, "-7");
        assertEquals("超下限", toast());
        assertEquals("", get(R.id.TC_temperature));
        set(R.id.TCCOLD_temperature, "");
        set(R.id.mv, "3.298");
        // With the cold field empty, mV cannot be converted and a dedicated toast says so.
        assertEquals("冷端温度无效", toast());
        pick(R.id.TC_type, 0);
        set(R.id.TCCOLD_temperature, "20");
        set(R.id.TC_temperature, "-5");
        // The type at position 0 also rejects -5 as below its lower limit.
        assertEquals("超出测量下限", toast());
        assertEquals("", get(R.id.mv));
    }

    /** TcDetail: an unfinished number in any field, such as "-" or ".", gives no result instead of a crash. */
    @Test
    public void thermocoupleUnfinishedNumbersGiveNoResult() {
        a = Robolectric.buildActivity(TcDetail.class).setup().get();
        pick(R.id.TC_type, 3);
        set(R.id.TCCOLD_temperature, "20");
        set(R.id.TC_temperature, "-");
        set(R.id.TCCOLD_temperature, "25");
        // A hot field left at "-" makes the cold-field change produce no mV instead of throwing.
        assertEquals("", get(R.id.mv));
        set(R.id.TCCOLD_temperature, "-");
        set(R.id.TC_temperature, "90");
        assertEquals("", get(R.id.mv));
        set(R.id.TCCOLD_temperature, ".");
        assertEquals("", get(R.id.mv));
        set(R.id.TCCOLD_temperature, "20");
        set(R.id.mv, ".");
        assertEquals("", get(R.id.TC_temperature));
    }

    /** RtdDetail: temperature gives resistance and back for PT100, PT1000 and Cu50 (IEC 60751). */
    @Test
    public void rtdConvertsBothWays() {
        a = Robolectric.buildActivity(RtdDetail.class).setup().get();
        // Columns: spinner position, temperature, expected resistance, and the temperature
        // expected back from that resistance.
        String[][] cases = {{"1", "100", "138.51", "100.0"}, {"2", "-100", "602.6", "-100.0"},
                {"3", "25", "55.356", "25.0"}};
        for (String[] c : cases) {
            pick(R.id.type, Integer.parseInt(c[0]));
            // Choosing a type leaves both fields empty.
            assertEquals("", get(R.id.temperature) + get(R.id.resistant));
            set(R.id.temperature, c[1]);
            assertEquals(c[2], get(R.id.resistant));
            set(R.id.resistant, "");
            set(R.id.resistant, c[2]);
            assertEquals(c[3], get(R.id.temperature));
        }
    }

    /** RtdDetail: temperatures and resistances outside each type's range, or unfinished, toast or clear. */
    @Test
    public void rtdOutOfRangeToasts() {
        a = Robolectric.buildActivity(RtdDetail.class).setup().get();
        set(R.id.temperature, "851");
        // The type selected at start accepts resistance 390.48 as 850.0 but refuses 851 degrees,
        // -201 degrees and 390.8 ohms.
        assertEquals("超出测量上限", toast());
        assertEquals("", get(R.id.resistant));
        set(R.id.temperature, "-201");
        assertEquals("超出测量下限", toast());
        set(R.id.resistant, "390.48");
        assertEquals("850.0", get(R.id.temperature));
        set(R.id.resistant, "390.8");
        assertEquals("超出测量上限", toast());
        assertEquals("", get(R.id.temperature));
        set(R.id.temperature, "0");
        set(R.id.resistant, "18");
        // Resistance 18 yields no temperature and, unlike 390.8, no toast.
        assertEquals("", get(R.id.temperature));
        assertNull(toast());
        // For each position, a resistance just above its range; the value doubles as the assert
        // message so a failure names the case.
        String[][] limits = {{"0", "39.06"}, {"2", "3905"}, {"3", "82.2"}};
        for (String[] c : limits) {
            pick(R.id.type, Integer.parseInt(c[0]));
            set(R.id.temperature, "20");
            set(R.id.resistant, c[1]);
            assertEquals(c[1], "超出测量上限", toast());
            assertEquals("", get(R.id.temperature));
        }
        set(R.id.temperature, "151");
        assertEquals("超出测量上限", toast());
        set(R.id.temperature, "-51");
        assertEquals("超出测量下限", toast());
        set(R.id.temperature, ".");
        // An unfinished "." in either field empties the other rather than crashing.
        assertEquals("", get(R.id.resistant));
        set(R.id.resistant, ".");
        assertEquals("", get(R.id.temperature));
    }
}
