// Stand-in for the Facebook SDK (a sign-in on this machine): the stand-in requests always succeed.
package com.facebook;

public class Response {

	/**
	 * Always null here, while the SDK gives the request's error when it fails.
	 */
	public FacebookRequestError getError() {
		return null;
	}
}
