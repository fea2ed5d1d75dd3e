/*
 * Accepts a Callback result, casts it to AirdentifyStatusResponse and passes it to the static
 * SlitteActivity._lambda$onResume$11.
 */
package com.Renrivo.android.slitte;

import com.Renrivo.android.chayns.calls.data.Callback;
import com.Renrivo.android.slitte.data.model.AirdentifyStatusResponse;

final class SlitteActivity$$Lambda$7 implements Callback {
    /**
     * It is stateless, so one shared instance serves every lambdaFactory$ call.
     */
    private static final SlitteActivity$$Lambda$7 instance = new SlitteActivity$$Lambda$7();

    private SlitteActivity$$Lambda$7() {
    }

    public static Callback lambdaFactory$() {
        return instance;
    }

    @Override
    public void callback(Object obj) {
        SlitteActivity._lambda$onResume$11((AirdentifyStatusResponse) obj);
    }
}
