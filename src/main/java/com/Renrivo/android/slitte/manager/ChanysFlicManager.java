package com.Renrivo.android.slitte.manager;

/**
 * Flic buttons: none can be registered here, so there is nothing to connect.
 */
public class ChanysFlicManager {

    private static ChanysFlicManager INSTANCE;

    public static synchronized ChanysFlicManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ChanysFlicManager();
        }
        return INSTANCE;
    }

    /**
     * Always false: no button can be registered here.
     */
    public boolean buttonsRegistered() {
        return false;
    }

    public void connectAndActivateButtons() {
    }
}
