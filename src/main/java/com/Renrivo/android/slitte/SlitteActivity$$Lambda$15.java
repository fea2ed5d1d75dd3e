/*
 * Binds an activity and an OnSelectTapEvent into a Runnable whose run calls
 * SlitteActivity._lambda$onSelectTabEvent$19 with both.
 */
package com.Renrivo.android.slitte;

import com.Renrivo.android.slitte.events.OnSelectTapEvent;

final class SlitteActivity$$Lambda$15 implements Runnable {
    private final SlitteActivity arg$1;
    /**
     * The event is kept by reference, so the handler receives this same instance, including any
     * changes made to it before run executes.
     */
    private final OnSelectTapEvent arg$2;

    private SlitteActivity$$Lambda$15(SlitteActivity slitteActivity, OnSelectTapEvent onSelectTapEvent) {
        this.arg$1 = slitteActivity;
        this.arg$2 = onSelectTapEvent;
    }

    public static Runnable lambdaFactory$(SlitteActivity slitteActivity, OnSelectTapEvent onSelectTapEvent) {
        return new SlitteActivity$$Lambda$15(slitteActivity, onSelectTapEvent);
    }

    @Override
    public void run() {
        SlitteActivity._lambda$onSelectTabEvent$19(this.arg$1, this.arg$2);
    }
}
