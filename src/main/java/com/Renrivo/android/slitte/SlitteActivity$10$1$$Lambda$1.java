/*
 * When run, calls SlitteActivity$10$1._lambda$run$0 with the enclosing task captured at creation;
 * this is how that task reaches its UI-thread step.
 */
package com.Renrivo.android.slitte;

final class SlitteActivity$10$1$$Lambda$1 implements Runnable {
    private final SlitteActivity$10$1 arg$1;

    private SlitteActivity$10$1$$Lambda$1(SlitteActivity$10$1 outer) {
        this.arg$1 = outer;
    }

    public static Runnable lambdaFactory$(SlitteActivity$10$1 outer) {
        return new SlitteActivity$10$1$$Lambda$1(outer);
    }

    @Override
    public void run() {
        SlitteActivity$10$1._lambda$run$0(this.arg$1);
    }
}
