/*
 * Receives a callback value, casts it to Boolean and passes it to the static
 * SlitteActivity._lambda$null$23.
 */
package com.Renrivo.android.slitte;

import com.Renrivo.android.slitte.utils.callbacks.IValueCallback;

final class SlitteActivity$$Lambda$26 implements IValueCallback {
    /**
     * It is stateless, so one instance serves every lambdaFactory$ call.
     */
    private static final SlitteActivity$$Lambda$26 instance = new SlitteActivity$$Lambda$26();

    private SlitteActivity$$Lambda$26() {
    }

    public static IValueCallback lambdaFactory$() {
        return instance;
    }

    @Override
    public void callback(Object obj) {
        // A value that isn't a Boolean throws ClassCastException here; a null passes through as a
        // null Boolean.
        SlitteActivity._lambda$null$23((Boolean) obj);
    }
}
