/*
 * Runs the static SlitteActivity._lambda$onBackPressed$21, which takes no arguments.
 */
package com.Renrivo.android.slitte;

final class SlitteActivity$$Lambda$17 implements Runnable {
    /**
     * Holds no state, so one shared instance is made when the class loads and is returned by every
     * lambdaFactory$ call.
     */
    private static final SlitteActivity$$Lambda$17 instance = new SlitteActivity$$Lambda$17();

    private SlitteActivity$$Lambda$17() {
    }

    public static Runnable lambdaFactory$() {
        return instance;
    }

    @Override
    public void run() {
        SlitteActivity._lambda$onBackPressed$21();
    }
}
