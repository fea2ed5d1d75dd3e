package com.Renrivo.android.slitte.data.model;

import org.json.JSONObject;

/**
 * A person's airdentify status as the account service answers it.
 */
public class AirdentifyStatusResponse {
    private final boolean mActive;
    private final int mRange;

    public AirdentifyStatusResponse(JSONObject json) {
        // optBoolean and optInt give false and 0 for missing keys instead of throwing.
        mActive = json.optBoolean("active");
        mRange = json.optInt("range");
    }

    public boolean isActive() {
        return mActive;
    }

    public int getRange() {
        return mRange;
    }
}
