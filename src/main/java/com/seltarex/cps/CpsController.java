package com.seltarex.cps;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.seltarex.cps.internal.AppDto;
import com.seltarex.cps.internal.CpsActivity;
import com.seltarex.cps.internal.CpsCache;
import com.seltarex.cps.internal.CpsRepository;
import com.seltarex.cps.internal.L;
import com.seltarex.cps.internal.Preferences;
import com.seltarex.cps.internal.request.CpsAllAppsResult;
import com.seltarex.cps.internal.request.CpsRequestFactory;
import com.seltarex.remote.Request;
import com.seltarex.remote.RequestListener;
import com.seltarex.remote.exception.RemoteException;

import java.util.ArrayList;
import java.util.Map;

/**
 * The basic controller for interaction with the cps sdk. Must first be initialized with
 * an instance of {@link CpsConfiguration}. 
 */
public class CpsController {
	
	/**
	 * Keys passed to getString, each looked up in the map given to setStrings.
	 */
	public static final String STRING_MORE_BAR = "more_bar";
	public static final String STRING_MORE_INFO = "more_info";
	public static final String STRING_RATING_SUM = "cps_rating_sum";
	public static final String STRING_CLOSE = "close";
	public static final String STRING_BACK = "back";
	public static final String STRING_APP_OF_THE_DAY = "app_ot_day";
	public static final String STRING_FINDER_TITLE = "finder_title";
	public static final String STRING_POPULAR = "popular";
	public static final String STRING_TIPPS = "tipps";
	
	private static final String VERSION = "2.0";
	
	private static CpsController instance;
	private CpsConfiguration config;	
	private CpsRequestFactory requestFactory;
	private CpsRepository repository;
	/**
	 * Starts with a default CpsUserInfo, so getUserInfo returns non-null until setUserInfo is
	 * given null.
	 */
	private CpsUserInfo userInfo = new CpsUserInfo();
	private ArrayList<Integer> installedAppIds;

	private Map<String, String> strings;
	
    /**
     * Returns the version of the sdk.
     * @return version of the sdk.
     */
	public static String getVersion() {
		return VERSION;
	}
	
	/**
	 * Returns an instance of the controller ready to use.
	 * 
	 * @throws IllegalStateException raised if the controller is not initialized.
	 * @return instance of this controller
	 */
	public static CpsController getInstance() {
		// Any call before init throws here.
		if (instance == null) {
			throw new IllegalStateException("CpsController not initialized, please call CpsController.init() in your Application context onCreate()");
		}
		return instance;
	}
	
	/**
	 * Initializes the controller with a given configuration.
	 * 
	 * @param config configuration to be initialized with
	 */
	public static void init(CpsConfiguration config) {
		// The instance is assigned before the installed-app lookup starts, because that lookup
		// runs through the new instance. Calling init again replaces the controller and drops its
		// user info and strings.
		instance = new CpsController(config);
		instance.initializeInstalledAppIds(config.getApplicationContext());
	}
	
	/**
	 * Returns a unique cps device id, kept in the preferences.
	 *
	 * @return Unique device id
	 */
    public static String getUniqueDeviceId(Context context) {
        return new Preferences(context).getUUID();
    }

    public static int getAndroidApiLevel() {
        return Build.VERSION.SDK_INT;
    }
	
	/**
	 * The constructor is private, so only init creates a controller.
	 */
	private CpsController(CpsConfiguration config) {
		this.config = config;
		requestFactory = new CpsRequestFactory(config);
		repository = new CpsRepository();
	}
	
	private void initializeInstalledAppIds(Context context) {
        // read last known installed apps and trigger update
        installedAppIds = new Preferences(context).getStoredInstalledIds();
        refreshInstalledAppIds(context);
    }

    private void refreshInstalledAppIds(final Context context) {
        Request<CpsAllAppsResult> request = requestFactory.createAllAppsRequest();

        request.addRequestListener(new RequestListener<CpsAllAppsResult>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onException(Request<CpsAllAppsResult> request, Exception e) {
            }

            @Override
            public void onRemoteException(RemoteException e) {
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onSuccess(CpsAllAppsResult result) {
                ArrayList<CpsAllAppsResult.AppInfoDto> availableApps = result.getApps();
                if (availableApps != null)
                    checkInstalledApps(context, availableApps);
            }
        });

        request.execute();
    }

    /**
     * An app counts as installed when the package manager knows its package name, and
     * NameNotFoundException means it is not installed. Null or empty package names are skipped.
     * The new list replaces the old one in memory and in preferences, even when it is empty.
     */
    protected void checkInstalledApps(Context context, ArrayList<CpsAllAppsResult.AppInfoDto> availableApps) {
        PackageManager pm = context.getPackageManager();
        ArrayList<Integer> installedAppIds = new ArrayList<Integer>(availableApps.size());
        for (CpsAllAppsResult.AppInfoDto appInfo: availableApps) {
            try {
                String packageName = appInfo.getPackageName();
                if (packageName == null || "".equals(packageName)) continue;
                pm.getPackageInfo(packageName, 0);
                installedAppIds.add(appInfo.getId());
            } catch (PackageManager.NameNotFoundException ex) { }
        }
        setInstalledAppIds(context, installedAppIds);
    }
	
	/**
	 * Returns some information from the user (like device id, locale, ...).
	 * 
	 * @return user information
	 */
	public CpsUserInfo getUserInfo() {
		return userInfo;
	}
	
	/**
	 * Sets the user information that will be passed to the network requests.
	 * The user information is used to return different results
	 * based on identification data from the user.
	 * 
	 * @param userInfo user information for the next requests
	 */
	public void setUserInfo(CpsUserInfo userInfo) {	
		// The cache is cleared only when the current value is non-null and not equal to the new
		// one. Passing null stores null.
		if (this.userInfo != null && !this.userInfo.equals(userInfo)) {
			//user info changed, so cached results are outdated
			CpsCache.getInstance().clear();
		}
		this.userInfo = userInfo;
	}
	
	/**
	 * Returns a repository, which is able to fetch all needed remote or locale data to
	 * display meaningful views.
	 * 
	 * @return repository for fetching data from remote or local
	 */
	public CpsRepository getRepository() {
		return repository;
	}
	
	/**
	 * Returns a request factory, which gives you several request used to make network calls.
	 * 
	 * @return requestfactory with several predefined request.
	 */
	public CpsRequestFactory getRequestFactory() {
		return requestFactory;
	}
	
	/**
	 * Returns the configuration this controller is initialized with.
	 * 
	 * @return configuration used at initialization.
	 */
	public CpsConfiguration getConfiguration() {
		return config;
	}
	
	/**
	 * Opens the given android link, e.g. in google play store or a browser.
	 * 
	 * @param context context to be run on
	 * @param androidUrl link to be started or opend in google play store
	 */
	public void startCpsIntent(Context context, String androidUrl) {
		// A null link is logged and ignored. When no activity handles the view intent, the error
		// is logged and no exception reaches the caller.
		if (androidUrl == null) {
			L.e("androidLink can not be null");
			return;
		}
		
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(androidUrl));
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException ex) {
			L.e("activity (browser?) not found", ex);
		}
	}

	public String getString(String id) {
		// Unknown ids and a missing map fall back to the id itself. Without strings, the bar shows
		// the text "more_bar".
		if (strings != null && strings.containsKey(id)) return strings.get(id);
		else return id;
	}
	
	public void setStrings(Map<String, String> strings) {
		this.strings = strings;
	}
	
	/**
	 * Both accessors lock the controller, so a reader gets either the old or the new list. The
	 * preferences are written before the field changes.
	 */
	private synchronized void setInstalledAppIds(Context context, ArrayList<Integer> installedAppIds) {
		new Preferences(context).storeInstalledIds(installedAppIds);
	    this.installedAppIds = installedAppIds;
	}
	
	public synchronized ArrayList<Integer> getInstalledAppIds() {
        return installedAppIds;
	}

    public void startDetailsActivity(Context context, AppDto appDto) {
        CpsActivity.startAppDetails(context, appDto);
    }
	void startListActivity(Context context) {
		CpsActivity.startList(context);
	}
	
	void startInterstitialActivity(Activity context, AppDto interstitial, int requestCode) {
		CpsActivity.startInterstitial(context, interstitial, requestCode);
	}
	
	void startAppOfTheDay(Activity context, AppDto app) {
		CpsActivity.startAppOfTheDay(context, app);
	}
}
