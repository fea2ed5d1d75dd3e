/*
 * Routes a swipe-to-refresh gesture to SlitteActivity._lambda$null$4 for the activity captured at
 * construction, so every refresh of the layout it is attached to makes the same call.
 */
package com.Renrivo.android.slitte;

import android.support.v4.widget.SwipeRefreshLayout;

final class SlitteActivity$$Lambda$29 implements SwipeRefreshLayout.OnRefreshListener {
    private final SlitteActivity arg$1;

    private SlitteActivity$$Lambda$29(SlitteActivity slitteActivity) {
        this.arg$1 = slitteActivity;
    }

    public static SwipeRefreshLayout.OnRefreshListener lambdaFactory$(SlitteActivity slitteActivity) {
        return new SlitteActivity$$Lambda$29(slitteActivity);
    }

    @Override
    public void onRefresh() {
        SlitteActivity._lambda$null$4(this.arg$1);
    }
}
