/*
 * Forwards reselection of an already selected bottom navigation item to
 * SlitteActivity._lambda$onCreate$1, passing the captured activity and the menu item.
 */
package com.Renrivo.android.slitte;

import android.support.design.widget.BottomNavigationView;
import android.view.MenuItem;

final class SlitteActivity$$Lambda$2 implements BottomNavigationView.OnNavigationItemReselectedListener {
    private final SlitteActivity arg$1;

    private SlitteActivity$$Lambda$2(SlitteActivity slitteActivity) {
        this.arg$1 = slitteActivity;
    }

    public static BottomNavigationView.OnNavigationItemReselectedListener lambdaFactory$(SlitteActivity slitteActivity) {
        return new SlitteActivity$$Lambda$2(slitteActivity);
    }

    @Override
    public void onNavigationItemReselected(MenuItem menuItem) {
        // Returns nothing, so a reselection can't be refused, unlike the selection listener in
        // SlitteActivity$$Lambda$3, which returns a boolean.
        SlitteActivity._lambda$onCreate$1(this.arg$1, menuItem);
    }
}
