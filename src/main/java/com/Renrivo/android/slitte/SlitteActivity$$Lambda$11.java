/*
 * Captures one int and, when run, passes it to the static
 * SlitteActivity._lambda$handleSplashIntentNotification$15; it keeps no activity reference.
 */
package com.Renrivo.android.slitte;

final class SlitteActivity$$Lambda$11 implements Runnable {
    private final int arg$1;

    private SlitteActivity$$Lambda$11(int i) {
        this.arg$1 = i;
    }

    public static Runnable lambdaFactory$(int i) {
        return new SlitteActivity$$Lambda$11(i);
    }

    @Override
    public void run() {
        SlitteActivity._lambda$handleSplashIntentNotification$15(this.arg$1);
    }
}
