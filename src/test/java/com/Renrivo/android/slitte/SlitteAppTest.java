/*
 * Robolectric tests of the application class and what it sets up. They cover the upgrade path at
 * start, user group checks, the saved session, per-tapp URL params and callbacks, colour schemes,
 * the BLE service id, installer source, screen size, location on connect, and event bus delivery.
 * setUp seeds non-zero timestamps, group settings in the old stored form and one queued push, so
 * each start test can see whether onCreate clears or keeps them. Calling app.onCreate again on the
 * running application replays a start in the same process.
 */
package com.Renrivo.android.slitte;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.Renrivo.android.colors.ColorManager;
import com.Renrivo.android.helpers.GPSManager;
import com.Renrivo.android.sdk.login.tobit.models.UACGroup;
import com.Renrivo.android.slitte.data.model.MyChaynsPushData;
import com.Renrivo.android.slitte.events.OnGoogleApiClientConnectionFailed;
import com.Renrivo.android.slitte.manager.LoginManager;
import com.Renrivo.android.slitte.manager.MyChaynsPushManager;
import com.Renrivo.android.slitte.utils.Preferences;
import com.Renrivo.android.slitte.utils.analytics.AnalyticsHelper;
import com.Renrivo.android.slitte.utils.events.EventBus;
import com.google.android.gms.common.ConnectionResult;
import com.squareup.otto.Subscribe;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SlitteAppTest {

    /**
     * Groups in the old stored form: 22847 with no Active key, and 1 marked inactive. The upgrade
     * test expects both to be migrated into the group list.
     */
    private static final String OLD_GROUPS = "{\"UACGroups\":{\"Items\":[{\"GroupID\":22847,\"Name\":\"Dev\"},{\"GroupID\":1,\"Name\":\"Team\",\"Active\":false}]}}";
    private SlitteApp app;

    @Before
    public void setUp() {
        app = (SlitteApp) RuntimeEnvironment.getApplication();
        // Non-zero timestamps let the upgrade test see them reset to 0 and the same-version test
        // see them kept.
        Preferences.setPreference(app, "PREF_TABS_TIMESTAMP", 7);
        Preferences.setPreference(app, "PREF_ALBUMS_TIMESTAMP", 5);
        Preferences.setPreference(app, "PREF_SETTINGS", OLD_GROUPS);
        // One queued push: an upgrade start empties the queue, and a same-version start keeps it.
        MyChaynsPushManager.getINSTANCE().addChaynsPushData(new MyChaynsPushData("u", null));
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.reset();
    }

    private static void setGroups(UACGroup... groups) {
        // Replaces the session's group list with a fresh mutable list of the given groups.
        LoginManager.getInstance().getTobitSession().setUACGroups(new ArrayList<>(Arrays.asList(groups)));
    }

    @Test
    public void upgradeStartResetsAndMigratesOldGroups() throws Exception {
        // A stored version of 99, below the 100 that a start writes, sends onCreate down the
        // upgrade path.
        Preferences.setPreference(app, "PREF_OLD_APP_VERSION", 99);
        File cached = new File(app.getCacheDir(), "old");
        assertTrue(cached.createNewFile());
        // Analytics is switched off first, so the test can see onCreate turn it back on.
        AnalyticsHelper.setEnableAnalytics(false);

        app.onCreate();

        assertEquals(0, Preferences.getPreference(app, "PREF_TABS_TIMESTAMP", -1));
        assertEquals(0, Preferences.getPreference(app, "PREF_ALBUMS_TIMESTAMP", -1));
        assertEquals(100, Preferences.getPreference(app, "PREF_OLD_APP_VERSION", 0));
        assertTrue(MyChaynsPushManager.getINSTANCE().getChaynsPushDatas().isEmpty());
        assertFalse(cached.exists());
        assertFalse(Preferences.exists(app, "PREF_SETTINGS"));
        assertTrue(SlitteApp.canWebViewDebugging());
        // Group 1 matches when the second argument is left out, but not when it is true, because
        // that entry is inactive. Group 22847 has no Active key and still passes with true.
        assertTrue(SlitteApp.isInUACGroup(1));
        assertFalse(SlitteApp.isInUACGroup(1, true));
        assertTrue(SlitteApp.isInUACGroup(22847, true));
        assertTrue(AnalyticsHelper.isEnabled());
        assertEquals(Arrays.asList("UA-60021-1"), AnalyticsHelper.getTrackingIds());
    }

    @Test
    public void startOfSameVersionKeepsDataAndSessionGroups() {
        setGroups(new UACGroup(5, "Five", true));

        app.onCreate();

        assertEquals(7, Preferences.getPreference(app, "PREF_TABS_TIMESTAMP", -1));
        assertEquals(5, Preferences.getPreference(app, "PREF_ALBUMS_TIMESTAMP", -1));
        assertEquals(1, MyChaynsPushManager.getINSTANCE().getChaynsPushDatas().size());
        assertFalse(Preferences.exists(app, "PREF_SETTINGS"));
        assertEquals(1, SlitteApp.getUACGroups().size());
        assertFalse(SlitteApp.isInUACGroup(22847));
    }

    @Test
    public void uacChecks() {
        // Without session groups, debugging is off and nothing matches. Name checks ignore case,
        // so TEAM matches Team. The inactive group 3 matches only without the true argument. Once
        // the developers group is gone, debugging is off again.
        assertFalse(SlitteApp.canWebViewDebugging());
        assertFalse(SlitteApp.isInUACGroup(1));
        assertFalse(SlitteApp.isInUACGroup("Team"));

        setGroups(new UACGroup(3, "developers", false), new UACGroup(4, "Team", true));
        assertTrue(SlitteApp.canWebViewDebugging());
        assertTrue(SlitteApp.isInUACGroup("TEAM"));
        assertFalse(SlitteApp.isInUACGroup("Other"));
        assertFalse(SlitteApp.isInUACGroup(3, true));
        assertTrue(SlitteApp.isInUACGroup(3));
        assertFalse(SlitteApp.isInUACGroup(9));

        setGroups(new UACGroup(4, "Team", true));
        assertFalse(SlitteApp.canWebViewDebugging());
    }

    @Test
    public void sessionSurvivesRestartAndSavedState() throws Exception {
        // Sign-in survives a reset of the singletons, so the session is read back from storage.
        // After sign-out and another reset, only the Bundle saved earlier brings the name back
        // through getSession.
        LoginManager.getInstance().signIn("P1", "Ann", "token");
        setGroups(new UACGroup(4, "Team", true));
        Bundle state = new Bundle();
        LoginManager.getInstance().saveSession(state);

        TestSupport.reset();
        assertEquals("P1", LoginManager.getInstance().getPersonID());
        assertEquals("token", LoginManager.getInstance().getWebToken());
        assertTrue(SlitteApp.isInUACGroup(4));

        LoginManager.getInstance().signOut();
        assertFalse(LoginManager.getInstance().isSignedIn());
        TestSupport.reset();
        assertNull(LoginManager.getInstance().getPersonID());
        LoginManager.getInstance().getSession(null, state);
        assertEquals("Ann", LoginManager.getInstance().getName());
    }

    @Test
    public void tappParamsAndCallbacksJoin() {
        // Params for one tapp are expected to lose their leading '?' and '&' and then be joined
        // with '&': '?&x=1' then '&y=2' gives 'x=1&y=2'. Callbacks join with ';', as 'a;b'. A tapp
        // with nothing stored, or with its entries removed, gives null.
        SlitteApp.addTappURLParam(5, "?&x=1");
        SlitteApp.addTappURLParam(5, "&y=2");
        assertEquals("x=1&y=2", SlitteApp.getTappURLParam(5));
        assertNull(SlitteApp.getTappURLParam(6));
        SlitteApp.removeTappURLParam(5);
        assertNull(SlitteApp.getTappURLParam(5));

        SlitteApp.addTappCallback(5, "a");
        SlitteApp.addTappCallback(5, "b");
        assertEquals("a;b", SlitteApp.getTappCallbacks(5));
        SlitteApp.removeTappCallbacks(5);
        assertNull(SlitteApp.getTappCallbacks(5));
    }

    @Test
    public void colourSchemeAndTestOverrides() {
        // Scheme IDs are looked up for three colours, one of them given without its alpha byte.
        // Test overrides stored in preferences, a colour and a dark-mode flag, must win once
        // ColorManager.register reads them.
        assertEquals(0xFF0055A4, SlitteApp.getDefaultColorSchemeColor());
        assertEquals(4, SlitteApp.getColorSchemeID(0x0055A4));
        assertEquals(11, SlitteApp.getColorSchemeID(0xFF009EE0));
        assertEquals(1, SlitteApp.getColorSchemeID(0xFF6E6E6E));

        Preferences.setPreference(app, "PREF_COLOR_TEST", 0xFF37913C);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("PREF_DARK_MODE_TEST", true).commit();
        ColorManager.register(app);
        assertEquals(0xFF37913C, ColorManager.getINSTANCE().getColor());
        assertEquals(ColorManager.MODE.DARK, ColorManager.getINSTANCE().getMode());
    }

    @Test
    public void bleServiceUuidNeedsSixCharKey() {
        // Only a setup key of exactly six characters yields a service UUID. Seven characters, or
        // null, give null.
        SlitteApp.setSetupKey("ABC123");
        assertEquals("7a3e7a72-5bdb-405c-bc19-414243313233", SlitteApp.bleServiceUuid());
        SlitteApp.setSetupKey("ABC1234");
        assertNull(SlitteApp.bleServiceUuid());
        SlitteApp.setSetupKey(null);
        assertNull(SlitteApp.bleServiceUuid());
    }

    @Test
    public void installerSource() {
        // With no installer set, the source is 'cloud'. The two store packages map to null and
        // 'amazon', and an unlisted installer name comes back unchanged.
        assertEquals("cloud", SlitteApp.getInstallerSource());
        String[][] cases = {{"com.android.vending", null}, {"com.amazon.venezia", "amazon"}, {"org.fdroid", "org.fdroid"}};
        for (String[] c : cases) {
            app.getPackageManager().setInstallerPackageName(app.getPackageName(), c[0]);
            assertEquals(c[1], SlitteApp.getInstallerSource());
        }
    }

    /**
     * 360 by 640 dp at xhdpi, a density of 2, gives a display of 720 by 1280 pixels.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void screenSizeIsTheDisplays() {
        assertEquals(720, SlitteApp.getScreenWidth());
        assertEquals(1280, SlitteApp.getScreenHeight());
    }

    @Test
    public void connectedSavesLocationOnlyWithPermission() {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setTime(42);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        app.onConnected(null);
        assertNull(GPSManager.getINSTANCE().getLastLocation());
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        app.onConnected(null);
        assertEquals(42, GPSManager.getINSTANCE().getLastLocation().getTime());
    }

    @Test
    public void siteIdentityAndDefaults() {
        assertEquals("60021-08989", SlitteApp.getSiteID());
        assertTrue(SlitteApp.isMyChaynsApp());
        assertTrue(SlitteApp.isChaynsApp());
        assertNotNull(SlitteApp.getAppModeSettings());
    }

    @Test
    public void fbFriendsAreCopiedAndEmptyIsNull() {
        List<JSONArray> friends = new ArrayList<>(Arrays.asList(new JSONArray()));
        SlitteApp.setFBFriends(friends);
        friends.clear();
        assertEquals(1, SlitteApp.getFBFriends().size());
        SlitteApp.setFBFriends(friends);
        assertNull(SlitteApp.getFBFriends());
    }

    @Test
    public void busDeliversOnMainThreadOnceDespiteDoubleRegister() throws Exception {
        ArrayList<Integer> got = new ArrayList<>();
        Object subscriber = new Object() {
            @Subscribe
            public void on(OnGoogleApiClientConnectionFailed e) {
                assertEquals(Looper.getMainLooper(), Looper.myLooper());
                got.add(1);
            }
        };
        EventBus.getInstance().register(subscriber);
        EventBus.getInstance().register(subscriber);
        Thread t = new Thread(() -> app.onConnectionFailed(new ConnectionResult(ConnectionResult.NETWORK_ERROR)));
        t.start();
        t.join();
        assertTrue(got.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, got.size());
    }
}
