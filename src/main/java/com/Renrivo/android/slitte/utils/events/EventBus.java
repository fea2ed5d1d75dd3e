package com.Renrivo.android.slitte.utils.events;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * The app's otto buses. Events are delivered on the main thread, and registering an object that is
 * already registered is harmless.
 */
public class EventBus extends Bus {

    private static EventBus INSTANCE;
    private static EventBus NOTIFICATION_INSTANCE;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private EventBus() {
        super(ThreadEnforcer.ANY);
    }

    public static synchronized EventBus getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new EventBus();
        }
        return INSTANCE;
    }

    public static synchronized EventBus getNotificationInstance() {
        if (NOTIFICATION_INSTANCE == null) {
            NOTIFICATION_INSTANCE = new EventBus();
        }
        return NOTIFICATION_INSTANCE;
    }

    @Override
    public void register(Object object) {
        try {
            super.register(object);
        } catch (IllegalArgumentException alreadyRegistered) {
            // otto refuses a second registration of the same object; the first one stays
        }
    }

    @Override
    public void post(Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.post(event);
        } else {
            mMainHandler.post(() -> EventBus.super.post(event));
        }
    }
}
