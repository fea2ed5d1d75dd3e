/*
 * Checks SimpleWebActivity, which shows one external URL in a web view with pull to refresh.
 * start() builds the activity with the URL and the send-auth flag, checks the first load and
 * returns that load's extra HTTP headers. A person is signed in before each test, so a token
 * always exists and the flag alone decides whether an Authorization header is sent. The tests
 * cover headers on load and reload, how the web view client routes links, and how the main
 * layout's bottom margin follows the keyboard.
 */
package com.Renrivo.android.slitte.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.Renrivo.android.slitte.R;
import com.Renrivo.android.slitte.TestSupport;
import com.Renrivo.android.slitte.events.OnShowKeyboardEvent;
import com.Renrivo.android.slitte.manager.LoginManager;
import com.Renrivo.android.slitte.utils.events.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SimpleWebActivityTest {
    private static final String URL = "https://example.com/page";
    private ActivityController<SimpleWebActivity> controller;
    private SimpleWebActivity activity;
    private WebView webView;

    @Before
    public void signIn() {
        LoginManager.getInstance().signIn("1", "Anna", "tok");
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.reset();
    }

    private Map<String, String> start(boolean sendAuth) {
        // The send-auth extra is passed under its literal key.
        Intent intent = new Intent().putExtra(SimpleWebActivity.INTENT_EXTRA_URL_EXTERN, URL).putExtra("INTENT_EXTRA_SEND_AUTH", sendAuth);
        controller = Robolectric.buildActivity(SimpleWebActivity.class, intent).setup();
        activity = controller.get();
        webView = TestSupport.simpleWebView(activity);
        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
        return shadowOf(webView).getLastAdditionalHttpHeaders();
    }

    @Test
    public void loadsTheUrlWithAppHeaderAndTokenWhenAsked() throws Exception {
        // With the flag set, the first load carries the app header and the signed-in person's
        // bearer token.
        assertEquals(Map.of("X-mychanys", "100", "Authorization", "Bearer tok"), start(true));
        // The home-as-up bit must be set in the action bar's display options.
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeContainer);
        TestSupport.pull(swipe);
        // Pulling reloads the start URL and keeps the token.
        assertEquals("Bearer tok", shadowOf(webView).getLastAdditionalHttpHeaders().get("Authorization"));
        // Once the view has moved to another URL, a pull reloads that URL and sends only the app
        // header, without the token.
        webView.loadUrl("http://other.example/page");
        TestSupport.pull(swipe);
        assertEquals("http://other.example/page", shadowOf(webView).getLastLoadedUrl());
        assertEquals(Map.of("X-mychanys", "100"), shadowOf(webView).getLastAdditionalHttpHeaders());
    }

    @Test
    public void routesLinksAndSendsNoTokenUnlessAsked() {
        assertEquals(Map.of("X-mychanys", "100"), start(false));
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // A tel link returns true and starts a dial intent with the same URI.
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:0123"));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0123", dial.getDataString());
        // The mailto address list is split on commas into EXTRA_EMAIL and the subject comes from
        // the query. A missing CC gives an empty array and a missing body gives empty text.
        assertTrue(client.shouldOverrideUrlLoading(webView, "mailto:a@x.de,b@x.de?subject=Hi"));
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"a@x.de", "b@x.de"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertArrayEquals(new String[0], mail.getStringArrayExtra(Intent.EXTRA_CC));
        assertEquals("Hi", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("", mail.getStringExtra(Intent.EXTRA_TEXT));
        // http and https links return false, so the web view loads them itself.
        assertFalse(client.shouldOverrideUrlLoading(webView, "http://example.com/a"));
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://example.com/b"));
        // A market-scheme link is taken over but starts no activity here.
        assertTrue(client.shouldOverrideUrlLoading(webView, "market://details?id=x"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // checkActivities makes Robolectric throw when no activity resolves an intent. The tel
        // link still returns true, so that failure does not reach the web view.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:0123"));
    }

    @Test
    public void keyboardDropsTheBottomMarginAndRestoresIt() {
        start(false);
        View main = activity.findViewById(R.id.mainLayout);
        ((ViewGroup.MarginLayoutParams) main.getLayoutParams()).bottomMargin = 30;
        View decor = activity.getWindow().getDecorView();
        int width = decor.getWidth(), height = decor.getHeight();
        // The margin is set to a known value first. Changing the decor height, here doubling it,
        // and dispatching a global layout must drop it to 0, and laying out at the first height
        // again restores 30.
        decor.layout(0, 0, width, height * 2);
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(0, ((ViewGroup.MarginLayoutParams) main.getLayoutParams()).bottomMargin);
        decor.layout(0, 0, width, height);
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(30, ((ViewGroup.MarginLayoutParams) main.getLayoutParams()).bottomMargin);
        // While the activity is paused, keyboard events on the notification bus leave the margin
        // alone. After resume, the same event drops it to 0.
        controller.pause();
        EventBus.getNotificationInstance().post(new OnShowKeyboardEvent(true, 0));
        assertEquals(30, ((ViewGroup.MarginLayoutParams) main.getLayoutParams()).bottomMargin);
        controller.resume();
        EventBus.getNotificationInstance().post(new OnShowKeyboardEvent(true, 0));
        assertEquals(0, ((ViewGroup.MarginLayoutParams) main.getLayoutParams()).bottomMargin);
    }
}
