/*
 * Defers SlitteActivity._lambda$onSelectTabEvent$18 for one activity into a Runnable, so the call
 * happens whenever the task is run and not when lambdaFactory$ creates it.
 */
package com.Renrivo.android.slitte;

final class SlitteActivity$$Lambda$14 implements Runnable {
    private final SlitteActivity arg$1;

    private SlitteActivity$$Lambda$14(SlitteActivity slitteActivity) {
        this.arg$1 = slitteActivity;
    }

    public static Runnable lambdaFactory$(SlitteActivity slitteActivity) {
        return new SlitteActivity$$Lambda$14(slitteActivity);
    }

    @Override
    public void run() {
        SlitteActivity._lambda$onSelectTabEvent$18(this.arg$1);
    }
}
