/*
 * Immutable event holding one flag, set at construction, that tells listeners whether the dialog
 * is shown.
 */
package com.Renrivo.android.slitte.events;

public class OnShowWebDialogEvent {
    private final boolean mShown;

    public OnShowWebDialogEvent(boolean shown) {
        mShown = shown;
    }

    public boolean isShown() {
        return mShown;
    }
}
