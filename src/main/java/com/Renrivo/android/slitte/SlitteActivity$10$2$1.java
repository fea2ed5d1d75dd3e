package com.Renrivo.android.slitte;

/**
 * Unchecks the bottom navigation on the UI thread.
 */
class SlitteActivity$10$2$1 implements Runnable {
    final SlitteActivity$10$2 this$2;

    SlitteActivity$10$2$1(SlitteActivity$10$2 this$2) {
        this.this$2 = this$2;
    }

    @Override
    public void run() {
        // Changing the navigation is handed to the UI thread, since run() here does not itself run
        // there.
        this.this$2.this$1.this$0.runOnUiThread(new SlitteActivity$10$2$1$1(this));
    }
}
