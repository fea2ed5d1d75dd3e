/*
 * Builds its preference screen in code rather than from XML, with a single Bluetooth toggle.
 */
package com.Renrivo.android.slitte.fragments.preference;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import com.Renrivo.android.slitte.R;

/**
 * The app's settings, one CustomCheckBoxPreference row each, stored in the default preferences.
 */
public class SettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);

        CustomCheckBoxPreference bluetooth = new CustomCheckBoxPreference(this, false, true);
        // Code that reads this setting must use the same key; until the user changes it, the
        // toggle reads as on because of the default below.
        bluetooth.setKey("PREF_ENABLE_BLUETOOTH");
        bluetooth.setDefaultValue(true);
        bluetooth.setTitle(R.string.settings_bluetooth);
        bluetooth.setSummary(R.string.settings_bluetooth_summary);
        screen.addPreference(bluetooth);

        // The screen is attached only after its rows are added.
        setPreferenceScreen(screen);
    }
}
