/*
 * Gives tab sorting one shared comparator: create returns the single instance built when the class
 * loads, so no new comparator is allocated per sort.
 */
package com.Renrivo.android.slitte.manager;

import com.Renrivo.android.slitte.data.model.Tab;

import java.util.Comparator;

/**
 * Stateless comparator that forwards ordering to TabManager.compareTabs.
 */
final class TabManagerTabComparator implements Comparator<Tab> {

  private static final TabManagerTabComparator instance = new TabManagerTabComparator();

  static Comparator<Tab> create() {
    return instance;
  }

  private TabManagerTabComparator() {
  }

  
  public int compare(Tab o1, Tab o2) {
      return TabManager.compareTabs(o1, o2);
    }

}
