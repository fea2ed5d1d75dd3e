package com.Renrivo.android.slitte.manager;

import android.app.Activity;
import android.os.Bundle;

import com.Renrivo.android.sdk.login.tobit.models.UACGroup;
import com.Renrivo.android.slitte.SlitteApp;
import com.Renrivo.android.slitte.utils.Preferences;
import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Keeps the signed-in user's session (person id, name, web token, UAC groups) in the preferences,
 * so that it survives a restart. Signing in is the sign-in service's job, which this app can't
 * reach: no user is signed in until signIn is called.
 */
public class LoginManager {

    private static final String PREF_TOBIT_SESSION = "PREF_TOBIT_SESSION";
    private static final String STATE_TOBIT_SESSION = "STATE_TOBIT_SESSION";

    private static LoginManager INSTANCE;

    /**
     * Never null: load always returns a session, and it is empty when nothing is stored.
     */
    private TobitSession m_session;
    private AccessToken m_fbAccessToken;

    /**
     * The signed-in user's session; every change is stored at once.
     */
    public static class TobitSession {
        private String personId;
        private String name;
        private String webToken;
        private ArrayList<UACGroup> uacGroups;

        public ArrayList<UACGroup> getUACGroups() {
            return uacGroups;
        }

        public void setUACGroups(ArrayList<UACGroup> uacGroups) {
            this.uacGroups = uacGroups;
            // Writes this whole session to the preferences, even when it isn't the manager's
            // current one.
            save(this);
        }
    }

    public static synchronized LoginManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new LoginManager();
        }
        return INSTANCE;
    }

    private LoginManager() {
        m_session = load(Preferences.getPreference(SlitteApp.getAppContext(), PREF_TOBIT_SESSION, null));
    }

    private static TobitSession load(String json) {
        // No stored session, or a JSON null, gives an empty session instead of null.
        TobitSession session = json != null ? new Gson().fromJson(json, TobitSession.class) : null;
        return session != null ? session : new TobitSession();
    }

    private static void save(TobitSession session) {
        Preferences.setPreference(SlitteApp.getAppContext(), PREF_TOBIT_SESSION, new Gson().toJson(session));
    }

    public TobitSession getTobitSession() {
        return m_session;
    }

    /**
     * Restores the session an activity saved, or else the stored one.
     */
    public TobitSession getSession(Activity activity, Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(STATE_TOBIT_SESSION)) {
            // The activity's saved state wins over the stored preferences.
            m_session = load(savedInstanceState.getString(STATE_TOBIT_SESSION));
        } else {
            m_session = load(Preferences.getPreference(activity, PREF_TOBIT_SESSION, null));
        }
        return m_session;
    }

    public void saveSession(Bundle outState) {
        outState.putString(STATE_TOBIT_SESSION, new Gson().toJson(m_session));
    }

    public void signIn(String personId, String name, String webToken) {
        TobitSession session = new TobitSession();
        session.personId = personId;
        session.name = name;
        session.webToken = webToken;
        // The UAC groups carry over from the session held before signing in.
        session.uacGroups = m_session.uacGroups;
        m_session = session;
        save(session);
    }

    public void signOut() {
        m_session = new TobitSession();
        // Removes the stored session as well, so the next start also begins signed out.
        Preferences.setPreference(SlitteApp.getAppContext(), PREF_TOBIT_SESSION, null);
    }

    public boolean isSignedIn() {
        // Being signed in depends only on holding a web token; person id and name don't count.
        return m_session.webToken != null;
    }

    public String getPersonID() {
        return m_session.personId;
    }

    public String getName() {
        return m_session.name;
    }

    public String getWebToken() {
        return m_session.webToken;
    }

    /**
     * Takes the Facebook access token that facebook-core holds, when the SDK was initialized.
     */
    public void initFBAccessToken() {
        // Null unless the SDK is initialized.
        m_fbAccessToken = FacebookSdk.isInitialized() ? AccessToken.getCurrentAccessToken() : null;
    }

    public AccessToken getFBAccessToken() {
        return m_fbAccessToken;
    }
}
