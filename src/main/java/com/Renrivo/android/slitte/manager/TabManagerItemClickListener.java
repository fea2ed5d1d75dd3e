/*
 * Forwards list item clicks to TabManager.onTabsListItemClick, passing the TabManager given to
 * create plus the click's adapter view, row view, position and id.
 */
package com.Renrivo.android.slitte.manager;

import android.view.View;
import android.widget.AdapterView;

final class TabManagerItemClickListener implements AdapterView.OnItemClickListener {
  private final TabManager tabManager;

  private TabManagerItemClickListener(TabManager tabManager) {
    this.tabManager = tabManager;
  }

  public static AdapterView.OnItemClickListener create(TabManager tabManager) {
    return new TabManagerItemClickListener(tabManager);
  }

  public void onItemClick(AdapterView adapterView, View view, int position, long id) {
    TabManager.onTabsListItemClick(tabManager, adapterView, view, position, id);
  }
}
