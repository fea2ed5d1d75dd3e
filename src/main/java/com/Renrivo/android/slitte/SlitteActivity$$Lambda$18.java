/*
 * Turns a swipe-to-refresh gesture into a call to
 * SlitteActivity._lambda$reloginOnChaynsLocation$22 with the activity and Map captured at
 * creation.
 */
package com.Renrivo.android.slitte;

import android.support.v4.widget.SwipeRefreshLayout;

import java.util.Map;

final class SlitteActivity$$Lambda$18 implements SwipeRefreshLayout.OnRefreshListener {
    private final SlitteActivity arg$1;
    /**
     * The raw Map is kept by reference, not copied, so entries added or removed before a refresh
     * are what the handler sees.
     */
    private final Map arg$2;

    private SlitteActivity$$Lambda$18(SlitteActivity slitteActivity, Map map) {
        this.arg$1 = slitteActivity;
        this.arg$2 = map;
    }

    public static SwipeRefreshLayout.OnRefreshListener lambdaFactory$(SlitteActivity slitteActivity, Map map) {
        return new SlitteActivity$$Lambda$18(slitteActivity, map);
    }

    @Override
    public void onRefresh() {
        SlitteActivity._lambda$reloginOnChaynsLocation$22(this.arg$1, this.arg$2);
    }
}
