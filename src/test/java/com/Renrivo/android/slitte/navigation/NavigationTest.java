/*
 * Runs SlitteActivity with its navigation manager and checks how tapps are selected, loaded into
 * NewURLFragment web views, refreshed, opened exclusively, stored on stop and navigated back.
 * setUp builds and resumes the activity, then waits until the manager has a current fragment,
 * because the first tapp, tapp 1, is shown asynchronously. Each loaded URL is the base constant
 * plus the tapp id and any parameters. TestSupport.reset clears shared state after each test.
 */
package com.Renrivo.android.slitte.navigation;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import com.Renrivo.android.barcode.activities.CameraActivity;
import com.Renrivo.android.slitte.ExclusiveActivity;
import com.Renrivo.android.slitte.R;
import com.Renrivo.android.slitte.SlitteActivity;
import com.Renrivo.android.slitte.SlitteApp;
import com.Renrivo.android.slitte.TestSupport;
import com.Renrivo.android.slitte.data.model.Tab;
import com.Renrivo.android.slitte.events.OnSelectTapEvent;
import com.Renrivo.android.slitte.fragments.NewURLFragment;
import com.Renrivo.android.slitte.manager.ActionBarWebButtonManager;
import com.Renrivo.android.slitte.manager.TabManager;
import com.Renrivo.android.slitte.utils.Preferences;
import com.Renrivo.android.slitte.utils.events.EventBus;
import com.Renrivo.android.slitte.web.ChaynsSwipeToRefreshWebView;
import com.Renrivo.android.slitte.web.ChaynsWebView;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    private static final String URL = "http://localhost:8089/tapp/";
    private ActivityController<SlitteActivity> controller;
    private BaseNavigationManager nav;

    @Before
    public void setUp() throws Exception {
        controller = Robolectric.buildActivity(SlitteActivity.class, new Intent()).setup();
        nav = BaseNavigationManager.getINSTANCE();
        // Without this wait, getCurrentFragment can still be null and the casts in the tests would
        // fail.
        TestSupport.waitFor(() -> nav.getCurrentFragment() != null);
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.reset();
    }

    private NewURLFragment select(int tappId, String params) {
        nav.selectTapp(TabManager.getINSTANCE().getTapp(tappId), params, false);
        // The fragment read right after selectTapp is expected to be the one for tappId, so
        // selection must switch fragments synchronously.
        return (NewURLFragment) nav.getCurrentFragment();
    }

    @Test
    public void selectedTappIsShownLoadedAndRefreshed() {
        NewURLFragment f = select(2, null);
        ChaynsWebView web = f.getWebView();
        assertTrue(f.isVisible());
        assertEquals(2, SlitteApp.getCurrentTappId());
        assertEquals(URL + 2, shadowOf(web).getLastLoadedUrl());
        View placeholder = f.getView().findViewById(R.id.rlTappPlaceholder);
        // Finishing the first load hides the placeholder over the web view.
        TestSupport.finishPage(web);
        assertEquals(View.GONE, placeholder.getVisibility());

        // A parameter stored for tapp 2 is added to the next load as a query, giving the base plus
        // 2?a=1.
        SlitteApp.addTappURLParam(2, "a=1");
        ChaynsSwipeToRefreshWebView ptr = f.getRefreshableView();
        // A pull refresh shows the placeholder again without the infocenter logo, loads with the
        // stored parameter and bypasses the cache.
        ptr.onRefresh();
        assertEquals(View.VISIBLE, placeholder.getVisibility());
        assertEquals(View.GONE, placeholder.findViewById(R.id.chayns_logo_infocenter).getVisibility());
        assertTrue(ptr.isRefreshing());
        assertEquals(URL + "2?a=1", shadowOf(web).getLastLoadedUrl());
        assertEquals(WebSettings.LOAD_NO_CACHE, web.getSettings().getCacheMode());
        TestSupport.finishPage(web);
        assertFalse(ptr.isRefreshing());
        // Once the page finishes, the parameter is consumed, refreshing stops and the placeholder
        // hides.
        assertNull(SlitteApp.getTappURLParam(2));
        assertEquals(View.GONE, placeholder.getVisibility());
    }

    @Test
    public void exclusiveTappOpensItsOwnScreen() {
        SlitteActivity activity = controller.get();
        // Selecting through the event bus posts work, so the looper is idled before the started
        // activity is read.
        EventBus.getInstance().post(new OnSelectTapEvent(TabManager.getINSTANCE().getTapp(6), null));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExclusiveActivity.class.getName(), started.getComponent().getClassName());
        // An exclusive tapp opens ExclusiveActivity and leaves the current tapp at 1. Tapp 5 is
        // not exclusive, so startExclusiveView refuses it.
        assertEquals(1, nav.getCurrentTappId());
        assertFalse(nav.startExclusiveView(activity, TabManager.getINSTANCE().getTapp(5)));

        ExclusiveActivity exclusive = Robolectric.buildActivity(ExclusiveActivity.class, started).setup().get();
        // The exclusive screen holds its web view as the first child of the content view, and that
        // web view loads tapp 6.
        ChaynsWebView web = (ChaynsWebView) ((ViewGroup) exclusive.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(URL + 6, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void openedTappWithParamsReloadsWithThem() {
        // Tapp 1 is already open, yet selecting it with parameters loads it again with them
        // appended.
        assertEquals(URL + "1?x=1", shadowOf(select(1, "x=1").getWebView()).getLastLoadedUrl());
    }

    @Test
    public void unknownTappLeavesSelection() {
        // TabManager does not know id 999, so neither the manager nor the app moves its current
        // tapp from 1.
        nav.selectTapp(new Gson().fromJson("{\"tappID\":999}", Tab.class), null, true);
        assertEquals(1, nav.getCurrentTappId());
        assertEquals(1, SlitteApp.getCurrentTappId());
    }

    @Test
    public void infocenterRefreshShowsLogo() {
        // The starting fragment is tapp 1, whose refresh shows the infocenter logo and hides the
        // tapp background view.
        View placeholder = ((NewURLFragment) nav.getCurrentFragment()).getView().findViewById(R.id.rlTappPlaceholder);
        ((NewURLFragment) nav.getCurrentFragment()).getRefreshableView().onRefresh();
        assertEquals(View.VISIBLE, placeholder.findViewById(R.id.chayns_logo_infocenter).getVisibility());
        assertEquals(View.GONE, placeholder.findViewById(R.id.itvTappBackground).getVisibility());
    }

    @Test
    public void stopStoresLastTapp() {
        select(2, null);
        // Stopping stores the shown tapp, and the -1 default would show up if nothing had been
        // stored.
        controller.pause().stop();
        assertEquals(2, Preferences.getPreference(controller.get(), "PREF_LAST_SELECTED_TAPP", -1));
    }

    @Test
    public void backGoesBackInTappHistory() {
        ChaynsWebView web = select(2, null).getWebView();
        shadowOf(web).pushEntryToHistory(URL + 2);
        shadowOf(web).pushEntryToHistory(URL + "2/detail");
        // With two history entries, back steps back once inside the web view. The manager then
        // reports that it does not handle a further back press.
        controller.get().onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(nav.onBackPressed());
    }

    @Test
    public void qrResultReachesWebView() {
        ChaynsWebView web = ((NewURLFragment) nav.getCurrentFragment()).getWebView();
        // The QR text reaches the page as the detail of an evaluated script, and a null result
        // sends detail: null.
        nav.onActivityResult(new Intent().putExtra(CameraActivity.INTENT_QR_CODE_RESULT, "abc"));
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("detail: \"abc\""));
        nav.onActivityResult(null);
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("detail: null"));
    }

    @Test
    public void webButtonKeptByTappId() {
        Tab tab = TabManager.getINSTANCE().getTapp(1);
        // Web buttons are kept under the tab's tapp id, and saving null for that tab removes the
        // entry.
        nav.onSaveWebButton(tab, new ActionBarWebButtonManager.WebButtonDataHolder());
        assertNotNull(ActionBarWebButtonManager.getInstance().getItem(1));
        nav.onSaveWebButton(tab, null);
        assertNull(ActionBarWebButtonManager.getInstance().getItem(1));
    }

    @Test
    public void pullToRefreshSwitches() {
        // Disabling pull to refresh on the refreshable view turns the manager's flag off, and
        // pullToRefresh(true) takes effect only after the looper idles.
        assertTrue(nav.isPTREnabled());
        ((NewURLFragment) nav.getCurrentFragment()).getRefreshableView().disablePullToRefresh(true);
        assertFalse(nav.isPTREnabled());
        nav.pullToRefresh(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(nav.isPTREnabled());
    }
}
