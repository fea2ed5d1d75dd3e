/*
 * Drives the settings screen under Robolectric and checks how its checkbox rows look and what the
 * Bluetooth row changes. setUp enables the Bluetooth adapter, builds the activity and caches the
 * grey color, and TestSupport.reset runs after every test. The first test restarts the app around
 * a click, which shows that the stored Bluetooth preference decides whether the person finder
 * scans at the next start. The second test adds a plain row to check the background, summary and
 * disabled branches.
 */
package com.Renrivo.android.slitte.fragments.preference;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.Renrivo.android.slitte.R;
import com.Renrivo.android.slitte.TestSupport;
import com.Renrivo.android.slitte.manager.BlePersonFinderManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private SettingsActivity activity;
    private int grey;

    @Before
    public void setUp() {
        // The adapter is switched on before the activity is built, so the screen is created
        // against an enabled adapter.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        activity = Robolectric.setupActivity(SettingsActivity.class);
        grey = app.getColor(R.color.grey);
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.reset();
    }

    private View row(int position) {
        // Runs pending main-thread work first so the list has laid out its current rows. Because
        // every call idles again, rows read after a preference change show the rebound state.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getListView().getChildAt(position);
    }

    private static TextView text(View row, int id) {
        return row.findViewById(id);
    }

    private static int tint(View row) {
        return ((CheckBox) row.findViewById(android.R.id.checkbox)).getButtonTintList().getDefaultColor();
    }

    @Test
    public void bluetoothRowTurnsThePersonFinderOffForTheNextStart() throws Exception {
        // Reset plus onCreate reruns app startup from scratch, and with nothing stored yet the
        // finder is expected to scan.
        TestSupport.reset();
        app.onCreate();
        assertTrue(BlePersonFinderManager.get(app).isScanning());

        View row = row(0);
        assertEquals("Bluetooth", text(row, android.R.id.title).getText().toString());
        assertEquals(Color.BLACK, text(row, android.R.id.title).getCurrentTextColor());
        assertEquals(View.VISIBLE, text(row, android.R.id.summary).getVisibility());
        assertEquals(grey, text(row, android.R.id.summary).getCurrentTextColor());
        assertEquals(app.getColor(R.color.chayn_app_main_color), tint(row));
        assertTrue(((CheckBox) row.findViewById(android.R.id.checkbox)).isChecked());

        ListView list = activity.getListView();
        // The click toggles the checkbox preference. The stored value is read with a true default,
        // so a missing key would fail the check.
        list.performItemClick(row, 0, list.getItemIdAtPosition(0));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("PREF_ENABLE_BLUETOOTH", true));

        // A second restart must read the stored false and leave scanning off, so the preference
        // has to outlive TestSupport.reset.
        TestSupport.reset();
        app.onCreate();
        assertFalse(BlePersonFinderManager.get(app).isScanning());
    }

    @Test
    public void rowBranches() {
        CustomCheckBoxPreference plain = new CustomCheckBoxPreference(activity, false, false);
        plain.setTitle("Plain");
        activity.getPreferenceScreen().addPreference(plain);
        // Row 0 is the built-in Bluetooth row and has no background on R.id.sos. The row built
        // with false, false does have one.
        assertNull(row(0).findViewById(R.id.sos).getBackground());
        assertNotNull(row(1).findViewById(R.id.sos).getBackground());
        // A row without a summary hides its summary view, and setting a summary shows it on the
        // next bind.
        assertEquals(View.GONE, text(row(1), android.R.id.summary).getVisibility());

        plain.setSummary("Shown");
        assertEquals(View.VISIBLE, text(row(1), android.R.id.summary).getVisibility());

        // Disabling the row greys both the title and the checkbox tint, using the same grey as the
        // Bluetooth summary.
        plain.setEnabled(false);
        assertEquals(grey, text(row(1), android.R.id.title).getCurrentTextColor());
        assertEquals(grey, tint(row(1)));
    }
}
