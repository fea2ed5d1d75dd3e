/*
 * Forwards selection of a bottom navigation item to SlitteActivity._lambda$onCreate$2 with the
 * captured activity and the chosen menu item.
 */
package com.Renrivo.android.slitte;

import android.support.design.widget.BottomNavigationView;
import android.view.MenuItem;

final class SlitteActivity$$Lambda$3 implements BottomNavigationView.OnNavigationItemSelectedListener {
    private final SlitteActivity arg$1;

    private SlitteActivity$$Lambda$3(SlitteActivity slitteActivity) {
        this.arg$1 = slitteActivity;
    }

    public static BottomNavigationView.OnNavigationItemSelectedListener lambdaFactory$(SlitteActivity slitteActivity) {
        return new SlitteActivity$$Lambda$3(slitteActivity);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // The boolean is returned unchanged; BottomNavigationView shows the item as selected only
        // when it is true, and false leaves the previous selection highlighted.
        return SlitteActivity._lambda$onCreate$2(this.arg$1, menuItem);
    }
}
