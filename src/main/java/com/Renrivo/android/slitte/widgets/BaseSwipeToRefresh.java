/*
 * Wraps a view made by the subclass in a pull-to-refresh layout. Each constructor calls one
 * createRefreshableView overload and adds its result as the layout's child, filling it in both
 * directions, and getRefreshView hands that same view back. The type parameters only carry the
 * container, progress bar, button and bridge through to the subclass.
 */
package com.Renrivo.android.slitte.widgets;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.Renrivo.android.slitte.data.model.Tab;

/**
 * A SwipeRefreshLayout whose only child, the refreshable view, is made by the subclass.
 */
public abstract class BaseSwipeToRefresh<T extends View, C extends ViewGroup, P extends View, F extends View, B> extends SwipeRefreshLayout {

    private T mRefreshView;

    /**
     * The abstract factory runs inside the superclass constructor. Field initialisers of the
     * subclass have not run yet when createRefreshableView is called, so it must not depend on
     * them.
     */
    public BaseSwipeToRefresh(Context context, C container, P progressBar, F fab, B callBridge, Tab tab) {
        super(context);

        mRefreshView = createRefreshableView(context, container, progressBar, fab, callBridge, tab);
        addView(mRefreshView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public BaseSwipeToRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);

        mRefreshView = createRefreshableView(context, attrs);
        addView(mRefreshView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context);

    protected abstract T createRefreshableView(Context context, C container, Tab tab);

    protected abstract T createRefreshableView(Context context, C container, P progressBar, F fab, B callBridge, Tab tab);

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public T getRefreshView() {
        return mRefreshView;
    }
}
