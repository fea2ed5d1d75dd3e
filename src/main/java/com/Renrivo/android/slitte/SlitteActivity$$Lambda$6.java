/*
 * Bridges an IValueCallback result to SlitteActivity._lambda$handleWebViewOnShowFileChooser$10,
 * adding the activity, the WebView ValueCallback and the FileChooserParams captured when it was
 * built.
 */
package com.Renrivo.android.slitte;

import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import com.Renrivo.android.slitte.utils.callbacks.IValueCallback;

final class SlitteActivity$$Lambda$6 implements IValueCallback {
    private final SlitteActivity arg$1;
    /**
     * Kept as the same instance that was given to lambdaFactory$, so the handler receives that
     * ValueCallback once the Boolean result arrives.
     */
    private final ValueCallback arg$2;
    private final WebChromeClient.FileChooserParams arg$3;

    private SlitteActivity$$Lambda$6(SlitteActivity slitteActivity, ValueCallback valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        this.arg$1 = slitteActivity;
        this.arg$2 = valueCallback;
        this.arg$3 = fileChooserParams;
    }

    public static IValueCallback lambdaFactory$(SlitteActivity slitteActivity, ValueCallback valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        return new SlitteActivity$$Lambda$6(slitteActivity, valueCallback, fileChooserParams);
    }

    @Override
    public void callback(Object obj) {
        // The Object is cast to Boolean before the call: a value of another type throws
        // ClassCastException here, and null arrives as a null Boolean.
        SlitteActivity._lambda$handleWebViewOnShowFileChooser$10(this.arg$1, this.arg$2, this.arg$3, (Boolean) obj);
    }
}
