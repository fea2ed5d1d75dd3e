package com.Renrivo.android.slitte.data.model;

import com.google.gson.JsonObject;

/**
 * A push message that waits to be shown in the web dialog: the dialog's URL and its data.
 */
public class MyChaynsPushData {
    private String url;
    /**
     * Passed unchanged, together with the URL, to WebDialog.createWebDialog.
     */
    private JsonObject data;

    public MyChaynsPushData(String url, JsonObject data) {
        this.url = url;
        this.data = data;
    }

    public String getUrl() {
        return url;
    }

    public JsonObject getData() {
        return data;
    }
}
