package com.Renrivo.android.slitte.events;

import com.Renrivo.android.slitte.data.model.Tab;

/**
 * Asks the main screen to open a tapp, with optional URL parameters.
 */
public class OnSelectTapEvent {
    private final Tab mTab;
    /**
     * May be null: a tapp row clicked in the side menu posts no parameters.
     */
    private final String mParams;

    public OnSelectTapEvent(Tab tab, String params) {
        mTab = tab;
        mParams = params;
    }

    public Tab getTab() {
        return mTab;
    }

    public String getParams() {
        return mParams;
    }
}
