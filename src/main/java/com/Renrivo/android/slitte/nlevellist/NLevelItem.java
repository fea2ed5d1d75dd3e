package com.Renrivo.android.slitte.nlevellist;

import android.view.View;

/**
 * An item of the n-level list: the object it wraps, its parent item and the view that builds its
 * row. Its children show while it is expanded.
 */
public class NLevelItem {

    public boolean hasChilds;

    private final Object m_wrappedObject;
    /**
     * Null for a top-level item, which always shows.
     */
    private final NLevelItem m_parent;
    private final NLevelView m_view;
    /**
     * False at first, so an item starts collapsed.
     */
    private boolean m_expanded;

    public NLevelItem(Object wrappedObject, NLevelItem parent, NLevelView view) {
        m_wrappedObject = wrappedObject;
        m_parent = parent;
        m_view = view;
    }

    public Object getWrappedObject() {
        return m_wrappedObject;
    }

    public NLevelItem getParent() {
        return m_parent;
    }

    /**
     * Asks the NLevelView on every call; nothing is cached here.
     */
    public View getView() {
        return m_view.getView(this);
    }

    public boolean isExpanded() {
        return m_expanded;
    }

    public void setExpanded(boolean expanded) {
        m_expanded = expanded;
    }
}
