package com.Renrivo.android.slitte.utils.events;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The app's otto buses. Events are delivered on the main thread, and registering an object that is
 * already registered is harmless.
 */
public class EventBus extends Bus {

    /**
     * Two separate buses; registrations and events on one never reach the other.
     */
    private static EventBus INSTANCE;
    private static EventBus NOTIFICATION_INSTANCE;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Weak keys, so this record does not keep a subscriber alive.
     */
    private final Set<Object> m_registered = Collections.newSetFromMap(new WeakHashMap<Object, Boolean>());

    private EventBus() {
        // otto's thread check is off because post moves delivery to the main thread itself.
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

    /**
     * otto refuses a second registration of the same object; here the first one stays.
     */
    @Override
    public void register(Object object) {
        if (!m_registered.contains(object)) {
            super.register(object);
            m_registered.add(object);
        }
    }

    @Override
    public void unregister(Object object) {
        // As in otto, an object that is not registered makes this throw, and the record is then
        // left as it was.
        super.unregister(object);
        m_registered.remove(object);
    }

    @Override
    public void post(Object event) {
        // On the main thread the event is delivered before post returns. From other threads it is
        // queued and delivered later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.post(event);
        } else {
            mMainHandler.post(() -> EventBus.super.post(event));
        }
    }
}
