/*
 * Web view with JavaScript, DOM storage and geolocation turned on. It answers each page location
 * request with the app's current location permission.
 */
package com.Renrivo.android.slitte.web;

import android.content.Context;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.Renrivo.android.slitte.manager.PermissionManager;

/**
 * A plain web view that may use the device location when the app holds the location permission.
 */
public class ChaynsLocationWebView extends WebView {

    public ChaynsLocationWebView(Context context) {
        super(context);

        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        getSettings().setGeolocationEnabled(true);

        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // The third argument, false, means the answer is not remembered, so every request
                // checks the permission again.
                callback.invoke(origin, PermissionManager.PERMISSIONS.LOCATION.hasPermission(), false);
            }
        });
    }
}
