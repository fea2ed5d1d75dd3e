/*
 * Forwards a view click to SlitteActivity._lambda$onUpdateAvailable$24 together with an activity
 * and an int fixed at creation.
 */
package com.Renrivo.android.slitte;

import android.view.View;

final class SlitteActivity$$Lambda$19 implements View.OnClickListener {
    private final SlitteActivity arg$1;
    /**
     * Each listener carries its own int, so two listeners built with different values pass
     * different numbers for the same kind of click.
     */
    private final int arg$2;

    private SlitteActivity$$Lambda$19(SlitteActivity slitteActivity, int i) {
        this.arg$1 = slitteActivity;
        this.arg$2 = i;
    }

    public static View.OnClickListener lambdaFactory$(SlitteActivity slitteActivity, int i) {
        return new SlitteActivity$$Lambda$19(slitteActivity, i);
    }

    @Override
    public void onClick(View view) {
        SlitteActivity._lambda$onUpdateAvailable$24(this.arg$1, this.arg$2, view);
    }
}
