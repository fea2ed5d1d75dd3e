/*
 * Singleton whose first getINSTANCE call installs the HTTP response cache in an "http" folder
 * under the app's cache directory.
 */
package com.Renrivo.android.slitte.manager;

import android.net.http.HttpResponseCache;

import com.Renrivo.android.slitte.SlitteApp;

import java.io.File;
import java.io.IOException;

/**
 * Installs the app's HTTP response cache, sized by SlitteApp.getCacheSize.
 */
public class AppCacheManager {

    private static AppCacheManager INSTANCE;

    public static synchronized AppCacheManager getINSTANCE() {
        if (INSTANCE == null) {
            INSTANCE = new AppCacheManager();
        }
        return INSTANCE;
    }

    /**
     * An IOException only prints its trace, so the app runs on without a cache; the instance still
     * exists afterwards, so later calls don't retry the install.
     */
    private AppCacheManager() {
        try {
            HttpResponseCache.install(new File(SlitteApp.getAppContext().getCacheDir(), "http"), SlitteApp.getCacheSize());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
