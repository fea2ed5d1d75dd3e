// Stand-in for the maker's colour library: derives the toolbar and menu colours from a site colour and mode.
package com.Renrivo.android.colors;

import android.graphics.Color;

public class ColorManager {
    public enum MODE { LIGHT, DARK, PURE }

    public interface IColorInitialize {
        void initializeColorManager();
    }

    private static final int DARK_TOOLBAR = 0xFF1E1E1E;
    private static final int DEFAULT_COLOR = 0xFF6E6E6E;

    private static ColorManager m_instance;
    private static IColorInitialize m_initializer;

    private final int m_color;
    private final MODE m_mode;
    private final int m_toolbar;
    private final int m_menuActiveIcon;

    private ColorManager(int color, MODE mode) {
        m_color = color;
        m_mode = mode;
        if (mode == MODE.DARK) {
            m_toolbar = DARK_TOOLBAR;
            m_menuActiveIcon = lighten(color, 0.4f);
        } else if (mode == MODE.PURE) {
            m_toolbar = Color.WHITE;
            m_menuActiveIcon = color;
        } else {
            m_toolbar = color;
            m_menuActiveIcon = color;
        }
    }

    public static void register(IColorInitialize initializer) {
        m_initializer = initializer;
        initializer.initializeColorManager();
    }

    public static void initialize(int defaultColor, MODE mode) {
        m_instance = new ColorManager(defaultColor, mode != null ? mode : MODE.LIGHT);
    }

    public static ColorManager getINSTANCE() {
        if (m_instance == null && m_initializer != null) {
            m_initializer.initializeColorManager();
        }
        if (m_instance == null) {
            initialize(DEFAULT_COLOR, MODE.LIGHT);
        }
        return m_instance;
    }

    // Moves each channel the given share of the way toward white.
    private static int lighten(int color, float share) {
        int r = Color.red(color) + Math.round((255 - Color.red(color)) * share);
        int g = Color.green(color) + Math.round((255 - Color.green(color)) * share);
        int b = Color.blue(color) + Math.round((255 - Color.blue(color)) * share);
        return Color.argb(Color.alpha(color), r, g, b);
    }

    public int getToolbar() {
        return m_toolbar;
    }

    public int getMenuActiveIcon() {
        return m_menuActiveIcon;
    }

    public MODE getMode() {
        return m_mode;
    }

    public int getColor() {
        return m_color;
    }
}
