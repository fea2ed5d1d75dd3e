/*
 * Singleton that parses the bundled site JSON once, sorts the tapps inside each group and then the
 * groups, and serves lookups over that fixed list. createLeftMenu flattens the groups into
 * NLevelItems for a ListView. It also caches the inflater, colours, typeface and UAC ids in
 * package-visible fields. The group view, spacer and click listener helpers read those fields
 * through the TabManager passed to them, so the menu must be built before any row is. A click
 * either toggles a group and refreshes the adapter or posts an OnSelectTapEvent.
 */
package com.Renrivo.android.slitte.manager;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.Renrivo.android.colors.ColorManager;
import com.Renrivo.android.sdk.login.tobit.models.UACGroup;
import com.Renrivo.android.slitte.R;
import com.Renrivo.android.slitte.SlitteApp;
import com.Renrivo.android.slitte.data.model.Tab;
import com.Renrivo.android.slitte.data.model.TabGroup;
import com.Renrivo.android.slitte.events.OnSelectTapEvent;
import com.Renrivo.android.slitte.nlevellist.NLevelAdapter;
import com.Renrivo.android.slitte.nlevellist.NLevelItem;
import com.Renrivo.android.slitte.nlevellist.TabWrap;
import com.Renrivo.android.slitte.utils.Preferences;
import com.Renrivo.android.slitte.utils.events.EventBus;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The site's tapps in their groups, read from the bundled site data (assets/site.json), and the
 * side menu that lists them.
 */
public class TabManager {

    private static TabManager INSTANCE;

    /**
     * Set by createLeftMenu; the row builders take their context from it.
     */
    LayoutInflater inflater;
    /**
     * Dark mode gives white text on black and light mode gives black on white; the background
     * colour is in nonSelectedBackgroundColor.
     */
    int nonSelectedTextColor;
    int arrowColor;
    int nonSelectedBackgroundColor;
    Typeface typeFaceNormal;
    /**
     * The group item last toggled; cleared whenever the menu is rebuilt.
     */
    NLevelItem selectedView;
    /**
     * Length of the expand animation, in milliseconds.
     */
    long tabMenuExpandDuration = 300;
    /**
     * Set false when a group is toggled and true when an expand animation finishes.
     */
    boolean endOfExpandAnim;
    /**
     * Group ids of the user's UAC groups, rebuilt by each createLeftMenu call; empty when there
     * are none.
     */
    ArrayList<Integer> uacIDs = new ArrayList<>();

    /**
     * Parsed once in the constructor; the list and each group's tapps are sorted in place and
     * handed out without copying.
     */
    private final ArrayList<TabGroup> m_tabGroups;
    private NLevelAdapter m_adapter;

    public static synchronized TabManager getINSTANCE() {
        if (INSTANCE == null) {
            INSTANCE = new TabManager();
        }
        return INSTANCE;
    }

    private TabManager() {
        // The site data must hold a "groups" array; Gson fills TabGroup's private fields from it.
        m_tabGroups = new Gson().fromJson(readSiteData().get("groups"), new TypeToken<ArrayList<TabGroup>>() {}.getType());
        for (TabGroup group : m_tabGroups) {
            // A group without tapps gets a fresh empty list from getTapps, so sorting it has no
            // effect.
            Collections.sort(group.getTapps(), TabManagerTabComparator.create());
        }
        // Groups are ordered by their title tabs through compareTabs; sort ids 2 and 1 put the
        // second group first.
        Collections.sort(m_tabGroups, (a, b) -> compareTabs(a.getGroup(), b.getGroup()));
    }

    /**
     * The bundled site data: its settings and its tapp groups.
     */
    static JsonObject readSiteData() {
        // Each call opens and parses the asset again, here and in SettingsManager;
        // try-with-resources closes the reader.
        try (Reader reader = new InputStreamReader(SlitteApp.getAppContext().getAssets().open("site.json"), "UTF-8")) {
            return new JsonParser().parse(reader).getAsJsonObject();
        } catch (IOException e) {
            // Missing or unreadable site data is fatal: the IOException becomes an unchecked
            // exception.
            throw new IllegalStateException("site data missing", e);
        }
    }

    public ArrayList<TabGroup> getTabGroups() {
        return m_tabGroups;
    }

    /**
     * Linear search over the tapps of every group; the group title tabs are not searched, and an
     * unknown id gives null.
     */
    public Tab getTapp(int tappId) {
        for (TabGroup group : m_tabGroups) {
            for (Tab tab : group.getTapps()) {
                if (tab.getTappID() == tappId) {
                    return tab;
                }
            }
        }
        return null;
    }

    public Tab findFirstTappInGroup(int groupTappId) {
        for (TabGroup group : m_tabGroups) {
            // Matches a group by its title tab's id and skips a matching group with no tapps, so
            // the search can still end in null.
            if (group.getGroup().getTappID() == groupTappId && !group.getTapps().isEmpty()) {
                return group.getTapps().get(0);
            }
        }
        return null;
    }

    /**
     * The tapp on show.
     */
    public int getCurrentTappId() {
        // Read from SlitteApp each time, so rows built later show the tapp that is current then.
        return SlitteApp.getCurrentTappId();
    }

    public void setTimestamp(int timestamp) {
        Preferences.setPreference(SlitteApp.getAppContext(), "PREF_TABS_TIMESTAMP", timestamp);
    }

    /**
     * Fills the side menu: each group's row, its tapps below it while it is expanded, and a spacer
     * between the groups.
     */
    public void createLeftMenu(Activity activity, ListView listView) {
        ColorManager colorManager = ColorManager.getINSTANCE();
        boolean dark = colorManager.getMode() == ColorManager.MODE.DARK;
        inflater = activity.getLayoutInflater();
        nonSelectedTextColor = dark ? Color.WHITE : Color.BLACK;
        nonSelectedBackgroundColor = dark ? Color.BLACK : Color.WHITE;
        arrowColor = colorManager.getMenuActiveIcon();
        typeFaceNormal = FontManager.getTypeface();
        // Clearing selectedView and rebuilding uacIDs drops state left from an earlier menu.
        selectedView = null;
        uacIDs = new ArrayList<>();
        if (SlitteApp.getUACGroups() != null) {
            for (UACGroup uacGroup : SlitteApp.getUACGroups()) {
                uacIDs.add(uacGroup.getGroupID());
            }
        }

        ArrayList<NLevelItem> items = new ArrayList<>();
        for (TabGroup group : m_tabGroups) {
            // A spacer goes before every group but the first, so three groups give group, tapps,
            // spacer, group, tapps, spacer, group, tapps.
            if (!items.isEmpty()) {
                // The spacer item wraps no TabWrap, which is how onTabsListItemClick tells it
                // apart and ignores it.
                items.add(new NLevelItem(null, null, TabManagerGroupSpacerView.create(this)));
            }
            // The group item has no parent and its view object is made here; each tapp item below
            // gets buildTappView as its builder instead.
            NLevelItem groupItem = new NLevelItem(new TabWrap(group.getGroup()), null, new TabManagerGroupView(this, group.getGroup(), group.getGroup().getType(), 0, null));
            items.add(groupItem);
            for (Tab tab : group.getTapps()) {
                // Each tapp item names its group item as its parent.
                items.add(new NLevelItem(new TabWrap(tab), groupItem, this::buildTappView));
            }
        }
        m_adapter = new NLevelAdapter(items);
        listView.setAdapter(m_adapter);
        listView.setOnItemClickListener(TabManagerItemClickListener.create(this));
    }

    private View buildTappView(NLevelItem item) {
        Tab tab = ((TabWrap) item.getWrappedObject()).getTab();
        TextView row = new TextView(inflater.getContext());
        int padding = (int) row.getResources().getDimension(R.dimen.menu_group_left_padding);
        // Tapp rows get 50 extra pixels of left padding: a 16-pixel dimension gives 66 on the left
        // and 16 on the other sides.
        row.setPadding(50 + padding, padding, padding, padding);
        row.setText(tab.getText());
        row.setTypeface(typeFaceNormal);
        // The current tapp is drawn in the active icon colour, the others in the mode's plain text
        // colour.
        row.setTextColor(tab.getTappID() == getCurrentTappId() ? arrowColor : nonSelectedTextColor);
        row.setBackgroundColor(nonSelectedBackgroundColor);
        // Passes the colour just set, so the suffix matches the title.
        setTappSuffix(row, tab, row.getCurrentTextColor());
        return row;
    }

    /**
     * Its height equals the menu padding dimension and its background is the menu background, so
     * it reads as a gap between groups.
     */
    static View buildGroupSpacerView(TabManager tabManager, NLevelItem item) {
        View spacer = new View(tabManager.inflater.getContext());
        spacer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) spacer.getResources().getDimension(R.dimen.menu_group_left_padding)));
        spacer.setBackgroundColor(tabManager.nonSelectedBackgroundColor);
        return spacer;
    }

    /**
     * A group row opens or closes its tapps; a tapp row asks the main screen to open the tapp.
     */
    static void onTabsListItemClick(TabManager tabManager, AdapterView parent, View view, int position, long id) {
        NLevelItem item = (NLevelItem) parent.getItemAtPosition(position);
        // Spacer items wrap no TabWrap and do nothing when clicked.
        if (!(item.getWrappedObject() instanceof TabWrap)) {
            return;
        }
        // Items with children toggle and make the adapter refresh; every other TabWrap item opens
        // its tapp.
        if (item.hasChilds) {
            item.setExpanded(!item.isExpanded());
            tabManager.selectedView = item;
            // Reset so that the next expand animation can mark its end again.
            tabManager.endOfExpandAnim = false;
            tabManager.m_adapter.refresh();
        } else {
            // Null params open the tapp without extra URL parameters.
            EventBus.getInstance().post(new OnSelectTapEvent(((TabWrap) item.getWrappedObject()).getTab(), null));
        }
    }

    static int compareTabs(Tab a, Tab b) {
        // Sort id first, tapp id as tie-break: with both sort ids at 5, tapp ids 12 and 7 put 7
        // first.
        int result = Integer.compare(a.getSortId(), b.getSortId());
        return result != 0 ? result : Integer.compare(a.getTappID(), b.getTappID());
    }

    /**
     * Grows the view from no height to its full height.
     */
    void expand(final View view) {
        // Measuring without constraints gives the full height the content wants.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = view.getMeasuredHeight();
        // Starting at height 0 keeps the view from showing at full size before the first frame.
        view.getLayoutParams().height = 0;
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Height grows linearly with time, so 0.5 of a 200-pixel target gives 100; the
                // last frame switches to WRAP_CONTENT so later content changes still resize the
                // view.
                view.getLayoutParams().height = interpolatedTime == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (targetHeight * interpolatedTime);
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                // Reporting changing bounds tells the framework that the view's size changes on
                // each frame.
                return true;
            }
        };
        animation.setDuration(tabMenuExpandDuration);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
            }

            @Override
            public void onAnimationEnd(Animation a) {
                // The flag is the only trace of the end; nothing is reset.
                endOfExpandAnim = true;
            }

            @Override
            public void onAnimationRepeat(Animation a) {
            }
        });
        view.startAnimation(animation);
    }

    /**
     * Appends the tab's suffix, if it has one, to the row's title in the given colour.
     */
    void setTappSuffix(View row, Tab tab, int textColor) {
        // Accepts a bare TextView row or a layout that holds one as tvTitle; a layout without it
        // gets no suffix.
        TextView title = row instanceof TextView ? (TextView) row : (TextView) row.findViewById(R.id.tvTitle);
        if (title == null || TextUtils.isEmpty(tab.getSuffix())) {
            return;
        }
        // The leading space separates the suffix from the title, and the span covers it too: "new"
        // becomes " new", coloured over 4 characters.
        SpannableString suffix = new SpannableString(" " + tab.getSuffix());
        suffix.setSpan(new ForegroundColorSpan(textColor), 0, suffix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // append keeps the current title text and adds the coloured suffix after it.
        title.append(suffix);
    }
}
