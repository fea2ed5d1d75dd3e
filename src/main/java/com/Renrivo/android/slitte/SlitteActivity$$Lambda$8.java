/*
 * Holds an activity and an Intent and, when run, calls
 * SlitteActivity._lambda$handleNfcDiscovered$12 with both.
 */
package com.Renrivo.android.slitte;

import android.content.Intent;

final class SlitteActivity$$Lambda$8 implements Runnable {
    private final SlitteActivity arg$1;
    /**
     * This is the Intent given at creation, even if the activity receives newer intents before run
     * executes.
     */
    private final Intent arg$2;

    private SlitteActivity$$Lambda$8(SlitteActivity slitteActivity, Intent intent) {
        this.arg$1 = slitteActivity;
        this.arg$2 = intent;
    }

    public static Runnable lambdaFactory$(SlitteActivity slitteActivity, Intent intent) {
        return new SlitteActivity$$Lambda$8(slitteActivity, intent);
    }

    @Override
    public void run() {
        SlitteActivity._lambda$handleNfcDiscovered$12(this.arg$1, this.arg$2);
    }
}
