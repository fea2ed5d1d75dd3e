/*
 * Turns a click on a view into a call to SlitteActivity._lambda$onCreate$3, passing the activity
 * captured at creation together with the clicked view.
 */
package com.Renrivo.android.slitte;

import android.view.View;

final class SlitteActivity$$Lambda$4 implements View.OnClickListener {
    private final SlitteActivity arg$1;

    private SlitteActivity$$Lambda$4(SlitteActivity slitteActivity) {
        this.arg$1 = slitteActivity;
    }

    public static View.OnClickListener lambdaFactory$(SlitteActivity slitteActivity) {
        return new SlitteActivity$$Lambda$4(slitteActivity);
    }

    @Override
    public void onClick(View view) {
        SlitteActivity._lambda$onCreate$3(this.arg$1, view);
    }
}
