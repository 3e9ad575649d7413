/*
 * Default RequestListener that writes each callback to GLog. Request calls onStarted first, then
 * exactly one of onSuccess, onRemoteException or onException, then onCompleted.
 */
package com.seltarex.remote;

import com.seltarex.logging.GLog;
import com.seltarex.remote.exception.RemoteException;

/**
 * Logs each call; subclasses override the calls they act on.
 */
public class LoggingRequestListener<T> implements RequestListener<T> {
	private static final String TAG = "RequestListener";

	@Override
	public void onStarted() {
		GLog.v(TAG, "started");
	}

	@Override
	public void onSuccess(T result) {
		// Relies on the result's toString.
		GLog.v(TAG, "success: " + result);
	}

	@Override
	public void onRemoteException(RemoteException remoteException) {
		GLog.e(TAG, "remote exception", remoteException);
	}

	@Override
	public void onException(Request<T> request, Exception exception) {
		GLog.e(TAG, "exception", exception);
	}

	@Override
	public void onCompleted() {
		GLog.v(TAG, "completed");
	}
}
