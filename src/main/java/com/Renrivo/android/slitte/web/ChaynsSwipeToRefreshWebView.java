/*
 * Wraps a ChaynsWebView in a pull-to-refresh container built on BaseSwipeToRefresh. A pull runs
 * onRefresh, which shows the tapp placeholder, picks either the info-center logo or the tapp image
 * for it, resets the web view and reloads the URL of the Tab kept in the web view's tag without
 * cache, then turns the spinner on. The spinner is turned off in callback(), because the object
 * hands itself to the web view as its ICallback. restoreState rebuilds the view from a saved
 * Bundle and puts the Tab back into the tag that onRefresh reads.
 */
package com.Renrivo.android.slitte.web;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.Renrivo.android.slitte.R;
import com.Renrivo.android.slitte.SlitteActivity;
import com.Renrivo.android.slitte.SlitteApp;
import com.Renrivo.android.slitte.data.model.Tab;
import com.Renrivo.android.slitte.manager.TabManager;
import com.Renrivo.android.slitte.utils.callbacks.ICallback;
import com.Renrivo.android.slitte.widgets.BaseSwipeToRefresh;
import com.Renrivo.android.slitte.widgets.CounterFab;

public class ChaynsSwipeToRefreshWebView extends BaseSwipeToRefresh<ChaynsWebView, RelativeLayout, ProgressBar, CounterFab, IChaynsWebView.CallBridge> implements SwipeRefreshLayout.OnRefreshListener,
        ICallback {

    /**
     * Background image inside the placeholder container; on refresh it is shown unless the
     * info-center logo takes its place.
     */
    private ImageView m_itvTappImage;
    private View rlTappPlaceholderContainer;

    /**
     * Looked up again on every refresh in MyChayns apps, not in the constructor.
     */
    private ImageView chaynsLogoInfocenter;

    /**
     * Kept so onRefresh can check whether the host is a SlitteActivity.
     */
    private Context context;


    /**
     * Caches the placeholder container and its itvTappBackground image for onRefresh, then
     * registers itself as the refresh listener.
     */
    public ChaynsSwipeToRefreshWebView(Context context, RelativeLayout rlTappPlaceholderContainer, ProgressBar progressBar, CounterFab floatingActionButton, IChaynsWebView.CallBridge callBridge, Tab tab) {
        super(context, rlTappPlaceholderContainer, progressBar, floatingActionButton, callBridge, tab);

        this.rlTappPlaceholderContainer = rlTappPlaceholderContainer;

        this.m_itvTappImage = this.rlTappPlaceholderContainer.findViewById(R.id.itvTappBackground);
        this.context = context;

        setOnRefreshListener(this);
    }

    /**
     * Unlike the other constructor, this one does not look up the tapp image, store the context or
     * register itself as refresh listener.
     */
    public ChaynsSwipeToRefreshWebView(Context context, AttributeSet attrs, RelativeLayout rlTappPlaceholderContainer)
    {
        super(context, attrs);

        this.rlTappPlaceholderContainer = rlTappPlaceholderContainer;
    }

    @Override
    protected ChaynsWebView createRefreshableView(Context context) {
        return new ChaynsWebView(context);
    }

    /**
     * Stores the container so onRefresh toggles the same one the web view uses, and passes this
     * object in the ICallback slot with no progress bar, FAB or call bridge.
     */
    @Override
    protected ChaynsWebView createRefreshableView(Context context, RelativeLayout tappPlaceholderContainer, Tab tab)
    {
        this.rlTappPlaceholderContainer = tappPlaceholderContainer;

        return new ChaynsWebView(context, tappPlaceholderContainer, null, null, this, tab, null);
    }

    @Override
    protected ChaynsWebView createRefreshableView(Context context, RelativeLayout tappPlaceholderContainer, ProgressBar progressBar, CounterFab floatingActionButton, IChaynsWebView.CallBridge callBridge, Tab tab) {
        // The call bridge goes in the last argument, while this object fills the ICallback slot so
        // the web view can end the refresh through callback().
        return new ChaynsWebView(context, tappPlaceholderContainer, progressBar, floatingActionButton, this, tab, callBridge);
    }

    @Override
    protected ChaynsWebView createRefreshableView(Context context, AttributeSet attrs) {
        return new ChaynsWebView(context, attrs);
    }

    @Override
    public void onRefresh() {

        // The app cache is cleared first only when the parsed Chrome major version is 74 or
        // higher; an unparsable user agent gives 0 and skips this.
        if (getWebviewMajorVersion() >= 74) {
            SlitteApp.clearCache();
        }

        rlTappPlaceholderContainer.setVisibility(View.VISIBLE);

        // Eigene App
        if(SlitteApp.isMyChaynsApp()) {
            chaynsLogoInfocenter = rlTappPlaceholderContainer.findViewById(R.id.chayns_logo_infocenter);

            // The info-center tapp ID is that of the first tapp in the group whose ID comes from
            // the general_group_tappid integer resource.
            int tappIDInfocenter = TabManager.getINSTANCE().findFirstTappInGroup(SlitteApp.getAppContext().getResources().getInteger(R.integer.general_group_tappid)).getTappID();

            if(getRefreshView().getTag() instanceof Tab) {
                if(getRefreshView().getTag() != null) {
                    Tab tabWebview = (Tab)getRefreshView().getTag();

                    // The logo replaces the tapp image only for the info-center tab inside a
                    // SlitteActivity; if the tag holds no Tab, neither view changes here.
                    if(tabWebview != null && tabWebview.getTappID() == tappIDInfocenter && context instanceof SlitteActivity) {
                        chaynsLogoInfocenter.setVisibility(View.VISIBLE);
                        m_itvTappImage.setVisibility(View.GONE);
                    } else {
                        chaynsLogoInfocenter.setVisibility(View.GONE);
                        m_itvTappImage.setVisibility(View.VISIBLE);
                    }
                }
            }
        // chayns App
        } else {
            m_itvTappImage.setVisibility(View.VISIBLE);
        }

        // wir versuchen von der WebView das Tab zu bekommen, um die Seite neu zu laden
        if(getRefreshView().getTag() instanceof Tab) {
            if(getRefreshView().getTag() != null) {
                final Tab tab = (Tab) getRefreshView().getTag();

                // Everything below runs only when the tag holds a Tab, so a web view without one
                // is neither reset nor reloaded.
                getRefreshView().reset();

                if (getRefreshView().getParent() instanceof NestedScrollView) {
                    NestedScrollView scrollView = (NestedScrollView) getRefreshView().getParent();

                    if (scrollView != null) {
                        // Clears the scroll view and adds the web view back as its only child.
                        scrollView.removeAllViews();
                        scrollView.addView(getRefreshView());
                    }
                }

                getRefreshView().setBackgroundColor(Color.TRANSPARENT);
                getRefreshView().getChaynsCalls().setWatchDog(null);
                getRefreshView().getChaynsCalls().startBlePersonSearch(false, null, 0, null);
                // Makes this reload bypass the cache; no line here restores the earlier cache mode
                // afterwards.
                getRefreshView().getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

                getRefreshView().loadUrl(tab.getUrl(), new ICallback() {
                    @Override
                    public void callback() {
                        if (tab != null)
                            SlitteApp.removeTappURLParam(tab.getTappID());
                    }
                });
            }
        }

        // Turned on whether or not a Tab was found; only callback() turns it off again.
        setRefreshing(true);
    }


    @Override
    public void callback() {
        // Called by the web view, which received this object as its ICallback, to end the spinner
        // started in onRefresh.
        setRefreshing(false);
    }


    /**
     * true disables pulling, false enables it.
     */
    public void disablePullToRefresh(boolean disable) {
        this.setEnabled(!disable);
    }

    /**
     * Reads the same enabled flag that disablePullToRefresh toggles, so true means pulling is
     * allowed.
     */
    public boolean getRefreshableViewEnabled() {
        return this.isEnabled();
    }

    public void restoreState(Bundle bundle) {
        getRefreshView().restoreState(bundle);

        getRefreshView().setVisibility(View.VISIBLE);
        getRefreshView().setIsRestoredState(true);

        // The Tab under this key becomes the tag that onRefresh needs to reload the page; the
        // bundle must not be null.
        Tab tab = bundle.getParcelable("TAB_ARGS_PARCEL");

        getRefreshView().setTag(tab);

        if (rlTappPlaceholderContainer != null)
            rlTappPlaceholderContainer.setVisibility(View.GONE);
    }

    // Reads the Chrome major version from the user agent, 0 if it cannot be parsed
    private int getWebviewMajorVersion() {
        int version = 0;

        try {
            String useragent = getRefreshView().getSettings().getUserAgentString();

            // For "... Chrome/74.0.3729.136 Mobile Safari/537.36" this keeps "Chrome/74.0.3729.136
            // Mobile ...", and the next step cuts "74.0.3729.136"; a missing "Chrome" or missing
            // space makes substring throw, so the method returns 0.
            useragent = useragent.substring(useragent.indexOf("Chrome"));

            useragent = useragent.substring(useragent.indexOf("/")+1, useragent.indexOf(" "));

            String[] versionArray = useragent.split("\\.");

            // The first dot-separated part, "74" in the example, is the major version.
            version = Integer.parseInt(versionArray[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return version;
    }
}
