/*
 * Captures a string and, when run, passes it to the static
 * SlitteActivity._lambda$handleSplashIntentNotification$16; it keeps no activity reference.
 */
package com.Renrivo.android.slitte;

final class SlitteActivity$$Lambda$12 implements Runnable {
    private final String arg$1;

    private SlitteActivity$$Lambda$12(String str) {
        this.arg$1 = str;
    }

    public static Runnable lambdaFactory$(String str) {
        return new SlitteActivity$$Lambda$12(str);
    }

    @Override
    public void run() {
        SlitteActivity._lambda$handleSplashIntentNotification$16(this.arg$1);
    }
}
