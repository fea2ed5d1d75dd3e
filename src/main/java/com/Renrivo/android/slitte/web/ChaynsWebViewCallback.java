package com.Renrivo.android.slitte.web;

/**
 * The named callbacks a page can set on its web view.
 */
public enum ChaynsWebViewCallback {
    /**
     * Renaming a constant changes its name() text, and any lookup by that text with it.
     */
    GEO_LOCATION,
    BACK_BUTTON
}
