/*
 * Holds process-wide analytics settings in static fields that setters replace and getters read.
 */
package com.Renrivo.android.slitte.utils.analytics;

import java.util.ArrayList;

/**
 * Whether analytics is on, and the site's tracking ids.
 */
public class AnalyticsHelper {

    /**
     * False until setEnableAnalytics(true) is called.
     */
    private static boolean m_enabled;
    private static ArrayList<String> m_trackingIds = new ArrayList<>();

    public static void setEnableAnalytics(boolean enabled) {
        m_enabled = enabled;
    }

    public static boolean isEnabled() {
        return m_enabled;
    }

    public static void setTrackingIds(ArrayList<String> trackingIds) {
        // Keeps the caller's list itself, so later changes the caller makes to it show up here.
        m_trackingIds = trackingIds;
    }

    public static ArrayList<String> getTrackingIds() {
        return m_trackingIds;
    }
}
