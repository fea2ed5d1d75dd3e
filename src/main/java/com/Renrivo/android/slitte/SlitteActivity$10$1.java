/*
 * Hides the activity's centerIcon by posting a second Runnable to the UI thread, so this task
 * itself may be run from any thread.
 */
package com.Renrivo.android.slitte;

import android.view.View;

class SlitteActivity$10$1 implements Runnable {
    final SlitteActivity$10 this$1;

    SlitteActivity$10$1(SlitteActivity$10 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void run() {
        this.this$1.this$0.runOnUiThread(SlitteActivity$10$1$$Lambda$1.lambdaFactory$(this));
    }

    /**
     * Runs on the UI thread through runOnUiThread; View.GONE takes the icon out of layout, not
     * only out of sight.
     */
    static void _lambda$run$0(SlitteActivity$10$1 runnable) {
        runnable.this$1.this$0.centerIcon.setVisibility(View.GONE);
    }
}
