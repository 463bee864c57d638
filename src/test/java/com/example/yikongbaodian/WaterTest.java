/*
 * Robolectric tests of WaterDetail: calc types a pressure in MPa and a temperature in °C, clicks
 * the button and returns the multi-line result text. check then pulls the state name, density and
 * specific enthalpy out of that text. The expected values are IAPWS-IF97 verification figures, and
 * since IF97 tabulates specific volume, expected densities are written as 1 / v.
 */
package com.example.yikongbaodian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WaterTest {
    /**
     * JUnit creates a new test instance for each test method, so each test gets its own activity
     * and starts with no earlier result text.
     */
    private final WaterDetail a = Robolectric.buildActivity(WaterDetail.class).setup().get();

    private String calc(String p, String t) {
        ((TextView) a.findViewById(R.id.PRESSURE)).setText(p);
        ((TextView) a.findViewById(R.id.TEMPERATURE)).setText(t);
        a.findViewById(R.id.button).performClick();
        return ((TextView) a.findViewById(R.id.morepara)).getText().toString();
    }

    private static void check(String out, String state, double rho, double h) {
        assertTrue(out, out.contains("状态：" + state + "\n"));
        // Density and enthalpy must sit on lines with exactly one line between them; the match
        // fails if that layout changes.
        Matcher m = Pattern.compile("密度：(\\S+)kg/m3\n.*\n比焓：(\\S+)kJ/kg").matcher(out);
        assertTrue(out, m.find());
        // The tolerance is relative: one part per million of the expected value.
        assertEquals(rho, Double.parseDouble(m.group(1)), rho * 1e-6);
        assertEquals(h, Double.parseDouble(m.group(2)), h * 1e-6);
    }

    /** WaterDetail: p 3 MPa, t 26.85 °C is water with the IAPWS-IF97 check values. */
    @Test
    public void waterStateAndProperties() {
        // 26.85 °C is 300 K, the IF97 check temperature.
        check(calc("3", "26.85"), "水", 1 / 0.00100215168, 115.331273);
    }

    /** WaterDetail: steam, region 5 (IF97 1997 check values) and region 3 (650 K, 500 kg/m3). */
    @Test
    public void steamHighTemperatureAndCriticalRegions() {
        check(calc("0.0035", "26.85"), "过热蒸汽", 1 / 39.4913866, 2549.91145);
        check(calc("30", "426.85"), "过热蒸汽", 1 / 0.00542946619, 2631.49474);
        // 1226.85 °C is 1500 K, the high-temperature check point.
        check(calc("0.5", "1226.85"), "高温低压", 1 / 1.38455354, 5219.76332);
        check(calc("25.5837018", "376.85"), "临界区", 500, 1863.43019);
    }

    /** WaterDetail: below 22.064 MPa the critical region starts from the saturation temperature. */
    @Test
    public void nearCriticalUsesSaturationTemperature() {
        check(calc("21", "360"), "临界区", 559.009910, 1728.75515);
    }

    /** WaterDetail: a missing or unparsable field or a value out of bounds toasts and shows no result. */
    @Test
    public void missingOrOutOfBoundsToasts() {
        calc("", "26.85");
        assertEquals("压力或温度参数缺失", ShadowToast.getTextOfLatestToast());
        calc(".", "26.85");
        assertEquals("压力或温度参数无效", ShadowToast.getTextOfLatestToast());
        String[][] bad = {{"101", "26.85"}, {"3", "2001"}, {"11", "801"}};
        for (String[] b : bad) {
            // A valid run first fills the result, so the empty assertion shows that bad input
            // clears it; the reset ensures the toast read next comes from the bad input.
            calc("3", "26.85");
            ShadowToast.reset();
            assertEquals("", calc(b[0], b[1]));
            assertEquals("压强或温度越界", ShadowToast.getTextOfLatestToast());
        }
    }
}
