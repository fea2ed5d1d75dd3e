/*
 * Captures a string and passes it to the static
 * SlitteActivity._lambda$handleSplashIntentNotification$13 when run; it keeps no activity
 * reference.
 */
package com.Renrivo.android.slitte;

final class SlitteActivity$$Lambda$9 implements Runnable {
    private final String arg$1;

    private SlitteActivity$$Lambda$9(String str) {
        this.arg$1 = str;
    }

    public static Runnable lambdaFactory$(String str) {
        return new SlitteActivity$$Lambda$9(str);
    }

    @Override
    public void run() {
        SlitteActivity._lambda$handleSplashIntentNotification$13(this.arg$1);
    }
}
