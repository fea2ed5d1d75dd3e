package com.Renrivo.android.slitte;

class SlitteActivity$10$1 implements Runnable {
    final SlitteActivity$10 this$1;

    SlitteActivity$10$1(SlitteActivity$10 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void run() {
        // View changes must run on the UI thread, so the work is posted there instead of run
        // directly.
        this.this$1.this$0.runOnUiThread(SlitteActivity$10$1$$Lambda$1.lambdaFactory$(this));
    }

    static void _lambda$run$0(SlitteActivity$10$1 runnable) {
        // Value 8 is View.GONE: the icon is hidden and takes no layout space.
        runnable.this$1.this$0.centerIcon.setVisibility(8);
    }
}
