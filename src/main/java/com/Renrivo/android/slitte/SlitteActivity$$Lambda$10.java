/*
 * Packages an activity and an int so that running the task later calls
 * SlitteActivity._lambda$handleSplashIntentNotification$14 with both.
 */
package com.Renrivo.android.slitte;

final class SlitteActivity$$Lambda$10 implements Runnable {
    private final SlitteActivity arg$1;
    /**
     * Set once in the constructor, so every run of the same instance passes the same int, whatever
     * happens between creation and execution.
     */
    private final int arg$2;

    private SlitteActivity$$Lambda$10(SlitteActivity slitteActivity, int i) {
        this.arg$1 = slitteActivity;
        this.arg$2 = i;
    }

    public static Runnable lambdaFactory$(SlitteActivity slitteActivity, int i) {
        return new SlitteActivity$$Lambda$10(slitteActivity, i);
    }

    @Override
    public void run() {
        SlitteActivity._lambda$handleSplashIntentNotification$14(this.arg$1, this.arg$2);
    }
}
