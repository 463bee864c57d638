/*
 * Starts RootActivity with the MAIN/LAUNCHER intent a home screen sends. It then checks that the
 * tc view exists and that slide_text begins hidden as GONE.
 */
package com.example.yikongbaodian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launcherIntentStartsRootActivityWithItsGrid() {
        // Restricting the intent to this package targets this one app, the way a launcher entry
        // does.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.example.yikongbaodian");
        ActivityController<RootActivity> c = Robolectric.buildActivity(RootActivity.class, launch).setup();
        RootActivity a = c.get();
        assertNotNull(a.findViewById(R.id.tc));
        assertEquals(View.GONE, a.findViewById(R.id.slide_text).getVisibility());
    }
}
