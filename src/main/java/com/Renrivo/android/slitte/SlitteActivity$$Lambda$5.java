/*
 * Captures an activity and a Bundle so that run calls
 * SlitteActivity._lambda$createChaynsSiteView$8 with them; both are fixed when lambdaFactory$
 * builds the task, and run may execute much later.
 */
package com.Renrivo.android.slitte;

import android.os.Bundle;

final class SlitteActivity$$Lambda$5 implements Runnable {
    private final SlitteActivity arg$1;
    private final Bundle arg$2;

    private SlitteActivity$$Lambda$5(SlitteActivity slitteActivity, Bundle bundle) {
        this.arg$1 = slitteActivity;
        this.arg$2 = bundle;
    }

    public static Runnable lambdaFactory$(SlitteActivity slitteActivity, Bundle bundle) {
        return new SlitteActivity$$Lambda$5(slitteActivity, bundle);
    }

    @Override
    public void run() {
        SlitteActivity._lambda$createChaynsSiteView$8(this.arg$1, this.arg$2);
    }
}
