/*
 * Declares what a chayns web view must offer on top of ICallsWebview: getter and setter pairs for
 * per-view state such as watchdog options, image upload options, NFC settings, Facebook
 * permissions and background color, callbacks stored under a key, and actions for Bluetooth and
 * GPS scanning, the floating action button and tapp visibility. Two nested interfaces link the
 * view to its host: CallBridge supplies the FAB margin and AdContainerListener asks for it to be
 * recalculated.
 */
package com.Renrivo.android.slitte.web;

import android.app.Activity;

import com.Renrivo.android.chayns.calls.action.general.AddErrorListenerCall;
import com.Renrivo.android.chayns.calls.action.general.FindBleAirdentifyCall;
import com.Renrivo.android.chayns.calls.action.general.GetBleDevicesCall;
import com.Renrivo.android.chayns.calls.action.general.UpdateFloatingActionButtonCall;
import com.Renrivo.android.chayns.calls.action.general.UploadImageCall;
import com.Renrivo.android.chayns.calls.action.general.WatchdogCall;
import com.Renrivo.android.chayns.calls.data.Callback;
import com.Renrivo.android.chayns.calls.data.ICallsWebview;
import com.Renrivo.android.slitte.BaseFragmentActivity;
import com.Renrivo.android.slitte.data.model.Tab;
import com.Renrivo.android.slitte.utils.callbacks.ICallback;
import com.Renrivo.android.slitte.utils.callbacks.IValueCallback;
import com.facebook.CallbackManager;

import java.util.ArrayList;
import java.util.HashMap;

public interface IChaynsWebView extends ICallsWebview {
    boolean checkAccessTokenChange();

    boolean isChoosePicture();

    void setIsChoosePicture(boolean value);

    Tab getTab();

    WatchdogCall.WatchDogOptions getWatchDogOptions();

    void setWatchDog(WatchdogCall.WatchDogOptions watchdogOptions);

    String getFileUploadServerUrl();

    void setFileUploadServerUrl(String fileUploadServerUrl);

    boolean hasCallback(ChaynsWebViewCallback callback);

    IValueCallback getCallback(ChaynsWebViewCallback callback);

    /**
     * Stores a value callback under a ChaynsWebViewCallback key; hasCallback, getCallback and
     * removeCallback take the same key, while removeCallbacks drops all of them.
     */
    void setCallback(ChaynsWebViewCallback callback, IValueCallback body);

    void removeCallback(ChaynsWebViewCallback callback);

    void removeCallbacks();

    UploadImageCall.Options getImageOptions();

    void setImageOptions(UploadImageCall.Options options);

    boolean isChaynsWebsite();

    void setIsChaynsWebsite(boolean webIsChaynsWebsite);

    int getNFCRecognitionInterval();

    void setNFCRecognitionInterval(int millis);

    boolean getNFCRecognitionVibrate();

    void setNFCRecognitionVibrate(boolean vibrate);

    void setNFCSilentDisconnectCallback(String callbackName);

    String getNFCSilentDisconnectCallback();

    void enableBluetoothScan(boolean enable);

    /**
     * timeoutMS is a boxed Integer, so callers may pass null as well as a number.
     */
    void startBlePersonSearch(boolean silentScan, Callback<FindBleAirdentifyCall.FindBleDevicesRetValue> callback, Integer timeoutMS, String urlFilter);

    void getBleDevices(Callback<GetBleDevicesCall.GetBleDevicesRetValue> callback, Integer timeOutMilliSeconds);

    Activity getActivity();

    BaseFragmentActivity.IActivityResult getActivityResult();

    boolean isGPSScanning();

    boolean isGPSPermanentScanning();

    void startLiveGeoLocation(boolean enable);

    void stopLiveGeoLocation();

    int getOverScrollMode();

    void setOverScrollMode(int overscrollWebview);

    int getBackgroundColor();

    void setBackgroundColor(int backgroundColor);

    /**
     * Error listeners are keyed by the location string given to addErrorListener.
     */
    HashMap<String, IValueCallback<AddErrorListenerCall.AddErrorListenerCallResponse>> getErrorListener();

    void addErrorListener(String location, IValueCallback<AddErrorListenerCall.AddErrorListenerCallResponse> callback);

    void initNewURLTabCaptionButton(String buttonText, Callback<Void> clickCallback);

    boolean isFTLRegistered();

    void enabledFTLGame(boolean ftlGame);

    /**
     * The counterpart that takes the button away again is hideFabButton.
     */
    void showFabButton(String text, int textAlign, String buttonBackgroundColor, String textColor, String iconColor, UpdateFloatingActionButtonCall.Progress progress, UpdateFloatingActionButtonCall.FAB_POSITION fabPosition, int tabId, ICallback callback, String iconName);

    /**
     * Used as the call-bridge type argument of BaseSwipeToRefresh and handed to the ChaynsWebView;
     * its only member reports the FAB margin as an int.
     */
    interface CallBridge {
        int getFABMargin();
    }

    /**
     * The host side asks for the FAB margin to be worked out again through this single method.
     */
    interface AdContainerListener {
        void recalculateFABMargin();
    }

    void setKeepScreenOn(boolean keepScreenOn);

    CallbackManager getFacebookCallbackManager();

    void setFBPermissions(ArrayList<String> permissionList);

    ArrayList<String> getFBPermissions();

    void hideFabButton();

    /**
     * Varargs, so it may be called with no tapp IDs at all.
     */
    void tappVisibilityChanged(String... tappIDs);

    void setTobitLoginExtraParams(String loginExtraParams);
}
