/*
 * Checks the reference lookup screens through their UI: flange dimensions from four standard
 * tables, enlargeable flange pictures, IP-code spinners that explain each digit or letter, and a
 * gas search. Each screen is opened by open, then driven by query. query types into fields, clicks
 * a button and reads the rows the screen adds to a result container, or returns the latest toast
 * when no rows appear. select and text drive spinners and read labels, and flange builds the
 * expected text of one flange row.
 */
package com.example.yikongbaodian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.bm.library.PhotoView;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReferenceDbTest {

    /**
     * RootActivity is built first on the same application, then the target screen is built and
     * returned fully resumed.
     */
    private static <T extends Activity> T open(Class<T> screen) {
        Robolectric.buildActivity(RootActivity.class).setup();
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Fills the two fields, clicks the button; returns the result rows' texts, or the toast. */
    private static String query(Activity a, int f1, String v1, int f2, String v2, int button, int result) {
        // A field id of 0 leaves that field untouched, so a query can reuse text typed by an
        // earlier call; the last flange case relies on this to keep DN 90.
        if (f1 != 0) ((EditText) a.findViewById(f1)).setText(v1);
        if (f2 != 0) ((EditText) a.findViewById(f2)).setText(v2);
        // Clearing toasts first keeps a toast from an earlier query from being read as this one's.
        ShadowToast.reset();
        a.findViewById(button).performClick();
        // Idling the main looper runs work the click posted, so rows or a toast exist before they
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup rows = a.findViewById(result);
        StringBuilder s = new StringBuilder();
        // Each row's text is followed by '|', so two rows give "row1|row2|", and callers split on
        // the bar.
        for (int i = 0; i < rows.getChildCount(); i++) s.append(((TextView) rows.getChildAt(i)).getText()).append('|');
        // Rows take precedence: the toast is reported only when the container has no children.
        return rows.getChildCount() > 0 ? s.toString() : "toast " + ShadowToast.getTextOfLatestToast();
    }

    /**
     * Builds the expected text in the screen's field order: outside diameter, bolt circle,
     * thickness, bolt size and bolt count, ending with the '|' that query appends.
     */
    private static String flange(String d, String t, String c, String b, String n) {
        return "外径：" + d + "\n螺栓中心距：" + t + "\n厚度：" + c + "\n螺栓规格：" + b + "\n螺栓个数：" + n + "|";
    }

    /** Job 1: flange lookup by DN and class/PN in each of the four tables; unknown DN says 无查询结果. */
    @Test
    public void flangeLookupInEachTable() {
        FlangeActivity a = open(FlangeActivity.class);
        assertEquals(flange("150", "120.7", "17.5", "M16", "4"),
                query(a, R.id.dn, "50", R.id.pressureclass, "150", R.id.AMEquery, R.id.result));
        assertEquals(flange("210", "168.3", "27.0", "M20", "8"),
                query(a, R.id.dn_class2009, "80", R.id.pressureclass2009, "300", R.id.AMEquery2009, R.id.resultclass2009));
        assertEquals(flange("165", "125", "18", "M16", "4"),
                query(a, R.id.dn2, "50", R.id.pressureclass2, "16", R.id.EURquery, R.id.result2));
        assertEquals(flange("235", "190", "24", "M20", "8"),
                query(a, R.id.dn_pn2009, "100", R.id.pressurepn2009, "40", R.id.EURquery2009, R.id.resultpn2009));
        // DN 65 with the class typed by the previous query gives no row in any of the four tables.
        assertEquals("toast 无查询结果", query(a, R.id.dn, "65", 0, null, R.id.AMEquery, R.id.result));
        assertEquals("toast 无查询结果", query(a, R.id.dn_class2009, "65", 0, null, R.id.AMEquery2009, R.id.resultclass2009));
        assertEquals("toast 无查询结果", query(a, R.id.dn2, "65", 0, null, R.id.EURquery, R.id.result2));
        assertEquals("toast 无查询结果", query(a, R.id.dn_pn2009, "65", 0, null, R.id.EURquery2009, R.id.resultpn2009));
    }

    /** Job 1 rules: unknown, empty or non-identifier class, a class the standard lacks for a DN, and a new query replacing old rows. */
    @Test
    public void flangeLookupRejectsUnknownClassesAndPlaceholders() {
        FlangeActivity a = open(FlangeActivity.class);
        // The rejected classes are a class the tables lack, an empty class, and text with a space
        // and an SQL comment marker. Each must end in the toast, not in rows or an error.
        for (String c : new String[]{"125", "", "150 from ameflange1997 --"}) {
            assertEquals(c, "toast 无查询结果", query(a, R.id.dn, "50", R.id.pressureclass, c, R.id.AMEquery, R.id.result));
            assertEquals(c, "toast 无查询结果", query(a, R.id.dn_class2009, "50", R.id.pressureclass2009, c, R.id.AMEquery2009, R.id.resultclass2009));
        }
        // DN 90 exists, but not with class 900, so this covers a class the standard lacks for that
        // size.
        assertEquals("toast 无查询结果", query(a, R.id.dn, "90", R.id.pressureclass, "900", R.id.AMEquery, R.id.result));
        // Passing 0 keeps DN 90 from above, so class 150 yields a real row. This also shows that
        // the query after a toast fills the container again.
        assertEquals(flange("215", "177.8", "22.3", "M16", "8"),
                query(a, 0, null, R.id.pressureclass, "150", R.id.AMEquery, R.id.result));
    }

    /** Job 2: each of the eleven thumbnails opens its own picture full screen; a tap closes it. */
    @Test
    public void flangePicturesOpenFullScreenAndCloseOnTap() {
        FlangeActivity a = open(FlangeActivity.class);
        Set<Dialog> seen = new HashSet<>();
        // getIdentifier returns 0 for a missing name, and findViewById(0) then gives null, so
        // every id from image_1 to image_11 must exist.
        for (int i = 1; i <= 11; i++) {
            int id = a.getResources().getIdentifier("image_" + i, "id", a.getPackageName());
            a.findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Dialog d = ShadowDialog.getLatestDialog();
            // seen.add is false for a dialog already returned, so a click that opens no new dialog
            // fails here.
            assertTrue("image_" + i, d.isShowing() && seen.add(d));
            PhotoView photo = (PhotoView) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
            assertTrue(photo.getDrawable() != null && d.getWindow().getAttributes().width == MATCH_PARENT
                    && d.getWindow().getAttributes().height == MATCH_PARENT);
            photo.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse("image_" + i, d.isShowing());
        }
    }

    /** Job 3: the four IP-code spinners show the meaning of every digit and letter. */
    @Test
    public void ipCodeSpinnersShowMeanings() {
        AntiexActivity a = open(AntiexActivity.class);
        String[] dev = {"无防护", "≥直径50mm", "≥直径12.5mm", "≥直径2.5mm", "≥直径1.0mm", "防尘", "尘密"};
        String[] man = {"无防护", "手背", "手指", "工具", "金属线", "金属线", "金属线"};
        String[] water = {"无防护", "垂直滴水", "15°滴水", "淋水", "溅水", "喷水", "猛烈喷水", "短时间浸水", "连续浸水", "高温/高压喷水"};
        String[] add = {"手背", "手指", "工具", "金属线"};
        String[] extra = {"高压设备", "做防水试验时试样运行", "做防水试验时试样静止", "气候条件"};
        // The four adapter sizes are checked together against the lengths of dev/man, water, add
        // and extra.
        assertEquals("7 10 4 4", ((Spinner) a.findViewById(R.id.firstnum)).getCount() + " "
                + ((Spinner) a.findViewById(R.id.secondnum)).getCount() + " "
                + ((Spinner) a.findViewById(R.id.additionlett)).getCount() + " "
                + ((Spinner) a.findViewById(R.id.extralett)).getCount());
        // Stepping down from the last index makes each setSelection differ from the one before, so
        // every step is a real change, ending back at 0.
        for (int i = dev.length - 1; i >= 0; i--) {
            select(a, R.id.firstnum, i);
            assertEquals(dev[i] + "/" + man[i], text(a, R.id.device_protect) + "/" + text(a, R.id.people_protect));
        }
        for (int i = water.length - 1; i >= 0; i--) {
            select(a, R.id.secondnum, i);
            assertEquals(water[i], text(a, R.id.water_protect));
        }
        // Both letter spinners have four entries, so one loop checks index i of each in turn.
        for (int i = add.length - 1; i >= 0; i--) {
            select(a, R.id.additionlett, i);
            assertEquals(add[i], text(a, R.id.danger_protect));
            select(a, R.id.extralett, i);
            assertEquals(extra[i], text(a, R.id.extra_protect));
        }
    }

    /**
     * Idling the main looper lets the selection callback run, so the label is updated before text
     * reads it.
     */
    private static void select(Activity a, int spinner, int i) {
        ((Spinner) a.findViewById(spinner)).setSelection(i);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Job 4: a part of a name lists every matching gas with its data by 序号; no match says 无查询结果. */
    @Test
    public void gasSearchListsMatchesInOrder() {
        AntiexActivity a = open(AntiexActivity.class);
        // "乙" matches four gases; the first row, split off at '|', is compared field by field.
        String rows = query(a, R.id.gasname, "乙", 0, null, R.id.query, R.id.result);
        assertEquals("物质名称:乙烷\n分子式:C2H6\n级别:IIA\n引燃温度组别:T1\n引燃温度(℃):515\n闪点(℃):—\n"
                + "爆炸下限(V%):2.4\n爆炸上限(V%):15.5\n相对密度:1.04\nCAS号：74-84-0\n", rows.split("\\|")[0]);
        assertEquals(4, rows.split("\\|").length);
        // (?s) lets . cross the newlines inside rows, and the pattern fixes the listing order 乙烷,
        // 乙炔, 乙烯, 乙醇.
        assertTrue(rows, rows.matches("(?s).*乙烷.*\\|.*乙炔.*\\|.*乙烯.*\\|.*乙醇.*\\|"));
        assertEquals("toast 无查询结果", query(a, R.id.gasname, "氯气", 0, null, R.id.query, R.id.result));
        // After a failed search the container must be emptied too, so the four earlier rows do not
        // remain.
        assertNull(((ViewGroup) a.findViewById(R.id.result)).getChildAt(0));
    }
}
