/*
 * Process-wide singleton that maps a tapp id to one WebButtonDataHolder. Putting the same id again
 * replaces its holder, and getItem returns null for an id that is absent or was removed.
 */
package com.Renrivo.android.slitte.manager;

import android.util.SparseArray;

/**
 * Keeps the action bar web button a tapp asked for, by tapp id.
 */
public class ActionBarWebButtonManager {

    private static ActionBarWebButtonManager INSTANCE;

    private final SparseArray<WebButtonDataHolder> m_items = new SparseArray<>();

    public static class WebButtonDataHolder {
    }

    /**
     * Created lazily on the first call; synchronized so that two threads can't create two
     * instances.
     */
    public static synchronized ActionBarWebButtonManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ActionBarWebButtonManager();
        }
        return INSTANCE;
    }

    public void putItem(int tappId, WebButtonDataHolder holder) {
        m_items.put(tappId, holder);
    }

    public void removeItem(int tappId) {
        m_items.remove(tappId);
    }

    public WebButtonDataHolder getItem(int tappId) {
        return m_items.get(tappId);
    }
}
