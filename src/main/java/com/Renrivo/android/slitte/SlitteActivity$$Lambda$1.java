/*
 * Turns a click on a view into a call to SlitteActivity._lambda$onCreate$0, passing the activity
 * captured at creation together with the clicked view.
 */
package com.Renrivo.android.slitte;

import android.view.View;

final class SlitteActivity$$Lambda$1 implements View.OnClickListener {
    private final SlitteActivity arg$1;

    private SlitteActivity$$Lambda$1(SlitteActivity slitteActivity) {
        this.arg$1 = slitteActivity;
    }

    /**
     * Each call returns a new listener that keeps a strong reference to the given activity for as
     * long as the listener lives.
     */
    public static View.OnClickListener lambdaFactory$(SlitteActivity slitteActivity) {
        return new SlitteActivity$$Lambda$1(slitteActivity);
    }

    @Override
    public void onClick(View view) {
        SlitteActivity._lambda$onCreate$0(this.arg$1, view);
    }
}
