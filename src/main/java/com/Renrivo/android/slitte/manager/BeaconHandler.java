package com.Renrivo.android.slitte.manager;

import com.Renrivo.android.beacon.NewBeaconManager;
import com.Renrivo.android.slitte.SlitteApp;

/**
 * Starts the beacon scan of the app's beacon manager; without Bluetooth it does nothing.
 */
public class BeaconHandler {

    private static BeaconHandler INSTANCE;

    public static synchronized BeaconHandler getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new BeaconHandler();
        }
        return INSTANCE;
    }

    /**
     * The scan starts once, when the instance is first taken; later getInstance calls don't start
     * it again. With no manager, nothing starts.
     */
    private BeaconHandler() {
        NewBeaconManager beaconManager = SlitteApp.getBeaconManager();
        if (beaconManager != null) {
            beaconManager.startScan();
        }
    }
}
