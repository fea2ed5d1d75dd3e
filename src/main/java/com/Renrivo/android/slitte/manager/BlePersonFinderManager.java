/*
 * Application-wide singleton that runs at most one Bluetooth LE scan at a time and collects the
 * address of each device reported. Addresses are kept in first-seen order without duplicates.
 * startBle and stopBle bracket the scan, and m_scanner doubles as the is-scanning flag. Found
 * addresses are kept across a stop and a later start. The airdentify status is only stored and
 * handed back.
 */
package com.Renrivo.android.slitte.manager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;

import com.Renrivo.android.slitte.data.model.AirdentifyStatusResponse;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * Finds persons nearby by their Bluetooth LE devices. It scans with the Bluetooth adapter when
 * there is one and it is on; without one it does nothing. The person's own airdentify status, as
 * the account service gives it, is kept here.
 */
public class BlePersonFinderManager {

    private static BlePersonFinderManager INSTANCE;

    private final Context m_context;
    /**
     * Every read and write locks on the set itself, so scan results and copies taken by
     * getFoundDevices don't interleave.
     */
    private final LinkedHashSet<String> m_foundDevices = new LinkedHashSet<>();
    private BluetoothLeScanner m_scanner;
    private AirdentifyStatusResponse m_airdentifyStatus;

    private final ScanCallback m_scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            // A device seen again adds nothing, because the set already holds its address.
            synchronized (m_foundDevices) {
                m_foundDevices.add(result.getDevice().getAddress());
            }
        }
    };

    public static synchronized BlePersonFinderManager get(Context context) {
        if (INSTANCE == null) {
            // Keeps the application context, so an activity passed in is not held by the
            // singleton.
            INSTANCE = new BlePersonFinderManager(context.getApplicationContext());
        }
        return INSTANCE;
    }

    private BlePersonFinderManager(Context context) {
        m_context = context;
    }

    public void startBle() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A non-null m_scanner means a scan is running, so a second call starts nothing; the other
        // checks cover a missing or disabled adapter and an adapter without an LE scanner.
        if (m_scanner != null || adapter == null || !adapter.isEnabled() || adapter.getBluetoothLeScanner() == null) {
            return;
        }
        try {
            m_scanner = adapter.getBluetoothLeScanner();
            m_scanner.startScan(m_scanCallback);
        } catch (SecurityException e) {
            m_scanner = null;
        }
    }

    public void stopBle() {
        if (m_scanner != null) {
            try {
                m_scanner.stopScan(m_scanCallback);
            } catch (SecurityException e) {
                e.printStackTrace();
            }
            // Cleared even when stopScan threw, so isScanning turns false and startBle can start a
            // fresh scan.
            m_scanner = null;
        }
    }

    public boolean isScanning() {
        return m_scanner != null;
    }

    public ArrayList<String> getFoundDevices() {
        synchronized (m_foundDevices) {
            // Returns a copy, so callers can iterate over it while scan results keep arriving.
            return new ArrayList<>(m_foundDevices);
        }
    }

    public void setAirdentifyStatus(AirdentifyStatusResponse status) {
        m_airdentifyStatus = status;
    }

    public AirdentifyStatusResponse getAirdentifyStatus() {
        return m_airdentifyStatus;
    }
}
