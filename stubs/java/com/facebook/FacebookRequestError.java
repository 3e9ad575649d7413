// Stand-in for the Facebook SDK: the type of a request's error; the stand-in requests make none.
package com.facebook;

public class FacebookRequestError {

	/**
	 * Always null here, while the SDK returns the error's exception.
	 */
	public FacebookException getException() {
		return null;
	}
}
