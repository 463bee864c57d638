/*
 * Checks the app's menu-style screens. Each hub Activity is set up, each of its images is clicked,
 * and the single Activity that click starts is compared with the expected page, while the hub
 * itself stays open. Further tests confirm that a set of static pages lays out a visible root view
 * of non-zero height, that one page's introduction has a tappable link, and that JianyiActivity's
 * four buttons move one drawable around its TextView. Everything goes through Robolectric shadows,
 * which record started intents instead of launching them.
 */
package com.example.yikongbaodian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HubsTest {

    /**
     * idThenScreen alternates a view id (Integer) with the Activity class it should open, so an
     * odd length would index past the end. getNextStartedActivity removes the intent it returns.
     */
    private static void assertOpens(Class<? extends Activity> hub, Object... idThenScreen) {
        Activity a = Robolectric.buildActivity(hub).setup().get();
        for (int i = 0; i < idThenScreen.length; i += 2) {
            a.findViewById((Integer) idThenScreen[i]).performClick();
            assertEquals(((Class<?>) idThenScreen[i + 1]).getName(),
                    shadowOf(a).getNextStartedActivity().getComponent().getClassName());
            // A second poll returning null proves that the click started only one Activity.
            assertNull(shadowOf(a).getNextStartedActivity());
            assertFalse(a.isFinishing());
        }
    }

    /** 流量计 hub: each image opens its flowmeter page. */
    @Test
    public void flowmeterHubOpensEachPage() {
        assertOpens(FlowmeterActivity.class, R.id.jieliu, JieliuDetail.class, R.id.votex, VotexDetail.class,
                R.id.mass, MassDetail.class, R.id.magnetic, MagneticDetail.class, R.id.pengzhang, PengZhang.class);
    }

    /** 物位 hub: each image opens its level meter page. */
    @Test
    public void wuweiHubOpensEachPage() {
        assertOpens(WuweiActivity.class, R.id.chaya, ChayaDetail.class, R.id.futong, FutongDetail.class,
                R.id.radar, RadarDetail.class, R.id.shensuo, ShensuoDetail.class);
    }

    /** 控制系统 hub: each image opens its control system page. */
    @Test
    public void controlsystemHubOpensEachPage() {
        assertOpens(ControlsystemActivity.class, R.id.dcs, DcsDetail.class, R.id.plc, PlcDetail.class,
                R.id.sis, SisDetail.class, R.id.control, ControlActivity.class);
    }

    /** 分析仪表 hub: each image opens its analyser page. */
    @Test
    public void analyseHubOpensEachPage() {
        assertOpens(AnalyseActivity.class, R.id.ir, IrActivity.class, R.id.mo, MoActivity.class,
                R.id.ht, HtActivity.class);
    }

    /** 辅助工具 hub: each image opens its tool. */
    @Test
    public void assistHubOpensEachTool() {
        assertOpens(AssistActivity.class, R.id.tool, ToolActivity.class, R.id.ping, PingActivity.class,
                R.id.yici, YiciActivity.class, R.id.neicha, NeichaActivity.class, R.id.barrier, BarrierActivity.class,
                R.id.jianyi, JianyiActivity.class, R.id.contact, ContactActivity.class);
    }

    /** The laboratory opens both simulators; the control valve page's texing opens the valve simulator. */
    @Test
    public void laboratoryAndControlvalveOpenTheSimulators() {
        assertOpens(LaboratoryActivity.class, R.id.valve, ValveflowActivity.class, R.id.loop, SinglepidActivity.class);
        // ControlvalveActivity reaches the same valve simulator through its single texing view.
        assertOpens(ControlvalveActivity.class, R.id.texing, ValveflowActivity.class);
    }

    /** The static pages show their layout. */
    @Test
    public void staticPagesShowTheirLayout() {
        for (Class<? extends Activity> c : java.util.Arrays.asList(ShigongActivity.class, JizuActivity.class,
                BarrierActivity.class, IrActivity.class, MoActivity.class, PengZhang.class, PlcDetail.class,
                RadarDetail.class, DcsDetail.class, ShensuoDetail.class)) {
            Activity a = Robolectric.buildActivity(c).setup().get();
            // The first child of android.R.id.content is the root of the layout given to
            // setContentView. setup() runs the Activity through layout, so its height can be
            // measured.
            View page = ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
            // The simple class name labels the assertion, so a failing page is named in the
            // message.
            assertTrue(c.getSimpleName(), page != null && page.isShown() && page.getHeight() > 0);
        }
    }

    /** SisDetail's introduction carries a link that responds to taps. */
    @Test
    public void sisIntroductionLinkRespondsToTaps() {
        TextView t = Robolectric.buildActivity(SisDetail.class).setup().get().findViewById(R.id.introduce);
        // Only the first span is checked; an introduction without any URLSpan fails here with an
        // index error.
        URLSpan[] links = ((Spanned) t.getText()).getSpans(0, t.length(), URLSpan.class);
        assertEquals("https://www.iec.ch/functional-safety", links[0].getURL());
        // Without LinkMovementMethod the span would be drawn, but taps on it would do nothing.
        assertTrue(t.getMovementMethod() instanceof LinkMovementMethod);
    }

    /** JianyiActivity's four buttons put the book on the left, top, right and bottom of the text. */
    @Test
    public void jianyiButtonsPutBookOnEachSide() {
        JianyiActivity a = Robolectric.buildActivity(JianyiActivity.class).setup().get();
        int[] buttons = {R.id.bt1, R.id.bt2, R.id.bt3, R.id.bt4};
        // side runs from 0 to 3 in the order getCompoundDrawables returns: left, top, right,
        // bottom. This matches bt1 to bt4.
        for (int side = 0; side < 4; side++) {
            a.findViewById(buttons[side]).performClick();
            Drawable[] d = ((TextView) a.findViewById(R.id.tv)).getCompoundDrawables();
            for (int i = 0; i < 4; i++) {
                // Each click must leave exactly one side holding the book drawable and the other
                // three empty, so earlier placements have to be cleared. A null slot is scored as
                // resource 0.
                assertEquals(i == side ? R.drawable.book : 0, d[i] == null ? 0 : shadowOf(d[i]).getCreatedFromResId());
            }
            // A drawable with empty bounds draws nothing beside the text, so the book must have
            // been given a size.
            assertFalse(d[side].getBounds().isEmpty());
        }
    }
}
