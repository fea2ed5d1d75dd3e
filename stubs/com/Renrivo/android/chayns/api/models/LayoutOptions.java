// Stand-in for the maker's API model: a tapp's layout options.
package com.Renrivo.android.chayns.api.models;

public class LayoutOptions {
    public enum ViewModes { NORMAL, EXCLUSIVE }

    private ViewModes viewMode;

    public LayoutOptions() {
    }

    public LayoutOptions(ViewModes viewMode) {
        this.viewMode = viewMode;
    }

    public ViewModes getViewMode() {
        return viewMode != null ? viewMode : ViewModes.NORMAL;
    }
}
