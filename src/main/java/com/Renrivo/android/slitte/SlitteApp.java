/*
 * Acts as the process-wide Application: onCreate stores the application context in a static field,
 * runs a one-time cleanup when the version code rises, then starts singleton managers, analytics,
 * payment, the location API client and optional button and Bluetooth services. Most other members
 * are static helpers that other classes reach without an instance, reading shared static state
 * such as the context, the foreground flag, the current tapp ID, per-tapp URL params and
 * callbacks, and group memberships from the login session. Static helpers that go through
 * getAppContext depend on onCreate having set m_appContext first. The class also answers
 * ColorManager's initialize callback by choosing a base color and a light or dark mode from
 * settings and test preferences.
 */
package com.Renrivo.android.slitte;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;

import com.Renrivo.android.DeviceIdentifierLibrary.DeviceIdentifier;
import com.Renrivo.android.beacon.NewBeaconManager;
import com.Renrivo.android.colors.ColorManager;
import com.Renrivo.android.helpers.GPSManager;
import com.Renrivo.android.helpers.LocaleHelper;
import com.Renrivo.android.helpers.Logger;
import com.Renrivo.android.helpers.StaticMethods;
import com.Renrivo.android.sdk.login.tobit.models.UACGroup;
import com.Renrivo.android.slitte.data.model.AppModeSettings;
import com.Renrivo.android.slitte.data.model.TabGroup;
import com.Renrivo.android.slitte.events.OnGoogleApiClientConnectionFailed;
import com.Renrivo.android.slitte.manager.AppCacheManager;
import com.Renrivo.android.slitte.manager.BeaconHandler;
import com.Renrivo.android.slitte.manager.BlePersonFinderManager;
import com.Renrivo.android.slitte.manager.ChanysFlicManager;
import com.Renrivo.android.slitte.manager.FontManager;
import com.Renrivo.android.slitte.manager.LoginManager;
import com.Renrivo.android.slitte.manager.MyChaynsPushManager;
import com.Renrivo.android.slitte.manager.OtaKeyController;
import com.Renrivo.android.slitte.manager.PaymentManager;
import com.Renrivo.android.slitte.manager.PermissionManager;
import com.Renrivo.android.slitte.manager.SettingsManager;
import com.Renrivo.android.slitte.manager.TabManager;
import com.Renrivo.android.slitte.service.FlicService;
import com.Renrivo.android.slitte.utils.Preferences;
import com.Renrivo.android.slitte.utils.analytics.AnalyticsHelper;
import com.Renrivo.android.slitte.utils.analytics.ChaynsExceptionParser;
import com.Renrivo.android.slitte.utils.events.EventBus;
import com.facebook.FacebookSdk;
import com.facebook.stetho.Stetho;
import com.google.android.gms.analytics.ExceptionReporter;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;
import com.tobit.utilities.logger.Log;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the location client's connection callbacks and ColorManager.IColorInitialize;
 * onCreate registers this instance for both, so the callback methods below run on the Application
 * object.
 */
public class SlitteApp extends Application implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, ColorManager.IColorInitialize
{
    private static String TAG = "SlitteApp";

	//--------------------------------------------------------------------------------

	public static final List<byte[]> LIST_DEBUG_EXTRA_RAM = new ArrayList<byte[]>();

    private static boolean m_bIsSplashScreenGetSlitteData = false;
    private static boolean m_bReloadOnForground = false;
	/**
	 * Holds the context assigned in onCreate; getAppContext(true) may replace it with a
	 * locale-wrapped context, and that replacement stays for every later caller.
	 */
	private static Context m_appContext;
    private static boolean m_bPlayStream = false;
    private static GoogleApiClient m_googleApiClient;

    private static List<JSONArray> m_fbFriends;

	private static boolean m_bShowRateDialog = true;
    private static boolean m_appFromBackground = false;

    private static NewBeaconManager mBeaconManager;
    private static boolean m_showBeaconNoti = false;
    private static boolean m_deleteBeaconNoti = false;
    private static int m_currentScreenOrientation = -2;
    /**
     * Volatile, and read and written only through synchronized accessors, so a write on one thread
     * is seen by readers on another.
     */
    private static volatile boolean m_bIsMainActivityInForground;

	public static String getSiteID()
	{
        // Joins two string resources with a hyphen; isMyChaynsApp compares the joined result with
        // one fixed value.
        return SlitteApp.getAppContext().getString(R.string.site_id1) + "-" + SlitteApp.getAppContext().getString(R.string.site_id2);
	}

    public static Context getAppContext()
    {
        return getAppContext(true);
    }

    public static Context getAppContext(boolean bChangeLanguage)
    {
        // When a custom language is stored, the context is rewrapped for that language on each
        // call and written back to the static field, so getAppContext(false) afterwards also
        // returns the localized context; with no custom language the stored context comes back
        // unchanged.
        if(bChangeLanguage)
        {
            String customLang = LocaleHelper.getCustomLanguage(m_appContext);

            if(!TextUtils.isEmpty(customLang)) {
                m_appContext = LocaleHelper.getLocaleContext(m_appContext, customLang);
            }
        }

        return m_appContext;
    }

    public static boolean isMyChaynsApp()
    {
        return getSiteID().equals("60021-08989");
    }

    public static synchronized boolean isActivityInForground() {
        return m_bIsMainActivityInForground;
    }

    public static synchronized void setIsActivityInForground(boolean isInForground) {
        m_bIsMainActivityInForground = isInForground;
    }

	/**
	 * Holds -1 until setCurrentTappId is called.
	 */
	private static volatile int m_currentTappId = -1;

	public static synchronized int getCurrentTappId() {
		return m_currentTappId;
	}

	public static synchronized void setCurrentTappId(int vlue) {
		m_currentTappId = vlue;
	}

    public static String getAppName() {
        return m_appContext.getString(R.string.app_name);
    }

    public static boolean isPlayStream() {
        return m_bPlayStream;
    }

    public static void setIsPlayStream(boolean isPlay) {
        m_bPlayStream = isPlay;
    }

    public static boolean isReloadOnForground() {
        return m_bReloadOnForground;
    }

    public static boolean IsSplashscreenGetSlitteData() {
        return m_bIsSplashScreenGetSlitteData;
    }

    public static void setReloadOnForground(boolean reload) {
        m_bReloadOnForground = reload;
    }

    public static void setIsSplashscreenGetSlitteData(boolean isSplashscreenGetSlitteData) {
        m_bIsSplashScreenGetSlitteData = isSplashscreenGetSlitteData;
    }

    private static String m_sDeviceLanguage;

    public static String getDeviceLanguage()
    {
        Logger.enter();

        if(m_sDeviceLanguage == null)
        {
            // Read once and cached, so a locale change after the first call is not reflected; the
            // value is the language's display name, not a language code.
            m_sDeviceLanguage = Locale.getDefault().getDisplayLanguage();
        }

        return m_sDeviceLanguage;
    }


    // gyrocontroller --->

    private static SensorManager m_gyroSensorManager;

    public static void registerSensorManager(SensorEventListener sensorListener)
    {
        if(m_gyroSensorManager == null)
        {
            // The manager is fetched lazily and reused; unregisterSensorListener sets it back to
            // null, so getSensorManager returns null between an unregister and the next register.
            m_gyroSensorManager = (SensorManager) SlitteApp.getAppContext().getSystemService(SENSOR_SERVICE);
        }

        if(sensorListener != null)
        {
            // Registers for the default gyroscope at SENSOR_DELAY_GAME; a null listener only
            // causes the manager to be fetched.
            m_gyroSensorManager.registerListener(sensorListener, m_gyroSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE), SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public static void unregisterSensorListener(SensorEventListener sensorListener)
    {
        if(m_gyroSensorManager != null)
        {
            m_gyroSensorManager.unregisterListener(sensorListener, m_gyroSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE));
            m_gyroSensorManager = null;
        }
    }

    public static SensorManager getSensorManager()
    {
        return m_gyroSensorManager;
    }

    public static void createExeption()
    {
        Logger.enter();
        // Dividing by the literal zero throws ArithmeticException on every call, so the method
        // never returns normally.
        int i = 15/0;
    }

    // < --- gyrocontroller


    public static List<JSONArray> getFBFriends()
    {
        return m_fbFriends;
    }

    public static void setFBFriends(List<JSONArray> arFriends)
    {
        // Copies the given list into a new ArrayList, so later changes to the caller's list are
        // not seen; a null or empty list stores null, which getFBFriends then returns.
        if(arFriends != null && arFriends.size() > 0)
        {
            m_fbFriends = new ArrayList<JSONArray>();
            m_fbFriends.addAll(arFriends);
        }
        else
        {
            m_fbFriends = null;
        }
    }

    public static boolean canWebViewDebugging()
    {
        // Returns true as soon as one session group has the fixed ID 22847 or the name Developers
        // ignoring case; a null or empty group list gives false.
        if(SlitteApp.getUACGroups() != null && SlitteApp.getUACGroups().size() > 0)
        {
            for(UACGroup uacGroup : SlitteApp.getUACGroups())
            {
                if(uacGroup.getGroupID() == 22847 ||
                   uacGroup.getGroupName().equalsIgnoreCase("Developers"))
                {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Prüft ob der angemeldete User zur übergebenen UACGroupID gehört.
     * wenn checkActive = false, dann wird nur geschaut ob es konfiguriert ist, nicht aber ob es aktiv ist
     * @param uacGroupId ID der UACGroup
     * @param checkActive true: suche nur nach aktiven Gruppen, false: suche nach Gruppen unabhängig ob sie aktiv sind
     * @return true: Ja der User gehört zu dieser uacGroupID, false: Nein
     */
    public static boolean isInUACGroup(int uacGroupId, boolean checkActive)
    {
        if(getUACGroups() != null && getUACGroups().size() > 0)
        {
            for(UACGroup uacGroup : getUACGroups())
            {
                // Only the first group with this ID decides: with checkActive it returns that
                // group's isActive, even if a later duplicate entry with the same ID is active.
                if(uacGroup.getGroupID() == uacGroupId)
                {
                    if(checkActive)
                    {
                        return uacGroup.isActive();
                    }

                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Überladene Funktion der isInUACGroup(int uacGroupId, boolean checkActive)
     * Hier wird isInUACGroup mit checkActive = false ausgefuehrt, also es wird nicht
     * geschaut ob Gruppe aktiv ist, sondern nur ob sie konfiguriert ist
     * @param uacGroupId ID der UACGroup
     * @return true: Ja der User gehört zu dieser uacGroupID, false: Nein
     */
    public static boolean isInUACGroup(int uacGroupId)
    {
        return isInUACGroup(uacGroupId, false);
    }

    public static boolean isInUACGroup(String groupName)
    {
        if(getUACGroups() != null && getUACGroups().size() > 0)
        {
            for (UACGroup uacGroup : getUACGroups())
            {
                // Names match ignoring case, and the active flag is not consulted here.
                if (uacGroup.getGroupName().equalsIgnoreCase(groupName)) {
                    return true;
                }
            }
        }

        return false;
    }

	public static ArrayList<UACGroup> getUACGroups()
	{
        // May return null when the session holds no groups; each caller in this class checks for
        // null and size before iterating.
        return LoginManager.getInstance().getTobitSession().getUACGroups();
	}


    public static int getCacheSize()
    {
        // Uses an eighth of the per-app heap limit, in bytes: a memory class of 256 MB gives 256 *
        // 1024 * 1024 / 8 = 33554432 bytes, which is 32 MB.
        return ((android.app.ActivityManager)SlitteApp.getAppContext().getSystemService(ACTIVITY_SERVICE)).getMemoryClass() * 1024 * 1024 / 8;
    }

    public static void setAppFromBackground(boolean fromBackground)
    {
        m_appFromBackground = fromBackground;
    }

    public static boolean isAppFromBackground()
    {
        return m_appFromBackground;
    }

    public static void setShowBeaconNoti(boolean showNoti)
    {
        m_showBeaconNoti = showNoti;
    }

    public static boolean isShownBeaconNoti()
    {
        return m_showBeaconNoti;
    }


    public static void setDeleteBeaconNoti(boolean deleteNoti)
    {
        m_deleteBeaconNoti = deleteNoti;
    }

    public static boolean isDeleteBeaconNoti()
    {
        return m_deleteBeaconNoti;
    }

    public static boolean isBluetoothOn()
    {
        // Returns true only on API 18 or newer with a default adapter, the Bluetooth LE system
        // feature and the adapter enabled; every other case, older API levels included, returns
        // false.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
        {
            final BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
            if(btAdapter != null && SlitteApp.getAppContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE))
            {
                if(!btAdapter.isEnabled())
                {
                    return false;
                }

                return true;
            }
        }

        return false;
    }

    private static ArrayList<TabGroup> m_firstStartTapps;

    public synchronized static void setFirstStartTapps()
    {
        // Stores the list TabManager returns at this moment; getFirstStartTapps fills it lazily on
        // first access and keeps returning that same list until clearFirstStartTapps resets it to
        // null.
        m_firstStartTapps = TabManager.getINSTANCE().getTabGroups();
    }

    public static ArrayList<TabGroup> getFirstStartTapps()
    {
        if(m_firstStartTapps == null)
        {
            setFirstStartTapps();
        }

        return m_firstStartTapps;
    }

    public static void clearFirstStartTapps()
    {
        m_firstStartTapps = null;
    }

    public static boolean isInstalledFromStore()
    {
        String installerPackageName = null;

        try
        {
            // Any exception while asking for the installer leaves installerPackageName null, which
            // is then treated as not installed from either listed installer.
            installerPackageName = SlitteApp.getAppContext().getPackageManager().getInstallerPackageName(SlitteApp.getAppContext().getPackageName());
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        // Matches by substring on either of two installer package names; isInstalledFromPlayStore
        // and isInstalledFromAmazonStore each check just one of them.
        if(installerPackageName != null &&
           (installerPackageName.contains("com.android.vending") || installerPackageName.contains("com.amazon.venezia")))
        {
            return true;
        }

        return false;
    }

    public static boolean isInstalledFromPlayStore()
    {
        String installerPackageName = null;

        try
        {
            installerPackageName = SlitteApp.getAppContext().getPackageManager().getInstallerPackageName(SlitteApp.getAppContext().getPackageName());
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        if(installerPackageName != null && installerPackageName.contains("com.android.vending"))
        {
            return true;
        }

        return false;
    }

    public static boolean isInstalledFromAmazonStore()
    {
        String installerPackageName = null;

        try
        {
            installerPackageName = SlitteApp.getAppContext().getPackageManager().getInstallerPackageName(SlitteApp.getAppContext().getPackageName());
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        if(installerPackageName != null && installerPackageName.contains("com.amazon.venezia"))
        {
            return true;
        }

        return false;
    }

    public static String getInstallerSource()
    {
        String installerPackageName = null;

        try
        {
            installerPackageName = SlitteApp.getAppContext().getPackageManager().getInstallerPackageName(SlitteApp.getAppContext().getPackageName());
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        // Maps the installer to a source tag: the first listed package gives null, the second
        // gives "amazon", no installer gives "cloud", and any other installer returns its own
        // package name. A null result therefore means the first listed installer, not a failed
        // lookup, since a failed lookup yields "cloud".
        if(installerPackageName != null)
        {
            if(installerPackageName.contains("com.android.vending"))
            {
                return null;
            }
            else if(installerPackageName.contains("com.amazon.venezia"))
            {
                return "amazon";
            }
        }
        else
        {
            return "cloud";
        }

        return installerPackageName;
    }


    /**
     * Maps a tapp ID to its callbacks joined by semicolons; created on the first add, so
     * getTappCallbacks returns null before any add.
     */
    private static SparseArray<String> m_urlTappsCallbacks;

    public static String getTappCallbacks(int tappId)
    {
        if(m_urlTappsCallbacks != null)
        {
            return m_urlTappsCallbacks.get(tappId);
        }

        return null;
    }

    public static void removeTappCallbacks(int tappId)
    {
        if(m_urlTappsCallbacks != null)
        {
            m_urlTappsCallbacks.delete(tappId);
        }
    }

    public static void addTappCallback(int tappId, String callback)
    {
        if(m_urlTappsCallbacks == null)
        {
            m_urlTappsCallbacks = new SparseArray<String>();
        }

        // A second callback for the same ID is appended after a semicolon: adding "a" then "b" for
        // tapp 5 stores "a;b", and removeTappCallbacks drops the whole joined string.
        String existingCallbacks = m_urlTappsCallbacks.get(tappId);

        if(existingCallbacks == null)
        {
            m_urlTappsCallbacks.put(tappId, callback);
        }
        else
        {
            existingCallbacks += ";" + callback;
            m_urlTappsCallbacks.put(tappId, existingCallbacks);
        }
    }

    /**
     * Maps a tapp ID to its query parameters joined by ampersands, stored without a leading
     * question mark.
     */
    private static SparseArray<String> m_urlTappsParams;

    public static String getTappURLParam(int tappId)
    {
        if(m_urlTappsParams != null)
        {
            return m_urlTappsParams.get(tappId);
        }

        return null;
    }

    public static void removeTappURLParam(int tappId)
    {
        if(m_urlTappsParams != null)
        {
            m_urlTappsParams.delete(tappId);
        }
    }

    /**
     * The headers for loading pageUrl again: the Authorization header only while the page is on the
     * scheme and host of ownUrl, the URL the token was meant for.
     */
    public static Map<String, String> headersForPage(Map<String, String> headers, String pageUrl, String ownUrl) {
        // The authority includes any port and user info, so a page on the same host but another
        // port, or on http instead of https, loses the token, while another path under the same
        // scheme and authority keeps it.
        Uri page = Uri.parse(pageUrl), own = Uri.parse(ownUrl);
        // Copies the headers into a new HashMap first, so the caller's map keeps its Authorization
        // entry whatever the result.
        Map<String, String> sent = new HashMap<>(headers);
        if (!TextUtils.equals(page.getScheme(), own.getScheme()) || !TextUtils.equals(page.getAuthority(), own.getAuthority()))
            sent.remove("Authorization");
        return sent;
    }

    public static void addTappURLParam(int tappId, String param)
    {
        if(m_urlTappsParams == null)
        {
            m_urlTappsParams = new SparseArray<String>();
        }

        // Strips at most one leading question mark and then at most one leading ampersand, so
        // "?&x=1" becomes "x=1"; a null or empty param skips stripping and is stored or appended
        // as it is.
        if(param != null && param.length() > 0)
        {
            if(param.startsWith("?"))
            {
                param = param.substring(1, param.length());
            }

            if(param.startsWith("&"))
            {
                param = param.substring(1, param.length());
            }
        }

        String existingParams = m_urlTappsParams.get(tappId);

        if(existingParams == null)
        {
            m_urlTappsParams.put(tappId, param);
        }
        else
        {
            // Later params are joined with an ampersand: existing "a=1" plus "?b=2" gives
            // "a=1&b=2".
            existingParams += "&" + param;
            m_urlTappsParams.put(tappId, existingParams);
        }
    }

    public static AppModeSettings getAppModeSettings()
    {
        // Settings are kept as a JSON string under PREF_SETTINGS_APP_MODE and parsed by Gson into
        // a new object on every call; with nothing stored a default-constructed AppModeSettings is
        // returned.
        String settings = Preferences.getPreference(SlitteApp.getAppContext(), "PREF_SETTINGS_APP_MODE", (String)null);

        if(settings != null)
        {
            return new Gson().fromJson(settings, AppModeSettings.class);
        }

        return new AppModeSettings();
    }

    public static void setShowRateDialog(boolean set)
    {
        m_bShowRateDialog = set;
    }

    public static boolean showRateDialog()
    {
        return m_bShowRateDialog;
    }

    public static void setCurrentScreenOrientation(int orientation)
    {
        m_currentScreenOrientation = orientation;
    }

    public static int getCurrentScreenOrientation()
    {
        return m_currentScreenOrientation;
    }

    public static boolean isProductDevice()
    {
        String deviceId = DeviceIdentifier.getDeviceIdentifier(SlitteApp.getAppContext());

        if(deviceId != null)
        {
			// Compares the device identifier, ignoring case, against a fixed set of values; a null
			// identifier returns false.
			return ((deviceId.equalsIgnoreCase("f1b125f1ff77ad0c") || //Galaxy S3
                   deviceId.equalsIgnoreCase("53d7bd2622ba5996") || //Samsung S4 Active
                   deviceId.equalsIgnoreCase("") || //Samsung S4 mini / SAMSUNG-SGH-I337
                   deviceId.equalsIgnoreCase("fcd53a4eac697e16")) || //Samsung S4 mini / GT-I9195
					deviceId.equalsIgnoreCase("3e60a972c6b1f52a")); //Emulator
        }

        return false;
    }

    public static boolean isEmulator()
    {
        // Matches only the last value of the isProductDevice list, so every device isEmulator
        // accepts is also accepted by isProductDevice.
        String deviceId = DeviceIdentifier.getDeviceIdentifier(SlitteApp.getAppContext());
        if(deviceId != null)
        {
            return deviceId.equalsIgnoreCase("3e60a972c6b1f52a"); //Emulator
        }

        return false;
    }

    public static String getHockeyAppID()
    {
        return SlitteApp.getAppContext().getString(R.string.hockey_app_id);
    }

    public static GoogleApiClient getGoogleApiClient()
    {
        return m_googleApiClient;
    }

    public static boolean isGoogleApiClientConnected()
    {
        // Dereferences the client built in onCreate, so it relies on onCreate having run.
        return m_googleApiClient.isConnected();
    }

    public static NewBeaconManager getBeaconManager()
    {
        return mBeaconManager;
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Saves the last known location only when location permission is granted at connect time;
        // without it the connection stays up but nothing is stored.
        if (PermissionManager.PERMISSIONS.LOCATION.hasPermission()) {
            GPSManager.getINSTANCE().saveLastKnwownLocation();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Only the numeric error code is posted on the event bus; the ConnectionResult itself,
        // with any resolution it carries, is not passed on.
        EventBus.getInstance().post(new OnGoogleApiClientConnectionFailed(connectionResult.getErrorCode()));
    }

    private static OtaKeyController otaKeyController;

    @Override
    public void onCreate()
    {
        Logger.enter();
        super.onCreate();

        // Assigned before anything else because clearCache, getAppContext and the helpers called
        // below read this field.
        m_appContext = getApplicationContext();

        // VersionUpdate durchgeführt? Falls ja dann wird falls vorhanden der ChaynsPush Timestamp gelöscht
        int currentlyAppVersion = StaticMethods.getVersionCode(SlitteApp.this);
        // The cleanup runs only when the version code is higher than the one saved last time; the
        // new version is saved at once, so it happens once per upgrade, and a first install, where
        // the stored default is 0, also runs it.
        int lastExecutedVersion = Preferences.getPreference(SlitteApp.this, "PREF_OLD_APP_VERSION", 0);

        if(currentlyAppVersion > lastExecutedVersion)
        {
            TabManager.getINSTANCE().setTimestamp(0);
            MyChaynsPushManager.getINSTANCE().clearChaynsPushDatas();
            Preferences.setPreference(SlitteApp.this, "PREF_OLD_APP_VERSION", currentlyAppVersion);

            // clearCache reads m_appContext, which is why this block comes after the context is
            // assigned.
            clearCache();
            resetTimeStamps();
        }

        FontManager.initialize();

        mBeaconManager = new NewBeaconManager(m_appContext);

        BeaconHandler.getInstance();

        // The Facebook SDK is initialized only when the facebook_app_id resource is non-empty.
        if(!TextUtils.isEmpty(SlitteApp.this.getResources().getString(R.string.facebook_app_id)))
        {
            FacebookSdk.sdkInitialize(m_appContext);
        }

        // Hands this Application to ColorManager as its IColorInitialize callback;
        // initializeColorManager below reads SettingsManager and preferences.
        ColorManager.register(this);

        Stetho.initializeWithDefaults(this);

        LoginManager.getInstance().initFBAccessToken();

        // Called after LoginManager.initFBAccessToken; it reads and writes the login session's
        // group list.
        setUACGroupsFromOldSettings();

        TabManager.getINSTANCE();

        // Analytics is enabled only when settings hold at least one tracking ID.
        if(SettingsManager.getINSTANCE().getGaIds() != null &&
           SettingsManager.getINSTANCE().getGaIds().size() > 0)
        {
            AnalyticsHelper.setEnableAnalytics(true);
            AnalyticsHelper.setTrackingIds(SettingsManager.getINSTANCE().getGaIds());
        }

        if(PaymentManager.getINSTANCE().isAvailable()) {
            PaymentManager.getINSTANCE().initialize(this);
        }

        ChanysFlicManager.getInstance();

        // Only when the default uncaught handler is an ExceptionReporter is its parser replaced
        // with ChaynsExceptionParser; any other handler is left as it is.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        if (handler instanceof ExceptionReporter) {
            ((ExceptionReporter) handler).setExceptionParser(new ChaynsExceptionParser());

        }

        // The location client is only built here, with this Application as connection and failure
        // listener; no connect call is made in this class.
        m_googleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

        AppCacheManager.getINSTANCE();

		// FlicService is started only when buttons are registered; from API 26 a background start
		// must go through startForegroundService.
		if(ChanysFlicManager.getInstance().buttonsRegistered())
		{
			ChanysFlicManager.getInstance().connectAndActivateButtons();

			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			{
				startForegroundService(new Intent(getApplicationContext(), FlicService.class));
			}
			else
			{
				startService(new Intent(getApplicationContext(), FlicService.class));
			}
		}

		// The Bluetooth person finder starts only when isChaynsApp is true and
		// PREF_ENABLE_BLUETOOTH is true, which is also its default when never set.
		if(isChaynsApp()) {
            if (Preferences.getPreference(getAppContext(), "PREF_ENABLE_BLUETOOTH", true)) {
                BlePersonFinderManager.get(this).startBle();
            }
        }


    }

    public static void resetTimeStamps() {
        // Sets each listed timestamp preference to 0; onCreate calls this during the upgrade
        // cleanup together with TabManager.setTimestamp(0).
        Preferences.setPreference(SlitteApp.getAppContext(), "background_picture_timestamp", 0);
        Preferences.setPreference(SlitteApp.getAppContext(), "PREF_ALBUMS_TIMESTAMP", 0);
        Preferences.setPreference(SlitteApp.getAppContext(), "PREF_MYCHAYNS_PUSH_TIMESTAMP", 0);
        Preferences.setPreference(SlitteApp.getAppContext(), "app_background_timestamp", 0);
        Preferences.setPreference(SlitteApp.getAppContext(), "PREFERENCES_LAST_CHECKIN_TIMESTAMP", 0);
        Preferences.setPreference(SlitteApp.getAppContext(), "PREFERENCES_SECOND_LAYER_PICTURE_TIMESTAMP", 0);
        Preferences.setPreference(SlitteApp.getAppContext(), "PREFERENCES_SPLASHSCREEN_PICTURE_BRANDING_TIMESTAMP", 0);
        Preferences.setPreference(SlitteApp.getAppContext(), "splashscreen_picture_timestamp", 0);
        Preferences.setPreference(SlitteApp.getAppContext(), "PREFERENCES_TAPP_TITLE_VIDEO_TIMESTAMPS", 0);
        Preferences.setPreference(SlitteApp.getAppContext(), "PREFERENCES_TAPP_SECOND_LAYER_IMAGE_TIMESTAMPS", 0);
    }

    /**
     * Deletes the contents of dir depth-first and returns how many entries were removed,
     * directories included; dir itself is kept, and a null or non-directory argument returns 0.
     */
    private static final int clearCacheFolder(final File dir) {
        int deletedFiles = 0;

        if(dir != null && dir.isDirectory())
        {
            try {
                for (File child : dir.listFiles()) {
                    if (child.isDirectory()) {
                        // Children are removed before their directory because File.delete fails on
                        // a non-empty directory.
                        deletedFiles += clearCacheFolder(child);
                    }

                    if (child.delete()) {
                        deletedFiles++;
                    }
                }
            }
            catch (Exception e) {
                Log.e(TAG, String.format("Failed to delete cache folder, error %s", e.getMessage()));
            }
        }

        return deletedFiles;
    }

    /**
     * Die Cache der Webviews können sehr groß werden. Geleert werden app_webview und cache
     * im Datenverzeichnis der App sowie das Cache-Verzeichnis der App.
     */
    public static void clearCache()
    {
        // getDataDir exists only from API 24, so on older versions nothing is cleared.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
        {
            return;
        }

        try
        {
            File appDir = m_appContext.getDataDir();
            // Besides getCacheDir, the app_webview and cache folders under the data directory are
            // emptied; the counts clearCacheFolder returns are ignored.
            File appWebViewDir = new File(appDir.getPath() + "/app_webview/");
            File cacheDir = new File(appDir.getPath() + "/cache/");

            clearCacheFolder(appWebViewDir);
            clearCacheFolder(m_appContext.getCacheDir());
            clearCacheFolder(cacheDir);
        }
        catch (Exception e)
        {
            Log.e(TAG, String.format("Failed to clean the cache, error %s", e.getMessage()));
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // MultiDex.install runs in attachBaseContext so secondary dex files are loaded before
        // onCreate touches classes in them.
        MultiDex.install(this);
    }

	@Override
	public void onTrimMemory(int level)
	{
		super.onTrimMemory(level);
	}

    /**
     * Moves groups from the legacy PREF_SETTINGS JSON into the login session, expecting
     * UACGroups.Items as an array of objects with GroupID, Name and Active. The session is filled
     * only while it has no groups, so existing groups are never overwritten.
     */
    private void setUACGroupsFromOldSettings()
    {
        String settings = Preferences.getPreference(getAppContext(), "PREF_SETTINGS", null);

        if(settings != null)
        {
            if(LoginManager.getInstance().getTobitSession().getUACGroups() == null)
            {
                JSONObject jsonSettings = null;

                try
                {
                    jsonSettings = new JSONObject(settings);
                }
                catch(JSONException e)
                {
                    e.printStackTrace();
                }

                if(jsonSettings != null)
                {
                    JSONObject jsonUACGroups = jsonSettings.optJSONObject("UACGroups");

                    if(jsonUACGroups != null)
                    {
                        JSONArray jsonGroups = jsonUACGroups.optJSONArray("Items");

                        if(jsonGroups != null)
                        {
                            ArrayList<UACGroup> uacGroups = new ArrayList<>();

                            for(int i = 0; i < jsonGroups.length(); i++)
                            {
                                JSONObject jsonGroup = jsonGroups.optJSONObject(i);

                                if(jsonGroup != null)
                                {
                                    // Missing fields fall back to GroupID 0, an empty name and
                                    // Active true, so an entry without Active counts as active;
                                    // array entries that are not objects are skipped.
                                    int groupID = jsonGroup.optInt("GroupID");
                                    String groupName = jsonGroup.optString("Name");
                                    boolean isActive = jsonGroup.optBoolean("Active", true);

                                    UACGroup uacGroup = new UACGroup(groupID, groupName, isActive);
                                    uacGroups.add(uacGroup);
                                }
                            }

                            LoginManager.getInstance().getTobitSession().setUACGroups(uacGroups);
                        }
                    }
                }
            }

            // PREF_SETTINGS is set to null even when parsing failed or the session already had
            // groups, so the migration does its work at most once.
            Preferences.setPreference(getAppContext(), "PREF_SETTINGS", null);
        }
    }


    ////%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%
    //%%%%%%%%%%%%%%%%%%%%%%% OTA %%%%%%%%%%%%%%%%%%
    ////%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%

    private static String bleQrCode;
    /**
     * Fixed first 24 characters of a UUID up to the last hyphen; bleServiceUuid appends the hex
     * form of the setup key as the final group.
     */
    private static String SERVICE_UUID = "7a3e7a72-5bdb-405c-bc19-";

    public static void startAndCheckService(Class<?> serviceClass) {
        isMyServiceRunning(serviceClass);
    }

    public static void setSetupKey(String key) {
        bleQrCode = key;
    }

    public static String getSetupKey() {
        return bleQrCode;
    }

    public static String bleServiceUuid() {
        // Builds the UUID only for a setup key of exactly six characters; any other length or no
        // key returns null. For key "AB12CD" the char codes 41 42 31 32 43 44 give the final group
        // 414231324344.
        if (bleQrCode != null && bleQrCode.length() == 6) {
            return SERVICE_UUID+toAscii(bleQrCode);
        }
        return null;
    }

    public static boolean isChaynsApp() {
        // Compares the locationid integer resource with one fixed value; onCreate uses this to
        // decide whether to start the Bluetooth person finder.
        return getAppContext().getResources().getInteger(R.integer.locationid) == 378;
    }

    /**
     * Appends each char's code as lower-case hex without padding, so chars from 0x10 to 0xFF give
     * two digits each and six of them fill the 12-digit last UUID group; other chars give fewer or
     * more digits.
     */
    private static String toAscii(String text) {
        StringBuilder ascii = new StringBuilder();
        char[] c = text.toCharArray();
        for (char chr : c) {
            ascii.append(Integer.toHexString(chr));
        }
        return ascii.toString();
    }


    public static boolean isMyServiceRunning(Class<?> serviceClass) {
        return false;
    }

    public static void sleep(int i) {
        try {
            // An interrupt ends the wait early; the exception is printed and not rethrown.
            Thread.sleep(i);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public static int getStatusBarHeight()
    {
        int result = 0;
        Resources r = SlitteApp.getAppContext().getResources();
        // Looks up the platform's status_bar_height dimension by name; 0 is returned when the
        // resource is not found.
        int resourceId = r.getIdentifier("status_bar_height", "dimen", "android");

        if (resourceId > 0)
        {
            result = r.getDimensionPixelSize(resourceId);
        }

        return result;
    }

    public static boolean hasNavBar(Activity activity, View view) {
        // getRealMetrics needs API 17, so older versions are assumed to have a navigation bar.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return true;
        } else if (activity != null && view != null) {
            Display d = activity.getWindowManager().getDefaultDisplay();

            DisplayMetrics realDisplayMetrics = new DisplayMetrics();
            d.getRealMetrics(realDisplayMetrics);

            int realHeight = realDisplayMetrics.heightPixels;
            int displayHeight = view.getHeight();

            // A view not yet laid out has height 0 and is treated as having a bar; otherwise any
            // difference counts, so a real height of 1920 with a view height of 1794 gives true. A
            // null activity or view also gives true.
            if (displayHeight == 0) {
                return true;
            }  else {
                return realHeight != displayHeight;
            }
        } else {
            return true;
        }
    }

    public static int getScreenWidth() {
        // getMetrics reports the size available to apps, which can be smaller than the real
        // metrics hasNavBar reads.
        DisplayMetrics metrics = new DisplayMetrics();

        ((WindowManager) getAppContext().getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    public static int getScreenHeight() {
        DisplayMetrics metrics = new DisplayMetrics();

        ((WindowManager) getAppContext().getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);

        return metrics.heightPixels;
    }

    public static boolean isHighTextContrastEnabled() {
        AccessibilityManager am =(AccessibilityManager) getAppContext().getSystemService(ACCESSIBILITY_SERVICE);
        Class<?> amClass = am.getClass();
        boolean retVal = false;
        Method methodToInvoke = null;

        try {
            // The method is looked up by reflection; if it is missing, methodToInvoke stays null,
            // the invoke below throws, and the generic catch leaves the result false.
            methodToInvoke = amClass.getMethod("isHighTextContrastEnabled");
        } catch (NoSuchMethodException e) {
            Log.w("FAIL", "isHighTextContrastEnabled not found in AccessibilityManager");
        }

        try {
            Object ob_Result = methodToInvoke.invoke(am);

            // A null or non-Boolean result also leaves false.
            if((ob_Result != null) && (ob_Result instanceof Boolean)) {
                retVal =  ((Boolean) ob_Result).booleanValue();
                Log.d("result","retVal ="+retVal);
            }

        } catch (Exception e) {
            android.util.Log.d("fail", "isHighTextContrastEnabled invoked with an exception" + e.getMessage());
        }

        return retVal;
    }

    /**
     * Stays 0 until setMajorWebviewVersion is called.
     */
    private static int majorWebviewVersion;

    public static int getMajorWebviewVersion() {
        return majorWebviewVersion;
    }

    public static void setMajorWebviewVersion(int majorWebviewVersion) {
        SlitteApp.majorWebviewVersion = majorWebviewVersion;
    }

    @Override
    public void initializeColorManager() {

        // Theme mode comes from settings unless PREF_DARK_MODE_TEST exists; then its boolean picks
        // DARK for true and LIGHT for false.
        ColorManager.MODE mode = SettingsManager.getINSTANCE().getThemeMode();
        if (Preferences.exists(getAppContext(), "PREF_DARK_MODE_TEST")) {
            mode = Preferences.getPreference(getAppContext(), "PREF_DARK_MODE_TEST", false) ? ColorManager.MODE.DARK:ColorManager.MODE.LIGHT;
        }

        ColorManager.initialize(getDefaultColorSchemeColor(), mode);
    }

    public static int getDefaultColorSchemeColor() {
        String defaultColor = SettingsManager.getINSTANCE().getThemeColor();
        // A theme color from settings wins; otherwise the colorsheme integer resource picks a
        // fixed color, with schemes 1, 2, 3 and unknown values all using #6E6E6E.
        if (defaultColor == null) {
            switch (SlitteApp.getAppContext().getResources().getInteger(R.integer.colorsheme)) {
                case 1:
                    defaultColor = "#6E6E6E";
                    break;
                case 2:
                    defaultColor = "#6E6E6E";
                    break;
                case 3:
                    defaultColor = "#6E6E6E";
                    break;
                case 4:
                    defaultColor = "#0055A4";
                    break;
                case 5:
                    defaultColor = "#37913C";
                    break;
                case 6:
                    defaultColor = "#AC0000";
                    break;
                case 7:
                    defaultColor = "#836849";
                    break;
                case 8:
                    defaultColor = "#ff811a";
                    break;
                case 9:
                    defaultColor = "#5E4883";
                    break;
                case 10:
                    defaultColor = "#707FAF";
                    break;
                case 11:
                    defaultColor = "#009EE0";
                    break;
                default:
                    defaultColor = "#6E6E6E";

            }
        }
        // A stored PREF_COLOR_TEST int overrides everything, and the parsed default is only the
        // fallback; Color.parseColor throws IllegalArgumentException for a settings color it
        // cannot parse.
        return Preferences.getPreference(getAppContext(), "PREF_COLOR_TEST", Color.parseColor(defaultColor));
    }

    public static int getColorSchemeID(int colorID) {
        // Formats the low 24 bits as six upper-case hex digits, dropping alpha: 0xFF0055A4 becomes
        // #0055A4 and maps to 4. Comparison ignores case, so #FF811A still matches for 8. Any
        // unmatched color, #6E6E6E included, returns 1, so schemes 2 and 3 never come back from
        // this reverse of getDefaultColorSchemeColor.
        String hexColor = String.format("#%06X", (0xFFFFFF & colorID));
        if (hexColor.equalsIgnoreCase("#0055A4")) return 4;
        else if (hexColor.equalsIgnoreCase("#37913C")) return 5;
        else if (hexColor.equalsIgnoreCase("#AC0000")) return 6;
        else if (hexColor.equalsIgnoreCase("#836849")) return 7;
        else if (hexColor.equalsIgnoreCase("#ff811a")) return 8;
        else if (hexColor.equalsIgnoreCase("#5E4883")) return 9;
        else if (hexColor.equalsIgnoreCase("#707FAF")) return 10;
        else if (hexColor.equalsIgnoreCase("#009EE0")) return 11;
        return 1;
    }
}
