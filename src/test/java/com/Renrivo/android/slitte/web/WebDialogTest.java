/*
 * Checks WebDialog, a single web view shown over SlitteActivity's content, with data passed in and
 * one result passed back. Before each test a person signs in, the main screen starts and a dialog
 * is created with the data text Hi. The web view is read from WebDialog's private field, a
 * back-button callback counts its calls, and the client and first URL are kept. finishPage() fakes
 * a load by calling the client directly, and that is what shows the dialog.
 */
package com.Renrivo.android.slitte.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;

import com.Renrivo.android.helpers.StaticMethods;
import com.Renrivo.android.slitte.R;
import com.Renrivo.android.slitte.SlitteActivity;
import com.Renrivo.android.slitte.TestSupport;
import com.Renrivo.android.slitte.events.OnShowKeyboardEvent;
import com.Renrivo.android.slitte.manager.LoginManager;
import com.Renrivo.android.slitte.utils.events.EventBus;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WebDialogTest {
    private SlitteActivity activity;
    private ChaynsWebView webView;
    private WebViewClient client;
    private String url;
    private final List<JsonObject> results = new ArrayList<>();
    private int backCalls;

    @Before
    public void openDialog() throws Exception {
        LoginManager.getInstance().signIn("1", "Anna", "tok");
        activity = TestSupport.startMainScreen(new Intent());
        webView = create();
        // backCalls counts how often the dialog runs the back-button callback, kept separate from
        // results.
        webView.setCallback(ChaynsWebViewCallback.BACK_BUTTON, v -> backCalls++);
        client = shadowOf(webView).getWebViewClient();
        url = shadowOf(webView).getLastLoadedUrl();
    }

    private ChaynsWebView create() throws Exception {
        WebDialog.getInstance().createWebDialog(activity, results::add, false, false, false, null, Map.of("text", "Hi"));
        // The field name must match WebDialog's field, because the test reaches the web view only
        // through reflection.
        Field field = WebDialog.class.getDeclaredField("mWebViewDialog");
        field.setAccessible(true);
        return (ChaynsWebView) field.get(WebDialog.getInstance());
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.reset();
    }

    private void finishPage() {
        // A load start and a finish on the same URL, after which the dialog is expected to appear.
        client.onPageStarted(webView, url, null);
        client.onPageFinished(webView, url);
    }

    private ViewGroup.MarginLayoutParams containerParams() {
        // The web view's parent is the container the dialog adds to the content view. Its bottom
        // margin is what the navigation and keyboard handling change.
        return (ViewGroup.MarginLayoutParams) ((View) webView.getParent()).getLayoutParams();
    }

    @Test
    public void showsTheDialogWithItsDataWhenThePageFinishes() throws Exception {
        // The dialog URL carries display and color settings as query parameters, with an empty
        // lang value. The display size part comes from StaticMethods, so it matches whatever
        // screen Robolectric reports.
        assertEquals("http://localhost:8089/dialog?colormode=0&color=0055A4&colorscheme=4&os=Android&displaysize="
                + StaticMethods.getDisplaySize(RuntimeEnvironment.getApplication()) + "&lang=&fontid=0", url);
        assertEquals(Map.of("X-mychanys", "100", "Authorization", "Bearer tok"), shadowOf(webView).getLastAdditionalHttpHeaders());
        finishPage();
        assertTrue(WebDialog.getInstance().isWebDialogIsShown());
        // When the page finishes, the data map is handed to the page as JSON through a javascript:
        // URL.
        assertEquals("javascript:window.dialog.receiveAppCall({\"text\":\"Hi\"});", shadowOf(webView).getLastLoadedUrl());
        View container = (View) webView.getParent();
        assertSame(activity.findViewById(android.R.id.content), container.getParent());
        assertEquals(View.VISIBLE, container.getVisibility());
        // The container sits above the bottom navigation, with a margin of the container height
        // minus its top margin, truncated to int.
        float margin = activity.getResources().getDimension(R.dimen.bottom_navigation_container_height) - activity.getResources().getDimension(R.dimen.bottom_navigation_top_margin);
        assertEquals((int) margin, containerParams().bottomMargin);
        // While the dialog is shown, creating it again returns the same web view.
        assertSame(webView, create());
    }

    @Test
    public void aPageErrorAnswersNullAndFreesTheDialogAndOtherLinksGoToACustomTab() throws Exception {
        client.onPageStarted(webView, url, null);
        // An error during the load, -2 here, keeps the finish from showing the dialog. The
        // callback gets one null result, and the next create builds a new web view.
        client.onReceivedError(webView, -2, "offline", url);
        client.onPageFinished(webView, url);
        assertFalse(WebDialog.getInstance().isWebDialogIsShown());
        assertEquals(Collections.singletonList(null), results);
        assertNotSame(webView, create());
        // The dialog's own URL stays in the web view and starts nothing. Other web links return
        // true and open through an ACTION_VIEW intent.
        assertFalse(client.shouldOverrideUrlLoading(webView, url));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://example.com/x"));
        Intent tab = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals(Uri.parse("https://example.com/x"), tab.getData());
        // With activity checks on, a tel link that nothing handles still returns true.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:0123"));
    }

    @Test
    public void aResultGoesToTheCallbackOnceThenDismissRunsTheBackButtonCallback() throws Exception {
        finishPage();
        // After the looper runs, the result map reaches the callback as a JsonObject. A dismiss
        // with a result does not run the back callback, and the container leaves the content view.
        WebDialog.getInstance().dismissWebViewDialog(Map.of("ok", true), false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
        assertTrue(results.get(0).get("ok").getAsBoolean());
        assertEquals(0, backCalls);
        assertFalse(WebDialog.getInstance().isWebDialogIsShown());
        assertNull(webView.getParent().getParent());
        // A second dismiss adds no result, but it runs the back callback once.
        WebDialog.getInstance().dismissWebViewDialog(Map.of("ok", false), false);
        assertEquals(1, results.size());
        assertEquals(1, backCalls);
        assertNotSame(webView, create());
    }

    @Test
    public void backPressDismissesOnlyAShownDialog() throws Exception {
        // Back before the page finishes does nothing, because the dialog is not shown yet.
        activity.onBackPressed();
        assertEquals(0, backCalls);
        finishPage();
        // Back on a shown dialog dismisses it with no result and runs the back callback once.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, backCalls);
        assertTrue(results.isEmpty());
        assertFalse(WebDialog.getInstance().isWebDialogIsShown());
        assertNull(webView.getParent().getParent());
        webView = create();
        client = shadowOf(webView).getWebViewClient();
        finishPage();
        // Two seconds of looper time lets posted and delayed tasks run, and the new dialog must
        // still be shown after them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(WebDialog.getInstance().isWebDialogIsShown());
    }

    @Test
    public void keyboardLiftsTheDialogAndRestoresItsMargin() {
        finishPage();
        int margin = containerParams().bottomMargin;
        // Showing the keyboard sets the bottom margin to its height, 300, and hiding it brings
        // back the earlier navigation margin.
        EventBus.getInstance().post(new OnShowKeyboardEvent(true, 300));
        assertEquals(300, containerParams().bottomMargin);
        EventBus.getInstance().post(new OnShowKeyboardEvent(false, 0));
        assertEquals(margin, containerParams().bottomMargin);
    }
}
