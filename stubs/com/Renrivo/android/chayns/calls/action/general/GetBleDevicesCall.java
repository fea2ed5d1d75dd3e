// Stand-in for the maker's JS-call library: the get-BLE-devices call and its return value.
package com.Renrivo.android.chayns.calls.action.general;

import java.util.ArrayList;

public class GetBleDevicesCall {
    public static class GetBleDevicesRetValue {
        private final ArrayList<String> mDevices;

        public GetBleDevicesRetValue(ArrayList<String> devices) {
            mDevices = devices;
        }

        public ArrayList<String> getDevices() {
            return mDevices;
        }
    }
}
