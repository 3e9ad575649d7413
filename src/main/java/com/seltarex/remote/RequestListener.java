/*
 * Callback contract for one request, which carries the typed result on success and keeps
 * server-reported failures apart from other exceptions.
 */
package com.seltarex.remote;

import com.seltarex.remote.exception.RemoteException;

/**
 * Told on the main thread: onStarted, then one of onSuccess, onRemoteException or onException,
 * then onCompleted.
 */
public interface RequestListener<T> {
	void onStarted();

	void onSuccess(T result);

	void onRemoteException(RemoteException remoteException);

	/**
	 * Unlike onRemoteException, this also receives the request that failed.
	 */
	void onException(Request<T> request, Exception exception);

	void onCompleted();
}
