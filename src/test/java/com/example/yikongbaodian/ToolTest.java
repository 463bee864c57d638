/*
 * Checks the GPS distance tool screen: location permission handling, the start, log, stop and
 * reset flow of leg measuring, and removal of location listeners on destroy. fix feeds locations
 * through Robolectric's location manager shadow and advances the main looper so the listener
 * receives them. tap clicks a view, drains the looper and returns the latest toast or null. open
 * grants both location permissions before building the activity, because the activity checks and
 * requests them while it is set up.
 */
package com.example.yikongbaodian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ToolTest {
    /**
     * Requested together under request code 1, and granted together by open.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    private ToolActivity a;

    /**
     * Granting must come before setup(), since the activity decides during creation whether to
     * register for updates.
     */
    private ToolActivity open() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        return a = Robolectric.buildActivity(ToolActivity.class).setup().get();
    }

    /**
     * Sets both wall-clock and elapsed-realtime timestamps on the fix. Two seconds of looper time
     * then pass, so delivery and any delayed work finish before returning.
     */
    private void fix(double longitude, double latitude) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLongitude(longitude);
        l.setLatitude(latitude);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) a.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Resets first so the returned toast comes from this click; null when the click showed none.
     */
    private String tap(int id) {
        ShadowToast.reset();
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Job 5: gps starts measuring with the running horse, horse logs legs, stop keeps the log, reset clears. */
    @Test
    public void measuresLegsByGpsUntilStopAndReset() throws Exception {
        open();
        ImageView horse = a.findViewById(R.id.horse);
        // A fix must exist before gps is tapped, or measuring does not start.
        fix(116.0, 39.0);
        tap(R.id.gps);
        // Longitude line, then latitude line, each ending in a newline.
        assertEquals("经度：116.0\n纬度：39.0\n", text(R.id.jingwei));
        for (int id : new int[] {R.id.horse, R.id.stop, R.id.reset, R.id.jingwei, R.id.gpsdist}) {
            assertEquals(View.VISIBLE, a.findViewById(id).getVisibility());
        }
        // Glide loads the running-horse image asynchronously; this polls up to 300 times with 10
        // ms sleeps until it is set.
        for (int i = 0; i < 300 && !(horse.getDrawable() instanceof GlideDrawable); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(horse.getDrawable() instanceof GlideDrawable);
        // 0.001 degrees east at latitude 39 logs a first leg of +86.5 m. Each line holds the leg
        // number, the leg and the running total.
        fix(116.001, 39.0);
        tap(R.id.horse);
        assertEquals("1           +86.5           86.5\n", text(R.id.gpsdist));
        fix(116.001, 39.001);
        tap(R.id.horse);
        // The second leg is 0.001 degrees north, +111.3 m, and the total becomes 86.5 + 111.3 =
        // 197.8.
        String log = "1           +86.5           86.5\n2           +111.3           197.8\n";
        assertEquals(log, text(R.id.gpsdist));
        // Reset is refused while measuring, and the horse stays visible.
        assertEquals("工作中不能复位", tap(R.id.reset));
        assertEquals(View.VISIBLE, horse.getVisibility());
        tap(R.id.stop);
        // Stop shows the still horse image and keeps the log.
        assertEquals(R.drawable.horsestop, shadowOf(horse.getDrawable()).getCreatedFromResId());
        assertEquals(log, text(R.id.gpsdist));
        // After stop, tapping the horse only prompts to start again and logs nothing.
        assertEquals("按测距按钮启动", tap(R.id.horse));
        tap(R.id.reset);
        // Reset after stop hides the controls but keeps their space, while the log becomes GONE
        // and empty.
        for (int id : new int[] {R.id.horse, R.id.stop, R.id.reset}) {
            assertEquals(View.INVISIBLE, a.findViewById(id).getVisibility());
        }
        assertEquals(View.GONE, a.findViewById(R.id.gpsdist).getVisibility());
        assertEquals("", text(R.id.gpsdist));
    }

    /** Job 5: without a fix nothing starts; a second gps tap while measuring only says 测量中. */
    @Test
    public void measuringNeedsAFixAndStartsOnce() {
        open();
        assertEquals("没有获取到gps信息", text(R.id.jingwei));
        // Without a fix, the gps tap starts nothing, so the horse tap only prompts.
        tap(R.id.gps);
        assertEquals("按测距按钮启动", tap(R.id.horse));
        assertEquals("", text(R.id.gpsdist));
        fix(116.0, 39.0);
        tap(R.id.gps);
        // A second gps tap while measuring does not restart, so the start point stays at 116.0 and
        // the first leg is still 86.5.
        fix(116.001, 39.0);
        assertEquals("测量中", tap(R.id.gps));
        tap(R.id.horse);
        assertEquals("1           +86.5           86.5\n", text(R.id.gpsdist));
    }

    /** Job 5: the GPS updates end with the page, and a coarse-only grant asks for the fine permission. */
    @Test
    public void gpsUpdatesEndAtDestroyAndCoarseOnlyAsksAgain() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        ActivityController<ToolActivity> c = Robolectric.buildActivity(ToolActivity.class).setup();
        ShadowLocationManager lm = shadowOf((LocationManager) c.get().getSystemService(Context.LOCATION_SERVICE));
        // Updates are registered at setup when permission is held, and destroy removes every
        // listener.
        assertFalse(lm.getLocationUpdateListeners().isEmpty());
        c.pause().stop().destroy();
        assertTrue(lm.getLocationUpdateListeners().isEmpty());
        // With only the coarse permission granted, the activity asks again with code 1 and
        // registers no listener.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        a = Robolectric.buildActivity(ToolActivity.class).setup().get();
        assertFalse(a.hasPermission);
        assertEquals(1, shadowOf((Activity) a).getLastRequestedPermission().requestCode);
        assertTrue(shadowOf((LocationManager) a.getSystemService(Context.LOCATION_SERVICE)).getLocationUpdateListeners().isEmpty());
    }

    /** Job 5: without permission it asks, and a denial shows the settings or the ask-again dialog. */
    @Test
    public void permissionDialogsAsCoded() {
        // Nothing is granted here, so setup requests both permissions.
        a = Robolectric.buildActivity(ToolActivity.class).setup().get();
        ShadowActivity sa = shadowOf((Activity) a);
        ShadowActivity.PermissionsRequest asked = sa.getLastRequestedPermission();
        assertEquals(1, asked.requestCode);
        assertEquals(2, asked.requestedPermissions.length);
        // Drains any started activity queued during setup, so the later call returns the settings
        // screen.
        sa.getNextStartedActivityForResult();
        assertEquals(0, shadowOf((LocationManager) a.getSystemService(Context.LOCATION_SERVICE)).getLocationUpdateListeners().size());
        assertEquals("未取得位置信息权限", tap(R.id.gps));

        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // A denial without a rationale flag shows settingsDialog. Its positive button opens this
        // app's details settings with request code 2.
        a.onRequestPermissionsResult(1, LOCATION, denied);
        assertTrue(a.settingsDialog.isShowing());
        a.settingsDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult settings = sa.getNextStartedActivityForResult();
        assertEquals(2, settings.requestCode);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:com.example.yikongbaodian", settings.intent.getDataString());
        // Returning from settings, even cancelled, makes the activity request the permissions
        // again.
        sa.receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertNotSame(asked, asked = sa.getLastRequestedPermission());

        // With a rationale flag set for both permissions, a denial shows permissionDialog instead.
        // Its positive button asks again with code 1.
        for (String p : LOCATION) {
            shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(p, true);
        }
        a.onRequestPermissionsResult(1, LOCATION, denied);
        Dialog latest = ShadowDialog.getLatestDialog();
        assertTrue(latest instanceof AlertDialog && latest == a.permissionDialog && latest.isShowing());
        a.permissionDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(asked, sa.getLastRequestedPermission());
        assertEquals(1, sa.getLastRequestedPermission().requestCode);

        ShadowToast.reset();
        // A full grant only sets hasPermission and toasts the user to leave and re-enter the page.
        a.onRequestPermissionsResult(1, LOCATION, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals("已获取位置权限，请返回后重新进入本页面", ShadowToast.getTextOfLatestToast());
        assertTrue(a.hasPermission);
    }
}
