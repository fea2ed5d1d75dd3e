/*
 * Runs the main screen. onCreate registers on the EventBus, hands the fragment container to
 * BaseNavigationManager with a page-change listener and wires the menu buttons and bottom
 * navigation; the site's tapps are then read on a worker thread, and the bottom navigation, side
 * menu and footer are built back on the UI thread. Intents (NFC tags, a site id, notification
 * extras) go through handleIntent both at start and in onNewIntent. Lifecycle callbacks are passed
 * on to BaseNavigationManager, and the static INSTANCE points at the live activity for the static
 * helpers. getSiteHeaders feeds both page reloads and every request of the OkHttp client.
 */
package com.Renrivo.android.slitte;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.Renrivo.android.c2dm.C2DMMessageManager;
import com.Renrivo.android.helpers.StaticMethods;
import com.Renrivo.android.slitte.data.model.AirdentifyStatusResponse;
import com.Renrivo.android.slitte.data.model.MyChaynsPushData;
import com.Renrivo.android.slitte.data.model.Tab;
import com.Renrivo.android.slitte.data.model.TabGroup;
import com.Renrivo.android.slitte.events.OnBackPressedEvent;
import com.Renrivo.android.slitte.events.OnSelectTapEvent;
import com.Renrivo.android.slitte.fragments.NewURLFragment;
import com.Renrivo.android.slitte.fragments.preference.SettingsActivity;
import com.Renrivo.android.slitte.manager.AirdentifyManager;
import com.Renrivo.android.slitte.manager.BlePersonFinderManager;
import com.Renrivo.android.slitte.manager.LoginManager;
import com.Renrivo.android.slitte.manager.MyChaynsPushManager;
import com.Renrivo.android.slitte.manager.PermissionManager;
import com.Renrivo.android.slitte.manager.SettingsManager;
import com.Renrivo.android.slitte.manager.TabManager;
import com.Renrivo.android.slitte.navigation.BaseNavigationManager;
import com.Renrivo.android.slitte.utils.Preferences;
import com.Renrivo.android.slitte.utils.callbacks.IValueCallback;
import com.Renrivo.android.slitte.utils.events.EventBus;
import com.Renrivo.android.slitte.web.ChaynsWebView;
import com.Renrivo.android.slitte.web.IChaynsWebView;
import com.Renrivo.android.slitte.web.SimpleWebActivity;
import com.Renrivo.android.slitte.web.WebDialog;
import com.squareup.otto.Subscribe;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The main screen: the tapp on show, the bottom navigation with the first group's tapps, and the
 * side menu with all groups and the footer entries.
 */
public class SlitteActivity extends BaseFragmentActivity implements IChaynsWebView.CallBridge {

    /**
     * Extras read by handleSplashIntentNotification: a URL wins over a tapp id, which wins over
     * params alone.
     */
    public static final String INTENT_EXTRA_NOTIFICATION_TAPPID = "INTENT_EXTRA_NOTIFICATION_TAPPID";
    public static final String INTENT_EXTRA_NOTIFICATION_URL = "INTENT_EXTRA_NOTIFICATION_URL";
    public static final String INTENT_EXTRA_NOTIFICATION_PARAMS = "INTENT_EXTRA_NOTIFICATION_PARAMS";

    /**
     * Lets onActivityResult tell file-chooser results apart; every other request code goes to
     * BaseNavigationManager.
     */
    private static final int REQUEST_FILE_CHOOSER = 4711;
    /**
     * Cap on bottom navigation entries; a first group of 8 tapps shows only its first 5.
     */
    private static final int MAX_BOTTOM_NAVIGATION_ITEMS = 5;

    /**
     * Set in onCreate and cleared in onDestroy only while it still points at that activity; the
     * static helpers that call getInstance need it non-null.
     */
    private static SlitteActivity INSTANCE;

    View centerIcon;
    /**
     * Package-private; SlitteActivity$10$2 reads its menu to check the item of the tapp on show.
     */
    BottomNavigationView bottomNavigationView;
    /**
     * Null until the tapp setup on the UI thread has run; its interceptor puts the current site
     * headers on every request.
     */
    OkHttpClient m_okHttpClient;

    private DrawerLayout m_drawerLayout;
    private SwipeRefreshLayout m_srlLeftMenu;
    private ListView m_lvLeftMenu;
    private LinearLayout m_llFooter;
    private TextView m_tvUpdate;
    private Globals.eUserModes m_userMode = Globals.eUserModes.User;
    /**
     * The web view's pending file callback, held from the chooser's start until onActivityResult
     * answers it, then cleared.
     */
    private ValueCallback<Uri[]> m_filePathCallback;

    public static SlitteActivity getInstance() {
        return INSTANCE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set right after super, before anything posted from here can call getInstance.
        INSTANCE = this;
        setContentView(R.layout.activity_slitte);

        centerIcon = findViewById(R.id.centerIcon);
        bottomNavigationView = findViewById(R.id.bottomNavigation);
        m_drawerLayout = findViewById(R.id.drawerLayout);
        m_srlLeftMenu = findViewById(R.id.srlLeftMenu);
        m_lvLeftMenu = findViewById(R.id.lvLeftMenu);
        m_llFooter = findViewById(R.id.llFooter);
        m_tvUpdate = findViewById(R.id.tvUpdate);

        // Paired with unregister in onDestroy; in between, onSelectTabEvent receives
        // OnSelectTapEvent posts.
        EventBus.getInstance().register(this);
        // The SlitteActivity$10 listener records each new tapp id in SlitteApp and updates the
        // bottom navigation's check on every page change.
        BaseNavigationManager.getINSTANCE().init(this, R.id.flContainer, new SlitteActivity$10(this));

        findViewById(R.id.ivMenu).setOnClickListener(SlitteActivity$$Lambda$1.lambdaFactory$(this));
        bottomNavigationView.setOnNavigationItemReselectedListener(SlitteActivity$$Lambda$2.lambdaFactory$(this));
        bottomNavigationView.setOnNavigationItemSelectedListener(SlitteActivity$$Lambda$3.lambdaFactory$(this));
        findViewById(R.id.ivCloseMenu).setOnClickListener(SlitteActivity$$Lambda$4.lambdaFactory$(this));

        // Runs after the views are looked up, since its UI step fills bottomNavigationView, the
        // side menu and the footer.
        createChaynsSiteView(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent rather than the one that
        // started the activity.
        setIntent(intent);
        handleIntent(intent);
    }

    public Globals.eUserModes getUserMode() {
        return m_userMode;
    }

    /**
     * Only stores the mode; checkReloadAdminModeTapp is a separate call that applies it to the
     * tapp on show.
     */
    public void toggleMode(Globals.eUserModes mode) {
        m_userMode = mode;
    }

    /**
     * Reloads the tapp on show when it depends on the user mode, i.e. is only for admins.
     */
    public void checkReloadAdminModeTapp() {
        // The current id is the one the page-change listener stored in SlitteApp.
        Tab tab = TabManager.getINSTANCE().getTapp(SlitteApp.getCurrentTappId());
        // Tapps open to every user look the same in both modes and are left as they are;
        // admin-only ones reload with forceReload true.
        if (tab != null && tab.isOnlyInAdminUAC()) {
            BaseNavigationManager.getINSTANCE().selectTapp(tab, null, true);
        }
    }

    @Override
    public int getFABMargin() {
        // The bottom navigation's height, which is 0 until it has been laid out.
        return bottomNavigationView.getHeight();
    }

    /**
     * Opens the tapp on a screen of its own when its layout asks for that, else in the container.
     */
    private void openTapp(Tab tab, String params, boolean forceReload) {
        // startExclusiveView reports whether it opened a screen of its own; only on false is the
        // tapp shown in the container.
        if (!BaseNavigationManager.getINSTANCE().startExclusiveView(this, tab)) {
            BaseNavigationManager.getINSTANCE().selectTapp(tab, params, forceReload);
        }
    }

    static void _lambda$onCreate$0(SlitteActivity activity, View view) {
        // The side menu slides in from the start edge, the left in left-to-right layouts.
        activity.m_drawerLayout.openDrawer(GravityCompat.START);
    }

    static void _lambda$onCreate$1(SlitteActivity activity, MenuItem menuItem) {
        // Menu item ids are tapp ids, so the item maps straight back to its Tab; reselecting
        // reloads the tapp with forceReload true.
        activity.openTapp(TabManager.getINSTANCE().getTapp(menuItem.getItemId()), null, true);
    }

    static boolean _lambda$onCreate$2(SlitteActivity activity, MenuItem menuItem) {
        // A first selection does not force a reload; returning true lets the item show as
        // selected.
        activity.openTapp(TabManager.getINSTANCE().getTapp(menuItem.getItemId()), null, false);
        return true;
    }

    static void _lambda$onCreate$3(SlitteActivity activity, View view) {
        activity.m_drawerLayout.closeDrawer(GravityCompat.START);
    }

    /**
     * Reads the site's tapps off the UI thread, then shows them.
     */
    private void createChaynsSiteView(Bundle savedInstanceState) {
        new Thread(SlitteActivity$$Lambda$5.lambdaFactory$(this, savedInstanceState)).start();
    }

    static void _lambda$createChaynsSiteView$8(SlitteActivity activity, Bundle savedInstanceState) {
        // The tapps are read on the worker thread, then the rest runs on the UI thread, the only
        // thread allowed to touch views.
        SlitteApp.setFirstStartTapps();
        activity.runOnUiThread(SlitteActivity$$Lambda$28.lambdaFactory$(activity, savedInstanceState));
    }

    /**
     * Fills the bottom navigation with the first group's tapps and the side menu with all groups,
     * then shows the tapp last on show (or the first), the tapp an intent names and pending push
     * data.
     */
    static void _lambda$null$7(SlitteActivity activity, Bundle savedInstanceState) {
        // The activity may have been destroyed while the worker ran; then nothing is built on it.
        if (activity.isDestroyed()) {
            return;
        }
        ArrayList<TabGroup> groups = SlitteApp.getFirstStartTapps();
        Menu menu = activity.bottomNavigationView.getMenu();
        // Starts from an empty menu; each item's id is the tapp id, which the selection handlers
        // look up again through getTapp.
        menu.clear();
        ArrayList<Tab> firstTapps = groups.get(0).getTapps();
        // The order index i keeps the group's order; e.g. 3 tapps give 3 items and 9 give 5.
        for (int i = 0; i < firstTapps.size() && i < MAX_BOTTOM_NAVIGATION_ITEMS; i++) {
            menu.add(0, firstTapps.get(i).getTappID(), i, firstTapps.get(i).getText()).setIcon(R.drawable.ic_tapp);
        }
        TabManager.getINSTANCE().createLeftMenu(activity, activity.m_lvLeftMenu);
        activity.updateFooter();
        // The navigation manager gets every group before a tapp is selected below.
        BaseNavigationManager.getINSTANCE().update(groups);

        Map<String, String> headers = activity.getSiteHeaders();
        // The refresh listener is chosen once from the sign-in state at this moment; when signed
        // in, pulling the side menu reloads with the headers captured here, token included.
        if (headers.containsKey("Authorization")) {
            activity.m_srlLeftMenu.setOnRefreshListener(SlitteActivity$$Lambda$30.lambdaFactory$(activity, headers));
        } else {
            activity.m_srlLeftMenu.setOnRefreshListener(SlitteActivity$$Lambda$29.lambdaFactory$(activity));
        }

        // The last selected tapp id comes from preferences with -1 as the default; when no tapp
        // matches it the first bottom tapp is shown.
        Tab tab = TabManager.getINSTANCE().getTapp(Preferences.getPreference(activity, "PREF_LAST_SELECTED_TAPP", -1));
        BaseNavigationManager.getINSTANCE().selectTapp(tab != null ? tab : firstTapps.get(0), null, false);
        // Handled after the default selection, so a tapp named by the intent takes its place.
        activity.handleIntent(activity.getIntent());

        ArrayList<MyChaynsPushData> pushDatas = MyChaynsPushManager.getINSTANCE().getChaynsPushDatas();
        // Only the first waiting push is shown, yet all of them are cleared; the Handler posts it
        // so the dialog opens once this setup step has returned.
        if (!pushDatas.isEmpty()) {
            MyChaynsPushManager.getINSTANCE().clearChaynsPushDatas();
            new Handler().post(SlitteActivity$$Lambda$31.lambdaFactory$(activity, pushDatas.get(0)));
        }

        activity.m_okHttpClient = new OkHttpClient.Builder().addInterceptor(SlitteActivity$$Lambda$32.lambdaFactory$(activity)).build();

        int latestVersionCode = SettingsManager.getINSTANCE().getLatestVersionCode();
        // e.g. a latest version code of 120 against an installed 118 shows the update bar.
        if (latestVersionCode > StaticMethods.getVersionCode(activity)) {
            activity.onUpdateAvailable(latestVersionCode);
        }
    }

    static void _lambda$null$4(SlitteActivity activity) {
        // Pull-to-refresh without headers: reloadSite only rebuilds the side menu and reloads the
        // page as it is.
        activity.reloadSite(null);
    }

    static void _lambda$null$5(SlitteActivity activity, Map headers) {
        activity.reloadSite(headers);
    }

    static void _lambda$null$6(SlitteActivity activity, MyChaynsPushData pushData) {
        // Opens the waiting push in a web dialog with its URL and its JSON data.
        WebDialog.getInstance().createWebDialog(activity, null, false, false, false, pushData.getUrl(), pushData.getData());
    }

    /**
     * The headers the site's requests carry: the app's version and, when signed in, the token.
     */
    private Map<String, String> getSiteHeaders() {
        // A fresh map on each call, so the sign-in state and token are read at call time; signed
        // in, it holds Authorization "Bearer <token>" next to X-mychanys.
        Map<String, String> headers = new HashMap<>();
        if (LoginManager.getInstance().isSignedIn()) {
            headers.put("Authorization", "Bearer " + LoginManager.getInstance().getWebToken());
        }
        // The version code header is sent whether or not the user is signed in.
        headers.put("X-mychanys", "" + StaticMethods.getVersionCode(this));
        return headers;
    }

    /**
     * Reloads the side menu and the tapp on show, with the given headers when there are any; the
     * Authorization header only while the page is on the scheme and host of the tapp's URL.
     */
    private void reloadSite(Map<String, String> headers) {
        // Ends the pull-to-refresh spinner before the side menu is rebuilt.
        m_srlLeftMenu.setRefreshing(false);
        TabManager.getINSTANCE().createLeftMenu(this, m_lvLeftMenu);
        Fragment fragment = BaseNavigationManager.getINSTANCE().getCurrentFragment();
        // Only a NewURLFragment with a web view is reloaded; any other fragment only gets the new
        // side menu.
        if (fragment instanceof NewURLFragment && ((NewURLFragment) fragment).getWebView() != null) {
            ChaynsWebView webView = ((NewURLFragment) fragment).getWebView();
            // With headers and a known page URL, the page loads again with the headers
            // SlitteApp.headersForPage picks from the page URL and the tab's URL; null headers or
            // no URL fall back to a plain reload.
            if (headers != null && webView.getUrl() != null) {
                webView.loadUrl(webView.getUrl(), SlitteApp.headersForPage(headers, webView.getUrl(), webView.getTab().getUrl()));
            } else {
                webView.reload();
            }
        }
    }

    /**
     * The OkHttp interceptor: copies the request and sets each site header, replacing any header
     * of the same name already on it.
     */
    Response onOnIntercept(Interceptor.Chain chain) throws IOException {
        Request.Builder request = chain.request().newBuilder();
        for (Map.Entry<String, String> header : getSiteHeaders().entrySet()) {
            request.header(header.getKey(), header.getValue());
        }
        return chain.proceed(request.build());
    }

    /**
     * Asks for the storage, then the camera permission, and then lets the user choose files. A
     * refusal hands the web view no files.
     */
    public void handleWebViewOnShowFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams params) {
        // The camera permission is asked for only after storage was granted.
        PermissionManager.requestPermission(this, PermissionManager.PERMISSIONS.STORAGE, SlitteActivity$$Lambda$6.lambdaFactory$(this, filePathCallback, params));
    }

    static void _lambda$handleWebViewOnShowFileChooser$10(SlitteActivity activity, ValueCallback filePathCallback, WebChromeClient.FileChooserParams params, Boolean granted) {
        // Boolean.TRUE.equals treats a null answer as a refusal; a refusal answers the web view
        // with null.
        if (Boolean.TRUE.equals(granted)) {
            PermissionManager.requestPermission(activity, PermissionManager.PERMISSIONS.CAMERA, SlitteActivity$$Lambda$27.lambdaFactory$(activity, filePathCallback, params));
        } else {
            filePathCallback.onReceiveValue(null);
        }
    }

    static void _lambda$null$9(SlitteActivity activity, ValueCallback filePathCallback, WebChromeClient.FileChooserParams params, Boolean granted) {
        if (!Boolean.TRUE.equals(granted)) {
            filePathCallback.onReceiveValue(null);
            return;
        }
        // Stored before the chooser starts so onActivityResult can answer it; a second chooser
        // started before the result replaces the stored callback.
        activity.m_filePathCallback = filePathCallback;
        // FileChooserParams.createIntent builds the picker intent from what the page asked for.
        activity.startActivityForResult(params.createIntent(), REQUEST_FILE_CHOOSER);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.onRequestPermissionsResult(requestCode, grantResults);
    }

    /**
     * The chosen files go to the web view that asked for them; every other result is the QR
     * scanner's.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FILE_CHOOSER) {
            if (m_filePathCallback != null) {
                // Only the single URI from getData is passed on; a cancel, no data or no URI gives
                // null, e.g. RESULT_CANCELED hands the page null.
                Uri[] files = resultCode == RESULT_OK && data != null && data.getData() != null ? new Uri[]{data.getData()} : null;
                m_filePathCallback.onReceiveValue(files);
                // Cleared so a later result cannot answer the same callback a second time.
                m_filePathCallback = null;
            }
        } else {
            BaseNavigationManager.getINSTANCE().onActivityResult(data);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The foreground flag is set here and cleared in onPause.
        SlitteApp.setIsActivityInForground(true);
        BaseNavigationManager.getINSTANCE().onResume();
        AirdentifyManager.requestAirdentifyStatus(SlitteActivity$$Lambda$7.lambdaFactory$());
    }

    static void _lambda$onResume$11(AirdentifyStatusResponse status) {
        // The status goes to the manager built on the application context, not on this activity.
        BlePersonFinderManager.get(SlitteApp.getAppContext()).setAirdentifyStatus(status);
    }

    @Override
    public void onPause() {
        super.onPause();
        SlitteApp.setIsActivityInForground(false);
        BaseNavigationManager.getINSTANCE().onBackground();
    }

    @Override
    protected void onStop() {
        super.onStop();
        BaseNavigationManager.getINSTANCE().onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        BaseNavigationManager.getINSTANCE().onRestart();
    }

    @Override
    protected void onDestroy() {
        // Navigation teardown and EventBus unregistering run before super.onDestroy.
        BaseNavigationManager.getINSTANCE().onDestroy();
        EventBus.getInstance().unregister(this);
        // An older instance destroyed after a newer one was created leaves the newer INSTANCE in
        // place.
        if (INSTANCE == this) {
            INSTANCE = null;
        }
        super.onDestroy();
    }

    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        // Each of the three NFC discovery actions is handled the same way; otherwise a site id
        // extra means another location, and anything else is read as a notification.
        if (NfcAdapter.ACTION_TAG_DISCOVERED.equals(action) || NfcAdapter.ACTION_TECH_DISCOVERED.equals(action) || NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action)) {
            handleNfcDiscovered(intent);
        } else if (intent.hasExtra(SimpleWebActivity.INTENT_SITEID)) {
            handleSelectLocationIntent(intent);
        } else {
            handleSplashIntentNotification(intent);
        }
    }

    private void handleNfcDiscovered(Intent intent) {
        runOnUiThread(SlitteActivity$$Lambda$8.lambdaFactory$(this, intent));
    }

    /**
     * Hands the id of the discovered tag to the tapp on show.
     */
    static void _lambda$handleNfcDiscovered$12(SlitteActivity activity, Intent intent) {
        byte[] id = intent.getByteArrayExtra(NfcAdapter.EXTRA_ID);
        Fragment fragment = BaseNavigationManager.getINSTANCE().getCurrentFragment();
        // No tag id, or no web view on show, means nothing is sent to the page.
        if (id == null || !(fragment instanceof NewURLFragment) || ((NewURLFragment) fragment).getWebView() == null) {
            return;
        }
        StringBuilder tagId = new StringBuilder();
        for (byte b : id) {
            // Each byte becomes two uppercase hex digits; e.g. the bytes 0x04 and 0xA1 give
            // "04A1".
            tagId.append(String.format("%02X", b));
        }
        ((NewURLFragment) fragment).getWebView().evaluateJavascript("window.dispatchEvent(new CustomEvent('nfcTagDiscovered', {detail: '" + tagId + "'}));", null);
    }

    /**
     * A notification names a URL, a tapp (with its URL parameters) or parameters for the tapp on
     * show.
     */
    private void handleSplashIntentNotification(Intent intent) {
        String url = intent.getStringExtra(INTENT_EXTRA_NOTIFICATION_URL);
        // -1 when absent; only ids above 0 count as a tapp.
        int tappId = intent.getIntExtra(INTENT_EXTRA_NOTIFICATION_TAPPID, -1);
        String params = intent.getStringExtra(INTENT_EXTRA_NOTIFICATION_PARAMS);
        if (!TextUtils.isEmpty(url)) {
            runOnUiThread(SlitteActivity$$Lambda$9.lambdaFactory$(url));
        } else if (tappId > 0) {
            if (!TextUtils.isEmpty(params)) {
                // The params are stored for the tapp through SlitteApp.addTappURLParam before it
                // is opened.
                SlitteApp.addTappURLParam(tappId, params);
            }
            runOnUiThread(SlitteActivity$$Lambda$10.lambdaFactory$(this, tappId));
            runOnUiThread(SlitteActivity$$Lambda$11.lambdaFactory$(tappId));
        } else if (!TextUtils.isEmpty(params)) {
            runOnUiThread(SlitteActivity$$Lambda$12.lambdaFactory$(params));
        }
    }

    static void _lambda$handleSplashIntentNotification$13(String url) {
        // Uses INSTANCE, so it needs a live activity when it runs.
        openSimpleWeb(getInstance(), url, null);
    }

    static void _lambda$handleSplashIntentNotification$14(SlitteActivity activity, int tappId) {
        // An id that is not among the site's tapps is ignored.
        Tab tab = TabManager.getINSTANCE().getTapp(tappId);
        if (tab != null) {
            activity.openTapp(tab, null, true);
        }
    }

    static void _lambda$handleSplashIntentNotification$15(int tappId) {
        // The grouped notifications are keyed by the tapp id as text, e.g. 42 gives "42".
        C2DMMessageManager.getInstance().getAndRemoveGroupedNotifications(String.valueOf(tappId));
    }

    static void _lambda$handleSplashIntentNotification$16(String params) {
        // Params with no URL and no tapp reload the tapp on show with them.
        BaseNavigationManager.getINSTANCE().selectTapp(TabManager.getINSTANCE().getTapp(SlitteApp.getCurrentTappId()), params, true);
    }

    /**
     * Another location of the site is opened in the simple web screen.
     */
    private void handleSelectLocationIntent(Intent intent) {
        runOnUiThread(SlitteActivity$$Lambda$13.lambdaFactory$(intent.getExtras()));
    }

    static void _lambda$handleSelectLocationIntent$17(Bundle extras) {
        // Relies on INSTANCE being live; every extra, the site id included, is passed on to
        // SimpleWebActivity.
        Context context = getInstance();
        context.startActivity(new Intent(context, SimpleWebActivity.class).putExtras(extras));
    }

    @Subscribe
    public void onSelectTabEvent(OnSelectTapEvent event) {
        // Both steps go through runOnUiThread, since Otto delivers an event on the thread that
        // posted it.
        runOnUiThread(SlitteActivity$$Lambda$14.lambdaFactory$(this));
        runOnUiThread(SlitteActivity$$Lambda$15.lambdaFactory$(this, event));
    }

    static void _lambda$onSelectTabEvent$18(SlitteActivity activity) {
        activity.m_drawerLayout.closeDrawer(GravityCompat.START);
    }

    static void _lambda$onSelectTabEvent$19(SlitteActivity activity, OnSelectTapEvent event) {
        // Never forces a reload, and openTapp may send the tapp to its own screen.
        activity.openTapp(event.getTab(), event.getParams(), false);
    }

    /**
     * Back closes the side menu, else the web dialog, else goes back in the tapp's history; at
     * the start of it the app goes to the background.
     */
    @Override
    public void onBackPressed() {
        if (m_drawerLayout.isDrawerOpen(GravityCompat.START)) {
            runOnUiThread(SlitteActivity$$Lambda$16.lambdaFactory$(this));
            return;
        }
        // The dialog state is read before the event is posted, so the decision uses the state at
        // the moment of the key press.
        boolean webDialogShown = WebDialog.getInstance().isWebDialogIsShown();
        EventBus.getInstance().post(new OnBackPressedEvent());
        // When the dialog was open or navigation went back a step, the key is used up here.
        if (webDialogShown || BaseNavigationManager.getINSTANCE().onBackPressed()) {
            return;
        }
        runOnUiThread(SlitteActivity$$Lambda$17.lambdaFactory$());
        // moveTaskToBack(true) keeps the activity alive rather than finishing it, after the app is
        // marked as coming back from the background.
        moveTaskToBack(true);
    }

    static void _lambda$onBackPressed$20(SlitteActivity activity) {
        activity.m_drawerLayout.closeDrawer(GravityCompat.START);
    }

    static void _lambda$onBackPressed$21() {
        SlitteApp.setAppFromBackground(true);
    }

    /**
     * After the sign-in changed, the tapp on show is loaded again with the new headers, and so is
     * every later pull of the side menu.
     */
    private void reloginOnChaynsLocation(Map<String, String> headers) {
        // Replaces the listener set at setup, so later pulls use these headers rather than the
        // ones captured then.
        m_srlLeftMenu.setOnRefreshListener(SlitteActivity$$Lambda$18.lambdaFactory$(this, headers));
        reloadSite(headers);
    }

    static void _lambda$reloginOnChaynsLocation$22(SlitteActivity activity, Map headers) {
        activity.reloadSite(headers);
    }

    /**
     * Shows the update bar for a while; a tap on it opens the app's store page.
     */
    public void onUpdateAvailable(int versionCode) {
        // The update_available string is formatted with the newest version code.
        m_tvUpdate.setText(getString(R.string.update_available, versionCode));
        m_tvUpdate.setVisibility(View.VISIBLE);
        m_tvUpdate.setOnClickListener(SlitteActivity$$Lambda$19.lambdaFactory$(this, versionCode));
        // The bar hides itself after 10000 ms even when it is not tapped.
        m_tvUpdate.postDelayed(SlitteActivity$$Lambda$20.lambdaFactory$(this), 10000);
    }

    static void _lambda$onUpdateAvailable$24(SlitteActivity activity, int versionCode, View view) {
        // Hides the bar before leaving for the store.
        activity.m_tvUpdate.setVisibility(View.GONE);
        activity.openStorePage(SlitteActivity$$Lambda$26.lambdaFactory$());
    }

    /**
     * Without a store app, the store's web page is shown.
     */
    static void _lambda$null$23(Boolean opened) {
        if (!Boolean.TRUE.equals(opened)) {
            // Falls back to the Play Store web page in the simple web screen; uses INSTANCE, so it
            // needs a live activity.
            openSimpleWeb(getInstance(), "https://play.google.com/store/apps/details?id=" + getInstance().getPackageName(), null);
        }
    }

    static void _lambda$onUpdateAvailable$25(SlitteActivity activity) {
        activity.m_tvUpdate.setVisibility(View.GONE);
    }

    private void openStorePage(IValueCallback<Boolean> callback) {
        try {
            // With no app for market: URIs, startActivity throws ActivityNotFoundException, and
            // the callback gets false instead of true.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
            callback.callback(true);
        } catch (ActivityNotFoundException e) {
            callback.callback(false);
        }
    }

    /**
     * The side menu's footer: sign out (when signed in), imprint, settings, privacy and a shortcut
     * to the tapp on show.
     */
    private void updateFooter() {
        // Rebuilt from scratch on each call, so the sign-out entry follows the current sign-in
        // state.
        m_llFooter.removeAllViews();
        if (LoginManager.getInstance().isSignedIn()) {
            addFooterEntry(R.string.footer_logout, SlitteActivity$$Lambda$21.lambdaFactory$(this));
        }
        addFooterEntry(R.string.footer_imprint, SlitteActivity$$Lambda$22.lambdaFactory$());
        addFooterEntry(R.string.footer_settings, SlitteActivity$$Lambda$23.lambdaFactory$(this));
        addFooterEntry(R.string.footer_privacy, SlitteActivity$$Lambda$24.lambdaFactory$());
        addFooterEntry(R.string.footer_shortcut, SlitteActivity$$Lambda$25.lambdaFactory$(this));
    }

    private void addFooterEntry(int textId, View.OnClickListener listener) {
        // Inflated with the footer as parent for its layout parameters but not attached; addView
        // below attaches it.
        TextView entry = (TextView) getLayoutInflater().inflate(R.layout.left_menu_footer_entry, m_llFooter, false);
        entry.setText(textId);
        entry.setOnClickListener(listener);
        m_llFooter.addView(entry);
    }

    private static void openSimpleWeb(Context context, String url, String title) {
        Intent intent = new Intent(context, SimpleWebActivity.class).putExtra(SimpleWebActivity.INTENT_EXTRA_URL_EXTERN, url);
        // The title is optional; null leaves the extra out.
        if (title != null) {
            intent.putExtra(SimpleWebActivity.INTENT_EXTRA_TITLE, title);
        }
        context.startActivity(intent);
    }

    static void _lambda$updateFooter$26(SlitteActivity activity, View view) {
        // After sign-out the footer is rebuilt without its sign-out entry, and the tapp on show
        // reloads with headers that no longer carry Authorization.
        LoginManager.getInstance().signOut();
        activity.updateFooter();
        activity.reloginOnChaynsLocation(activity.getSiteHeaders());
    }

    static void _lambda$updateFooter$27(View view) {
        openSimpleWeb(view.getContext(), view.getContext().getString(R.string.imprint_url), view.getContext().getString(R.string.footer_imprint));
    }

    static void _lambda$updateFooter$28(SlitteActivity activity, View view) {
        activity.startActivity(new Intent(activity, SettingsActivity.class));
    }

    static void _lambda$updateFooter$29(View view) {
        openSimpleWeb(view.getContext(), view.getContext().getString(R.string.privacy_url), view.getContext().getString(R.string.footer_privacy));
    }

    static void _lambda$updateFooter$30(SlitteActivity activity, View view) {
        // The side menu closes after the navigation manager is asked for the shortcut.
        BaseNavigationManager.getINSTANCE().createShortcut();
        activity.m_drawerLayout.closeDrawer(GravityCompat.START);
    }
}
