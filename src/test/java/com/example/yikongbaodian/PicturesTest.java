/*
 * Drives detail and reference screens under Robolectric to check two picture behaviours: arrows
 * that fold and unfold text sections, and thumbnails that open a full-screen zoomable picture
 * dialog. Each test walks a table whose rows start with an activity class followed by pairs of
 * view ids. The activity is built once per row, and every pair in that row is exercised on the
 * same instance. Assertion messages carry the activity and resource entry name, so a failing row
 * can be identified.
 */
package com.example.yikongbaodian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bm.library.PhotoView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PicturesTest {

    /** The collapsible introductions open and close with the arrow. */
    @Test
    public void introductionsOpenAndCloseWithTheArrow() {
        // Element 0 of a row is the activity class, followed by arrow/section id pairs, so a row's
        // length must be odd or p[k + 1] overruns. VotexDetail has four pairs and the others have
        // one.
        Object[][] pages = {{MagneticDetail.class, R.id.introduce_image, R.id.introduce_text},
                {MassDetail.class, R.id.introduce_image, R.id.introduce_text},
                {VotexDetail.class, R.id.introduce_image, R.id.introduce_text, R.id.zhiguan_image, R.id.zhiguan_layout,
                        R.id.pt_image, R.id.pt_layout, R.id.weizhi_image, R.id.weizhi_layout},
                {RtdDetail.class, R.id.introduce_image, R.id.introduce_text},
                {JieliuDetail.class, R.id.introduce_image, R.id.introduce_text}};
        for (Object[] p : pages) {
            Activity a = Robolectric.buildActivity(((Class<?>) p[0]).asSubclass(Activity.class)).setup().get();
            for (int k = 1; k < p.length; k += 2) {
                ImageView arrow = a.findViewById((Integer) p[k]);
                View text = a.findViewById((Integer) p[k + 1]);
                // Three states per arrow: i=0 is the layout before any click (GONE, right arrow),
                // i=1 is after one click (VISIBLE, down arrow), and i=2 is after a second click
                // (back to GONE, right arrow).
                for (int i = 0; i < 3; i++) {
                    if (i > 0) arrow.performClick();
                    String where = p[0] + " " + a.getResources().getResourceEntryName((Integer) p[k]) + " " + i;
                    assertEquals(where, i == 1 ? View.VISIBLE : View.GONE, text.getVisibility());
                    // getCreatedFromResId tells which resource the arrow's current drawable came
                    // from, so the check fails if visibility toggles but the image does not.
                    assertEquals(where, i == 1 ? R.drawable.img_arrow_down : R.drawable.img_arrow_right,
                            shadowOf(arrow.getDrawable()).getCreatedFromResId());
                }
            }
        }
    }

    /** Each thumbnail opens its picture full screen in a zoomable PhotoView; a tap on the picture closes it. */
    @Test
    public void thumbnailsOpenTheirPictureAndATapClosesIt() throws Exception {
        // Rows hold an activity class followed by thumbnail-id/drawable-id pairs. In JieliuDetail,
        // two ids differing only in case map to the same drawable.
        Object[][] pages = {{HtActivity.class, R.id.feilei, R.drawable.ht},
                {ContactActivity.class, R.id.mail, R.drawable.qqmail},
                {MassDetail.class, R.id.fangxiang, R.drawable.eandhmass2},
                {VotexDetail.class, R.id.eandh, R.drawable.eandh1, R.id.rosemount, R.drawable.f8800_1},
                {UnitDetail.class, R.id.duiying, R.drawable.pressureconvert},
                {RtdDetail.class, R.id.yuncha, R.drawable.rtd1, R.id.jueyuan, R.drawable.rtd2,
                        R.id.dianzu, R.drawable.rtd3},
                {TcDetail.class, R.id.jianyan, R.drawable.dianou1, R.id.wending, R.drawable.dianou2,
                        R.id.yanse, R.drawable.dianou3, R.id.zhengji, R.drawable.dianou4, R.id.yuncha, R.drawable.dianou6,
                        R.id.leixing, R.drawable.dianou7, R.id.daoxian, R.drawable.buchdx, R.id.dengji, R.drawable.bcwdfw},
                {JieliuDetail.class, R.id.kongb, R.drawable.kongb, R.id.isa1932, R.drawable.isa1932,
                        R.id.changjingg, R.drawable.changjingg, R.id.changjingd, R.drawable.changjingd,
                        R.id.wenqiuli, R.drawable.wenqiuli, R.id.jieliu, R.drawable.jieliu,
                        R.id.lanmudad_WHAT, R.drawable.pengzhang, R.id.lanmudaD_WHAT, R.drawable.pengzhang},
                {ControlvalveActivity.class, R.id.feilei, R.drawable.valve, R.id.spilllevel, R.drawable.spilllevel}};
        // zoomEnabled is a private PhotoView field, so reflection reads it; getDeclaredField
        // throws NoSuchFieldException if the library lacks that field.
        Field zoom = PhotoView.class.getDeclaredField("zoomEnabled");
        zoom.setAccessible(true);
        for (Object[] t : pages) {
            Activity a = Robolectric.buildActivity(((Class<?>) t[0]).asSubclass(Activity.class)).setup().get();
            for (int i = 1; i < t.length; i += 2) {
                String where = t[0] + " " + a.getResources().getResourceEntryName((Integer) t[i]);
                a.findViewById((Integer) t[i]).performClick();
                // Each dialog is checked and closed before the next click, so the latest dialog is
                // the one this thumbnail opened.
                Dialog d = ShadowDialog.getLatestDialog();
                assertTrue(where, d.isShowing());
                assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, d.getWindow().getAttributes().width);
                assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, d.getWindow().getAttributes().height);
                // The PhotoView is expected as the first child of the dialog's content frame.
                PhotoView pv = (PhotoView) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
                // sameAs compares pixels with a fresh decode of the expected resource, so a
                // thumbnail wired to the wrong drawable fails even though some picture appears.
                assertTrue(where, ((BitmapDrawable) pv.getDrawable()).getBitmap()
                        .sameAs(BitmapFactory.decodeStream(a.getResources().openRawResource((Integer) t[i + 1]))));
                assertTrue(where, zoom.getBoolean(pv));
                // No looper idling follows the tap, so the dismissal must happen inside the click
                // itself.
                pv.performClick();
                assertFalse(where, d.isShowing());
            }
        }
    }
}
