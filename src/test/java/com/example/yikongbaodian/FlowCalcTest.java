/*
 * Robolectric tests that type into calculator screens, press their buttons and compare the shown
 * result or the latest toast. The fill helper writes id/value pairs; fields it does not name keep
 * their earlier text, so later steps in a test build on earlier inputs. Which fields are filled or
 * blank picks the direction of each calculation. Expected numbers are worked values, and the
 * tolerances cover rounding in the displayed text.
 */
package com.example.yikongbaodian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FlowCalcTest {

    /**
     * Values go through String.valueOf, so numbers and "" both work, and a button of 0 only fills.
     * Comparing toast counts before and after the click keeps an older toast from being returned
     * as this click's toast.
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

    /** GasDetail: working↔standard flow and working↔standard density, each both ways. */
    @Test
    public void gasConvertsFlowAndDensityBothWays() {
        GasDetail a = Robolectric.buildActivity(GasDetail.class).setup().get();
        // The figures fit a factor of P/0.1 for pressure, 273.15/(T+273.15) for temperature and
        // Z0/Z for compressibility. So 100 at P 0.2 and T 0 gives 200. Clearing F1 then makes the
        // screen solve back from 200 with P still 0.2, T 273.15 and Z 0.9, giving 200 × 0.5 × 2 ×
        // 0.9 = 180.
        fill(a, R.id.button2, R.id.F1_OF_FCON, 100, R.id.P_OF_FCON, 0.2, R.id.T_OF_FCON, 0);
        assertEquals("200.0", text(a, R.id.F2_OF_FCON));
        fill(a, R.id.button2, R.id.F1_OF_FCON, "", R.id.F2_OF_FCON, 200, R.id.T_OF_FCON, 273.15,
                R.id.Z_OF_FCON, 0.9, R.id.Z0_OF_FCON, 1);
        assertEquals(180.0, Double.parseDouble(text(a, R.id.F1_OF_FCON)), 1e-9);
        // Density follows the same factors: 1.0 at P 0.2 and T 0 gives 2.0, and 2.0 back at T
        // 273.15 with Z 0.9 gives 1.8.
        fill(a, R.id.button, R.id.ROU2_OF_ROUCON, 1.0, R.id.P_OF_ROUCON, 0.2, R.id.T_OF_ROUCON, 0);
        assertEquals("2.0", text(a, R.id.ROU1_OF_ROUCON));
        fill(a, R.id.button, R.id.ROU2_OF_ROUCON, "", R.id.ROU1_OF_ROUCON, 2.0, R.id.T_OF_ROUCON, 273.15,
                R.id.Z_OF_ROUCON, 0.9);
        assertEquals(1.8, Double.parseDouble(text(a, R.id.ROU2_OF_ROUCON)), 1e-12);
    }

    /** GasDetail: a blank P or T, both values blank, or both filled only toast. */
    @Test
    public void gasMissingOrAmbiguousInputsToast() {
        GasDetail a = Robolectric.buildActivity(GasDetail.class).setup().get();
        // On a fresh screen P is blank, so the pressure/temperature toast comes first. The next
        // step clears F1 while T is still 0, leaving no flow given.
        assertEquals("压力或温度参数无效", fill(a, R.id.button2, R.id.F1_OF_FCON, 100, R.id.T_OF_FCON, 0));
        assertEquals("流量数据无效", fill(a, R.id.button2, R.id.F1_OF_FCON, "", R.id.P_OF_FCON, 0.2));
        // With both flows filled, the ambiguity toast appears and F2 keeps the typed 2, so nothing
        // is overwritten.
        assertEquals("计算参数不明确", fill(a, R.id.button2, R.id.F1_OF_FCON, 1, R.id.F2_OF_FCON, 2));
        assertEquals("2", text(a, R.id.F2_OF_FCON));
        // The density section has its own P and T fields, so its T is still blank here even after
        // the flow steps.
        assertEquals("压力或温度参数无效", fill(a, R.id.button, R.id.ROU1_OF_ROUCON, 1, R.id.P_OF_ROUCON, 0.2));
        assertEquals("密度数据无效", fill(a, R.id.button, R.id.ROU1_OF_ROUCON, "", R.id.T_OF_ROUCON, 0));
        assertEquals("计算参数不明确", fill(a, R.id.button, R.id.ROU1_OF_ROUCON, 1, R.id.ROU2_OF_ROUCON, 2));
    }

    /** JieliuDetail: flow rescales with the square root of the pressure drop, and back. */
    @Test
    public void jieliuRescalesFlowBySquareRoot() {
        JieliuDetail a = Robolectric.buildActivity(JieliuDetail.class).setup().get();
        // Flow scales with √ΔP: 100 × √(16/25) = 80. Then, with F2 at 50 and ΔP2 cleared, ΔP2 = 25
        // × (50/100)² = 6.25.
        fill(a, R.id.compute, R.id.F1, 100, R.id.DELTAP1, 25, R.id.DELTAP2, 16);
        assertEquals("80.0", text(a, R.id.F2));
        fill(a, R.id.compute, R.id.F2, 50, R.id.DELTAP2, "");
        assertEquals("6.25", text(a, R.id.DELTAP2));
    }

    /** JieliuDetail: per standard, element and tap, d20 from ΔP matches ISO 5167 and gives back the ΔP. */
    @Test
    public void jieliuOrificeSolverRoundTripsForEachStandardElementAndTap() {
        // Each row holds a standard, an element and a tap button, with 0 meaning no tap, because
        // the tap group is hidden for the ISA 1932 nozzle, as the visibility check asserts. Rows 3
        // and 7 expect the same d20, so the nozzle result does not change between the two
        // standards.
        int[][] setups = {
                {R.id.jl_rb_gb2006, R.id.jl_rb_orifice, R.id.jl_rb_falan},
                {R.id.jl_rb_gb2006, R.id.jl_rb_orifice, R.id.jl_rb_jiaojie},
                {R.id.jl_rb_gb2006, R.id.jl_rb_orifice, R.id.jl_rb_jingju},
                {R.id.jl_rb_gb2006, R.id.jl_rb_isa1932, 0},
                {R.id.jl_rb_gb1993, R.id.jl_rb_orifice, R.id.jl_rb_falan},
                {R.id.jl_rb_gb1993, R.id.jl_rb_orifice, R.id.jl_rb_jiaojie},
                {R.id.jl_rb_gb1993, R.id.jl_rb_orifice, R.id.jl_rb_jingju},
                {R.id.jl_rb_gb1993, R.id.jl_rb_isa1932, 0},
                {R.id.jl_rb_gb1993, R.id.jl_rb_orifice, R.id.jl_rb_falan}};
        // The last case: a 50 mm pipe (L1 ≥ 0.4333), where flange taps use the flat 0.039 β⁴ term.
        double[] d20s = {49.808535, 49.779666, 49.811266, 40.225870, 49.815364, 49.831784, 49.809461, 40.225870,
                25.139900};
        double[] dps = {20, 20, 20, 20, 20, 20, 20, 20, 25};
        JieliuDetail a = Robolectric.buildActivity(JieliuDetail.class).setup().get();
        // Button 0 only fills, and these inputs stay in place for cases 0 to 7 because no fill
        // names them again until case 8.
        fill(a, 0, R.id.MF, 25000, R.id.PRESSURE, 1, R.id.TEMP, 50, R.id.D20, 100,
                R.id.lanmudad, 16, R.id.lanmudaD, 12, R.id.K, 1.4, R.id.rou, 800, R.id.niandu, 5);
        for (int i = 0; i < setups.length; i++) {
            if (i == 8) fill(a, 0, R.id.MF, 600, R.id.PRESSURE, 0.5, R.id.TEMP, 40, R.id.D20, 50,
                    R.id.rou, 5.95, R.id.niandu, 0.018);
            a.findViewById(R.id.jl_rb_d20).performClick();
            for (int id : setups[i]) if (id != 0) a.findViewById(id).performClick();
            assertEquals(setups[i][1] == R.id.jl_rb_orifice ? View.VISIBLE : View.GONE,
                    a.findViewById(R.id.RadioGroup4).getVisibility());
            // The chaya field takes ΔP while solving for d20, and d20 while solving for ΔP. The
            // shown d20 text is fed back as input, so its printed precision must carry the round
            // trip to within 1e-6 in ΔP.
            fill(a, R.id.compute2, R.id.chaya, dps[i]);
            String d20 = text(a, R.id.result).replace("d20=", "").replace("mm", "");
            assertEquals("case " + i, d20s[i], Double.parseDouble(d20), 2e-4);
            a.findViewById(R.id.jl_rb_chaya).performClick();
            fill(a, R.id.compute2, R.id.chaya, d20);
            String dp = text(a, R.id.result).replace("ΔP=", "").replace("KPa", "");
            assertEquals("case " + i, dps[i], Double.parseDouble(dp), 1e-6);
        }
    }

    /** JieliuDetail: incomplete rescaling input and a solver field without a digit toast. */
    @Test
    public void jieliuBadInputToasts() {
        JieliuDetail a = Robolectric.buildActivity(JieliuDetail.class).setup().get();
        // Rescaling needs exactly three of F1, ΔP1, F2 and ΔP2. Here ΔP1 and F2 are blank, the
        // next step fills all four, and the step after leaves only F1 and ΔP1.
        assertEquals("参数填写不规范", fill(a, R.id.compute, R.id.F1, 100, R.id.DELTAP2, 16));
        assertEquals("参数填写不规范", fill(a, R.id.compute, R.id.DELTAP1, 25, R.id.F2, 80));
        assertEquals("参数填写不规范", fill(a, R.id.compute, R.id.F2, "", R.id.DELTAP2, ""));
        assertEquals("参数填写错误", fill(a, R.id.compute2, R.id.MF, 25000, R.id.chaya, 20, R.id.PRESSURE, 1,
                R.id.TEMP, 50, R.id.D20, 100, R.id.lanmudad, 16, R.id.lanmudaD, 12, R.id.K, 1.4, R.id.rou, 800,
                R.id.niandu, "."));
        assertEquals("", text(a, R.id.result));
        // Three fields are given here, but F1 holds no digit, so the calculation still toasts.
        assertEquals("参数填写不规范", fill(a, R.id.compute, R.id.F1, ".", R.id.DELTAP2, 16));
    }

    /** JieliuDetail: the K help icon opens the isentropic-exponent explanation. */
    @Test
    public void jieliuKHelpDialogOpens() {
        JieliuDetail a = Robolectric.buildActivity(JieliuDetail.class).setup().get();
        a.findViewById(R.id.K_WHAT).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertTrue(((TextView) d.findViewById(android.R.id.message)).getText().toString().startsWith("在基本可逆绝热"));
    }

    private static double[] cvKv(Activity a, int medium, Object... idsAndValues) {
        if (medium != 0) a.findViewById(medium).performClick();
        fill(a, R.id.compute_btn, idsAndValues);
        String[] r = text(a, R.id.show_result).split("\n");
        return new double[]{Double.parseDouble(r[0].substring(3)), Double.parseDouble(r[1].substring(3))};
    }

    /** ControlvalveActivity: liquid flow, density and pressures give Cv and Kv; a field that is no number toasts. */
    @Test
    public void valveGivesCvAndKvForLiquid() {
        ControlvalveActivity a = Robolectric.buildActivity(ControlvalveActivity.class).setup().get();
        double[] r = cvKv(a, 0, R.id.Q, 10, R.id.midu, 1000, R.id.P1, 2, R.id.P2, 1);
        // With ρ 1000 and ΔP = P1 − P2 = 1, Kv comes out as 100, ten times Q, and Cv is 1.156 × Kv
        // = 115.6.
        assertEquals(115.6, r[0], 1e-9);
        assertEquals(100.0, r[1], 1e-9);
        assertEquals("参数无效", fill(a, R.id.compute_btn, R.id.Q, "."));
    }

    /** ControlvalveActivity: gas (absolute temperature t+273) and steam, each below and above ΔP = P1/2. */
    @Test
    public void valveGasAndSteamUseBothPressureDropBranches() {
        ControlvalveActivity a = Robolectric.buildActivity(ControlvalveActivity.class).setup().get();
        double[][] expected = {{44.16184056255193, 38.20228422366084}, {33.72191246773777, 29.171204556866588},
                {11.981787682722263, 10.364868237649018}, {8.298755186721992, 7.178853967752589}};
        // Gas cases: ΔP 50 is below P1/2 = 100, then P2 80 gives ΔP 120, above it. Steam cases: ΔP
        // 200 is below 500, then P2 400 gives 600, above it. Every expected pair keeps Cv ≈ 1.156
        // × Kv.
        double[][] got = {
                cvKv(a, R.id.controlvalve_gas, R.id.Q, 1000, R.id.midu, 1.29, R.id.t, 20, R.id.P1, 200, R.id.P2, 150),
                cvKv(a, 0, R.id.P2, 80),
                cvKv(a, R.id.controlvalve_steam, R.id.Q, 1000, R.id.P1, 1000, R.id.P2, 800),
                cvKv(a, 0, R.id.P2, 400)};
        for (int i = 0; i < 4; i++) {
            assertEquals("case " + i, expected[i][0], got[i][0], 1e-9);
            assertEquals("case " + i, expected[i][1], got[i][1], 1e-9);
        }
        assertEquals(View.GONE, a.findViewById(R.id.midu).getVisibility());
    }
}
