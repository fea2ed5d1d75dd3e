/*
 * Keeps a flat list of only the visible items of a tree, where an item is visible when every
 * ancestor is expanded. refresh rebuilds that list from the items' current state and must be
 * called after any expand or collapse change. Rows are not recycled: each one comes from the
 * item's own NLevelView.
 */
package com.Renrivo.android.slitte.nlevellist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the items whose parents are all expanded, each through its own view.
 */
public class NLevelAdapter extends BaseAdapter {

    /**
     * All items, in display order. The list is the caller's own, not a copy.
     */
    private final List<NLevelItem> m_items;
    private final List<NLevelItem> m_visibleItems = new ArrayList<>();

    public NLevelAdapter(List<NLevelItem> items) {
        m_items = items;
        refresh();
    }

    /**
     * Takes the items' expanded state anew and redraws the list.
     */
    public void refresh() {
        m_visibleItems.clear();
        for (NLevelItem item : m_items) {
            NLevelItem parent = item.getParent();
            // Walks up the ancestors while they are expanded. parent ends as null only if all of
            // them are. For example, with C under B under A, A expanded and B collapsed, the walk
            // stops at B and C is hidden. An item with no parent is always visible.
            while (parent != null && parent.isExpanded()) {
                parent = parent.getParent();
            }
            if (parent == null) {
                m_visibleItems.add(item);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return m_visibleItems.size();
    }

    @Override
    public NLevelItem getItem(int position) {
        return m_visibleItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift after each refresh.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so a row view is requested from the item each time.
        return getItem(position).getView();
    }
}
