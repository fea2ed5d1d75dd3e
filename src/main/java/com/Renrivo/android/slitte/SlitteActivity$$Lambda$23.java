/*
 * Sends view clicks to SlitteActivity._lambda$updateFooter$28, passing the captured activity and
 * the clicked view; each lambdaFactory$ call returns a new listener bound to its activity.
 */
package com.Renrivo.android.slitte;

import android.view.View;

final class SlitteActivity$$Lambda$23 implements View.OnClickListener {
    private final SlitteActivity arg$1;

    private SlitteActivity$$Lambda$23(SlitteActivity slitteActivity) {
        this.arg$1 = slitteActivity;
    }

    public static View.OnClickListener lambdaFactory$(SlitteActivity slitteActivity) {
        return new SlitteActivity$$Lambda$23(slitteActivity);
    }

    @Override
    public void onClick(View view) {
        SlitteActivity._lambda$updateFooter$28(this.arg$1, view);
    }
}
