/*
 * Defers SlitteActivity._lambda$onUpdateAvailable$25 for one captured activity into a Runnable;
 * nothing happens until run is invoked, and each factory call makes a new instance.
 */
package com.Renrivo.android.slitte;

final class SlitteActivity$$Lambda$20 implements Runnable {
    private final SlitteActivity arg$1;

    private SlitteActivity$$Lambda$20(SlitteActivity slitteActivity) {
        this.arg$1 = slitteActivity;
    }

    public static Runnable lambdaFactory$(SlitteActivity slitteActivity) {
        return new SlitteActivity$$Lambda$20(slitteActivity);
    }

    @Override
    public void run() {
        SlitteActivity._lambda$onUpdateAvailable$25(this.arg$1);
    }
}
