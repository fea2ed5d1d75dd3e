/*
 * Opens the main screen and checks the left-hand tab menu. It covers which groups and tapps the
 * menu lists, how rows look for a guest and for a signed-in team member, how clicks expand groups
 * and select tapps, and the admin switch. ids() gives the menu as tapp ids by position, and row()
 * and click() find positions through it. A separate test checks tab ordering and group lookup in
 * TabManager.
 */
package com.Renrivo.android.slitte.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.widget.Space;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.Renrivo.android.sdk.login.tobit.models.UACGroup;
import com.Renrivo.android.slitte.Globals;
import com.Renrivo.android.slitte.R;
import com.Renrivo.android.slitte.SlitteActivity;
import com.Renrivo.android.slitte.SlitteApp;
import com.Renrivo.android.slitte.TestSupport;
import com.Renrivo.android.slitte.data.model.Tab;
import com.Renrivo.android.slitte.nlevellist.NLevelItem;
import com.Renrivo.android.slitte.nlevellist.TabWrap;
import com.Renrivo.android.slitte.widgets.SwitchPlus;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TabManagerTest {

    private ListView menu;

    @After
    public void tearDown() throws Exception {
        TestSupport.reset();
    }

    private SlitteActivity start() throws Exception {
        SlitteActivity activity = TestSupport.startMainScreen(new Intent());
        menu = activity.findViewById(R.id.lvLeftMenu);
        return activity;
    }

    private List<Integer> ids() {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < menu.getCount(); i++) {
            Object wrapped = ((NLevelItem) menu.getItemAtPosition(i)).getWrappedObject();
            // Items without a wrapped object become null, which keeps each id at the same position
            // as its adapter item.
            ids.add(wrapped == null ? null : ((TabWrap) wrapped).getTab().getTappID());
        }
        return ids;
    }

    private View row(int tappId) {
        // indexOf gives -1 for an id that is not listed, so callers may pass only ids currently in
        // the menu. The row is built fresh, with no recycled view.
        int position = ids().indexOf(tappId);
        return menu.getAdapter().getView(position, null, menu);
    }

    private void click(int tappId) {
        row(tappId);
        int position = ids().indexOf(tappId);
        // The click passes no view and uses the position as the item id. Idling then runs the work
        // the click posts to the main thread.
        menu.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static TextView title(View row) {
        return row.findViewById(R.id.tvTitle);
    }

    @Test
    public void menuListsGroupsAndOpensTapps() throws Exception {
        start();
        // Collapsed, the menu shows four group rows separated by three null items, and the app
        // starts on tapp 1.
        assertEquals(Arrays.asList(100, null, 200, null, 300, null, 400), ids());
        assertEquals(1, SlitteApp.getCurrentTappId());

        click(100);
        // Clicking group 100 inserts its tapps 1 to 4 right after it, giving eleven items.
        // Clicking it again below collapses the menu back to seven.
        assertEquals(Arrays.asList(100, 1, 2, 3, 4, null, 200, null, 300, null, 400), ids());
        // Tapp 3 also sits at position 3, and its row is a bare TextView with a count in
        // parentheses.
        assertEquals("Gallery (3)", ((TextView) row(3)).getText().toString());
        click(2);
        assertEquals(2, SlitteApp.getCurrentTappId());
        click(100);
        assertEquals(7, menu.getCount());
    }

    @Test
    public void tabsSortBySortIdThenId() {
        Gson gson = new Gson();
        List<Tab> tabs = new ArrayList<>();
        for (String json : new String[]{"{tappID:9,sortId:2}", "{tappID:7,sortId:1}", "{tappID:3,sortId:1}"}) {
            tabs.add(gson.fromJson(json, Tab.class));
        }
        // Tabs sort by sortId, then by tappID. Tapps 7 and 3 share sortId 1, so 3 comes before 7,
        // and 9 with sortId 2 comes last.
        Collections.sort(tabs, TabManagerTabComparator.create());
        assertEquals(Arrays.asList(3, 7, 9), Arrays.asList(tabs.get(0).getTappID(), tabs.get(1).getTappID(), tabs.get(2).getTappID()));
        assertEquals(5, TabManager.getINSTANCE().findFirstTappInGroup(200).getTappID());
        // Id 5 is a tapp rather than a group, so no first tapp is found.
        assertNull(TabManager.getINSTANCE().findFirstTappInGroup(5));
    }

    @Test
    public void groupRowsForAGuest() throws Exception {
        start();
        // For a guest, group 400 renders as an empty Space and group 200 shows the literal
        // placeholder title. Group 300 is greyed and group 100 is not.
        assertTrue(row(400) instanceof Space);
        assertEquals("REPLACEWITHUSERNAME", title(row(200)).getText().toString());
        assertEquals(Color.GRAY, title(row(300)).getCurrentTextColor());
        assertNotEquals(Color.GRAY, title(row(100)).getCurrentTextColor());
    }

    @Test
    public void groupRowsForASignedInTeamMember() throws Exception {
        LoginManager.getInstance().signIn("1", "Jane Doe", "token");
        // The UAC group is set before start() so the menu is built with it. Group 400 then shows
        // the group name and group 200 the signed-in name.
        LoginManager.getInstance().getTobitSession().setUACGroups(new ArrayList<>(Arrays.asList(new UACGroup(1, "Team", true))));
        start();
        assertEquals("Team", title(row(400)).getText().toString());
        assertEquals("Jane Doe", title(row(200)).getText().toString());
    }

    @Test
    public void adminSwitchTogglesUserMode() throws Exception {
        SlitteActivity activity = start();
        // Only group 300 carries a visible admin switch. Checking it sets Admin mode and
        // unchecking it returns to User.
        assertEquals(View.GONE, row(100).findViewById(R.id.switchAdmin).getVisibility());
        SwitchPlus adminSwitch = row(300).findViewById(R.id.switchAdmin);
        assertEquals(View.VISIBLE, adminSwitch.getVisibility());

        adminSwitch.setChecked(true);
        assertEquals(Globals.eUserModes.Admin, activity.getUserMode());
        adminSwitch.setChecked(false);
        assertEquals(Globals.eUserModes.User, activity.getUserMode());
    }
}
