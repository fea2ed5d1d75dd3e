/*
 * Singleton over a JSON list kept in the preferences. Each call reads or rewrites the whole stored
 * list, so there is no in-memory copy to keep in step.
 */
package com.Renrivo.android.slitte.manager;

import com.Renrivo.android.slitte.SlitteApp;
import com.Renrivo.android.slitte.data.model.MyChaynsPushData;
import com.Renrivo.android.slitte.utils.Preferences;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Keeps the push data that waits to be shown, stored as JSON under PREF_MYCHAYNS_PUSH_DATA.
 */
public class MyChaynsPushManager {

    private static final String PREF_MYCHAYNS_PUSH_DATA = "PREF_MYCHAYNS_PUSH_DATA";

    private static MyChaynsPushManager INSTANCE;

    public static synchronized MyChaynsPushManager getINSTANCE() {
        if (INSTANCE == null) {
            INSTANCE = new MyChaynsPushManager();
        }
        return INSTANCE;
    }

    /**
     * A missing preference or a stored JSON null both yield a new empty list, so callers never get
     * null.
     */
    public ArrayList<MyChaynsPushData> getChaynsPushDatas() {
        String json = Preferences.getPreference(SlitteApp.getAppContext(), PREF_MYCHAYNS_PUSH_DATA, null);
        // The TypeToken keeps the element type, so Gson builds MyChaynsPushData objects rather
        // than generic maps.
        ArrayList<MyChaynsPushData> datas = json != null ? new Gson().<ArrayList<MyChaynsPushData>>fromJson(json, new TypeToken<ArrayList<MyChaynsPushData>>() {}.getType()) : null;
        return datas != null ? datas : new ArrayList<MyChaynsPushData>();
    }

    public void addChaynsPushData(MyChaynsPushData data) {
        // Appends to what is stored, so entries pile up in arrival order until cleared; after two
        // adds on an empty store, the saved array holds two entries.
        ArrayList<MyChaynsPushData> datas = getChaynsPushDatas();
        datas.add(data);
        Preferences.setPreference(SlitteApp.getAppContext(), PREF_MYCHAYNS_PUSH_DATA, new Gson().toJson(datas));
    }

    public void clearChaynsPushDatas() {
        // Storing null drops the list, so the next read returns an empty list.
        Preferences.setPreference(SlitteApp.getAppContext(), PREF_MYCHAYNS_PUSH_DATA, null);
    }
}
