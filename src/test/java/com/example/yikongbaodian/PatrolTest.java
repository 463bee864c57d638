/*
 * Walks the patrol flow end to end. MainActivity turns simulated location readings into distances
 * to stored places and a current post. AddPlace stores a place with its own record table, and
 * RecordActivity writes a row into that table. ViewActivity lists rows by date, and
 * NavigateActivity hands a place to a map app. Places are created through the real screens by
 * addPlace and then checked directly in the SQLite database through the db field. The permission
 * tests revoke the location permissions to drive the request, rationale and settings paths.
 */
package com.example.yikongbaodian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;

import unnamed.DbHelper;

@RunWith(RobolectricTestRunner.class)
public class PatrolTest {
    /**
     * Index 1 is the fine permission, which is denied alone in the coarse-only test.
     */
    private static final String[] LOC = {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};
    /**
     * Opens the viewrecord database that the screens write to, so queries here see the places and
     * records they stored. JUnit creates a new instance for each test, so it is opened afresh
     * every time.
     */
    private final SQLiteDatabase db = new DbHelper(RuntimeEnvironment.getApplication(), "viewrecord", null, 1).getReadableDatabase();

    @Before
    public void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOC);
    }

    /**
     * Sets up MainActivity and feeds it one GPS reading for each longitude/latitude pair, each
     * with 5 m accuracy. The clock is advanced 2 s before each reading is timestamped, so
     * successive readings are strictly newer. The idle afterwards delivers the update. With no
     * pairs the screen keeps its no-location text.
     */
    private static MainActivity main(double... lonLat) {
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < lonLat.length; i += 2) {
            Location l = new Location("gps");
            l.setLongitude(lonLat[i]);
            l.setLatitude(lonLat[i + 1]);
            l.setAccuracy(5f);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf((LocationManager) m.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return m;
    }

    /**
     * Creates a place through the screens. MainActivity, positioned at lon/lat, passes its reading
     * to AddPlace in the started intent; the form is then saved, and the MainActivity intent that
     * the save starts is drained. The method returns the record table name stored for that place
     * name, or null if nothing was saved.
     */
    private String addPlace(String name, double lon, double lat, String items) {
        MainActivity m = main(lon, lat);
        m.findViewById(R.id.add_button).performClick();
        AddPlace a = Robolectric.buildActivity(AddPlace.class, shadowOf(m).getNextStartedActivity()).setup().get();
        ((EditText) a.findViewById(R.id.place_name)).setText(name);
        ((EditText) a.findViewById(R.id.items)).setText(items);
        a.findViewById(R.id.save).performClick();
        shadowOf(a).getNextStartedActivity();
        Cursor c = db.rawQuery("select tablename from place where name=?", new String[]{name});
        return c.moveToFirst() ? c.getString(0) : null;
    }

    /** Job 1: a fix shows position, accuracy, the distance to each place and the nearest post within 30 m. */
    @Test
    public void fixShowsDistancesAndNearestPostWithin30m() {
        addPlace("泵房", 116.397, 39.908, "压力");
        addPlace("罐区", 116.397, 39.9085, "液位");
        // 0.0004° of latitude from 泵房 is 44.5 m, and 0.0001° from 罐区 is 11.1 m. Only 罐区 is within
        // 30 m, so it becomes the post.
        MainActivity m = main(116.397, 39.9084);
        assertEquals("经度：116.397\n纬度：39.9084\n定位精度：5.0\n距离泵房：44.5米\n距离罐区：11.1米\n当前岗位：罐区\n",
                ((TextView) m.findViewById(R.id.location)).getText().toString());
        // Moving 0.0004° east instead gives only 34.2 m, because longitude degrees shrink with
        // latitude. 罐区 is 65.3 m away, so neither place qualifies.
        m = main(116.3974, 39.908);
        assertEquals("经度：116.3974\n纬度：39.908\n定位精度：5.0\n距离泵房：34.2米\n距离罐区：65.3米\n当前无待巡检岗位",
                ((TextView) m.findViewById(R.id.location)).getText().toString());
        // A point just under 0.0003° south of 泵房 shows as 30.0 m and still gives no post, so a
        // distance displayed as 30.0 does not count as within range.
        m = main(116.397, 39.9077305);
        assertTrue(((TextView) m.findViewById(R.id.location)).getText().toString().endsWith("距离泵房：30.0米\n距离罐区：85.7米\n当前无待巡检岗位"));
    }

    /** Job 1: before the first update the most accurate cached fix of the enabled providers is shown. */
    @Test
    public void mostAccurateCachedFixIsShownFirst() {
        addPlace("泵房", 116.397, 39.908, "压力");
        // The controller is only built, not set up, so the provider state and cached readings are
        // in place before onCreate reads them.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class);
        LocationManager lm = (LocationManager) c.get().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled("network", true);
        for (String p : new String[]{"gps", "network"}) {
            Location l = new Location(p);
            l.setLongitude(116.397);
            l.setLatitude(p.equals("gps") ? 39.9084 : 39.9082);
            // The network reading's 4 m accuracy beats the GPS reading's 20 m, so its latitude
            // 39.9082 is the one shown. That point is 22.3 m from 泵房, which is within 30 m.
            l.setAccuracy(p.equals("gps") ? 20f : 4f);
            shadowOf(lm).setLastKnownLocation(p, l);
        }
        MainActivity m = c.setup().get();
        assertEquals("经度：116.397\n纬度：39.9082\n定位精度：4.0\n距离泵房：22.3米\n当前岗位：泵房\n",
                ((TextView) m.findViewById(R.id.location)).getText().toString());
    }

    /** Job 2: + passes the current fix to AddPlace, which stores the place and its record table. */
    @Test
    public void addPlaceFromCurrentFix() {
        MainActivity m = main();
        // Without any reading, the add button refuses with a toast and starts nothing.
        assertEquals("没有获取到gps信息", ((TextView) m.findViewById(R.id.location)).getText().toString());
        m.findViewById(R.id.add_button).performClick();
        assertEquals("位置信息无效", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(m).getNextStartedActivity());
        // Items may be separated by a full-width comma, an ASCII comma or a newline; this text
        // yields three checks.
        String table = addPlace("泵房", 116.397, 39.908, "压力，温度\n振动");
        Cursor c = db.rawQuery("select * from place", null);
        assertTrue(c.moveToFirst());
        // Columns 1 to 4 of place hold the name, the table name, the longitude and the latitude,
        // with the coordinates taken from the reading MainActivity passed on.
        assertEquals("泵房|" + table + "|116.397|39.908", c.getString(1) + "|" + c.getString(2) + "|" + c.getString(3) + "|" + c.getString(4));
        c = db.rawQuery("pragma table_info(" + table + ")", null);
        StringBuilder cols = new StringBuilder();
        while (c.moveToNext()) cols.append(c.getString(1)).append(' ');
        // The record table starts with 序号, then has one column per item in entry order, then 时间
        // and 巡检人.
        assertEquals("序号 压力 温度 振动 时间 巡检人 ", cols.toString());
        assertTrue(((TextView) main(116.397, 39.908).findViewById(R.id.location)).getText().toString().endsWith("距离泵房：0.0米\n当前岗位：泵房\n"));
    }

    /** Job 2: AddPlace refuses an empty name, no items and repeated items, and reopens MainActivity on save. */
    @Test
    public void addPlaceRefusesBadFormsAndReturnsToMain() {
        AddPlace a = Robolectric.buildActivity(AddPlace.class, new Intent()
                .putExtra("longitude", "116.397").putExtra("latitude", "39.908")).setup().get();
        EditText name = a.findViewById(R.id.place_name);
        EditText items = a.findViewById(R.id.items);
        // A name made only of a space counts as empty, and items made only of separators count as
        // none. An item named 时间 clashes with the fixed 时间 column and gives the duplicate toast.
        String[][] cases = {{" ", "压力"}, {"泵房", " ，,"}, {"泵房", "压力,压力"}, {"泵房", "时间"}};
        String[] toasts = {"岗位名称不能为空", "请填写检查项", "检查项名称重复", "检查项名称重复"};
        for (int i = 0; i < cases.length; i++) {
            name.setText(cases[i][0]);
            items.setText(cases[i][1]);
            a.findViewById(R.id.save).performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
        // None of the refused saves wrote a row or left the screen.
        assertEquals(0, db.rawQuery("select * from place", null).getCount());
        assertNull(shadowOf(a).getNextStartedActivity());
        items.setText("压力");
        a.findViewById(R.id.save).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        assertEquals(1, db.rawQuery("select * from place", null).getCount());
    }

    /** Job 3: at a post the record icon opens RecordActivity, whose 确认 stores the row and reopens MainActivity. */
    @Test
    public void recordAtPostStoresRow() {
        String table = addPlace("泵房", 116.397, 39.908, "压力,温度");
        // Two readings: the first at 泵房, the second 0.0004° east and about 34 m away. Only the
        // newer reading decides the post, so recording is refused.
        MainActivity m = main(116.397, 39.908, 116.3974, 39.908);
        m.findViewById(R.id.record).performClick();
        assertEquals("当前位置无待巡检岗位", ShadowToast.getTextOfLatestToast());
        // 0.0001° north is about 11 m away, within 30 m, so 泵房 becomes the post and a confirmation
        // dialog names it.
        m = main(116.397, 39.9081);
        m.findViewById(R.id.record).performClick();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("要对'泵房'填写巡检记录？", ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs any work the button posted before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent i = shadowOf(m).getNextStartedActivity();
        assertEquals(table, i.getStringExtra("tablename"));
        assertTrue(m.isFinishing());
        RecordActivity r = Robolectric.buildActivity(RecordActivity.class, i).setup().get();
        ViewGroup form = (ViewGroup) ((ViewGroup) r.findViewById(android.R.id.content)).getChildAt(0);
        // The form holds one EditText per item, hinted with the item name, followed by the 确认
        // button. Two items plus one button make three children.
        assertEquals(3, form.getChildCount());
        ((EditText) form.getChildAt(0)).setText("0.5");
        ((EditText) form.getChildAt(1)).setText("30");
        assertEquals("压力 温度", ((EditText) form.getChildAt(0)).getHint() + " " + ((EditText) form.getChildAt(1)).getHint());
        assertEquals("确认", ((TextView) form.getChildAt(2)).getText().toString());
        form.getChildAt(2).performClick();
        Cursor c = db.rawQuery("select * from " + table, null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        // Columns come back in table order: 序号, 压力, 温度, 时间, 巡检人. Index 3 therefore holds the time
        // and index 4 the inspector, and 序号 starts at 1.
        assertEquals("1|0.5|30|user", c.getInt(0) + "|" + c.getString(1) + "|" + c.getString(2) + "|" + c.getString(4));
        // The stored time has a space between the date and the time. Swapping it for T gives
        // ISO-8601 form, which LocalDateTime can parse. The time must lie within 120 s of the
        // current UTC+8 clock.
        LocalDateTime t = LocalDateTime.parse(c.getString(3).replace(' ', 'T'));
        assertTrue(c.getString(3), Math.abs(Duration.between(LocalDateTime.now(ZoneOffset.ofHours(8)), t).getSeconds()) < 120);
        assertEquals(MainActivity.class.getName(), shadowOf(r).getNextStartedActivity().getComponent().getClassName());
        assertTrue(r.isFinishing());
    }

    /**
     * Fills in and submits the record form of a one-item place. Child 0 is its only field and
     * child 1 is the 确认 button.
     */
    private static void record(String table, String value) {
        RecordActivity r = Robolectric.buildActivity(RecordActivity.class, new Intent().putExtra("tablename", table)).setup().get();
        ViewGroup form = (ViewGroup) ((ViewGroup) r.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText(value);
        form.getChildAt(1).performClick();
    }

    /** Job 4: ViewActivity lists the chosen place's records between the picked dates, newest first. */
    @Test
    public void historyListsChosenPlaceInDateRange() {
        record(addPlace("泵房", 116.397, 39.908, "压力"), "1.2");
        String table = addPlace("罐区", 116.397, 39.9085, "液位");
        record(table, "3.1");
        record(table, "3.4");
        MainActivity m = main();
        m.findViewById(R.id.view).performClick();
        ViewActivity v = Robolectric.buildActivity(ViewActivity.class, shadowOf(m).getNextStartedActivity()).setup().get();
        ((Spinner) v.findViewById(R.id.sg)).setSelection(1);
        LocalDate today = LocalDate.now(ZoneOffset.ofHours(8));
        LocalDate[][] ranges = {{today.minusDays(1), today.plusDays(1)}, {LocalDate.of(2020, 1, 1), LocalDate.of(2020, 2, 9)}};
        LinearLayout father = v.findViewById(R.id.father);
        for (LocalDate[] range : ranges) {
            int[] ids = {R.id.startdatetext, R.id.enddatetext};
            for (int k = 0; k < 2; k++) {
                v.findViewById(ids[k]).performClick();
                DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
                // DatePickerDialog months are zero-based, hence getMonthValue() - 1. The idle lets
                // the chosen date reach its TextView, where it appears in yyyy-MM-dd form.
                d.updateDate(range[k].getYear(), range[k].getMonthValue() - 1, range[k].getDayOfMonth());
                d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(range[k].toString(), ((TextView) v.findViewById(ids[k])).getText().toString());
            }
            v.findViewById(R.id.query).performClick();
            // The 2020 range holds no records. The loop stops after querying it, and the
            // empty-result checks follow the loop.
            if (range[0].getYear() == 2020) break;
            assertEquals(2, father.getChildCount());
            String newest = ((TextView) father.getChildAt(0)).getText().toString();
            // Record 2 (3.4) comes before record 1 (3.1), and 泵房's row does not appear.
            assertTrue(newest, newest.startsWith("序号:2\n液位:3.4\n时间:" + today) && newest.endsWith("\n巡检人:user\n"));
            assertTrue(((TextView) father.getChildAt(1)).getText().toString().startsWith("序号:1\n液位:3.1\n"));
        }
        assertEquals("暂无巡检记录！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, father.getChildCount());
    }

    /** Job 5: NavigateActivity sends the chosen place to the selected map app, or says it is not installed. */
    @Test
    public void navigateSendsIntentToInstalledMapApp() {
        addPlace("泵房", 116.397, 39.908, "压力");
        addPlace("罐区", 116.397, 39.9085, "液位");
        MainActivity m = main();
        m.findViewById(R.id.navigate).performClick();
        NavigateActivity n = Robolectric.buildActivity(NavigateActivity.class, shadowOf(m).getNextStartedActivity()).setup().get();
        ((Spinner) n.findViewById(R.id.sg)).setSelection(1);
        String[][] apps = {{"com.autonavi.minimap", "您尚未安装高德地图", "androidamap://navi?sourceApplication=&poiname=罐区&lat=39.9085&lon=116.397&dev=0"},
                {"com.baidu.BaiduMap", "您尚未安装百度地图", "bdapp://map/direction?destination=latlng:39.9085,116.397|name:罐区&mode=driving&region=&src="}};
        for (String[] app : apps) {
            // The first map app is the default choice. nav_baidu switches to the second app before
            // its round.
            if (app[0].startsWith("com.baidu")) n.findViewById(R.id.nav_baidu).performClick();
            n.findViewById(R.id.query).performClick();
            assertEquals(app[1], ShadowToast.getTextOfLatestToast());
            // Until the package is installed, query only shows a toast and starts nothing.
            assertNull(shadowOf(n).getNextStartedActivity());
            PackageInfo info = new PackageInfo();
            info.packageName = app[0];
            shadowOf(n.getPackageManager()).installPackage(info);
            n.findViewById(R.id.query).performClick();
            Intent i = shadowOf(n).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, i.getAction());
            assertEquals(app[2], i.getDataString());
            // Only the second app's intent names its package; the first is addressed by its URI
            // scheme alone.
            assertEquals(app[0].startsWith("com.baidu") ? app[0] : null, i.getPackage());
        }
    }

    /** Job 1: the GPS updates end with the screen, and a coarse-only grant asks for the fine permission. */
    @Test
    public void gpsUpdatesEndAtDestroyAndCoarseOnlyAsksAgain() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLocationManager lm = shadowOf((LocationManager) c.get().getSystemService(Context.LOCATION_SERVICE));
        // setup registers a location listener and destroy removes it, so no updates outlive the
        // screen.
        assertFalse(lm.getLocationUpdateListeners().isEmpty());
        c.pause().stop().destroy();
        assertTrue(lm.getLocationUpdateListeners().isEmpty());
        // With only the coarse permission granted, the screen asks again with request code 1 and
        // registers no listener.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(LOC[1]);
        MainActivity m = main();
        assertEquals(1, shadowOf(m).getLastRequestedPermission().requestCode);
        assertTrue(shadowOf((LocationManager) m.getSystemService(Context.LOCATION_SERVICE)).getLocationUpdateListeners().isEmpty());
    }

    /** Job 6: without places the view and navigate icons say 无待检岗位. */
    @Test
    public void withoutPlacesViewAndNavigateRefuse() {
        MainActivity m = main(116.397, 39.908);
        for (int id : new int[]{R.id.view, R.id.navigate}) {
            // Resetting the toast record ensures the toast checked here came from this click and
            // not from the previous icon.
            ShadowToast.reset();
            m.findViewById(id).performClick();
            assertEquals("无待检岗位", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(m).getNextStartedActivity());
        }
    }

    /** Job 7: a refused permission asks again while a rationale is allowed, else offers the settings screen. */
    @Test
    public void refusedPermissionAsksAgainOrOpensSettings() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(LOC);
        MainActivity m = main();
        ShadowActivity s = shadowOf(m);
        ShadowActivity.PermissionsRequest req = s.getLastRequestedPermission();
        assertEquals(1, req.requestCode);
        assertEquals(2, req.requestedPermissions.length);
        assertTrue(shadowOf((LocationManager) m.getSystemService(Context.LOCATION_SERVICE)).getLocationUpdateListeners().isEmpty());
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // While a rationale is allowed, the dialog's positive button issues a new permission
        // request, so the stored request object changes.
        for (String p : LOC) shadowOf(m.getPackageManager()).setShouldShowRequestPermissionRationale(p, true);
        m.onRequestPermissionsResult(1, LOC, denied);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(req, req = s.getLastRequestedPermission());
        // Once no rationale is allowed, the positive button opens this app's details settings with
        // result code 2 and makes no new permission request.
        for (String p : LOC) shadowOf(m.getPackageManager()).setShouldShowRequestPermissionRationale(p, false);
        m.onRequestPermissionsResult(1, LOC, denied);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult settings = s.getNextStartedActivityForResult();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.intent.getAction());
        assertEquals("package:com.example.yikongbaodian", settings.intent.getDataString());
        assertEquals(2, settings.requestCode);
        assertEquals(req, s.getLastRequestedPermission());
        // Returning from settings triggers a fresh permission request.
        s.receiveResult(settings.intent, 0, null);
        assertNotSame(req, s.getLastRequestedPermission());
        // A granted result shows a toast saying the page must be reopened.
        m.onRequestPermissionsResult(1, LOC, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals("已获取位置权限，请返回后重新进入本页面", ShadowToast.getTextOfLatestToast());
    }

    /** Job 8: Back from MainActivity opens RootActivity; from RecordActivity and AddPlace, MainActivity. */
    @Test
    public void backOpensTheScreenAbove() {
        String table = addPlace("泵房", 116.397, 39.908, "压力");
        MainActivity m = main();
        // Back does not simply finish: each screen starts the screen above it and then finishes.
        m.onBackPressed();
        assertEquals(RootActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        assertTrue(m.isFinishing());
        RecordActivity r = Robolectric.buildActivity(RecordActivity.class, new Intent().putExtra("tablename", table)).setup().get();
        r.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(r).getNextStartedActivity().getComponent().getClassName());
        assertTrue(r.isFinishing());
        // AddPlace is built with no extras here, so Back works even when no location was passed
        // in.
        AddPlace a = Robolectric.buildActivity(AddPlace.class).setup().get();
        a.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
