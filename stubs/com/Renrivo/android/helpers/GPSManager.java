// Stand-in for the maker's location helper: last known location and live updates through LocationManager.
package com.Renrivo.android.helpers;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.Renrivo.android.slitte.SlitteApp;

public class GPSManager {
    private static GPSManager m_instance;
    private Location m_lastLocation;

    public static synchronized GPSManager getINSTANCE() {
        if (m_instance == null) {
            m_instance = new GPSManager();
        }
        return m_instance;
    }

    private LocationManager getLocationManager() {
        return (LocationManager) SlitteApp.getAppContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public void saveLastKnwownLocation() {
        LocationManager manager = getLocationManager();
        if (manager == null) {
            return;
        }
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime()
                        || (location.getTime() == best.getTime() && location.getAccuracy() < best.getAccuracy()))) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            android.util.Log.w("GPSManager", "no location permission", e);
        }
        if (best != null) {
            m_lastLocation = best;
        }
    }

    public Location getLastLocation() {
        return m_lastLocation;
    }

    public void startLiveLocation(LocationListener listener) {
        LocationManager manager = getLocationManager();
        if (manager == null) {
            return;
        }
        String provider = null;
        if (manager.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
            provider = LocationManager.GPS_PROVIDER;
        } else if (manager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)) {
            provider = LocationManager.NETWORK_PROVIDER;
        }
        if (provider == null) {
            return;
        }
        try {
            manager.requestLocationUpdates(provider, 1000, 0, listener, Looper.getMainLooper());
        } catch (SecurityException e) {
            android.util.Log.w("GPSManager", "no location permission", e);
        }
    }

    public void stopLiveLocation(LocationListener listener) {
        LocationManager manager = getLocationManager();
        if (manager == null) {
            return;
        }
        try {
            manager.removeUpdates(listener);
        } catch (SecurityException e) {
            android.util.Log.w("GPSManager", "no location permission", e);
        }
    }
}
