/*
 * Plugs the activity into an OkHttp interceptor chain: each intercepted call hands the chain to
 * SlitteActivity.onOnIntercept, and that method's Response, or its IOException, goes back to
 * OkHttp unchanged.
 */
package com.Renrivo.android.slitte;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

final class SlitteActivity$$Lambda$32 implements Interceptor {
    private final SlitteActivity arg$1;

    private SlitteActivity$$Lambda$32(SlitteActivity slitteActivity) {
        this.arg$1 = slitteActivity;
    }

    public static Interceptor lambdaFactory$(SlitteActivity slitteActivity) {
        return new SlitteActivity$$Lambda$32(slitteActivity);
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // The interceptor keeps the activity reachable for as long as whatever holds the
        // interceptor keeps it.
        return this.arg$1.onOnIntercept(chain);
    }
}
