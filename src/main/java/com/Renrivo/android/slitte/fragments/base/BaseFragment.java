/*
 * A base fragment that makes its root view's background transparent once the host activity is
 * created. When the fragment is destroyed and its tab has an id, it calls
 * getAndRemoveGroupedNotifications on the C2DM message manager with that id. Subclasses set the
 * protected mTab field, and getTab exposes it.
 */
package com.Renrivo.android.slitte.fragments.base;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.Renrivo.android.c2dm.C2DMMessageManager;
import com.Renrivo.android.slitte.data.model.Tab;

public class BaseFragment extends Fragment {

    protected Tab mTab;
    protected boolean menuOpend;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // getView is null when no view was created, so the background is only cleared if a view
        // exists.
        if (getView() != null) {
            getView().setBackgroundColor(Color.TRANSPARENT);
        }
        super.onActivityCreated(savedInstanceState);
    }

    public Tab getTab() {
        return mTab;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // A null tab or a tappID of zero or less skips the call; the id is passed as a decimal
        // string, e.g. 42 becomes "42".
        if (mTab != null && mTab.getTappID() > 0) {
            C2DMMessageManager.getInstance().getAndRemoveGroupedNotifications(String.valueOf(mTab.getTappID()));
        }
        super.onDestroy();
    }
}
