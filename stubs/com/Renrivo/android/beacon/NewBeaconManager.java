// Stand-in for the maker's beacon library: a plain BLE scan that keeps the addresses it sees.
package com.Renrivo.android.beacon;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class NewBeaconManager {
    private final Context mContext;
    private final Set<String> mSeenAddresses = new HashSet<>();

    public NewBeaconManager(Context context) {
        mContext = context;
    }

    public void startScan() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            return;
        }
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        if (scanner == null) {
            return;
        }
        try {
            scanner.startScan(new ScanCallback() {
                @Override
                public void onScanResult(int callbackType, ScanResult result) {
                    synchronized (mSeenAddresses) {
                        mSeenAddresses.add(result.getDevice().getAddress());
                    }
                }
            });
        } catch (SecurityException e) {
            android.util.Log.w("NewBeaconManager", "no bluetooth permission", e);
        }
    }
}
