/*
 * Shows a tapp's page and holds the state that the chayns JavaScript calls set on it: callbacks by
 * kind, error listeners, watchdog, NFC, upload and login settings, and flags for live GPS. loadTab
 * decides whether the tab's URL is due, adds any extra parameters and passes a one-time callback
 * through loadUrl. TappWebViewClient.onPageFinished later runs that callback and hides the
 * progress bar and placeholder. The progress bar, placeholder, floating button and load callbacks
 * come only from the full constructor. Views built by the shorter constructors leave them null and
 * get no custom clients.
 */
package com.Renrivo.android.slitte.web;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.Renrivo.android.chayns.calls.action.general.AddErrorListenerCall;
import com.Renrivo.android.chayns.calls.action.general.FindBleAirdentifyCall;
import com.Renrivo.android.chayns.calls.action.general.GetBleDevicesCall;
import com.Renrivo.android.chayns.calls.action.general.UpdateFloatingActionButtonCall;
import com.Renrivo.android.chayns.calls.action.general.UploadImageCall;
import com.Renrivo.android.chayns.calls.action.general.WatchdogCall;
import com.Renrivo.android.chayns.calls.data.Callback;
import com.Renrivo.android.helpers.GPSManager;
import com.Renrivo.android.slitte.BaseFragmentActivity;
import com.Renrivo.android.slitte.SlitteActivity;
import com.Renrivo.android.slitte.SlitteApp;
import com.Renrivo.android.slitte.data.model.Tab;
import com.Renrivo.android.slitte.manager.BlePersonFinderManager;
import com.Renrivo.android.slitte.manager.LoginManager;
import com.Renrivo.android.slitte.utils.callbacks.ICallback;
import com.Renrivo.android.slitte.utils.callbacks.IValueCallback;
import com.Renrivo.android.slitte.widgets.CounterFab;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;

/**
 * The web view a tapp is shown in. It is its own IChaynsWebView: the state the page's calls set is
 * kept here, and the acting calls go to the app's managers.
 */
public class ChaynsWebView extends WebView implements IChaynsWebView {

    /**
     * Delay scanBle waits before reporting devices when the page gives no timeout.
     */
    private static final int DEFAULT_BLE_TIMEOUT_MS = 5000;

    /**
     * Views owned by the host layout. They stay null with the shorter constructors, which is why
     * every use checks for null first.
     */
    private RelativeLayout m_placeholderContainer;
    private ProgressBar m_progressBar;
    private CounterFab m_fab;
    /**
     * Runs after every finished page, unlike m_pendingLoadCallback, which runs once.
     */
    private ICallback m_loadedCallback;
    private ICallback m_pendingLoadCallback;
    private Tab m_tab;
    private IChaynsWebView.CallBridge m_callBridge;

    /**
     * Extra query parameters for the next loadTab only. loadTab clears them when it uses them.
     */
    private String m_additionalParams;
    /**
     * Makes the next loadTab load even if the tab counts as loaded or the state was restored.
     * loadTab then clears it.
     */
    private boolean m_forceReloadOnNextLoad;
    private boolean m_isRestoredState;
    /**
     * Mirrors the last colour passed to setBackgroundColor, so that getBackgroundColor can return
     * it.
     */
    private int m_backgroundColor;

    /**
     * At most one callback per kind. Setting a kind again replaces the earlier callback.
     */
    private final EnumMap<ChaynsWebViewCallback, IValueCallback> m_callbacks = new EnumMap<>(ChaynsWebViewCallback.class);
    /**
     * Keyed by location. Adding a listener for a location that already has one replaces it.
     */
    private final HashMap<String, IValueCallback<AddErrorListenerCall.AddErrorListenerCallResponse>> m_errorListener = new HashMap<>();

    private boolean m_choosePicture;
    private WatchdogCall.WatchDogOptions m_watchDogOptions;
    private String m_fileUploadServerUrl;
    private UploadImageCall.Options m_imageOptions;
    private boolean m_isChaynsWebsite;
    private int m_nfcRecognitionInterval;
    private boolean m_nfcRecognitionVibrate;
    private String m_nfcSilentDisconnectCallback;
    private boolean m_ftlRegistered;
    private ArrayList<String> m_fbPermissions;
    private String m_tobitLoginExtraParams;
    /**
     * Facebook token seen at the last check, or null when there was none.
     */
    private String m_lastAccessToken;
    private CallbackManager m_facebookCallbackManager;

    /**
     * Both flags are set by startLiveGeoLocation and cleared by stopLiveGeoLocation.
     */
    private boolean m_gpsScanning;
    private boolean m_gpsPermanentScanning;

    // Hands each live location to the page's GEO_LOCATION callback
    private final LocationListener m_locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // The callback is looked up on each fix, so one set after the start is still used.
            // Without a callback the location is dropped.
            IValueCallback callback = getCallback(ChaynsWebViewCallback.GEO_LOCATION);
            if (callback != null) {
                callback.callback(location);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public ChaynsWebView(Context context) {
        super(context);
        // init runs before the fields are assigned, so it must not depend on them.
        init();
    }

    public ChaynsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChaynsWebView(Context context, RelativeLayout placeholderContainer, ProgressBar progressBar, CounterFab fab, ICallback callback, Tab tab, IChaynsWebView.CallBridge callBridge) {
        super(context);
        init();

        m_placeholderContainer = placeholderContainer;
        m_progressBar = progressBar;
        m_fab = fab;
        m_loadedCallback = callback;
        m_tab = tab;
        m_callBridge = callBridge;

        // The tab is set as the view's tag, so code holding only the view can find its tab.
        setTag(tab);

        // Only this constructor installs these clients. Without them, the progress bar,
        // placeholder and load callbacks are never touched.
        setWebViewClient(new TappWebViewClient());
        setWebChromeClient(new TappWebChromeClient());
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);

        // The token the page starts with, so that only a later change reloads it
        m_lastAccessToken = getAccessTokenString();
    }

    private class TappWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            if (m_progressBar != null) {
                m_progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            if (m_progressBar != null) {
                m_progressBar.setVisibility(View.GONE);
            }
            if (m_placeholderContainer != null) {
                m_placeholderContainer.setVisibility(View.GONE);
            }

            // The callback given with the load runs once
            if (m_pendingLoadCallback != null) {
                // The field is cleared before the call, so a callback that starts another load
                // with its own callback does not have that callback wiped afterwards.
                ICallback pending = m_pendingLoadCallback;
                m_pendingLoadCallback = null;
                pending.callback();
            }

            if (m_loadedCallback != null) {
                m_loadedCallback.callback();
            }
        }
    }

    private class TappWebChromeClient extends WebChromeClient {
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // The chooser is handled only when the view sits in a SlitteActivity. Returning false
            // tells the WebView that no chooser was opened.
            if (getActivity() instanceof SlitteActivity) {
                SlitteActivity.getInstance().handleWebViewOnShowFileChooser(filePathCallback, fileChooserParams);
                return true;
            }
            return false;
        }
    }

    /**
     * The view itself carries out the page's calls.
     */
    public IChaynsWebView getChaynsCalls() {
        return this;
    }

    public void facebookReload() {
        // Reloads only when the Facebook token differs from the last one seen. The check also
        // records the new token.
        if (checkAccessTokenChange()) {
            reload();
        }
    }

    public void fireQRCodeResult(String result) {
        // JSONObject.quote turns the result into a valid JavaScript string literal. For example,
        // ab"c becomes "ab\"c". A null result becomes the literal null.
        String detail = result != null ? JSONObject.quote(result) : "null";
        evaluateJavascript("window.dispatchEvent(new CustomEvent('qrCodeResult', {detail: " + detail + "}));", null);
    }

    public void setAdditionalParams(String additionalParams) {
        m_additionalParams = additionalParams;
    }

    public void setForceReloadOnNextLoad(boolean forceReload) {
        m_forceReloadOnNextLoad = forceReload;
    }

    public void setIsRestoredState(boolean restoredState) {
        m_isRestoredState = restoredState;
    }

    /**
     * Also marks the tab as not loaded, so the next loadTab loads the page again.
     */
    public void reset() {
        stopLoading();
        removeCallbacks();
        m_watchDogOptions = null;
        hideFabButton();

        if (m_tab != null) {
            m_tab.setUrlLoaded(false);
        }
    }

    /**
     * Loads the url with the tapp's stored URL parameters; onLoaded runs once when the page has
     * finished.
     */
    public void loadUrl(String url, ICallback onLoaded) {
        if (m_tab != null) {
            // Parameters stored per tapp id in SlitteApp. They are removed after the load that
            // used them finishes.
            String params = SlitteApp.getTappURLParam(m_tab.getTappID());
            if (!TextUtils.isEmpty(params)) {
                url = appendParams(url, params);
            }
        }

        // Replaces any earlier one-time callback that has not run yet.
        m_pendingLoadCallback = onLoaded;
        loadUrl(url);
    }

    /**
     * Loads the tab's URL when it is due: forced, first shown or not loaded yet. A restored page is
     * only loaded again when forced.
     */
    public void loadTab() {
        if (m_tab == null) {
            return;
        }
        // Proceeds when the load is forced, when the tab asks to load on first show, or when its
        // URL has not been loaded. A tab that is loaded, not forced and already shown returns
        // here.
        if (!(m_forceReloadOnNextLoad || m_tab.isLoadOnFirstShow() || !m_tab.isUrlLoaded())) {
            return;
        }
        // A restored page stays as it is. m_isRestoredState is cleared only by a forced load or by
        // setIsRestoredState, so later calls return here as well.
        if (m_isRestoredState && !m_forceReloadOnNextLoad) {
            return;
        }

        String url = m_tab.getUrl();
        if (!TextUtils.isEmpty(m_additionalParams)) {
            url = appendParams(url, m_additionalParams);
        }

        // The flags are reset before loading, so a second loadTab before the page finishes does
        // nothing unless forced again.
        m_additionalParams = null;
        m_forceReloadOnNextLoad = false;
        m_tab.setLoadOnFirstShow(false);
        m_tab.setUrlLoaded(true);
        m_isRestoredState = false;

        // The tapp's stored URL parameters are used once: they go when this load reports back.
        final Tab tab = m_tab;
        loadUrl(url, new ICallback() {
            @Override
            public void callback() {
                SlitteApp.removeTappURLParam(tab.getTappID());
            }
        });
    }

    private static String appendParams(String url, String params) {
        // A leading separator is dropped from params. For example, "&b=2" becomes "b=2".
        if (params.startsWith("?") || params.startsWith("&")) {
            params = params.substring(1);
        }
        // With "/p?" this gives "/p?b=2". With "/p?a=1" the next line gives "/p?a=1&b=2", and with
        // "/p" it gives "/p?b=2".
        if (url.endsWith("?") || url.endsWith("&")) {
            return url + params;
        }
        return url + (url.contains("?") ? "&" : "?") + params;
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        m_backgroundColor = backgroundColor;
        super.setBackgroundColor(backgroundColor);
    }

    @Override
    public int getBackgroundColor() {
        return m_backgroundColor;
    }

    private static String getAccessTokenString() {
        AccessToken token = LoginManager.getInstance().getFBAccessToken();
        // Null when LoginManager holds no Facebook token.
        return token != null ? token.getToken() : null;
    }

    @Override
    public boolean checkAccessTokenChange() {
        String token = getAccessTokenString();
        // TextUtils.equals treats two nulls as equal, so having no token both times counts as no
        // change.
        if (TextUtils.equals(token, m_lastAccessToken)) {
            return false;
        }
        // Recorded so that each change is reported only once.
        m_lastAccessToken = token;
        return true;
    }

    @Override
    public boolean isChoosePicture() {
        return m_choosePicture;
    }

    @Override
    public void setIsChoosePicture(boolean value) {
        m_choosePicture = value;
    }

    @Override
    public Tab getTab() {
        return m_tab;
    }

    @Override
    public WatchdogCall.WatchDogOptions getWatchDogOptions() {
        return m_watchDogOptions;
    }

    @Override
    public void setWatchDog(WatchdogCall.WatchDogOptions watchdogOptions) {
        m_watchDogOptions = watchdogOptions;
    }

    @Override
    public String getFileUploadServerUrl() {
        return m_fileUploadServerUrl;
    }

    @Override
    public void setFileUploadServerUrl(String fileUploadServerUrl) {
        m_fileUploadServerUrl = fileUploadServerUrl;
    }

    @Override
    public boolean hasCallback(ChaynsWebViewCallback callback) {
        // A kind whose stored callback is null counts as absent.
        return m_callbacks.get(callback) != null;
    }

    @Override
    public IValueCallback getCallback(ChaynsWebViewCallback callback) {
        return m_callbacks.get(callback);
    }

    @Override
    public void setCallback(ChaynsWebViewCallback callback, IValueCallback body) {
        m_callbacks.put(callback, body);
    }

    @Override
    public void removeCallback(ChaynsWebViewCallback callback) {
        m_callbacks.remove(callback);
    }

    @Override
    public void removeCallbacks() {
        m_callbacks.clear();
    }

    @Override
    public UploadImageCall.Options getImageOptions() {
        return m_imageOptions;
    }

    @Override
    public void setImageOptions(UploadImageCall.Options options) {
        m_imageOptions = options;
    }

    @Override
    public boolean isChaynsWebsite() {
        return m_isChaynsWebsite;
    }

    @Override
    public void setIsChaynsWebsite(boolean webIsChaynsWebsite) {
        m_isChaynsWebsite = webIsChaynsWebsite;
    }

    @Override
    public int getNFCRecognitionInterval() {
        return m_nfcRecognitionInterval;
    }

    @Override
    public void setNFCRecognitionInterval(int millis) {
        m_nfcRecognitionInterval = millis;
    }

    @Override
    public boolean getNFCRecognitionVibrate() {
        return m_nfcRecognitionVibrate;
    }

    @Override
    public void setNFCRecognitionVibrate(boolean vibrate) {
        m_nfcRecognitionVibrate = vibrate;
    }

    @Override
    public void setNFCSilentDisconnectCallback(String callbackName) {
        m_nfcSilentDisconnectCallback = callbackName;
    }

    @Override
    public String getNFCSilentDisconnectCallback() {
        return m_nfcSilentDisconnectCallback;
    }

    @Override
    public void enableBluetoothScan(boolean enable) {
        if (enable) {
            // Switches the shared person finder for this context on or off.
            BlePersonFinderManager.get(getContext()).startBle();
        } else {
            BlePersonFinderManager.get(getContext()).stopBle();
        }
    }

    @Override
    public void startBlePersonSearch(boolean silentScan, final Callback<FindBleAirdentifyCall.FindBleDevicesRetValue> callback, Integer timeoutMS, String urlFilter) {
        // Both BLE calls go through scanBle, each wrapping the device list in its own return type.
        scanBle(timeoutMS, callback == null ? null : devices -> callback.callback(new FindBleAirdentifyCall.FindBleDevicesRetValue(devices)));
    }

    @Override
    public void getBleDevices(final Callback<GetBleDevicesCall.GetBleDevicesRetValue> callback, Integer timeOutMilliSeconds) {
        scanBle(timeOutMilliSeconds, callback == null ? null : devices -> callback.callback(new GetBleDevicesCall.GetBleDevicesRetValue(devices)));
    }

    /**
     * Starts the person finder and, after the timeout, hands the devices it found to found.
     */
    private void scanBle(Integer timeoutMS, final Callback<ArrayList<String>> found) {
        final BlePersonFinderManager manager = BlePersonFinderManager.get(getContext());
        // The scan starts even when no callback is given, and nothing here stops it.
        manager.startBle();

        if (found != null) {
            // The device list is read when the delay ends, not when the scan starts. A null
            // timeout means DEFAULT_BLE_TIMEOUT_MS.
            postDelayed(() -> found.callback(manager.getFoundDevices()), timeoutMS != null ? timeoutMS : DEFAULT_BLE_TIMEOUT_MS);
        }
    }

    @Override
    public Activity getActivity() {
        Context context = getContext();
        // Walks the chain of wrapped contexts until it reaches an Activity. It returns null when
        // there is none, for example for the application context.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    @Override
    public BaseFragmentActivity.IActivityResult getActivityResult() {
        Activity activity = getActivity();
        // Null when the activity does not implement IActivityResult.
        return activity instanceof BaseFragmentActivity.IActivityResult ? (BaseFragmentActivity.IActivityResult) activity : null;
    }

    @Override
    public boolean isGPSScanning() {
        return m_gpsScanning;
    }

    @Override
    public boolean isGPSPermanentScanning() {
        return m_gpsPermanentScanning;
    }

    @Override
    public void startLiveGeoLocation(boolean permanent) {
        // The same listener object is used for starting and stopping, so stopLiveGeoLocation can
        // unregister it.
        GPSManager.getINSTANCE().startLiveLocation(m_locationListener);

        m_gpsScanning = true;
        // A non-permanent start never clears a permanent flag set earlier.
        if (permanent) {
            m_gpsPermanentScanning = true;
        }
    }

    @Override
    public void stopLiveGeoLocation() {
        GPSManager.getINSTANCE().stopLiveLocation(m_locationListener);

        m_gpsScanning = false;
        m_gpsPermanentScanning = false;
    }

    @Override
    public HashMap<String, IValueCallback<AddErrorListenerCall.AddErrorListenerCallResponse>> getErrorListener() {
        // Returns the live map, so changes made by callers affect this view.
        return m_errorListener;
    }

    @Override
    public void addErrorListener(String location, IValueCallback<AddErrorListenerCall.AddErrorListenerCallResponse> callback) {
        m_errorListener.put(location, callback);
    }

    @Override
    public void initNewURLTabCaptionButton(String buttonText, final Callback<Void> clickCallback) {
        // 0 when the view has no tab.
        int tabId = m_tab != null ? m_tab.getTappID() : 0;
        // Only the text, tab id and click action are passed on. Colours, progress, position and
        // icon are left empty.
        showFabButton(buttonText, 0, null, null, null, null, null, tabId, clickCallback != null ? () -> clickCallback.callback(null) : null, null);
    }

    @Override
    public boolean isFTLRegistered() {
        return m_ftlRegistered;
    }

    @Override
    public void enabledFTLGame(boolean ftlGame) {
        m_ftlRegistered = ftlGame;
    }

    @Override
    public void showFabButton(String text, int textAlign, String buttonBackgroundColor, String textColor, String iconColor, UpdateFloatingActionButtonCall.Progress progress, UpdateFloatingActionButtonCall.FAB_POSITION fabPosition, int tabId, final ICallback callback, String iconName) {
        if (m_fab == null) {
            return;
        }

        if (!TextUtils.isEmpty(buttonBackgroundColor)) {
            // Color.parseColor accepts forms such as "#FF0000" or "#80FF0000" and throws
            // IllegalArgumentException for anything it cannot parse.
            try {
                m_fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(buttonBackgroundColor)));
            } catch (IllegalArgumentException e) {
                // an unknown colour keeps the current tint
            }
        }

        // The text is used as the button's content description.
        m_fab.setContentDescription(text);
        // A null callback removes any earlier click listener.
        m_fab.setOnClickListener(callback != null ? v -> callback.callback() : null);
        m_fab.show();
    }

    @Override
    public CallbackManager getFacebookCallbackManager() {
        // Created on first use and reused afterwards.
        if (m_facebookCallbackManager == null) {
            m_facebookCallbackManager = CallbackManager.Factory.create();
        }
        return m_facebookCallbackManager;
    }

    @Override
    public void setFBPermissions(ArrayList<String> permissionList) {
        m_fbPermissions = permissionList;
    }

    @Override
    public ArrayList<String> getFBPermissions() {
        return m_fbPermissions;
    }

    @Override
    public void hideFabButton() {
        if (m_fab != null) {
            m_fab.hide();
        }
    }

    @Override
    public void tappVisibilityChanged(String... tappIDs) {
        // The ids are sent as a JSON array of strings. For example, "12" and "34" give
        // ["12","34"]. No ids gives [].
        String detail = new JSONArray(Arrays.asList(tappIDs)).toString();
        evaluateJavascript("window.dispatchEvent(new CustomEvent('tappVisibilityChanged', {detail: " + detail + "}));", null);
    }

    @Override
    public void setTobitLoginExtraParams(String loginExtraParams) {
        m_tobitLoginExtraParams = loginExtraParams;
    }
}
