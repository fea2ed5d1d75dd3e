// Stand-in for the maker's push-message library: keeps grouped notifications per tapp id in memory.
package com.Renrivo.android.c2dm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class C2DMMessageManager {
    private static C2DMMessageManager m_instance;
    private final Map<String, ArrayList<String>> m_grouped = new HashMap<>();

    public static synchronized C2DMMessageManager getInstance() {
        if (m_instance == null) {
            m_instance = new C2DMMessageManager();
        }
        return m_instance;
    }

    public synchronized void addGroupedNotification(String tappId, String message) {
        ArrayList<String> list = m_grouped.get(tappId);
        if (list == null) {
            list = new ArrayList<>();
            m_grouped.put(tappId, list);
        }
        list.add(message);
    }

    public synchronized ArrayList<String> getAndRemoveGroupedNotifications(String tappId) {
        ArrayList<String> list = m_grouped.remove(tappId);
        return list != null ? list : new ArrayList<String>();
    }
}
