/*
 * Sends push-token registration and unregistration to a remote service as URL-encoded form posts.
 * register gathers the token with locale, OS level, package name, premium flag and app version,
 * while unregister sends only the token. Each call starts a new AsyncTask that posts to the base
 * URL plus the endpoint name on a background thread. That task discards the response body and only
 * logs failures, so the caller never learns the outcome.
 */
package com.seltarex.pns;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class PnsClient {
	private static final String TAG = "PnsClient";
	
	private static final String SERVICE_ENDPOINT_REGISTER = "register";
	private static final String SERVICE_ENDPOINT_UNREGISTER = "unregister";
	
	/**
	 * Used only to read the package name and package info for the register fields.
	 */
	private Context context;
	
	public PnsClient(Context context) {
		this.context = context;
	}
	
	public void register(String pushToken, String cpsAppId, boolean isPremium) {
		// Initial capacity matches the nine fields added below.
		List<NameValuePair> params = new ArrayList<NameValuePair>(9);
		params.add(new BasicNameValuePair("token", pushToken));
		params.add(new BasicNameValuePair("deviceLanguage", Locale.getDefault().getLanguage()));
		params.add(new BasicNameValuePair("os", "android"));
		params.add(new BasicNameValuePair("osVersion", String.valueOf(Build.VERSION.SDK_INT)));
		params.add(new BasicNameValuePair("isTablet", "0"));
		params.add(new BasicNameValuePair("cpsAppId", cpsAppId));
		params.add(new BasicNameValuePair("appId", getAppId()));
		// The flag travels as the string 1 or 0.
		params.add(new BasicNameValuePair("isPremium", isPremium ? "1" : "0"));
		params.add(new BasicNameValuePair("appVersion", getAppVersion()));
		// The post runs off the calling thread, so this method returns before the request
		// completes.
		new HttpAsyncPost(SERVICE_ENDPOINT_REGISTER).execute(params.toArray(new BasicNameValuePair[params.size()]));
	}
	
	public void unregister(String pushToken) {
		List<NameValuePair> params = new ArrayList<NameValuePair>(9);
		params.add(new BasicNameValuePair("token", pushToken));
		new HttpAsyncPost(SERVICE_ENDPOINT_UNREGISTER).execute(params.toArray(new BasicNameValuePair[params.size()]));
	}
	
	/**
	 * If the package lookup fails, the version falls back to 1 and registration still goes ahead.
	 */
	private String getAppVersion() {
    	try {
 
    		String packageName = context.getPackageName();
    		PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
    		return info.versionName;
 
    	} catch (PackageManager.NameNotFoundException e) {
    		Log.e(TAG, "version not found", e);
    		return "1";
    	}
    }
	
	/**
	 * Returns the package name read back from PackageInfo, or unknown when the lookup fails.
	 */
	private String getAppId() {
    	try {
 
    		String packageName = context.getPackageName();
    		PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
    		return info.packageName;
 
    	} catch (PackageManager.NameNotFoundException e) {
    		Log.e(TAG, "packageName not found", e);
    		return "unknown";
    	}
    }
    
	private class HttpAsyncPost extends AsyncTask<BasicNameValuePair, Void, Void> {
		/**
		 * An instance field, so the pns.serviceUrl system property is read each time a task is
		 * created and can replace the default base URL.
		 */
		private final String SERVICE_URL = System.getProperty("pns.serviceUrl", "https://pns.example/pns/");
		/**
		 * Milliseconds, applied both to establishing the connection and to waiting for data.
		 */
		private static final int TIMEOUT = 5000;

		private final String endPoint;
		
		public HttpAsyncPost(String endPoint) {
			this.endPoint = endPoint;
		}
		
		@Override
		protected Void doInBackground(BasicNameValuePair... params) {
			doRequest(params);
			return null;
		}
		
		/**
		 * A fresh client per request; the finally block shuts down its connection manager whether
		 * the post succeeds or fails.
		 */
		private void doRequest(BasicNameValuePair[] params) {
			HttpClient httpclient = new DefaultHttpClient();
			HttpParams httpParams = httpclient.getParams();

			HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT);
			HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT);

			try {
				HttpPost httpPost = new HttpPost(SERVICE_URL + endPoint);
				httpPost.setEntity(new UrlEncodedFormEntity(Arrays.asList(params)));
				ResponseHandler<String> responseHandler = new BasicResponseHandler();
				// BasicResponseHandler throws HttpResponseException for status codes of 300 and
				// above, which the first catch logs.
				httpclient.execute(httpPost, responseHandler);
				Log.d(TAG, "sent request " + endPoint);
			} catch (HttpResponseException e) {
				Log.e(TAG, "invalid response");
			} catch (UnsupportedEncodingException e) {
				Log.e(TAG, "invalid encoding");
			} catch (ClientProtocolException e) {
				Log.e(TAG, "protocoll exception");
			} catch (IOException e) {
				Log.e(TAG, "could not read response");
			} finally {
				httpclient.getConnectionManager().shutdown();
			}
		}
	}
}
