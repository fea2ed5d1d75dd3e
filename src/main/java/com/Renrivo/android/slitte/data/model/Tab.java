/*
 * Carries a tapp's data together with access rules (the admin-only flag and UAC groups) and two
 * loading flags, and moves all of them through a Parcel, e.g. into ExclusiveActivity's intent. The
 * Parcel constructor must read fields in exactly the order writeToParcel writes them. hashCode
 * returns the tapp id, matching equals, so tabs work as keys in hash sets and maps.
 */
package com.Renrivo.android.slitte.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.Renrivo.android.chayns.api.models.LayoutOptions;
import com.Renrivo.android.chayns.api.models.Tapp;

import java.util.ArrayList;

/**
 * A tapp (or a group of tapps) of the site, as the site data gives it, with the app's loading
 * state. Two tabs are equal when their tapp ids are.
 */
public class Tab extends Tapp implements Parcelable {

    private int sortId;
    private boolean onlyInAdminUAC;
    private ArrayList<Integer> uacGroups;
    private String suffix;

    /**
     * transient keeps these out of Java serialization, but both still travel in the Parcel; a new
     * tab loads on its first show by default.
     */
    private transient boolean loadOnFirstShow = true;
    private transient boolean urlLoaded;

    public Tab() {
    }

    protected Tab(Parcel in) {
        tappID = in.readInt();
        text = in.readString();
        url = in.readString();
        type = in.readInt();
        // Only the view mode travels, by its enum name; valueOf throws on a name that is not a
        // ViewModes constant.
        layoutOptions = new LayoutOptions(LayoutOptions.ViewModes.valueOf(in.readString()));
        sortId = in.readInt();
        onlyInAdminUAC = in.readInt() != 0;
        // A fresh list is filled here, so an unparcelled tab never holds a null uacGroups;
        // isTabGroupNotVisible treats an empty list like null.
        uacGroups = new ArrayList<>();
        in.readList(uacGroups, Integer.class.getClassLoader());
        suffix = in.readString();
        loadOnFirstShow = in.readInt() != 0;
        urlLoaded = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(tappID);
        dest.writeString(text);
        dest.writeString(url);
        dest.writeInt(type);
        // Needs layout options to be set; the name written here is what the Parcel constructor
        // turns back into a view mode.
        dest.writeString(getLayoutOptions().getViewMode().name());
        dest.writeInt(sortId);
        dest.writeInt(onlyInAdminUAC ? 1 : 0);
        dest.writeList(uacGroups);
        dest.writeString(suffix);
        dest.writeInt(loadOnFirstShow ? 1 : 0);
        dest.writeInt(urlLoaded ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Tab> CREATOR = new Creator<Tab>() {
        @Override
        public Tab createFromParcel(Parcel in) {
            return new Tab(in);
        }

        @Override
        public Tab[] newArray(int size) {
            return new Tab[size];
        }
    };

    public int getSortId() {
        return sortId;
    }

    public boolean isOnlyInAdminUAC() {
        return onlyInAdminUAC;
    }

    public String getSuffix() {
        return suffix;
    }

    /**
     * A tab limited to UAC groups is hidden from a user who is in none of them.
     */
    public boolean isTabGroupNotVisible(ArrayList<Integer> uacIDs) {
        // No groups means visible to everyone; e.g. groups [3, 7] with user ids [1, 7] give false
        // (visible), while [1, 2] or null give true.
        if (uacGroups == null || uacGroups.isEmpty()) {
            return false;
        }
        if (uacIDs != null) {
            for (Integer uacId : uacIDs) {
                if (uacGroups.contains(uacId)) {
                    return false;
                }
            }
        }
        return true;
    }

    public boolean isLoadOnFirstShow() {
        return loadOnFirstShow;
    }

    public void setLoadOnFirstShow(boolean loadOnFirstShow) {
        this.loadOnFirstShow = loadOnFirstShow;
    }

    public boolean isUrlLoaded() {
        return urlLoaded;
    }

    public void setUrlLoaded(boolean urlLoaded) {
        this.urlLoaded = urlLoaded;
    }

    @Override
    public boolean equals(Object o) {
        // Text, URL and flags are ignored, so a reloaded copy of a tapp equals the old one.
        return o instanceof Tab && ((Tab) o).getTappID() == getTappID();
    }

    @Override
    public int hashCode() {
        return getTappID();
    }
}
