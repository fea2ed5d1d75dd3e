/*
 * Holds a Bundle fixed at construction and, when run, passes it to the static
 * SlitteActivity._lambda$handleSelectLocationIntent$17; the Bundle is stored as given, null
 * included.
 */
package com.Renrivo.android.slitte;

import android.os.Bundle;

final class SlitteActivity$$Lambda$13 implements Runnable {
    private final Bundle arg$1;

    private SlitteActivity$$Lambda$13(Bundle bundle) {
        this.arg$1 = bundle;
    }

    public static Runnable lambdaFactory$(Bundle bundle) {
        return new SlitteActivity$$Lambda$13(bundle);
    }

    @Override
    public void run() {
        SlitteActivity._lambda$handleSelectLocationIntent$17(this.arg$1);
    }
}
