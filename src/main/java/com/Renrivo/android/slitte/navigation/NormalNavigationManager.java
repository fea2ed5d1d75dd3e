/*
 * Keeps one NewURLFragment per tapp in the activity's container view and switches between them by
 * hiding every other tapp fragment and then showing or adding the requested one. Each fragment is
 * tagged with FRAGMENT_TAG plus its tapp id, and that tag is how later calls find it again. init
 * must run first, because every method except getFragmentNew dereferences m_activity. update and
 * clearAllFragments put all their removals into one transaction that is committed at once.
 */
package com.Renrivo.android.slitte.navigation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.Renrivo.android.slitte.data.model.Tab;
import com.Renrivo.android.slitte.data.model.TabGroup;
import com.Renrivo.android.slitte.fragments.NewURLFragment;
import com.Renrivo.android.slitte.manager.TabManager;

import java.util.ArrayList;

/**
 * Shows one tapp fragment at a time in the activity's container; the fragments of tapps opened
 * before stay, hidden, and are found again by their tapp id.
 */
public class NormalNavigationManager extends BaseNavigationManager {

    /**
     * Tag prefix. Tapp id 42 gives the tag "TAPP_42", which add and findFragmentByTag both use.
     */
    private static final String FRAGMENT_TAG = "TAPP_";

    /**
     * Created on first use by the synchronized getINSTANCE and shared from then on.
     */
    private static NormalNavigationManager INSTANCE;

    /**
     * Null until init runs.
     */
    private AppCompatActivity m_activity;
    private int m_containerViewId;

    public static synchronized NormalNavigationManager getINSTANCE() {
        if (INSTANCE == null) {
            INSTANCE = new NormalNavigationManager();
        }
        return INSTANCE;
    }

    @Override
    public void init(AppCompatActivity _activity, int _containerViewId, OnPageChanged _onpageChanged) {
        m_activity = _activity;
        m_containerViewId = _containerViewId;
        // Stored in the field inherited from BaseNavigationManager.
        m_onpageChanged = _onpageChanged;
    }

    /**
     * Drops the fragments of tapps the site no longer has.
     */
    @Override
    public void update(ArrayList<TabGroup> groups) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        for (Fragment fragment : getTappFragments()) {
            boolean found = false;
            for (TabGroup group : groups) {
                // A fragment is kept if any group's tapp list contains its tab, compared by
                // Tab.equals. With an empty groups list, every tapp fragment is removed. The cast
                // holds because getTappFragments returns only NewURLFragment instances.
                found |= group.getTapps().contains(((NewURLFragment) fragment).getTab());
            }
            if (!found) {
                transaction.remove(fragment);
            }
        }
        // Runs the transaction synchronously, so getFragments already reflects the removals when
        // this returns. It does not throw if the activity state has already been saved.
        transaction.commitNowAllowingStateLoss();
    }

    @Override
    public void clearAllFragments() {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        for (Fragment fragment : getTappFragments()) {
            transaction.remove(fragment);
        }
        transaction.commitNowAllowingStateLoss();
    }

    @Override
    public View getRootView() {
        return m_activity.findViewById(m_containerViewId);
    }

    @Override
    protected Fragment getFragmentNew(int tappId) {
        // Returns null before init instead of failing on m_activity.
        return m_activity == null ? null : getFragmentManager().findFragmentByTag(FRAGMENT_TAG + tappId);
    }

    /**
     * Shows the tapp's fragment and hides the others. Returns the fragment when it was added now,
     * null when it existed already.
     */
    @Override
    protected Fragment setFragmentNew(int tappId) {
        Fragment fragment = getFragmentNew(tappId);
        // Recorded here, because fragment is reassigned to the new instance further down.
        boolean isNew = fragment == null;
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // For a new tapp, fragment is still null, so every existing tapp fragment is hidden.
        for (Fragment other : getTappFragments()) {
            if (other != fragment) {
                transaction.hide(other);
            }
        }
        if (isNew) {
            Tab tab = TabManager.getINSTANCE().getTapp(tappId);
            fragment = NewURLFragment.newInstance(tab);
            // The tag is what lets the next getFragmentNew for this tapp find this fragment.
            transaction.add(m_containerViewId, fragment, FRAGMENT_TAG + tappId);
        } else {
            transaction.show(fragment);
        }
        // Committed now so that the new fragment is attached before the caller receives it.
        transaction.commitNowAllowingStateLoss();
        if (isNew) {
            return fragment;
        }
        // a new fragment loads its tapp once its views exist; a shown one loads what is pending
        if (((NewURLFragment) fragment).getWebView() != null) {
            ((NewURLFragment) fragment).getWebView().loadTab();
        }
        return null;
    }

    /**
     * Uses the support fragment manager of the activity given to init.
     */
    private FragmentManager getFragmentManager() {
        return m_activity.getSupportFragmentManager();
    }

    private ArrayList<Fragment> getTappFragments() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        // Fragments of other kinds in the same manager are never hidden or removed here.
        for (Fragment fragment : getFragmentManager().getFragments()) {
            if (fragment instanceof NewURLFragment) {
                fragments.add(fragment);
            }
        }
        return fragments;
    }
}
