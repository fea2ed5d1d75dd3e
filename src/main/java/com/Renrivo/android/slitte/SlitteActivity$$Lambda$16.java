/*
 * Wraps SlitteActivity._lambda$onBackPressed$20 for one activity as a Runnable; the activity is
 * captured at creation and passed through when run is called.
 */
package com.Renrivo.android.slitte;

final class SlitteActivity$$Lambda$16 implements Runnable {
    private final SlitteActivity arg$1;

    private SlitteActivity$$Lambda$16(SlitteActivity slitteActivity) {
        this.arg$1 = slitteActivity;
    }

    public static Runnable lambdaFactory$(SlitteActivity slitteActivity) {
        return new SlitteActivity$$Lambda$16(slitteActivity);
    }

    @Override
    public void run() {
        SlitteActivity._lambda$onBackPressed$20(this.arg$1);
    }
}
