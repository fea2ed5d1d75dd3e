/*
 * Captures an activity and a MyChaynsPushData object and, when run, passes both to
 * SlitteActivity._lambda$null$6.
 */
package com.Renrivo.android.slitte;

import com.Renrivo.android.slitte.data.model.MyChaynsPushData;

final class SlitteActivity$$Lambda$31 implements Runnable {
    private final SlitteActivity arg$1;
    /**
     * Held by reference, so the handler sees the push data as it is when run executes, not a
     * snapshot taken at creation.
     */
    private final MyChaynsPushData arg$2;

    private SlitteActivity$$Lambda$31(SlitteActivity slitteActivity, MyChaynsPushData myChaynsPushData) {
        this.arg$1 = slitteActivity;
        this.arg$2 = myChaynsPushData;
    }

    public static Runnable lambdaFactory$(SlitteActivity slitteActivity, MyChaynsPushData myChaynsPushData) {
        return new SlitteActivity$$Lambda$31(slitteActivity, myChaynsPushData);
    }

    @Override
    public void run() {
        SlitteActivity._lambda$null$6(this.arg$1, this.arg$2);
    }
}
