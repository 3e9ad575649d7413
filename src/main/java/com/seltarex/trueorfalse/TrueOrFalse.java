/*
 * Sets up process-wide services when the application starts and exposes them through a static
 * instance. onCreate works through settings, locale, typefaces, version info, database, sound, the
 * Cps controller, image loader, remote config and ads, then the analytics and logging switches.
 * Settings must exist before sound is configured, and the user's premium flag is read during Cps
 * setup. When online, remote config is fetched in the background and its result re-enters initAds,
 * which initialises the ad SDK at most once per process.
 */
package com.seltarex.trueorfalse;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import com.seltarex.cps.CpsConfiguration;
import com.seltarex.cps.CpsController;
import com.seltarex.cps.CpsUserInfo;
import com.seltarex.logging.GLog;
import com.seltarex.trueorfalse.core.R;
import com.seltarex.trueorfalse.manager.ConfigManager;
import com.seltarex.trueorfalse.manager.Settings;
import com.seltarex.trueorfalse.remote.RemoteConfigResult;
import com.seltarex.trueorfalse.sound.SoundPlayer;
import com.seltarex.trueorfalse.storage.DatabaseLoader;
import com.seltarex.trueorfalse.storage.UserStorage;
import com.seltarex.trueorfalse.util.FlurryEvent;
import com.seltarex.trueorfalse.util.Typefaces;
import com.seltarex.util.Language;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.vungle.sdk.VunglePub;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class TrueOrFalse extends Application {
	public static final boolean DEBUG = BuildConfig.DEBUG;
	public static final int DB_REVISION = 6;
	public static final String APPLIFIER_GAME_ID = "YOUR_APPLIFIER_GAME_ID";
	
	private Locale locale;
	private Typefaces typefaces;
	private int appVersionNr;
	private String appVersionName;
	private SQLiteDatabase db;
	private SoundPlayer soundPlayer;
	private Settings settings;
	private boolean adsInitialized;
	
	/**
	 * Assigned in the constructor, so it is set before onCreate runs; until the framework
	 * constructs the application it is null.
	 */
	private static TrueOrFalse instance;
	
	public TrueOrFalse() { 
		super();
		instance = this;
	}
	
	@Override
    public void onCreate() { 
		// Created first because initSound reads the sound setting from it.
		settings = new Settings(this);
		// The locale comes from a language key string resource, not from the device settings.
		locale = new Locale(getString(R.string.languageKey));
		typefaces = Typefaces.getInstance(this);
		initVersion();
    	db = DatabaseLoader.getInstance().loadDatabase();
    	initSound();
    	initCps();
    	initImageLoader();
    	initRemoteConfig();
    	// This call uses whatever a new ConfigManager reports at this point; when online, the
    	// fetch callback calls initAds again, and adsInitialized stops a second SDK init.
    	initAds(new ConfigManager());
    	
    	FlurryEvent.setEnabled(!DEBUG);
    	GLog.setLoggingEnabled(DEBUG);
    	super.onCreate();
    }
	
	private void initVersion() {
		try {
			PackageInfo info = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			appVersionNr = info.versionCode;
			appVersionName = info.versionName;

		} catch (PackageManager.NameNotFoundException e) {
			// On lookup failure the version code is 0 and the version name stays null.
			appVersionNr = 0;
		}
	}
	
	public boolean isOnline() {
	    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo netInfo = cm.getActiveNetworkInfo();
	    // A network that is still connecting counts as online, so the fetch below can still fail
	    // and yield a null result.
	    return netInfo != null && netInfo.isConnectedOrConnecting();
	}
	
	private void initRemoteConfig() {
		// Offline, ad interstitials and both interstitial percentages are set to 0 and no fetch is
		// attempted.
		if (!isOnline()) {
			RemoteConfigResult remoteConfig = new RemoteConfigResult();
			remoteConfig.setAdInterstitialsEnabled(0);
			remoteConfig.setInviteInterstitialPercent(0);
			remoteConfig.setPremiumInterstitialPercent(0);
			ConfigManager cf = new ConfigManager();
			cf.setup(remoteConfig);
		} else {
	    	new AsyncTask<Void, Void, RemoteConfigResult>() {
	    		@Override
	    		protected RemoteConfigResult doInBackground(Void... params) {
	    			RemoteConfigResult result = null;
	    			// The language key fills the %1$s slot, so a key of en gives config-en.json;
	    			// the trueorfalse.configUrl system property can replace the template.
	    			String url = String.format(System.getProperty("trueorfalse.configUrl", "https://config.example/data/config-%1$s.json"), getString(R.string.languageKey));
	    	    	try {
	    	    		URLConnection urlConn = new URL(url).openConnection();
	    	    		// Five-second limits on connecting and on reads keep a stalled server from
	    	    		// holding the task indefinitely.
	    	    		urlConn.setConnectTimeout(5000); 
	    	    		urlConn.setReadTimeout(5000);
	    	    		BufferedReader reader = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
	    	    		try {
	    	    			result = new Gson().fromJson(reader, RemoteConfigResult.class);
	    	    		} finally {
	    	    			reader.close();
	    	    		}
	    	    	} catch (Exception e) {
	    	    		Log.w("RemoteConfig", "error getting remote config " + e.getMessage());
	    	    	}
	    			return result;
	    		}
	    		
	    		@Override
	    		protected void onPostExecute(RemoteConfigResult result) {
	    			ConfigManager cm = new ConfigManager();
	    			cm.setup(result);
	    			initAds(cm);
	    		};
	    	}.execute();
		}
	}
	
	/**
	 * Synchronized together with the adsInitialized check-and-set, so the SDK init runs at most
	 * once even though onCreate and the fetch callback both call this.
	 */
	synchronized private void initAds(ConfigManager remoteConfig) {
		if (remoteConfig.isAdInterstitialEnabled() && !adsInitialized) {
			adsInitialized = true;
			VunglePub.init(this, "YOUR_VUNGLE_APP_ID");
		}
	}
	
	private void initCps() {
		CpsConfiguration config = new CpsConfiguration();
		config.setAppId(getString(R.string.cpsId));
		config.setAppSecret(getString(R.string.cpsSecret));
		config.setContext(this);
		config.setLanguage(Language.getDefaultLanguage());
		config.setMock(false);
		
		CpsController.init(config);
		// The library looks its labels up by these keys.
		Map<String, String> strings = new HashMap<String, String>();
		strings.put(CpsController.STRING_MORE_BAR, getString(R.string.cpsMoreBar));
		strings.put(CpsController.STRING_MORE_INFO, getString(R.string.cpsMoreInfo));
		strings.put(CpsController.STRING_RATING_SUM, getString(R.string.cpsRatingSum));
		strings.put(CpsController.STRING_CLOSE, getString(R.string.cpsClose));
		strings.put(CpsController.STRING_BACK, getString(R.string.cpsBack));
		strings.put(CpsController.STRING_APP_OF_THE_DAY, getString(R.string.cpsAppOfTheDay));
		strings.put(CpsController.STRING_FINDER_TITLE, getString(R.string.cpsFinderTitle));
		strings.put(CpsController.STRING_POPULAR, getString(R.string.cpsPopular));
		strings.put(CpsController.STRING_TIPPS, getString(R.string.cpsTips));
		CpsController.getInstance().setStrings(strings);
		// Only the premium flag is known at startup, so the user info carries a null in place of
		// the email.
		boolean isPremium = getUserStorage().isPremium();
		CpsController.getInstance().setUserInfo(new CpsUserInfo(null, isPremium));
	}
	
	private void initSound() {
		soundPlayer = SoundPlayer.getInstance(this);
		soundPlayer.setEnabled(settings.isSoundEnabled());
	}
	
	private void initImageLoader() {
		DisplayImageOptions.Builder displayImageOptionsBuilder = new DisplayImageOptions.Builder();
		// Images are cached in memory and on disc, and the placeholder shows both while an image
		// loads and when its URI is empty.
		displayImageOptionsBuilder.cacheInMemory().cacheOnDisc().showImageForEmptyUri(R.drawable.placeholder).showStubImage(R.drawable.placeholder);
		DisplayImageOptions imageOptions = displayImageOptionsBuilder.build();
		
		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(getApplicationContext());
		ImageLoaderConfiguration config = builder.defaultDisplayImageOptions(imageOptions).build();
		ImageLoader.getInstance().init(config);
	}
    
    public Locale getLocale() {
    	return locale;
    }
    
    public String getLanguage() {
    	return locale.getLanguage();
    }

    public Typeface getTypefaceAvenirNextBold() {
    	return typefaces.getAvenirNextBold();
    }

    public Typeface getTypefaceAvenirNextHeavy() {
    	return typefaces.getAvenirNextHeavy();
    }
    
    public int getAppVersionNr() {
    	return appVersionNr;
    }
    
    public String getAppVersionName() {
    	return appVersionName;
    }
    
    public SQLiteDatabase getDatabase() {
    	return db;
    }
    
    public static TrueOrFalse getInstance() {
    	return instance;
    }
    
    public SoundPlayer getSoundPlayer() {
    	return soundPlayer;
    }
    
    public boolean isSoundEnabled() {
    	return settings.isSoundEnabled();
    }
    
    public boolean isSoundDisabled() {
    	return !isSoundEnabled();
    }
    
    /**
     * Each call builds a new UserStorage on the application context rather than returning a shared
     * one.
     */
    public UserStorage getUserStorage() {
    	return new UserStorage(getApplicationContext());
    }
}
