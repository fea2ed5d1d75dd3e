// Stand-in for the maker's locale helper: the user's chosen language and a context using it.
package com.Renrivo.android.helpers;

import android.content.Context;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import java.util.Locale;

public class LocaleHelper {
    private static final String PREF_CUSTOM_LANGUAGE = "PREF_CUSTOM_LANGUAGE";

    public static String getCustomLanguage(Context context) {
        if (context == null) {
            return null;
        }
        return PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_CUSTOM_LANGUAGE, null);
    }

    public static Context getLocaleContext(Context context, String lang) {
        Locale locale = new Locale(lang);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }
}
