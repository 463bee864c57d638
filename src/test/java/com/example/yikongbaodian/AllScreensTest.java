/*
 * Robolectric smoke test that first saves one patrol place through AddPlace's own form. It then
 * starts every activity the manifest declares, using one shared set of extras, and checks that
 * each is still running. Saving first matters: it creates a real record table, and that table's
 * generated name goes into the tablename extra, so screens opened on a place find its table.
 */
package com.example.yikongbaodian;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.DbHelper;

@RunWith(RobolectricTestRunner.class)
public class AllScreensTest {

    /** Every activity in the manifest opens with what its caller in the app hands it. */
    @Test
    public void everyActivityInTheManifestOpens() throws Exception {
        AddPlace add = Robolectric.buildActivity(AddPlace.class, new Intent()
                .putExtra("longitude", "116.0").putExtra("latitude", "39.0")).setup().get();
        ((EditText) add.findViewById(R.id.place_name)).setText("泵房");
        ((EditText) add.findViewById(R.id.items)).setText("压力,温度");
        // performClick runs the save listener at once, creating a table named record plus the
        // current millis with columns 压力 and 温度, and inserting the place row with the coordinates
        // above.
        add.findViewById(R.id.save).performClick();
        Cursor place = new DbHelper(add, "viewrecord", null, 1).getReadableDatabase()
                .rawQuery("select tablename from place", null);
        place.moveToFirst();
        String table = place.getString(0);

        ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo("com.example.yikongbaodian", PackageManager.GET_ACTIVITIES).activities;
        for (ActivityInfo info : activities) {
            Intent intent = new Intent().putExtra("tablename", table)
                    .putExtra("longitude", "116.0").putExtra("latitude", "39.0").putExtra("name", "泵房");
            Activity a = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent)
                    .setup().get();
            // Idling the main looper runs whatever the activity posted during setup, so a crash in
            // posted work fails at this activity rather than later.
            shadowOf(Looper.getMainLooper()).idle();
            assertNotNull(info.name, a.getWindow().getDecorView());
            // isFinishing stays false only if the activity did not finish itself during startup,
            // for instance on input it rejects.
            assertFalse(info.name, a.isFinishing());
        }
    }
}
