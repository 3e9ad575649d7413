// Stand-in for the Facebook SDK (a sign-in on this machine): the states a session goes through.
package com.facebook;

/**
 * The SDK also has CREATED_TOKEN_LOADED, OPENING and CLOSED_LOGIN_FAILED.
 */
public enum SessionState {
	CREATED, OPENED, OPENED_TOKEN_UPDATED, CLOSED
}
