/*
 * Passes clicks to the static SlitteActivity._lambda$updateFooter$27 with only the clicked view as
 * its argument.
 */
package com.Renrivo.android.slitte;

import android.view.View;

final class SlitteActivity$$Lambda$22 implements View.OnClickListener {
    /**
     * It holds no state, so a single instance created at class load is shared by every
     * lambdaFactory$ caller.
     */
    private static final SlitteActivity$$Lambda$22 instance = new SlitteActivity$$Lambda$22();

    private SlitteActivity$$Lambda$22() {
    }

    public static View.OnClickListener lambdaFactory$() {
        return instance;
    }

    @Override
    public void onClick(View view) {
        SlitteActivity._lambda$updateFooter$27(view);
    }
}
