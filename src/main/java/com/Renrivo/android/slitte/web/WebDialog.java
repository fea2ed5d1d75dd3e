/*
 * Shows a web page as a panel that slides in over an activity's content view, and hands the page's
 * result back to the caller through a callback. createWebDialog takes a lock and stores the
 * caller's state. On the UI thread it then builds a WebView and loads a URL carrying theme,
 * language and font parameters; the first page that finishes without an error receives the
 * caller's data and the panel animates in. Back presses, load failures and most dismissals end in
 * resetWebDialogs, which destroys the WebView, detaches the container and frees the lock.
 * getInstance lazily creates a shared instance, and each instance subscribes to the event bus to
 * move the panel for the keyboard and to close it on back presses.
 */
package com.Renrivo.android.slitte.web;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.MailTo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.support.customtabs.CustomTabsIntent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.ConsoleMessage;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.Renrivo.android.chayns.calls.data.Callback;
import com.Renrivo.android.colors.ColorManager;
import com.Renrivo.android.helpers.LocaleHelper;
import com.Renrivo.android.helpers.StaticMethods;
import com.Renrivo.android.slitte.R;
import com.Renrivo.android.slitte.SlitteActivity;
import com.Renrivo.android.slitte.SlitteApp;
import com.Renrivo.android.slitte.events.OnBackPressedEvent;
import com.Renrivo.android.slitte.events.OnShowKeyboardEvent;
import com.Renrivo.android.slitte.events.OnShowWebDialogEvent;
import com.Renrivo.android.slitte.manager.LoginManager;
import com.Renrivo.android.slitte.manager.SettingsManager;
import com.Renrivo.android.slitte.manager.TabManager;
import com.Renrivo.android.slitte.utils.events.EventBus;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WebDialog {

    private final String TAG = WebDialog.class.getName();

    /**
     * The caller's data, passed into the page once the first page finishes; showWebDialog does
     * nothing while it is null.
     */
    private Object webDialogContent;
    private View vWebDialog;
    private RelativeLayout rlContainer;

    /**
     * Set true only by showWebDialog and cleared by createWebDialog and resetWebDialogs;
     * onPageFinished reads it to choose between showing the panel and failing the load.
     */
    private boolean webDialogIsShown;
    private boolean mShowTappBar;
    private Activity mActivity;
    private ChaynsWebView mWebViewDialog;
    /**
     * Called at most once per result: with null when the first page fails, or with the converted
     * result on dismissal, and cleared right after so it cannot fire twice.
     */
    private Callback<JsonObject> webDialogCallback;
    /**
     * Full URL including the query string; shouldOverrideUrlLoading keeps only this exact string
     * inside the WebView.
     */
    private String webDialogServerUrl;
    private int currentTappId;
    /**
     * Set by a dismissal without a result and read by the check dismissWebViewDialog schedules
     * 2000 ms later.
     */
    private boolean forceCloseWebDialog;
    private boolean newActivity = false;

    /**
     * The activity's android.R.id.content frame, resolved in setupWebView; the container is
     * attached to it and removed from it.
     */
    private ViewGroup rootView;

    /**
     * Lock taken synchronously in createWebDialog, so a second call that arrives before the
     * UI-thread work runs is already dropped.
     */
    private boolean isProcessing = false;
    private static WebDialog Instance;
    /**
     * Bottom margin saved when the keyboard appears, restored and zeroed when it hides.
     */
    private int currentBottomMargin;

    public WebDialog() {
        EventBus.getInstance().register(this);
    }

    /**
     * Creates the shared instance on the first call and returns it afterwards; construction also
     * registers it on the event bus.
     */
    public static WebDialog getInstance() {
        if (Instance == null) {
            Instance = new WebDialog();
        }
        return Instance;
    }

    /**
     * Only one dialog can be created while isProcessing is set. Any further call returns without
     * invoking its callback, and the flag is cleared only by resetWebDialogs, which also runs when
     * the dialog's page fails to load.
     */
    public synchronized void createWebDialog(Activity activity, Callback<JsonObject> callback, boolean showTappBar, boolean isKlick, boolean isLandscape, String url, Object data) {
        if (isProcessing) {
            Log.w(TAG, "DROP DIALOG");
            return;
        }

        isProcessing = true;
        // A delayed check left by the previous dialog's back press must not close this one
        forceCloseWebDialog = false;

        Log.d(TAG, "createWebDialog " + new Gson().toJson(data));

        // newActivity becomes true when there was no earlier activity or its class name differs;
        // on NameNotFoundException it keeps its earlier value.
        PackageManager packageManager = activity.getPackageManager();
        try {
            ActivityInfo info = packageManager.getActivityInfo(activity.getComponentName(), 0);
            ActivityInfo previousInfo = null;
            if (mActivity != null) {
                previousInfo = packageManager.getActivityInfo(mActivity.getComponentName(), 0);
            }
            newActivity = previousInfo == null || info == null || !info.name.equals(previousInfo.name);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Read while mActivity still refers to the earlier activity; only the tapp id is kept.
        currentTappId = TabManager.getINSTANCE().getCurrentTappId();
        mActivity = activity;

        // View work must run on the UI thread, so the fields the page callbacks read are also
        // assigned there, before setupWebView starts the load.
        mActivity.runOnUiThread(() -> {
            webDialogCallback = callback;
            webDialogContent = data;
            mShowTappBar = showTappBar;
            webDialogIsShown = false;

            // getUrl reads resources from mActivity, so this must come after mActivity is
            // replaced.
            webDialogServerUrl = getUrl(url);

            setupWebView();

            if (isLandscape) {
                // Locks the screen in its current orientation while the dialog is up.
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
            }

            // rootView is assigned inside setupWebView, so this line must follow that call.
            rootView.setFitsSystemWindows(false);
        });
    }

    private void setupWebView() {

        Log.d(TAG, "setupWebView");
        try {
            rootView = mActivity.findViewById(android.R.id.content);

            // Inflated without a parent, so nothing is on screen yet; showWebDialog attaches
            // rlContainer only when it has no parent.
            vWebDialog = mActivity.getLayoutInflater().inflate(R.layout.web_dialog_layout, null);
            rlContainer = vWebDialog.findViewById(R.id.rlContainer);

            // A new WebView for every dialog; resetWebDialogs destroys the previous one.
            mWebViewDialog = new ChaynsWebView(mActivity);
            mWebViewDialog.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

            rlContainer.addView(mWebViewDialog);
            // The client is set before loadUrl so the first page's start, finish and error events
            // reach DialogWebViewClient.
            mWebViewDialog.setWebViewClient(new DialogWebViewClient());
            mWebViewDialog.setBackgroundColor(Color.TRANSPARENT);

            // These headers go with this first request only, not with navigations the page makes
            // later.
            Map<String, String> headers = new HashMap<>();
            String webToken = LoginManager.getInstance().getWebToken();
            if (webToken != null) {
                headers.put("Authorization", "Bearer " + webToken);
            }
            headers.put("X-mychanys", "" + StaticMethods.getVersionCode(SlitteApp.getAppContext()));
            mWebViewDialog.getSettings().setJavaScriptEnabled(true);

            mWebViewDialog.loadUrl(webDialogServerUrl, headers);

            mWebViewDialog.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                    SlitteActivity.getInstance().handleWebViewOnShowFileChooser(filePathCallback, fileChooserParams);

                    return true;
                }

                @Override
                public boolean onConsoleMessage(ConsoleMessage cmsg) {
                    Log.d(TAG, "WV Console: " + cmsg.message());
                    return super.onConsoleMessage(cmsg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the dialog URL. For example, a url ending in "/dialog/" loses its trailing slash, the
     * default color 0xFFFF8800 is masked to "FF8800", colormode is 0 in the MyChayns app and the
     * theme mode's ordinal otherwise, and a missing language leaves "&lang=" empty.
     */
    private String getUrl(String url) {
        String defaultUrl = mActivity.getResources().getString(R.string.webdialog_url_live);
        if (url == null || TextUtils.isEmpty(url)) {
            url = defaultUrl;
        }
        String baseUrl = url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
        SettingsManager sm = SettingsManager.getINSTANCE();
        ColorManager.MODE mode = sm.getThemeMode();
        String lang = LocaleHelper.getCustomLanguage(SlitteApp.getAppContext());
        if (lang == null) {
            lang = "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(baseUrl).append("?colormode=").append(SlitteApp.isMyChaynsApp() ? 0 : mode.ordinal()).append("&color=").append(String.format("%06X", 0xFFFFFF & SlitteApp.getDefaultColorSchemeColor())).append("&colorscheme=").append(SlitteApp.getColorSchemeID(SlitteApp.getDefaultColorSchemeColor())).append("&os=Android&displaysize=").append(Double.toString(StaticMethods.getDisplaySize(SlitteApp.getAppContext()))).append("&lang=").append(lang).append("&fontid=").append(sm.getFont());
        return sb.toString();
    }

    /**
     * Keeps per-page flags that onPageFinished combines to decide whether to show the panel or
     * report a failure.
     */
    private class DialogWebViewClient extends WebViewClient {
        boolean isRedirected;
        boolean errorFound;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // ACTION_DIAL only opens the dialer with the number filled in; nothing is called
            // without the user.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                try {
                    view.getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No dialer on this device
                    e.printStackTrace();
                }
                return true;
            } else if (url.startsWith("mailto:")) {
                // Recipients and CC are split on commas; missing parts become empty arrays or
                // strings, so the extras are never null.
                MailTo mailTo = MailTo.parse(url);
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_EMAIL, mailTo.getTo() == null ? new String[0] : mailTo.getTo().split(","));
                i.putExtra(Intent.EXTRA_CC, mailTo.getCc() == null ? new String[0] : mailTo.getCc().split(","));
                i.putExtra(Intent.EXTRA_SUBJECT, mailTo.getSubject() == null ? "" : mailTo.getSubject());
                i.putExtra(Intent.EXTRA_TEXT, mailTo.getBody() == null ? "" : mailTo.getBody());
                try {
                    view.getContext().startActivity(i);
                } catch (ActivityNotFoundException e) {
                    // No app on this device sends mail
                    e.printStackTrace();
                }
                return true;

            } else if (url.equals(webDialogServerUrl)) {
                isRedirected = true;
                return false;
            } else {
                openChromeCustomTab(url);
                return true;
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The flags are reset per page, so an error from an earlier load does not carry over
            // to a later one.
            isRedirected = false;
            errorFound = false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            Log.d(TAG, "onPageFinished -> isRedirected: " + isRedirected + " errorFound: " + errorFound + " webDialogIsShown: " + webDialogIsShown);

            if (!isRedirected) {
                isRedirected = true;
            }

            // The dialog is shown only after the first page finishes without a reported error.
            // webDialogIsShown prevents a second slide-in on later page finishes. A first page
            // that failed frees the dialog for the next one, and the caller gets null.
            if (!errorFound) {
                if (!webDialogIsShown) {
                    showWebDialog();
                }
            } else if (!webDialogIsShown) {
                resetWebDialogs();
                if (webDialogCallback != null) {
                    webDialogCallback.callback(null);
                    webDialogCallback = null;
                }
            }

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Read at the next onPageFinished; onPageStarted clears it for each new page.
            errorFound = true;
            Log.e(TAG, "BaseUrl Error: " + failingUrl + " " + errorCode + " " + description);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError sslError) {
            // A certificate that failed validation is never accepted
            handler.cancel();
        }
    }

    private void openChromeCustomTab(final String url) {
        // Builds the tab without a session, using the app's toolbar color and a back arrow as the
        // close icon.
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder(null);
        builder.setToolbarColor(ColorManager.getINSTANCE().getToolbar());
        builder.setCloseButtonIcon(BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.ic_arrow_back));
        builder.setShowTitle(true);
        builder.addDefaultShareMenuItem();
        builder.enableUrlBarHiding();

        CustomTabsIntent customTabsIntent = builder.build();
        customTabsIntent.launchUrl(mActivity, Uri.parse(url));
    }

    private void showWebDialog() {

        // Returning here leaves webDialogIsShown false, so a later page finish tries to show the
        // panel again.
        if (rlContainer == null || webDialogContent == null) {
            return;
        }


        Log.d(TAG, "showWebDialog");

        final JSONObject jContent;

        try {
            // Round-trips through a JSON string into an org.json object. Data that is not a JSON
            // object, such as a list or a plain string, throws here, and the panel is not shown.
            String jsonString = new Gson().toJson(webDialogContent);
            jContent = new JSONObject(jsonString);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // A javascript: URL runs in the loaded page; data {"a":1} becomes
        // window.dialog.receiveAppCall({"a":1});.
        String script = "javascript:window.dialog.receiveAppCall(" + jContent.toString() + ");";
        mWebViewDialog.loadUrl(script);

        Resources resources = mActivity.getResources();
        final Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.slide_in_from_bottom);
        animation.setDuration(resources.getInteger(R.integer.dialogwebview_in_out_duration));

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        int bottomMargin = 0;

        if (mActivity instanceof SlitteActivity) {
            // Inside SlitteActivity the panel clears the bottom navigation: container height minus
            // its top margin, converted to pixels and truncated to int.
            bottomMargin = (int) (resources.getDimension(R.dimen.bottom_navigation_container_height) - resources.getDimension(R.dimen.bottom_navigation_top_margin));
        }

        // Content drawn behind the navigation bar needs extra room for it
        if ((mActivity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS) != 0) {
            // Looks up the platform's navigation bar height by name; an id of 0 means it was not
            // found, and the margin stays as it is.
            int softNavigationBarResourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            if (softNavigationBarResourceId > 0) {
                bottomMargin += resources.getDimensionPixelSize(softNavigationBarResourceId);
            }
        }


        layoutParams.bottomMargin = bottomMargin;

        // A container that already has a parent only gets its layout params updated.
        if (rlContainer.getParent() == null) {
            rootView.addView(rlContainer, layoutParams);
        } else {
            rlContainer.setLayoutParams(layoutParams);
        }

        rlContainer.setVisibility(View.VISIBLE);
        mWebViewDialog.setVisibility(View.VISIBLE);
        // Set before the event is posted, so subscribers receive true.
        webDialogIsShown = true;

        rlContainer.startAnimation(animation);

        EventBus.getInstance().post(new OnShowWebDialogEvent(webDialogIsShown));
        Log.d(TAG, "showWebDialog finished");
    }

    /**
     * With a result, the callback gets it as a Gson JsonObject and the panel closes. With
     * databaseError the panel and the lock stay in place. Without a result, the page's back-button
     * callback is notified and the panel closes, and the caller's callback is not called.
     */
    public void dismissWebViewDialog(Object object, boolean databaseError) {

        if (!databaseError) {
            resetWebDialogs();
        }

        if (webDialogCallback != null && object != null) {
            JsonObject returnData = null;

            try {
                String jsonString = new Gson().toJson(object);
                JSONObject jobj = new JSONObject(jsonString);
                // Converts from Gson's tree to an org.json string and back into a Gson object; a
                // result that is not a JSON object throws, and the callback then receives null.
                returnData = new JsonParser().parse(jobj.toString()).getAsJsonObject();
            } catch (Exception e) {
                e.printStackTrace();
            }

            webDialogCallback.callback(returnData);
            webDialogCallback = null;

            if (databaseError) {
                return;
            }

            animateWebDialogDismissal();
        } else {
            // forceCloseWebDialog is cleared when the next dialog is created. The delayed check
            // below dismisses again after 2000 ms if the container is still visible.
            forceCloseWebDialog = true;
            // The page may register a BACK_BUTTON handler; it is told about the close before the
            // panel goes away.
            IChaynsWebView chaynsCalls = mWebViewDialog.getChaynsCalls();
            if (chaynsCalls.hasCallback(ChaynsWebViewCallback.BACK_BUTTON)) {
                chaynsCalls.getCallback(ChaynsWebViewCallback.BACK_BUTTON).callback(null);
            }

            animateWebDialogDismissal();
        }

        // Uses the calling thread's looper. It acts only while forceCloseWebDialog is still set
        // and rlContainer still exists and is visible.
        new Handler().postDelayed(() -> {
            if (forceCloseWebDialog && rlContainer != null && rlContainer.getVisibility() == View.VISIBLE && !databaseError) {
                animateWebDialogDismissal();
            }
        }, 2000);
    }

    private void animateWebDialogDismissal() {
        // The reset comes first, so the event carries webDialogIsShown as false and subscribers
        // learn the dialog is gone.
        resetWebDialogs();

        mActivity.runOnUiThread(() -> {
            try {
                EventBus.getInstance().post(new OnShowWebDialogEvent(webDialogIsShown));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

    }

    public boolean isWebDialogIsShown() {
        return webDialogIsShown;
    }

    public int getCurrentTappId() {
        return currentTappId;
    }

    public void hideShowWebDialog(boolean show) {
        // Looks the container up again in the last inflated layout after a reset has set the field
        // to null.
        if (rlContainer == null && vWebDialog != null) {
            rlContainer = vWebDialog.findViewById(R.id.rlContainer);
        }

        if (rlContainer == null) {
            return;
        }

        mActivity.runOnUiThread(() -> rlContainer.setVisibility(show ? View.VISIBLE : View.GONE));
    }

    /**
     * The flags are cleared at once on the calling thread, while the WebView teardown and the
     * removal of the container run later on the UI thread.
     */
    public void resetWebDialogs() {
        Log.d(TAG, "resetWebDialogs");
        if (mActivity != null) {
            mActivity.runOnUiThread(() -> {
                if (mWebViewDialog != null) {
                    mWebViewDialog.destroy();
                }
                if (rlContainer != null) {
                    rootView.removeView(rlContainer);
                }
                rlContainer = null;
            });
        }

        webDialogIsShown = false;
        isProcessing = false;
    }


    @Subscribe
    public void onKeyboardShown(OnShowKeyboardEvent event) {
        // Keyboard events are ignored while the app is in the background.
        if (event == null || !SlitteApp.isActivityInForground()) {
            return;
        }

        if (rlContainer == null) {
            return;
        }

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rlContainer.getLayoutParams();
        if (layoutParams == null) {
            return;
        }

        // For example, a saved margin of 56 is replaced by the keyboard height of 800 while the
        // keyboard shows, then set back to 56 when it hides, and the saved value returns to 0.
        if (event.isShowing()) {
            currentBottomMargin = layoutParams.bottomMargin;
            layoutParams.bottomMargin = event.getValue();
            rlContainer.setLayoutParams(layoutParams);
        } else {
            layoutParams.bottomMargin = currentBottomMargin;
            rlContainer.setLayoutParams(layoutParams);

            currentBottomMargin = 0;
        }

    }

    @Subscribe
    public void onBackPressed(OnBackPressedEvent event) {
        // Back presses act only while the panel is attached and visible, and close it without a
        // result.
        if (rlContainer == null || rlContainer.getVisibility() != View.VISIBLE) {
            return;
        }

        dismissWebViewDialog(null, false);
    }
}
