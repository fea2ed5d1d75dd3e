/*
 * Sets menu group id 0 of the activity's bottom navigation view to non-checkable, so its items
 * show no checked state.
 */
package com.Renrivo.android.slitte;

class SlitteActivity$10$2$1$1 implements Runnable {
    final SlitteActivity$10$2$1 this$3;

    SlitteActivity$10$2$1$1(SlitteActivity$10$2$1 this$3) {
        this.this$3 = this$3;
    }

    @Override
    public void run() {
        // The chain this$3.this$2.this$1.this$0 leads to the activity; the exclusive flag true
        // matters only while the group is checkable.
        this.this$3.this$2.this$1.this$0.bottomNavigationView.getMenu().setGroupCheckable(0, false, true);
    }
}
