package com.Renrivo.android.slitte.manager;

import com.Renrivo.android.slitte.data.model.Tab;

/**
 * Stateless comparator that forwards ordering to TabManager.compareTabs; both arguments must be
 * Tab instances or the casts throw ClassCastException.
 */
final class TabManagerTabComparator implements java.util.Comparator {

  private static final TabManagerTabComparator instance = new TabManagerTabComparator();

  static java.util.Comparator create() {
    return instance;
  }

  private TabManagerTabComparator() {
  }

  
  public int compare(java.lang.Object o1, java.lang.Object o2) {
      return TabManager.compareTabs((Tab) o1, (Tab) o2);
    }

}
