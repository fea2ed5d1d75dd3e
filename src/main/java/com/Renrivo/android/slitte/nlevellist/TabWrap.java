package com.Renrivo.android.slitte.nlevellist;

import com.Renrivo.android.slitte.data.model.Tab;

/**
 * The tab an n-level list item stands for.
 */
public class TabWrap {
    /**
     * Set once at construction and never replaced.
     */
    private final Tab m_tab;

    public TabWrap(Tab tab) {
        m_tab = tab;
    }

    public Tab getTab() {
        return m_tab;
    }
}
