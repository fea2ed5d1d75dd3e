package com.Renrivo.android.slitte.manager;

import android.content.Context;

/**
 * Stand-in for the billing service: billing is not available here, so nothing is bought.
 */
public class PaymentManager {

    private static PaymentManager INSTANCE;

    public static synchronized PaymentManager getINSTANCE() {
        if (INSTANCE == null) {
            INSTANCE = new PaymentManager();
        }
        return INSTANCE;
    }

    /**
     * Always false, and initialize does nothing, so no purchase can start.
     */
    public boolean isAvailable() {
        return false;
    }

    public void initialize(Context context) {
    }
}
