package com.Renrivo.android.slitte;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.Renrivo.android.slitte.navigation.BaseNavigationManager;
import com.Renrivo.android.slitte.web.SimpleWebActivity;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * Test helpers: wait for what the app does off the UI thread, start the main screen as the
 * launcher does, and forget the app's singletons between tests (Robolectric keeps statics).
 */
public final class TestSupport {

    /**
     * Each pair is a class name and a static field set to null. A renamed class or field fails at
     * run time, and each field must be of reference type.
     */
    private static final String[][] SINGLETONS = {
            {"com.Renrivo.android.slitte.manager.LoginManager", "INSTANCE"},
            {"com.Renrivo.android.slitte.manager.TabManager", "INSTANCE"},
            {"com.Renrivo.android.slitte.manager.SettingsManager", "INSTANCE"},
            {"com.Renrivo.android.slitte.manager.BlePersonFinderManager", "INSTANCE"},
            {"com.Renrivo.android.slitte.manager.ActionBarWebButtonManager", "INSTANCE"},
            {"com.Renrivo.android.slitte.navigation.BaseNavigationManager", "INSTANCE"},
            {"com.Renrivo.android.slitte.navigation.NormalNavigationManager", "INSTANCE"},
            {"com.Renrivo.android.slitte.utils.events.EventBus", "INSTANCE"},
            {"com.Renrivo.android.slitte.utils.events.EventBus", "NOTIFICATION_INSTANCE"},
            {"com.Renrivo.android.slitte.web.WebDialog", "Instance"},
            {"com.Renrivo.android.slitte.SlitteApp", "m_urlTappsParams"},
            {"com.Renrivo.android.slitte.SlitteApp", "m_firstStartTapps"},
            {"com.Renrivo.android.slitte.SlitteApp", "m_urlTappsCallbacks"},
            {"com.Renrivo.android.helpers.GPSManager", "m_instance"},
            {"com.Renrivo.android.c2dm.C2DMMessageManager", "m_instance"},
    };

    private TestSupport() {
    }

    public static void reset() throws Exception {
        for (String[] singleton : SINGLETONS) {
            Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        // These flags are not singletons, so they are restored separately. -1 means no tapp is
        // current.
        SlitteApp.setAppFromBackground(false);
        SlitteApp.setCurrentTappId(-1);
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // This tries up to 500 rounds of 10 ms, about five seconds. It returns silently if the
        // condition never holds.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // This runs tasks posted in the last round, even when the condition held at once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts the main screen with the given intent and waits until the site's tapps are shown.
     */
    public static SlitteActivity startMainScreen(Intent intent) throws InterruptedException {
        SlitteActivity activity = Robolectric.buildActivity(SlitteActivity.class, intent).setup().get();
        waitFor(() -> BaseNavigationManager.getINSTANCE().getCurrentFragment() != null);
        return activity;
    }

    /**
     * Reports the page on show as finished, as the engine would; Robolectric's web view never does.
     */
    public static void finishPage(WebView web) {
        // The current URL is reported, which is null if nothing was loaded.
        shadowOf(web).getWebViewClient().onPageFinished(web, web.getUrl());
    }

    /**
     * The web view that the simple web screen puts into its swipe container.
     */
    public static WebView simpleWebView(SimpleWebActivity activity) {
        ViewGroup swipe = activity.findViewById(R.id.swipeContainer);
        for (int i = 0; i < swipe.getChildCount(); i++)
            if (swipe.getChildAt(i) instanceof WebView) return (WebView) swipe.getChildAt(i);
        // This returns null when the container holds no WebView.
        return null;
    }

    /**
     * Pulls the swipe layout as a user's swipe would, through the listener the screen set on it.
     */
    public static void pull(SwipeRefreshLayout layout) throws Exception {
        // mListener is private to SwipeRefreshLayout. If no listener was set, the cast value is
        // null and onRefresh throws.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }
}
