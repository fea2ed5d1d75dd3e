/*
 * Base for navigation managers that show one fragment per tapp id and track which one is selected.
 * getINSTANCE reads the stored layout and navigation modes once, then caches a
 * NormalNavigationManager as the shared instance. Subclasses supply getFragmentNew and
 * setFragmentNew. The base class uses them to route lifecycle events, back presses, QR results,
 * pull-to-refresh and web button changes to the selected NewURLFragment's web view. selectTapp and
 * onPageSelectedNew change the selected id and report the switch through m_onpageChanged.
 */
package com.Renrivo.android.slitte.navigation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import com.Renrivo.android.barcode.activities.CameraActivity;
import com.Renrivo.android.chayns.api.models.LayoutOptions;
import com.Renrivo.android.helpers.ShortcutBuilder;
import com.Renrivo.android.slitte.ExclusiveActivity;
import com.Renrivo.android.slitte.SlitteApp;
import com.Renrivo.android.slitte.data.model.Tab;
import com.Renrivo.android.slitte.data.model.TabGroup;
import com.Renrivo.android.slitte.fragments.NewURLFragment;
import com.Renrivo.android.slitte.manager.ActionBarWebButtonManager;
import com.Renrivo.android.slitte.manager.SettingsManager;
import com.Renrivo.android.slitte.manager.TabManager;
import com.Renrivo.android.slitte.utils.Preferences;
import com.Renrivo.android.slitte.web.ChaynsWebView;
import com.Renrivo.android.slitte.web.ChaynsWebViewCallback;

import java.util.ArrayList;

public abstract class BaseNavigationManager
{
	public enum NAVIGATION_MODE {
		NORMAL
	};

	// The ordinal is matched against the stored layout mode setting.
	public enum LAYOUT_MODE {
		TITLE_IMAGE,
		WITHOUT_TITLE_IMAGE
	};
	
    public interface OnPageChanged
    {
        /**
         * Called if the currently selected item has changed.
         * @param currentFragment the new selected fragment
         * @param oldFragment the previously selected fragment
         * @param newTappId the new selected tapp id
         * @param oldTappId the previously selected tapp id
         */
		void onPageChanged(Fragment currentFragment, Fragment oldFragment, int newTappId, int oldTappId);

    }
    
	/**
	 * Created lazily by getINSTANCE and reset by clearINSTANCE, after which the next getINSTANCE
	 * reads both modes again.
	 */
	private static BaseNavigationManager INSTANCE;
	private static NAVIGATION_MODE m_navigationMode = NAVIGATION_MODE.NORMAL;
	private static LAYOUT_MODE m_layoutMode = LAYOUT_MODE.TITLE_IMAGE;
	/**
	 * Tapp id of the current page, 0 until a page is selected; the lifecycle, QR, back, refresh
	 * and shortcut calls look up their fragment by it.
	 */
	private int m_lastSelectedTappId;
	protected OnPageChanged m_onpageChanged;

    public static BaseNavigationManager getINSTANCE()
    {
    	if(INSTANCE == null)
    	{
    		// Picks the LAYOUT_MODE whose position equals the stored value; a value outside the
    		// range leaves m_layoutMode unchanged.
    		int layoutMode = SettingsManager.getINSTANCE().getLayoutMode();
    		for(int i = 0; i < LAYOUT_MODE.values().length; i++)
    		{
    			if(i == layoutMode)
    			{
    				m_layoutMode = LAYOUT_MODE.values()[i];
    				break;
    			}
    		}
    		
    		// The preference default is 1, which matches no position since NORMAL is the only
    		// value (0), so m_navigationMode then stays NORMAL.
    		int prefNavigationMode = Preferences.getPreference(SlitteApp.getAppContext(), "PREF_SETTINGS_INTERNAL_NAVIGATION_MODE", 1);
    		for(int i = 0; i < NAVIGATION_MODE.values().length; i++)
    		{
    			if(i == prefNavigationMode)
    			{
    				m_navigationMode = NAVIGATION_MODE.values()[i];
    				break;
    			}
    		}
    		// Both branches take NormalNavigationManager's instance, so the chosen mode does not
    		// change the instance type.
    		switch (m_navigationMode)
			{
				case NORMAL:
					INSTANCE = NormalNavigationManager.getINSTANCE();
					break;
	
				default:
					INSTANCE = NormalNavigationManager.getINSTANCE();
					break;
			}
    	}
    		
        return INSTANCE;
    }

	/**
	 * Drops only the cached reference; the static modes are read again on the next getINSTANCE
	 * call.
	 */
	public void clearINSTANCE() {
		INSTANCE = null;
	}

    public NAVIGATION_MODE getNavigationMode() {
		return m_navigationMode;
	}

    public LAYOUT_MODE getLayoutMode() { return m_layoutMode; }
    
    /**
     * Updates the navigation with the given items.
     */
    public abstract void update(ArrayList<TabGroup> groups);
    
    public abstract void clearAllFragments();
    
    /**
     * @return the root view of the navigation manager
     */
    public abstract View getRootView();
    
    public void onResume() {
		// Calls facebookReload only when the current page is a NewURLFragment whose web view
		// exists.
		if(getFragmentNew(m_lastSelectedTappId) instanceof NewURLFragment &&
				((NewURLFragment)getFragmentNew(m_lastSelectedTappId)).getWebView() != null) {
			((NewURLFragment)getFragmentNew(m_lastSelectedTappId)).getWebView().facebookReload();
		}
	}

    /**
     * On restart the current web view is told it has focus again, and its timers are resumed.
     */
    public void onRestart() {
    	if(getFragmentNew(m_lastSelectedTappId) instanceof NewURLFragment) {
    		ChaynsWebView w = ((NewURLFragment)getFragmentNew(m_lastSelectedTappId)).getWebView();
			if(w != null) {
				w.getChaynsCalls().tappVisibilityChanged("onFocus");
				w.resumeTimers();
			}
    	}
    }
    
    public void onBackground() {
    	Fragment currentFragment = getFragmentNew(m_lastSelectedTappId);
    	if (currentFragment instanceof NewURLFragment) {
    		NewURLFragment newURLFragment = (NewURLFragment) currentFragment;
    		if (newURLFragment.getWebView() != null) {
    	    	// Live geolocation is stopped and its callback removed only while GPS scanning is
    	    	// active, when the app moves to the background.
    	    	if (newURLFragment.getWebView().getChaynsCalls().isGPSScanning()) {
    	    		newURLFragment.getWebView().getChaynsCalls().stopLiveGeoLocation();
    	    		newURLFragment.getWebView().getChaynsCalls().removeCallback(ChaynsWebViewCallback.GEO_LOCATION);
    	    	}
    		}
    	}
    }
    
    public void onStop() {
    	Fragment currentFragment = getFragmentNew(m_lastSelectedTappId);
    	if(currentFragment instanceof NewURLFragment) {
    		ChaynsWebView w = ((NewURLFragment)currentFragment).getWebView();
			if(w != null) {
				w.getChaynsCalls().tappVisibilityChanged();
				// The tab parcel is read, flagged to load on first show, and written back into the
				// fragment arguments so the flag is kept with them.
				Tab tab = currentFragment.getArguments().getParcelable("TAB_ARGS_PARCEL");
				if(tab != null) {
					tab.setLoadOnFirstShow(true);
					Bundle bundle = new Bundle();
				    bundle.putParcelable("TAB_ARGS_PARCEL", tab);
				    currentFragment.getArguments().putAll(bundle);
				}
			}
    	}
    	// Saves the current tapp id as PREF_LAST_SELECTED_TAPP for any fragment whose arguments
    	// hold a tab, not only a NewURLFragment.
    	if(currentFragment != null) {
    		Tab tapp = currentFragment.getArguments().getParcelable("TAB_ARGS_PARCEL");
			if(tapp != null) {
				Preferences.setPreference(SlitteApp.getAppContext(), "PREF_LAST_SELECTED_TAPP", tapp.getTappID());
			}
    	}
    }
    
    public void onDestroy() {		
		Fragment currentFragment = getFragmentNew(m_lastSelectedTappId);
		if(currentFragment instanceof NewURLFragment) {
			ChaynsWebView w = ((NewURLFragment)currentFragment).getWebView();
			if(w != null) {
				// Marks the tab's URL as not loaded and sets it to load again on first show.
				Tab tab = currentFragment.getArguments().getParcelable("TAB_ARGS_PARCEL");
				if(tab != null) {
					tab.setUrlLoaded(false);
					tab.setLoadOnFirstShow(true);
				}
				w.getChaynsCalls().tappVisibilityChanged("onFocus");
				w.resumeTimers();
			}
		}
    }
    
	public void onActivityResult(Intent data) {
		Fragment f = getFragmentNew(m_lastSelectedTappId);
		if(f != null && f instanceof NewURLFragment) {
			// A result with the QR code extra passes the code to the web view; any other result,
			// including null data, reports null.
			if(data != null && data.hasExtra(CameraActivity.INTENT_QR_CODE_RESULT)) {
				if(((NewURLFragment)f).getWebView() != null) {
					((NewURLFragment)f).getWebView().fireQRCodeResult(data.getExtras().getString(CameraActivity.INTENT_QR_CODE_RESULT));
				}
			} else {
				if(((NewURLFragment)f).getWebView() != null) {
					((NewURLFragment)f).getWebView().fireQRCodeResult(null);
				}
			}
		}
	}
	
	public void sendQRScannerResult(String data) {
		Fragment f = getFragmentNew(m_lastSelectedTappId);
		if(f != null && f instanceof NewURLFragment) {
			if(((NewURLFragment)f).getWebView() != null) {
				((NewURLFragment)f).getWebView().fireQRCodeResult(data);
			}
		}
	}
	
	public boolean onBackPressed() {
		Fragment f = getFragmentNew(m_lastSelectedTappId);
		if(f instanceof NewURLFragment)
		{
			if(((NewURLFragment)f).getWebView() != null) {
				if(((NewURLFragment)f).getWebView().canGoBack()) {
					((NewURLFragment)f).getWebView().goBack();
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Any non-null _params, even "", forces a reload, but only non-empty params are set as
	 * additional params; e.g. "" with _forceReload false still sets force reload to true.
	 */
	public void selectTapp(Tab _tapp,  String _params, boolean _forceReload) {
		if(_tapp != null)
		{
			boolean forceParams = false;
			if(_params != null) {
				forceParams = true;
			}
	
			if(getFragmentNew(_tapp.getTappID()) instanceof NewURLFragment && ((NewURLFragment)getFragmentNew(_tapp.getTappID())).getWebView() != null) {
				if(!TextUtils.isEmpty(_params)) {
					((NewURLFragment)getFragmentNew(_tapp.getTappID())).getWebView().setAdditionalParams(_params);
				}
				((NewURLFragment)getFragmentNew(_tapp.getTappID())).getWebView().setForceReloadOnNextLoad(_forceReload || forceParams);
			}
			// Selection happens even when the fragment is not a NewURLFragment or has no web view
			// yet.
			onPageSelectedNew(_tapp.getTappID());
		}
	}
	
	/**
	 * Gets the fragment for the given tapp id.
	 */
	abstract protected Fragment getFragmentNew(int tappId);
	
	/**
	 * Set the Fragment, based on the tappID.
	 * @return the added fragment
	 */
	abstract protected Fragment setFragmentNew(int tappId);

	protected void onPageSelectedNew(int _tappId) {
		// The old id is captured before it is overwritten, so the callback can report both.
		int oldTappId = m_lastSelectedTappId;

		// Ids that TabManager does not know are ignored, and the selection stays as it was.
		if(TabManager.getINSTANCE().getTapp(_tappId) == null) {
			return;
		}
		m_lastSelectedTappId = _tappId;
		
		Fragment currentFragment = setFragmentNew(_tappId);

        // no fragment was newly set, so use the existing one
        if (currentFragment == null)
        {
        	currentFragment = getFragmentNew(_tappId);
        }
        Fragment oldFragment = getFragmentNew(oldTappId);
        // The callback fires only when a current fragment was found; oldFragment is passed as
        // found, even if null.
        if (currentFragment != null) {
			m_onpageChanged.onPageChanged(currentFragment, oldFragment, m_lastSelectedTappId, oldTappId);
        }
	}

	public int getCurrentTappId() {
		return this.m_lastSelectedTappId;
	}
	
	public void onSaveWebButton(Tab _tab, ActionBarWebButtonManager.WebButtonDataHolder _holder) {
		if (_tab != null) {
			Fragment f = getFragmentNew(_tab.getTappID());
			if (f instanceof NewURLFragment) {
				NewURLFragment newURLFragment = (NewURLFragment) f;
				if (newURLFragment.getWebView() != null) {
					// Data is stored or removed only when the web view's tag is this same tab; a
					// null _holder removes the saved entry for that tapp id.
					if (newURLFragment.getWebView().getTag() instanceof Tab) {
						Tab webViewTapp = (Tab) newURLFragment.getWebView().getTag();
						if (webViewTapp.equals(_tab)) {
							if(_holder != null) {
								ActionBarWebButtonManager.getInstance().putItem(_tab.getTappID(), _holder);
							} else {
								ActionBarWebButtonManager.getInstance().removeItem(_tab.getTappID());
							}
						}
					}
				}
			}
		}
	}

	public void pullToRefresh(final boolean _on) {
		Fragment f = getFragmentNew(m_lastSelectedTappId);
		if(f instanceof NewURLFragment) {
			final NewURLFragment ptrFragment = (NewURLFragment) f;
			if(ptrFragment.getRefreshableView() != null) {
				// The change is posted to the refreshable view's queue, so it runs on the UI
				// thread rather than on the caller's thread.
				ptrFragment.getRefreshableView().post(new Runnable() {
					@Override
					public void run() {
						ptrFragment.getRefreshableView().setEnabled(_on);
					}
				});
			}
		}
	}

	public boolean isPTREnabled() {
		Fragment f = getFragmentNew(m_lastSelectedTappId);
		if(f instanceof NewURLFragment) {
			NewURLFragment ptrFragment = (NewURLFragment) f;
			if(ptrFragment.getRefreshableView() != null) {
				return ptrFragment.getRefreshableView().getRefreshableViewEnabled();
			}
		}
		return false;
	}
	
	public void createShortcut() {
		Fragment f = getFragmentNew(m_lastSelectedTappId);
		if(f != null) {
			// Uses the tab parcel in the current fragment's arguments; nothing happens when there
			// is no current fragment.
			Tab tapp = f.getArguments().getParcelable("TAB_ARGS_PARCEL");
			ShortcutBuilder.createShortcut(tapp);
		}
	}
	
	public boolean startExclusiveView(Activity _activity, Tab _tapp) {
		if (_activity != null && _tapp != null) {
			// Only tapps with the EXCLUSIVE view mode open ExclusiveActivity; if starting it
			// throws, false is returned instead.
			if (_tapp.getLayoutOptions().getViewMode() == LayoutOptions.ViewModes.EXCLUSIVE) {
				try {
					Intent intent = new Intent(_activity, ExclusiveActivity.class);
					intent.putExtra("INTENT_EXTRA_TAPP", _tapp);
					_activity.startActivity(intent);
					return true;
				} catch (Exception e) {
					return false;
				}
			}
		}
		return false;
	}
	
	public Fragment getCurrentFragment() {
		return getFragmentNew(m_lastSelectedTappId);
	}
	
	/**
	 * can be overwritten. returns if we need to update our navigation-containers
	 */
	public boolean checkIfUpdateNeeded(ArrayList<Tab> oldTabs, ArrayList<Tab> newTabs) {
		// The base version always asks for an update; a subclass may override it to compare the
		// old and new lists.
		return true;
	}
	
	/**
	 * Initializes the navigation for the given activity and container.
	 */
	public abstract void init(AppCompatActivity _activity, int _containerViewId, OnPageChanged _onpageChanged);
}
