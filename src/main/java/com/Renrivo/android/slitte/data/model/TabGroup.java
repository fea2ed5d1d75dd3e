package com.Renrivo.android.slitte.data.model;

import java.util.ArrayList;

/**
 * A group of the site's tapps: the group's own tab (its title row) and its tapps.
 */
public class TabGroup {
    private Tab group;
    private ArrayList<Tab> tapps;

    public Tab getGroup() {
        return group;
    }

    /**
     * Never returns null: with no tapps in the data, each call gives a fresh empty list, so adding
     * to it changes nothing.
     */
    public ArrayList<Tab> getTapps() {
        return tapps != null ? tapps : new ArrayList<Tab>();
    }
}
