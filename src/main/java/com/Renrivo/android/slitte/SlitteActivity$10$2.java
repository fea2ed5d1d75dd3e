package com.Renrivo.android.slitte;

import android.view.Menu;
import android.view.MenuItem;

/**
 * Checks the bottom navigation item of the tapp on show; when the tapp has none, no item is
 * checked.
 */
class SlitteActivity$10$2 implements Runnable {
    final SlitteActivity$10 this$1;
    final int val$tappId;

    SlitteActivity$10$2(SlitteActivity$10 this$1, int tappId) {
        this.this$1 = this$1;
        this.val$tappId = tappId;
    }

    @Override
    public void run() {
        Menu menu = this.this$1.this$0.bottomNavigationView.getMenu();
        MenuItem item = menu.findItem(this.val$tappId);
        // Only the first five tapps of the first group have menu items, so any other tapp finds
        // none.
        if (item == null) {
            new SlitteActivity$10$2$1(this).run();
        } else {
            // Group 0 holds every item added when the site is shown. Exclusive checking makes
            // setChecked clear the item checked before.
            menu.setGroupCheckable(0, true, true);
            item.setChecked(true);
        }
    }
}
