/*
 * Static helper that checks the LOCATION, STORAGE and CAMERA permissions against the app context
 * and, when one is missing, asks the user through the activity. The callback waits in m_pending
 * under a request code derived from the enum. The activity must forward its permission result to
 * onRequestPermissionsResult, which fires that callback once and removes it.
 */
package com.Renrivo.android.slitte.manager;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import com.Renrivo.android.slitte.SlitteApp;
import com.Renrivo.android.slitte.utils.callbacks.IValueCallback;

/**
 * Checks and asks for the runtime permissions the app uses; the answer of a request reaches its
 * callback through onRequestPermissionsResult.
 */
public class PermissionManager {

    /**
     * Shared by every request; a second request for the same permission before the first answer
     * replaces the first callback, which then never fires.
     */
    private static final SparseArray<IValueCallback<Boolean>> m_pending = new SparseArray<>();

    public enum PERMISSIONS {
        LOCATION(Manifest.permission.ACCESS_FINE_LOCATION),
        STORAGE(Manifest.permission.READ_EXTERNAL_STORAGE),
        CAMERA(Manifest.permission.CAMERA);

        private final String m_permission;

        PERMISSIONS(String permission) {
            m_permission = permission;
        }

        public boolean hasPermission() {
            return ContextCompat.checkSelfPermission(SlitteApp.getAppContext(), m_permission) == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * Answers at once when the permission is granted; else asks the user.
     */
    public static void requestPermission(Activity activity, PERMISSIONS permission, IValueCallback<Boolean> callback) {
        if (permission.hasPermission()) {
            callback.callback(true);
            return;
        }
        // Ordinal plus one keeps codes above zero: LOCATION 1, STORAGE 2, CAMERA 3.
        int requestCode = permission.ordinal() + 1;
        m_pending.put(requestCode, callback);
        ActivityCompat.requestPermissions(activity, new String[]{permission.m_permission}, requestCode);
    }

    public static void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        // A code with no waiting callback, such as one from a request made elsewhere, is ignored.
        IValueCallback<Boolean> callback = m_pending.get(requestCode);
        if (callback != null) {
            m_pending.remove(requestCode);
            // Only the first result is read, since each request asks for a single permission; an
            // empty array, which Android delivers when the request is cancelled, counts as denied.
            callback.callback(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
        }
    }
}
