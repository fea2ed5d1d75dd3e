/*
 * Bridges an IValueCallback result to SlitteActivity._lambda$null$9, adding the activity, the
 * WebView ValueCallback and the FileChooserParams captured when it was built.
 */
package com.Renrivo.android.slitte;

import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import com.Renrivo.android.slitte.utils.callbacks.IValueCallback;

final class SlitteActivity$$Lambda$27 implements IValueCallback {
    private final SlitteActivity arg$1;
    /**
     * The raw ValueCallback is held until the callback fires, so the handler receives the same
     * instance that was given to lambdaFactory$.
     */
    private final ValueCallback arg$2;
    private final WebChromeClient.FileChooserParams arg$3;

    private SlitteActivity$$Lambda$27(SlitteActivity slitteActivity, ValueCallback valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        this.arg$1 = slitteActivity;
        this.arg$2 = valueCallback;
        this.arg$3 = fileChooserParams;
    }

    public static IValueCallback lambdaFactory$(SlitteActivity slitteActivity, ValueCallback valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        return new SlitteActivity$$Lambda$27(slitteActivity, valueCallback, fileChooserParams);
    }

    @Override
    public void callback(Object obj) {
        // The incoming Object is cast to Boolean first: another type throws ClassCastException,
        // and null arrives as a null Boolean.
        SlitteActivity._lambda$null$9(this.arg$1, this.arg$2, this.arg$3, (Boolean) obj);
    }
}
