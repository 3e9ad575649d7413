/*
 * Builds typed requests against one host fixed at construction; the context is accepted but not
 * kept.
 */
package com.seltarex.remote;

import android.content.Context;

import com.seltarex.remote.parameters.ApiParameters;

/**
 * Makes requests to the paths of one host.
 */
public class RequestFactory {
	private final String host;

	public RequestFactory(Context context, String host) {
		this.host = host;
	}

	protected <T> Request<T> createRequest(Class<T> resultClass, String path, ApiParameters parameters) {
		// The URL is plain concatenation, so host "api" and path "/quiz" give "api/quiz", with no
		// slash added or removed.
		return new Request<T>(resultClass, host + path, parameters);
	}
}
