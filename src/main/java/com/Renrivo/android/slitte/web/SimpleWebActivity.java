/*
 * Shows one external URL in its own activity: a ChaynsLocationWebView is added inside a
 * SwipeRefreshLayout, the URL, title and auth flag come from the launching Intent, and the
 * toolbar, status bar and back arrow are colored by app type and color mode. The first load and
 * each pull-to-refresh send the same custom headers. MyWebViewClient lets only http and https load
 * inside the view, hands tel and mailto links to other apps and ends the refresh spinner when a
 * page finishes. The activity listens on the EventBus to drop the layout's bottom margin while the
 * keyboard is shown, and onDestroy tears the web view down before calling the superclass.
 */
package com.Renrivo.android.slitte.web;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.MailTo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.Renrivo.android.colors.ColorManager;
import com.Renrivo.android.helpers.Logger;
import com.Renrivo.android.helpers.StaticMethods;
import com.Renrivo.android.slitte.BaseFragmentActivity;
import com.Renrivo.android.slitte.R;
import com.Renrivo.android.slitte.SlitteApp;
import com.Renrivo.android.slitte.events.OnShowKeyboardEvent;
import com.Renrivo.android.slitte.manager.LoginManager;
import com.Renrivo.android.slitte.utils.events.EventBus;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.Map;

public class SimpleWebActivity extends BaseFragmentActivity {
    /**
     * The title is applied only when the activity has a support action bar.
     */
    public static final String INTENT_EXTRA_TITLE = "INTENT_EXTRA_TITLE";
    /**
     * Without this extra the url stays null and no page is loaded at start.
     */
    public static final String INTENT_EXTRA_URL_EXTERN = "INTENT_EXTRA_URL_EXTERN";
    public static final String INTENT_SITEID = "INTENT_SITEID";
    public static final String INTENT_MAIN_COLOR = "INTENT_MAIN_COLOR";
    public static final String INTENT_COLOR_MODE = "INTENT_COLOR_MODE";
    public static final String INTENT_LOGIN = "INTENT_LOGIN";
    public static final String INTENT_NOPUSHNOTIFICATION = "INTENT_NOPUSHNOTIFICATION";
    private ChaynsLocationWebView myWebView;
    private SwipeRefreshLayout mySwipeRefreshLayout;
    private String siteTitle;
    /**
     * The launch URL; the refresh listener also passes it to headersForPage as the reference page
     * for the Authorization header.
     */
    private String url;
    /**
     * False unless the Intent carries INTENT_EXTRA_SEND_AUTH as true; it must be read before the
     * headers are built.
     */
    private boolean sendAuth;
    private RelativeLayout mainLayout;
    /**
     * Bottom margin saved while the keyboard is shown, written back and reset to 0 when it hides.
     */
    private int currentBottomMargin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.simple_webview);

        EventBus.getInstance().register(this);

        mainLayout = findViewById(R.id.mainLayout);

        mySwipeRefreshLayout = findViewById(R.id.swipeContainer);
        myWebView = new ChaynsLocationWebView(this);
        myWebView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Added in code as the child of the swipe container so the pull gesture refreshes this
        // view.
        mySwipeRefreshLayout.addView(myWebView);

        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra(INTENT_EXTRA_URL_EXTERN)) {
                url = intent.getStringExtra(INTENT_EXTRA_URL_EXTERN);
            }
            if (intent.hasExtra("INTENT_EXTRA_SEND_AUTH")) {
                sendAuth = intent.getBooleanExtra("INTENT_EXTRA_SEND_AUTH", false);
            }
            if (intent.hasExtra(INTENT_EXTRA_TITLE) && getSupportActionBar() != null) {
                getSupportActionBar().setTitle(intent.getStringExtra(INTENT_EXTRA_TITLE));
            }
        }

        // These headers go with the first load and with every pull-to-refresh. The Bearer token is
        // only added when INTENT_EXTRA_SEND_AUTH is true.
        Map<String, String> customHeaders = new HashMap<>();

        // The token is always fetched but only goes into the headers when sendAuth is true.
        String token = LoginManager.getInstance().getWebToken();
        if (sendAuth)
            customHeaders.put("Authorization", "Bearer " + token);
        // The version code is sent as a decimal string, for example "" + 1234 gives "1234".
        customHeaders.put("X-mychanys", "" + StaticMethods.getVersionCode(SlitteApp.getAppContext()));
        // Set before the first load so link handling and the spinner stop apply to the very first
        // page.
        myWebView.setWebViewClient(new MyWebViewClient());
        // The page is reloaded through loadUrl with the headers, so the refresh sends them again;
        // the Authorization header only while the page is on the scheme and host of the given URL.
        // If that throws, for example when getUrl is null, it falls back to a plain reload.
        mySwipeRefreshLayout.setOnRefreshListener(() -> {
            if (myWebView != null) {
                try {
                    myWebView.loadUrl(myWebView.getUrl(), SlitteApp.headersForPage(customHeaders, myWebView.getUrl(), url));
                } catch (Exception e) {
                    e.printStackTrace();
                    myWebView.reload();
                }
            }
        });

        if (!SlitteApp.isChaynsApp()) {
            if (getSupportActionBar() != null)
                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ColorManager.getINSTANCE().getToolbar()));
        } else {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F9F9F9")));

                // Built after the Intent title was set above, so a title from the Intent is the
                // text that gets colored.
                Spannable spannable = new SpannableString(getSupportActionBar().getTitle());
                if (SlitteApp.isMyChaynsApp())
                    spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.chayn_app_main_color)), 0, spannable.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                else
                    spannable.setSpan(new ForegroundColorSpan(ColorManager.getINSTANCE().getMenuActiveIcon()), 0, spannable.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                getSupportActionBar().setTitle(spannable);
            }
            // The back arrow takes the same color as the title.
            final Drawable upArrow = getResources().getDrawable(R.drawable.ic_arrow_back);

            if (SlitteApp.isMyChaynsApp())
                upArrow.setColorFilter(getResources().getColor(R.color.chayn_app_main_color), PorterDuff.Mode.SRC_ATOP);
            else
                upArrow.setColorFilter(ColorManager.getINSTANCE().getMenuActiveIcon(), PorterDuff.Mode.SRC_ATOP);

            if (getSupportActionBar() != null)
                getSupportActionBar().setHomeAsUpIndicator(upArrow);
        }

        // setStatusBarColor exists only from Lollipop on, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (SlitteApp.isChaynsApp()) {
                getWindow().setStatusBarColor(Color.parseColor("#F9F9F9"));
            } else {
                getWindow().setStatusBarColor(ColorManager.getINSTANCE().getToolbar());
            }
        }
        // Dark status-bar icons are requested for MyChayns apps and for the LIGHT and PURE color
        // modes.
        if (SlitteApp.isMyChaynsApp() || ColorManager.getINSTANCE().getMode() == ColorManager.MODE.LIGHT || ColorManager.getINSTANCE().getMode() == ColorManager.MODE.PURE) {
            View contentView = findViewById(android.R.id.content);
            contentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        LoginManager.getInstance().getSession(this, savedInstanceState);

        // The first load carries the same header map that the refresh listener reuses.
        if (!TextUtils.isEmpty(url))
            myWebView.loadUrl(url, customHeaders);
    }

    /**
     * Decides which links the web view may load and stops the pull-to-refresh spinner after each
     * page.
     */
    private class MyWebViewClient extends WebViewClient {
        boolean isRedirected;

        /**
         * Returning true keeps the web view from loading the URL and false lets it load, so only
         * http and https pages open inside the view.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            isRedirected = true;
            if (url.startsWith(WebView.SCHEME_TEL)) {
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                try {
                    view.getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No dialer on this device
                    e.printStackTrace();
                }
                return true;
            }

            if (url.startsWith(WebView.SCHEME_MAILTO)) {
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
            }

            // URLs with this prefix are neither loaded nor handed to another app.
            if (url.startsWith("chayns-60021-08989")) {
                return true;
            }

            // Only http and https are loaded by the WebView itself
            if (url.startsWith("http://") || url.startsWith("https://")) {
                return false;
            }
            // Any other scheme is dropped without a message.
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            isRedirected = false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.getCookie("https://chayns.net");

            if (!isRedirected) {
                isRedirected = true;
            }

            // Ends the spinner after every finished page, including loads not started by a pull.
            mySwipeRefreshLayout.setRefreshing(false);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Certificate errors are never accepted, a forged certificate can claim any name
            handler.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers with both buses on each resume; onPause unregisters from both.
        EventBus.getInstance().register(this);
        EventBus.getNotificationInstance().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // An exception from unregistering is logged and ignored so onPause still completes.
        try {
            EventBus.getInstance().unregister(this);
            EventBus.getNotificationInstance().unregister(this);
        } catch (Exception e) {
            // Wird schon nicht gefangen sein
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        if (myWebView != null) {
            // Switches to a blank page and stops loading before any teardown, so the old page
            // stops running first.
            myWebView.loadUrl("about:blank");
            myWebView.stopLoading();

            if (myWebView.getHandler() != null)
                myWebView.getHandler().removeCallbacksAndMessages(null);

            myWebView.removeAllViews();

            // The web view is detached from its parent before destroy() is called.
            ViewGroup parentViewGroup = (ViewGroup) myWebView.getParent();
            if (parentViewGroup != null) {
                parentViewGroup.removeView(myWebView);
            }

            // Clearing the clients keeps callbacks from reaching this finishing activity.
            myWebView.setWebChromeClient(null);
            myWebView.setWebViewClient(null);
            myWebView.setTag(null);
            myWebView.clearHistory();

            myWebView.destroy();
            // Nulling the field makes onBackPressed and the refresh listener skip the destroyed
            // view.
            myWebView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back steps through the web history first and closes the activity only when there is
        // nothing left.
        if (myWebView != null && myWebView.canGoBack()) {
            myWebView.goBack();
        } else {
            finish();
            overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Logger.enter();

        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar home button closes the activity right away, ignoring the web
                // history, without a transition animation.
                finish();
                overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Subscribe
    public void onKeyboardShown(OnShowKeyboardEvent showKeyboardEvent) {
        if (showKeyboardEvent == null) return;

        // The layout's parameters are cast to FrameLayout.LayoutParams.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mainLayout.getLayoutParams();

        if (layoutParams == null) return;

        if (showKeyboardEvent.isShowing()) {
            // Example: with a bottom margin of 56, showing the keyboard saves 56 and sets 0;
            // hiding it puts 56 back and resets the saved value to 0.
            currentBottomMargin = layoutParams.bottomMargin;

            layoutParams.bottomMargin = 0;

            mainLayout.setLayoutParams(layoutParams);
        } else {
            layoutParams.bottomMargin = currentBottomMargin;

            mainLayout.setLayoutParams(layoutParams);

            currentBottomMargin = 0;
        }
    }
}
