// Stand-in for the Facebook SDK (a sign-in on this machine): opening a session opens it at once
// for one stand-in user with a new token and calls the callback.
package com.facebook;

import android.app.Activity;

import java.util.List;

public class Session {
	static Session activeSession;
	private static int tokenCount;
	private SessionState state = SessionState.CREATED;
	private String accessToken;

	public static Session getActiveSession() {
		return activeSession;
	}

	/**
	 * allowLoginUI is ignored here, as are OpenRequest's permissions, while the SDK uses both to
	 * decide on and run its login.
	 */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		activeSession = new Session();
		activeSession.openForRead(new OpenRequest(activity).setCallback(callback));
		return activeSession;
	}

	public void openForRead(OpenRequest request) {
		state = SessionState.OPENED;
		accessToken = "stand-in-token-" + (++tokenCount);
		request.callback.call(this, state, null);
	}

	public boolean isOpened() {
		return state == SessionState.OPENED;
	}

	public boolean isClosed() {
		return state == SessionState.CLOSED;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void closeAndClearTokenInformation() {
		state = SessionState.CLOSED;
		accessToken = null;
	}

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class OpenRequest {
		private StatusCallback callback;

		public OpenRequest(Activity activity) {
		}

		public OpenRequest setCallback(StatusCallback callback) {
			this.callback = callback;
			return this;
		}

		public OpenRequest setPermissions(List<String> permissions) {
			return this;
		}
	}
}
