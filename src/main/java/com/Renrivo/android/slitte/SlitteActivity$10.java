package com.Renrivo.android.slitte;

import android.support.v4.app.Fragment;

import com.Renrivo.android.slitte.navigation.BaseNavigationManager;

/**
 * Follows the page changes of the main screen: records the tapp on show, hides the center icon and
 * updates the bottom navigation's selection.
 */
class SlitteActivity$10 implements BaseNavigationManager.OnPageChanged {
    final SlitteActivity this$0;

    SlitteActivity$10(SlitteActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onPageChanged(Fragment currentFragment, Fragment oldFragment, int newTappId, int oldTappId) {
        // This is recorded before the UI updates, so checkReloadAdminModeTapp and parameter-only
        // notifications act on the new tapp.
        SlitteApp.setCurrentTappId(newTappId);
        new SlitteActivity$10$1(this).run();
        new SlitteActivity$10$2(this, newTappId).run();
    }
}
