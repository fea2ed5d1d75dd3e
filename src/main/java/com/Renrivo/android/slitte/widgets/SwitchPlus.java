/*
 * Adds nothing to the support library's compat switch. Both constructors only pass their arguments
 * on, so it behaves like SwitchCompat.
 */
package com.Renrivo.android.slitte.widgets;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

/**
 * The app's switch.
 */
public class SwitchPlus extends SwitchCompat {

    public SwitchPlus(Context context) {
        super(context);
    }

    public SwitchPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
