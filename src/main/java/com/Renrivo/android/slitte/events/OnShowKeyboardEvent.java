package com.Renrivo.android.slitte.events;

/**
 * The soft keyboard opened or closed; the value is the keyboard's height in pixels.
 */
public class OnShowKeyboardEvent {
    private final boolean mShowing;
    /**
     * Kept as given; nothing here ties a zero height to a closed keyboard.
     */
    private final int mValue;

    public OnShowKeyboardEvent(boolean showing, int value) {
        mShowing = showing;
        mValue = value;
    }

    public boolean isShowing() {
        return mShowing;
    }

    public int getValue() {
        return mValue;
    }
}
