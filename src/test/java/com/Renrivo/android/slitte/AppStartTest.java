package com.Renrivo.android.slitte;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void startsWithBottomNavigationFilled() throws Exception {
        ActivityController<SlitteActivity> controller = Robolectric.buildActivity(SlitteActivity.class).setup();
        SlitteActivity activity = controller.get();
        for (int i = 0; i < 200 && activity.bottomNavigationView.getMenu().size() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(4, activity.bottomNavigationView.getMenu().size());
    }
}
