/*
 * Launches the main screen as a launcher tap would, resolving the launcher activity from the
 * manifest, and waits for the first tapp fragment. It prints the application class, each bottom
 * navigation title with its checked state, and the tapp on show with its URL. Finally it draws the
 * window's decor view into an ARGB bitmap and writes it out as a PNG.
 */
package com.Renrivo.android.slitte;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Menu;
import android.view.View;

import com.Renrivo.android.slitte.fragments.NewURLFragment;
import com.Renrivo.android.slitte.manager.TabManager;
import com.Renrivo.android.slitte.navigation.BaseNavigationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as the launcher does (README: the start command), prints the main screen and
 * draws it to target/slitte-start.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo resolved = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        launcher.setClassName(resolved.activityInfo.packageName, resolved.activityInfo.name);
        // Builds the resolved class rather than SlitteActivity itself. asSubclass throws
        // ClassCastException if the launcher entry is not a SlitteActivity. setup runs the
        // activity through create, start and resume.
        SlitteActivity activity = (SlitteActivity) Robolectric.buildActivity(Class.forName(resolved.activityInfo.name).asSubclass(SlitteActivity.class), launcher).setup().get();
        // Polls up to 500 times, 10 ms apart, idling the main looper each time, which is about
        // five seconds at most.
        TestSupport.waitFor(() -> BaseNavigationManager.getINSTANCE().getCurrentFragment() != null);

        System.out.println("Application: " + activity.getApplication().getClass().getName());
        Menu menu = activity.bottomNavigationView.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("Bottom navigation: " + menu.getItem(i).getTitle() + (menu.getItem(i).isChecked() ? " (checked)" : ""));
        }
        NewURLFragment fragment = (NewURLFragment) BaseNavigationManager.getINSTANCE().getCurrentFragment();
        System.out.println("Tapp on show: " + TabManager.getINSTANCE().getTapp(SlitteApp.getCurrentTappId()).getText() + " " + fragment.getWebView().getUrl());

        View window = activity.getWindow().getDecorView();
        // NATIVE graphics mode makes drawing produce real pixels. The bitmap takes the decor
        // view's laid-out size.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        // The target directory must already exist, because FileOutputStream does not create
        // missing directories. PNG is lossless, so the quality argument of 100 is ignored.
        try (FileOutputStream out = new FileOutputStream("target/slitte-start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/slitte-start.png (" + window.getWidth() + "x" + window.getHeight() + ")");
    }
}
