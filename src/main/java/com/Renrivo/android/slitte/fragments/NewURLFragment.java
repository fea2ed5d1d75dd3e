/*
 * Fragment that wraps one Tab's web view in a pull-to-refresh view and loads it once its activity
 * exists, unless the fragment is hidden. It must be created through newInstance so that onCreate
 * finds the tab in its arguments. On save, the web view's state and the tab go into the same
 * bundle. On recreation, onCreateView restores that state only when the bundle holds the tab key.
 */
package com.Renrivo.android.slitte.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.Renrivo.android.slitte.R;
import com.Renrivo.android.slitte.data.model.Tab;
import com.Renrivo.android.slitte.fragments.base.BaseFragment;
import com.Renrivo.android.slitte.web.ChaynsSwipeToRefreshWebView;
import com.Renrivo.android.slitte.web.ChaynsWebView;
import com.Renrivo.android.slitte.web.IChaynsWebView;

/**
 * A tapp: its web view in a pull-to-refresh wrapper, over the tapp's placeholder, progress bar and
 * floating button. The tapp's URL is loaded when the fragment is first shown, and again when the
 * navigation shows it with a reload pending.
 */
public class NewURLFragment extends BaseFragment {

    private static final String TAB_ARGS_PARCEL = "TAB_ARGS_PARCEL";

    private ChaynsSwipeToRefreshWebView m_refreshableView;

    /**
     * The tab travels in the fragment arguments, so it survives recreation; onCreate reads it back
     * under the same key.
     */
    public static NewURLFragment newInstance(Tab tab) {
        Bundle args = new Bundle();
        args.putParcelable(TAB_ARGS_PARCEL, tab);
        NewURLFragment fragment = new NewURLFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the arguments that newInstance sets; mTab is a field of BaseFragment.
        mTab = getArguments().getParcelable(TAB_ARGS_PARCEL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = (FrameLayout) inflater.inflate(R.layout.fragment_url, container, false);
        // The activity serves as the web view's call bridge only if it implements the interface;
        // otherwise null is passed and the web view gets no bridge.
        IChaynsWebView.CallBridge callBridge = getActivity() instanceof IChaynsWebView.CallBridge ? (IChaynsWebView.CallBridge) getActivity() : null;
        m_refreshableView = new ChaynsSwipeToRefreshWebView(getActivity(), (RelativeLayout) root.findViewById(R.id.rlTappPlaceholder),
                root.findViewById(R.id.pbTapp), root.findViewById(R.id.fabTapp), callBridge, mTab);
        // Index 0 adds the web view as the first child, so the placeholder, progress bar and
        // button already in the inflated layout draw on top of it.
        root.addView(m_refreshableView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // onSaveInstanceState writes the tab key only when a web view existed, so the key marks a
        // bundle that also holds web view state.
        if (savedInstanceState != null && savedInstanceState.containsKey(TAB_ARGS_PARCEL)) {
            m_refreshableView.restoreState(savedInstanceState);
        }
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A hidden fragment skips the first load here.
        if (!isHidden()) {
            getWebView().loadTab();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Before onCreateView there is no wrapper, so nothing is saved and the restore check in
        // onCreateView stays false.
        if (getWebView() != null) {
            getWebView().saveState(outState);
            outState.putParcelable(TAB_ARGS_PARCEL, mTab);
        }
    }

    /**
     * Null until onCreateView has built the wrapper.
     */
    public ChaynsWebView getWebView() {
        return m_refreshableView != null ? m_refreshableView.getRefreshView() : null;
    }

    public ChaynsSwipeToRefreshWebView getRefreshableView() {
        return m_refreshableView;
    }
}
