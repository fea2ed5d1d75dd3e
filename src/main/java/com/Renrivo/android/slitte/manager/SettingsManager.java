package com.Renrivo.android.slitte.manager;

import com.Renrivo.android.colors.ColorManager;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * The site's settings, read from the "settings" object of the bundled site data. A missing value
 * gives the default: layout mode 0, LIGHT theme, no theme colour (the colour scheme resource is
 * used), no GA ids, font 0, no newer app version.
 */
public class SettingsManager {

    private static SettingsManager INSTANCE;

    private int layoutMode;
    private ColorManager.MODE themeMode;
    private String themeColor;
    private ArrayList<String> gaIds;
    private int font;
    private int latestVersionCode;

    public static synchronized SettingsManager getINSTANCE() {
        if (INSTANCE == null) {
            // Throws when the site data can't be read. Without a "settings" object, Gson gives
            // null and every default applies.
            INSTANCE = new Gson().fromJson(TabManager.readSiteData().getAsJsonObject("settings"), SettingsManager.class);
            if (INSTANCE == null) {
                INSTANCE = new SettingsManager();
            }
        }
        return INSTANCE;
    }

    public int getLayoutMode() {
        return layoutMode;
    }

    public ColorManager.MODE getThemeMode() {
        // A missing theme mode reads as LIGHT.
        return themeMode != null ? themeMode : ColorManager.MODE.LIGHT;
    }

    public String getThemeColor() {
        return themeColor;
    }

    public ArrayList<String> getGaIds() {
        return gaIds;
    }

    public int getFont() {
        return font;
    }

    /**
     * The version code of the newest app release.
     */
    public int getLatestVersionCode() {
        // 0 when the site data gives none.
        return latestVersionCode;
    }
}
