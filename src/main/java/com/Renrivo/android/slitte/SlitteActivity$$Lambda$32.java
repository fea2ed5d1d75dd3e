package com.Renrivo.android.slitte;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * OkHttp interceptor that hands each chain to the activity's onOnIntercept.
 */
final class SlitteActivity$$Lambda$32 implements Interceptor {
    private final SlitteActivity arg$1;

    private SlitteActivity$$Lambda$32(SlitteActivity slitteActivity) {
        this.arg$1 = slitteActivity;
    }

    public static Interceptor lambdaFactory$(SlitteActivity slitteActivity) {
        return new SlitteActivity$$Lambda$32(slitteActivity);
    }

    @Override
    public Response intercept(Interceptor.Chain chain) {
        // Interceptor.intercept declares only IOException, so any other checked throwable is
        // passed on through rethrow.
        try {
            return this.arg$1.onOnIntercept(chain);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Generic cast trick: the throwable leaves unchanged and unwrapped, and the return type
        // only lets callers write throw.
        throw (T) thrown;
    }
}
