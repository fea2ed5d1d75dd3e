package com.Renrivo.android.slitte.nlevellist;

import android.view.View;

/**
 * Builds the row of an item of the n-level list.
 */
public interface NLevelView {
    /**
     * Called each time the list needs this item's row.
     */
    View getView(NLevelItem item);
}
