/*
 * Robolectric tests of the main screen. Each test starts it through TestSupport.startMainScreen,
 * which waits until the navigation manager has a current fragment. The tests then inspect that
 * fragment's web view and the bottom navigation menu. They cover launcher start, tapp switching
 * and back navigation, the refresh pull's headers, the file chooser's permission and result paths,
 * notification intents, and a queued push. After each test, TestSupport.reset clears the app's
 * static singletons and the current tapp id.
 */
package com.Renrivo.android.slitte;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static com.Renrivo.android.slitte.TestSupport.startMainScreen;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Menu;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.Renrivo.android.slitte.data.model.MyChaynsPushData;
import com.Renrivo.android.slitte.fragments.NewURLFragment;
import com.Renrivo.android.slitte.manager.LoginManager;
import com.Renrivo.android.slitte.manager.MyChaynsPushManager;
import com.Renrivo.android.slitte.manager.TabManager;
import com.Renrivo.android.slitte.navigation.BaseNavigationManager;
import com.Renrivo.android.slitte.utils.Preferences;
import com.Renrivo.android.slitte.web.SimpleWebActivity;
import com.Renrivo.android.slitte.web.WebDialog;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SlitteActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Collects, in order, every value the file chooser passes back to its callback, so a test can
     * check both the answers and how many came.
     */
    private final List<Uri[]> answers = new ArrayList<>();
    /**
     * Fixed chooser parameters for one image. The intent they create is ACTION_GET_CONTENT with an
     * image type, which fileChooserGrantedHandsChosenFile checks on the started activity.
     */
    private final WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
        public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
        public int getMode() { return MODE_OPEN; }
        public String[] getAcceptTypes() { return new String[]{"image/*"}; }
        public boolean isCaptureEnabled() { return false; }
        public CharSequence getTitle() { return null; }
        public String getFilenameHint() { return null; }
    };

    /**
     * Clearing singletons here keeps one test's signed-in user, current tapp or queued push from
     * reaching the next test.
     */
    @After
    public void tearDown() throws Exception {
        TestSupport.reset();
    }

    /**
     * The cast is unchecked, so this throws if the current fragment is not a NewURLFragment. Every
     * test here expects a tapp page on show.
     */
    private static WebView shownWebView() {
        return ((NewURLFragment) BaseNavigationManager.getINSTANCE().getCurrentFragment()).getWebView();
    }

    private static Menu menu(SlitteActivity activity) {
        return activity.bottomNavigationView.getMenu();
    }

    @Test
    public void appStarts() throws Exception {
        // Resolves the launcher entry from the manifest and sets its class on the intent, so the
        // main screen gets the intent a launcher tap would send.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        launcher.setClassName(app, app.getPackageManager().resolveActivity(launcher, 0).activityInfo.name);
        SlitteActivity activity = startMainScreen(launcher);
        assertTrue(app instanceof SlitteApp);
        // A first start is expected to rewrite the stored old app version to 100.
        assertEquals(100, Preferences.getPreference(app, "PREF_OLD_APP_VERSION", 0));
        assertTrue(SlitteApp.isActivityInForground());
        assertSame(activity, SlitteActivity.getInstance());
        assertEquals(4, menu(activity).size());
    }

    @Test
    public void mainScreenShowsSelectedTappAndGoesBack() throws Exception {
        SlitteActivity activity = startMainScreen(new Intent(app, SlitteActivity.class));
        Menu menu = menu(activity);
        // Menu item i carries id i + 1 and the title of tapp i + 1. For example, item 0 has id 1
        // and tapp 1's text, and tapp 1's page is the one loaded at start.
        for (int i = 0; i < 4; i++) {
            assertEquals(i + 1, menu.getItem(i).getItemId());
            assertEquals(TabManager.getINSTANCE().getTapp(i + 1).getText(), menu.getItem(i).getTitle().toString());
        }
        assertEquals("http://localhost:8089/tapp/1", shownWebView().getUrl());

        // Selecting item 2 through the view, as a tap would, must change the current tapp id, the
        // checked item and the loaded page together.
        activity.bottomNavigationView.setSelectedItemId(2);
        assertEquals(2, SlitteApp.getCurrentTappId());
        assertTrue(menu.findItem(2).isChecked());
        assertEquals("http://localhost:8089/tapp/2", shownWebView().getUrl());

        // The two pushed history entries give the web view a page to go back to. onBackPressed is
        // then expected to step back inside the web view to the tapp page rather than leave the
        // screen, and the app must not count as gone to the background.
        shadowOf(shownWebView()).pushEntryToHistory("http://localhost:8089/tapp/2");
        shadowOf(shownWebView()).pushEntryToHistory("http://localhost:8089/tapp/2/next");
        activity.onBackPressed();
        assertEquals("http://localhost:8089/tapp/2", shownWebView().getUrl());
        assertFalse(SlitteApp.isAppFromBackground());
    }

    @Test
    public void sideMenuPullSendsTheTokenOnlyToTheTappsHost() throws Exception {
        // Signing in first means a web token exists. The pull goes through the listener that the
        // screen set on the left menu's swipe layout.
        LoginManager.getInstance().signIn("1", "Anna", "tok");
        SwipeRefreshLayout pull = startMainScreen(new Intent(app, SlitteActivity.class)).findViewById(R.id.srlLeftMenu);
        TestSupport.pull(pull);
        // On the tapp's own page, the reload carries the token as a bearer Authorization header.
        assertEquals("Bearer tok", shadowOf(shownWebView()).getLastAdditionalHttpHeaders().get("Authorization"));
        // After moving to a page on another host, a second pull reloads that page. The headers
        // must equal exactly the one app header: Map equality fails on any extra key, so an
        // Authorization entry would break it.
        shownWebView().loadUrl("http://other.example/page");
        TestSupport.pull(pull);
        assertEquals("http://other.example/page", shadowOf(shownWebView()).getLastLoadedUrl());
        assertEquals(Map.of("X-mychanys", "100"), shadowOf(shownWebView()).getLastAdditionalHttpHeaders());
    }

    @Test
    public void fileChooserRefusedAnswersNull() throws Exception {
        // Two rounds. First the storage request is refused. Then storage is granted and the camera
        // request is refused. Each refusal must answer the callback with null, which gives two
        // nulls in order.
        SlitteActivity activity = startMainScreen(new Intent(app, SlitteActivity.class));
        activity.handleWebViewOnShowFileChooser(answers::add, params);
        deny(activity, READ_EXTERNAL_STORAGE);
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE);
        activity.handleWebViewOnShowFileChooser(answers::add, params);
        deny(activity, CAMERA);
        assertEquals(Arrays.asList(null, null), answers);
    }

    private static void deny(SlitteActivity activity, String permission) {
        // Checks that this one permission was the last thing asked for. It then feeds back a
        // denial under the request's own code, as the system dialog would.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{permission}, request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
    }

    @Test
    public void fileChooserGrantedHandsChosenFile() throws Exception {
        SlitteActivity activity = startMainScreen(new Intent(app, SlitteActivity.class));
        // With both permissions already granted, no request is made, and the chooser intent is
        // started for a result at once.
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, CAMERA);
        Uri chosen = Uri.parse("content://media/external/images/1");
        activity.handleWebViewOnShowFileChooser(answers::add, params);
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        // An OK result with data must come back as a one-element array holding the chosen URI. The
        // second, cancelled round must answer null.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(chosen));
        activity.handleWebViewOnShowFileChooser(answers::add, params);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(2, answers.size());
        assertArrayEquals(new Uri[]{chosen}, answers.get(0));
        assertNull(answers.get(1));
    }

    private static Intent notification(int tappId, String params) {
        // Builds the intent a notification tap sends: the target tapp id plus a query string for
        // that tapp.
        return new Intent(RuntimeEnvironment.getApplication(), SlitteActivity.class)
                .putExtra(SlitteActivity.INTENT_EXTRA_NOTIFICATION_TAPPID, tappId)
                .putExtra(SlitteActivity.INTENT_EXTRA_NOTIFICATION_PARAMS, params);
    }

    @Test
    public void notificationOpensItsTappWithParamsOnce() throws Exception {
        // The notification's params are appended to tapp 3's page URL behind a question mark, and
        // tapp 3's menu item is checked.
        SlitteActivity activity = startMainScreen(notification(3, "album=harbour&photo=17"));
        assertEquals(3, SlitteApp.getCurrentTappId());
        assertTrue(menu(activity).findItem(3).isChecked());
        assertEquals("http://localhost:8089/tapp/3?album=harbour&photo=17", shownWebView().getUrl());
        TestSupport.finishPage(shownWebView());

        // A new notification for the tapp already on show reloads it with the new params. The main
        // looper is idled so that queued work runs before the URL is checked.
        activity.onNewIntent(notification(3, "photo=99"));
        shadowOf(activity.getMainLooper()).idle();
        assertEquals("http://localhost:8089/tapp/3?photo=99", shownWebView().getUrl());
        TestSupport.finishPage(shownWebView());

        // Reselecting tapp 3 afterwards loads it with no query string, so neither notification's
        // params outlive their own load.
        activity.bottomNavigationView.setSelectedItemId(3);
        assertEquals("http://localhost:8089/tapp/3", shownWebView().getUrl());
    }

    @Test
    public void notificationUrlOpensSimpleWebScreen() throws Exception {
        // A notification carrying a URL starts SimpleWebActivity instead. The test builds that
        // activity from the started intent and finds its web view inside the swipe container.
        SlitteActivity activity = startMainScreen(new Intent(app, SlitteActivity.class)
                .putExtra(SlitteActivity.INTENT_EXTRA_NOTIFICATION_URL, "https://example.com/news"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SimpleWebActivity.class.getName(), started.getComponent().getClassName());
        SimpleWebActivity web = Robolectric.buildActivity(SimpleWebActivity.class, started).setup().get();
        assertEquals("https://example.com/news", TestSupport.simpleWebView(web).getUrl());
    }

    @Test
    public void bottomNavigationUncheckedForTappOutsideIt() throws Exception {
        SlitteActivity activity = startMainScreen(new Intent(app, SlitteActivity.class));
        // Tapp 5 has no item among the four in the bottom bar, so every item must become
        // uncheckable. Selecting tapp 2 afterwards must check its item again.
        BaseNavigationManager.getINSTANCE().selectTapp(TabManager.getINSTANCE().getTapp(5), null, false);
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(5, SlitteApp.getCurrentTappId());
        for (int i = 0; i < 4; i++) {
            assertFalse(menu(activity).getItem(i).isCheckable());
        }
        BaseNavigationManager.getINSTANCE().selectTapp(TabManager.getINSTANCE().getTapp(2), null, false);
        assertTrue(menu(activity).findItem(2).isChecked());
    }

    @Test
    public void pendingPushShownInWebDialog() throws Exception {
        JsonObject data = new JsonObject();
        data.addProperty("push", "hello");
        // A push queued before start must be taken off the queue and shown in the web dialog.
        MyChaynsPushManager.getINSTANCE().addChaynsPushData(new MyChaynsPushData("http://localhost:8089/push", data));
        startMainScreen(new Intent(app, SlitteActivity.class));
        assertTrue(MyChaynsPushManager.getINSTANCE().getChaynsPushDatas().isEmpty());
        // The dialog's web view is a private field, so it is read by reflection.
        Field field = WebDialog.class.getDeclaredField("mWebViewDialog");
        field.setAccessible(true);
        WebView dialog = (WebView) field.get(WebDialog.getInstance());
        // The dialog page is loaded with a colour mode query. Once it is reported finished, the
        // push's JSON is passed to the page as a JavaScript call.
        assertTrue(dialog.getUrl().startsWith("http://localhost:8089/push?colormode="));
        TestSupport.finishPage(dialog);
        assertTrue(WebDialog.getInstance().isWebDialogIsShown());
        assertEquals("javascript:window.dialog.receiveAppCall({\"push\":\"hello\"});", shadowOf(dialog).getLastLoadedUrl());
    }
}
