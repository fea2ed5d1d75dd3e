// Stand-in for the maker's JS-call library: the find-BLE-airdentify call and its return value.
package com.Renrivo.android.chayns.calls.action.general;

import java.util.ArrayList;

public class FindBleAirdentifyCall {
    public static class FindBleDevicesRetValue {
        private final ArrayList<String> mDevices;

        public FindBleDevicesRetValue(ArrayList<String> devices) {
            mDevices = devices;
        }

        public ArrayList<String> getDevices() {
            return mDevices;
        }
    }
}
