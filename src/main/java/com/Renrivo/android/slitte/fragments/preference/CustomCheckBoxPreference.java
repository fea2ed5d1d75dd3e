/*
 * A checkbox preference that inflates its own row and recolors the title, summary and checkbox
 * tint from the enabled state and the app's color mode. onCreateView builds the row, and
 * onBindView then looks up the child views and removes the sos container's background for a last
 * item. It then applies colors and visibility. setEnabled and setSummary reapply their part, but
 * this only shows once views are bound. Constructor flags choose whether the checkbox is removed,
 * made invisible, or replaced by the ivMore icon.
 */
package com.Renrivo.android.slitte.fragments.preference;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.preference.CheckBoxPreference;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Renrivo.android.colors.ColorManager;
import com.Renrivo.android.slitte.R;
import com.Renrivo.android.slitte.SlitteApp;

public class CustomCheckBoxPreference extends CheckBoxPreference {

    private ImageView ivMore;
    private View     mViCustomView;
    private TextView mViTvTitle;
    private TextView mViTvSummary;
    private CheckBox mViCheckBox;
    private boolean  mWithMore;
    private boolean  mWithoutCheckbox;
    private boolean  mFullWidth;
    private boolean  mLastItem;

    /**
     * Leaves the default layout resource and all flags false, so the checkbox shows normally.
     */
    CustomCheckBoxPreference(Context context) {
        super(context);
    }

    /**
     * withoutCheckbox hides the checkbox but keeps its space, because setViewsVisibility uses
     * INVISIBLE for it.
     */
    CustomCheckBoxPreference(Context context, boolean withoutCheckbox, boolean lastItem) {
        super(context);
        setLayoutResource(R.layout.custompreference_layout);
        mWithoutCheckbox = withoutCheckbox;
        setLastItem(lastItem);
    }

    CustomCheckBoxPreference(Context context, boolean withoutCheckbox, boolean fullWidth, boolean lastItem) {
        super(context);
        setLayoutResource(R.layout.custompreference_layout);
        mWithoutCheckbox = withoutCheckbox;
        mFullWidth = fullWidth;
        setLastItem(lastItem);
    }

    /**
     * withMore replaces the checkbox with the ivMore icon; it is not a last item, so the sos
     * background stays.
     */
    CustomCheckBoxPreference(Context context, boolean withMore) {
        super(context);
        setLayoutResource(R.layout.custompreference_layout);
        mWithMore = withMore;
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        // The view from super is discarded; the row comes from checkboxpreference_layout and is
        // kept so setViewColors can invalidate it.
        super.onCreateView(parent);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mViCustomView = inflater.inflate(R.layout.checkboxpreference_layout, parent, false);
        return mViCustomView;
    }

    @Override
    protected void onBindView(@NonNull View view) {
        super.onBindView(view);
        loadViews(view);
        if (mLastItem) {
            LinearLayout sos = view.findViewById(R.id.sos);
            sos.setBackground(null);
        }
        setViewColors();
        setViewsVisibility();
    }

    /**
     * Before binding, the summary TextView is null, so only the stored summary changes;
     * setViewsVisibility sets its visibility at bind time.
     */
    @Override
    public void setSummary(CharSequence summary) {
        super.setSummary(summary);
        if (mViTvSummary == null) {
            return;
        }

        int cVisibility = View.VISIBLE;
        // A null or empty summary removes the TextView from the layout instead of leaving a blank
        // line.
        if (summary == null || summary.length() <= 0) {
            cVisibility = View.GONE;
        }
        mViTvSummary.setVisibility(cVisibility);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setViewColors();
    }

    private void loadViews(@NonNull View view) {
        mViTvTitle = view.findViewById(android.R.id.title);
        mViTvSummary = view.findViewById(android.R.id.summary);
        mViCheckBox = view.findViewById(android.R.id.checkbox);
        ivMore = view.findViewById(R.id.ivMore);
    }

    /**
     * Picks colors in this order: disabled uses grey for all three. In the chayns app, the title
     * is black and the checkbox uses the app main color. In dark mode, everything is white.
     * Otherwise the title is black, the summary grey, and the checkbox uses the menu active icon
     * color.
     */
    private void setViewColors() {
        Resources res = SlitteApp.getAppContext().getResources();
        ColorManager colorManager = ColorManager.getINSTANCE();

        int cChkButton = colorManager.getMenuActiveIcon();
        int cSummaryText = res.getColor(R.color.grey);

        int cTitleText;
        if (isEnabled()) {
            if (SlitteApp.isMyChaynsApp()) {
                cTitleText = Color.BLACK;
                cChkButton = res.getColor(R.color.chayn_app_main_color);
            } else if (colorManager.getMode() == ColorManager.MODE.DARK) {
                cChkButton = Color.WHITE;
                cSummaryText = Color.WHITE;
                cTitleText = Color.WHITE;
            } else {
                cTitleText = Color.BLACK;
            }
        } else {
            cTitleText = cSummaryText;
            cChkButton = cSummaryText;
        }

        // The null checks are needed because setEnabled can call this before onBindView has loaded
        // the views.
        if (mViTvTitle != null) {
            mViTvTitle.setTextColor(cTitleText);
        }
        if (mViTvSummary != null) {
            mViTvSummary.setTextColor(cSummaryText);
        }
        if (mViCheckBox != null) {
            mViCheckBox.setButtonTintList(ColorStateList.valueOf(cChkButton));
        }
        if (mViCustomView != null) {
            mViCustomView.invalidate();
        }
    }


    private void setViewsVisibility() {
        // fullWidth wins over withoutCheckbox: GONE frees the checkbox's width for the text, while
        // INVISIBLE keeps it. withMore then overrides both.
        if (mFullWidth) {
            mViCheckBox.setVisibility(View.GONE);
        } else if (mWithoutCheckbox) {
            mViCheckBox.setVisibility(View.INVISIBLE);
        }
        if (mWithMore) {
            mViCheckBox.setVisibility(View.GONE);
            ivMore.setVisibility(View.VISIBLE);
        }

        if (mViTvSummary == null) {
            return;
        }

        // The summary's visibility is re-derived from the bound text, because setSummary may have
        // run before the view existed.
        if (mViTvSummary.getText() != null && mViTvSummary.getText().length() > 0) {
            mViTvSummary.setVisibility(View.VISIBLE);
        } else {
            mViTvSummary.setVisibility(View.GONE);
        }
    }

    /**
     * Takes effect at the next onBindView, which is when the sos background is removed.
     */
    void setLastItem(boolean lastItem) {
        this.mLastItem = lastItem;
    }
}
