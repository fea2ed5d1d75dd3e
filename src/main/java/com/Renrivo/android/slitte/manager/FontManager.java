/*
 * Holds one static typeface, DEFAULT until initialize maps the site's font setting onto it, so
 * initialize must run before getTypeface reflects that setting.
 */
package com.Renrivo.android.slitte.manager;

import android.graphics.Typeface;

/**
 * The typeface of the site's font setting: 1 serif, 2 monospace, otherwise sans serif.
 */
public class FontManager {

    private static Typeface m_typeface = Typeface.DEFAULT;

    public static void initialize() {
        switch (SettingsManager.getINSTANCE().getFont()) {
            case 1:
                m_typeface = Typeface.SERIF;
                break;
            case 2:
                m_typeface = Typeface.MONOSPACE;
                break;
            // Any other value, including the default 0, gives SANS_SERIF rather than DEFAULT.
            default:
                m_typeface = Typeface.SANS_SERIF;
        }
    }

    public static Typeface getTypeface() {
        return m_typeface;
    }
}
