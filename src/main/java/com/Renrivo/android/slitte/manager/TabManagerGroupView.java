/*
 * Builds the row view for a tab group in the multi-level left menu. It inflates a layout and
 * styles the title, arrow and admin-mode switch from the TabManager's shared colors, typeface and
 * selection state. The title is the wrapped tab's text, or the logged-in user's name when the tab
 * type has the replace-with-username bit. The arrow is rotated to show whether the group is
 * expanded. A group hidden for the user's UAC groups is swapped for an empty Space before
 * TabManager adds its suffix.
 */
package com.Renrivo.android.slitte.manager;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v4.widget.Space;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Renrivo.android.chayns.api.models.Tapp;
import com.Renrivo.android.slitte.Globals;
import com.Renrivo.android.slitte.R;
import com.Renrivo.android.slitte.SlitteActivity;
import com.Renrivo.android.slitte.SlitteApp;
import com.Renrivo.android.slitte.data.model.Tab;
import com.Renrivo.android.slitte.nlevellist.NLevelItem;
import com.Renrivo.android.slitte.nlevellist.NLevelView;
import com.Renrivo.android.slitte.nlevellist.TabWrap;
import com.Renrivo.android.slitte.widgets.SwitchPlus;

class TabManagerGroupView implements NLevelView {
    final TabManager tabManager;
    final Tab tabGroup;
    /**
     * Tapp type bit flags of the parent; only the HIGHLIGHT bit is tested, to decide whether an
     * admin-only group is greyed out.
     */
    final int parentType;
    /**
     * Nesting depth of the group; each level adds 50 pixels of left padding.
     */
    final int level;
    final NLevelItem parent;

    /**
     * These view references are reassigned on every getView call, so they always point at the most
     * recently built row.
     */
    private RelativeLayout rlLeftMenuGroupContainer;
    private TextView tvTitle;
    private ImageView ivLeftMenuGroupArrow;

    TabManagerGroupView(TabManager tabManager, Tab tabGroup, int parentType, int level, NLevelItem parent) {
        super();
        this.tabManager = tabManager;
        this.tabGroup = tabGroup;
        this.parentType = parentType;
        this.level = level;
        this.parent = parent;
    }

    public View getView(NLevelItem item) {
        // Without an inflater no row can be built, so null is returned in place of a view.
        if (tabManager.inflater == null) {
            return null;
        }
        View res = tabManager.inflater.inflate(R.layout.left_menu_group, null);
        final SwitchPlus switchPlus = res.findViewById(R.id.switchAdmin);
        this.tvTitle = res.findViewById(R.id.tvTitle);
        this.rlLeftMenuGroupContainer = res.findViewById(R.id.rlLeftMenuGroupContainer);
        this.ivLeftMenuGroupArrow = res.findViewById(R.id.ivLeftMenuGroupArrow);

        // Admin-only groups turn grey unless the parent's type has the HIGHLIGHT bit; e.g. a
        // parent type of 0 masks to 0, which is <= 0, so grey is used.
        if (this.tabGroup.isOnlyInAdminUAC() &&
                (this.parentType & Tapp.TAPP_TYPE.HIGHLIGHT.getValue())<=0) {
            this.tvTitle.setTextColor(Color.GRAY);
            this.ivLeftMenuGroupArrow.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);
        } else {
            this.tvTitle.setTextColor(tabManager.nonSelectedTextColor);
            this.ivLeftMenuGroupArrow.setColorFilter(tabManager.arrowColor, PorterDuff.Mode.SRC_ATOP);
        }
        this.rlLeftMenuGroupContainer.setBackgroundColor(tabManager.nonSelectedBackgroundColor);

        // Flags the item as a parent row each time it is rendered.
        item.hasChilds = true;
        // The indent grows with depth: level 2 gives 100 plus the menu_group_left_padding
        // dimension, truncated to int.
        rlLeftMenuGroupContainer.setPadding((int) (this.level * 50 +
                SlitteApp.getAppContext().getResources().getDimension(R.dimen.menu_group_left_padding)), 0, 0, 0);
        String textString = ((TabWrap) item.getWrappedObject()).getTab().getText();
        if ((((TabWrap) item.getWrappedObject()).getTab().getType() & 
        		Tapp.TAPP_TYPE.REPLACEWITHUSERNAME.getValue()) > 0) {
        	String userName = LoginManager.getInstance().getName();
        	// With no user name available, the tab's own text is shown instead.
        	if (userName == null) {
        		this.tvTitle.setText(textString);
        	} else {
            	this.tvTitle.setText(userName);
        	}
        } else {
        	this.tvTitle.setText(textString);
        }

        if ((((TabWrap) item.getWrappedObject()).getTab().getType() & Tapp.TAPP_TYPE.SHOWADMINMODESWITCH.getValue()) > 0) {
            switchPlus.setVisibility(View.VISIBLE);
        } else {
            switchPlus.setVisibility(View.GONE);
        }

        // The checked state is set before the listener is attached, so this initial setChecked
        // does not toggle the user mode.
        switchPlus.setChecked(SlitteActivity.getInstance().getUserMode() == Globals.eUserModes.Admin);

        // Each toggle switches SlitteActivity between Admin and User mode, then asks it to check
        // whether the admin-mode tapp needs reloading.
        switchPlus.setOnCheckedChangeListener((buttonView, checked) -> {
            if (checked) {
                SlitteActivity.getInstance().toggleMode(Globals.eUserModes.Admin);
                SlitteActivity.getInstance().checkReloadAdminModeTapp();
            } else {
                SlitteActivity.getInstance().toggleMode(Globals.eUserModes.User);
                SlitteActivity.getInstance().checkReloadAdminModeTapp();
            }
        });
        tvTitle.setTypeface(tabManager.typeFaceNormal);
        // An expanded group shows the arrow turned 90 degrees. Only the selected item animates the
        // turn, over tabMenuExpandDuration, and fillAfter keeps the final angle.
        if (item.isExpanded()) {
            if (item.equals(tabManager.selectedView)) {
                RotateAnimation anim = new RotateAnimation(0.0f, 90.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                anim.setInterpolator(new LinearInterpolator());
                anim.setDuration(tabManager.tabMenuExpandDuration);
                anim.setFillAfter(true);
                ivLeftMenuGroupArrow.startAnimation(anim);
            } else {
                ivLeftMenuGroupArrow.setRotation(90);
            }
        } else {
            ivLeftMenuGroupArrow.setRotation(0);
        }
        // If the selected tab's text equals this group's parent text and that parent is expanded,
        // TabManager expands the container, unless endOfExpandAnim is already set.
        if (tabManager.selectedView != null && item.getParent() != null) {
            String text = ((TabWrap) tabManager.selectedView.getWrappedObject()).getTab().getText();
            if (((TabWrap) this.parent.getWrappedObject()).getTab().getText().equals(text)) {
                if (item.getParent().isExpanded()) {
                    if (!tabManager.endOfExpandAnim) {
                        tabManager.expand(this.rlLeftMenuGroupContainer);
                    }
                }
            }
        }

        if (tabGroup.isTabGroupNotVisible(tabManager.uacIDs)) {
            // group is not visible for the user's UAC groups => replace it with an empty space
            res = new Space(SlitteActivity.getInstance().getApplication());
        }
        // The suffix goes on whichever view is returned, in the title color chosen above (grey or
        // nonSelectedTextColor).
        tabManager.setTappSuffix(res, tabGroup, this.tvTitle.getCurrentTextColor());
        return res;
    }
}
