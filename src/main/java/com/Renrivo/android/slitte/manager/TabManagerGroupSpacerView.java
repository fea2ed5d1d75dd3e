/*
 * Supplies the view for spacer rows in the tab list: getView passes each item to
 * TabManager.buildGroupSpacerView, together with the manager given to create.
 */
package com.Renrivo.android.slitte.manager;

import android.view.View;

import com.Renrivo.android.slitte.nlevellist.NLevelItem;
import com.Renrivo.android.slitte.nlevellist.NLevelView;

final class TabManagerGroupSpacerView implements NLevelView {
  private final TabManager tabManager;

  private TabManagerGroupSpacerView(TabManager tabManager) {
    this.tabManager = tabManager;
  }

  public static NLevelView create(TabManager tabManager) {
    return new TabManagerGroupSpacerView(tabManager);
  }

  
  public View getView(NLevelItem nLevelItem) {
    return TabManager.buildGroupSpacerView(tabManager, nLevelItem);
  }
}
