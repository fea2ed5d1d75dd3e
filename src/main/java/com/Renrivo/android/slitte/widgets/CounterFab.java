package com.Renrivo.android.slitte.widgets;

import android.content.Context;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;

/**
 * The floating action button a tapp page can show.
 */
public class CounterFab extends FloatingActionButton {

    public CounterFab(Context context) {
        super(context);
    }

    /**
     * Layout inflation uses this constructor when the button is declared in XML.
     */
    public CounterFab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
