// Stand-in for the Facebook SDK (a sign-in on this machine): the me-request answers the stand-in
// user, the friends request a few stand-in friends, on the main thread.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

import java.util.Arrays;
import java.util.List;

/**
 * The session is ignored: executeAsync posts the fixed answer to the main looper with no network
 * call, while the SDK sends a Graph API request.
 */
public class Request {
	private final Runnable answer;

	private Request(Runnable answer) {
		this.answer = answer;
	}

	public static Request newMeRequest(Session session, final GraphUserCallback callback) {
		return new Request(new Runnable() {
			@Override
			public void run() {
				callback.onCompleted(new GraphUser("100001", "Sam Standin"), new Response());
			}
		});
	}

	public static Request newMyFriendsRequest(Session session, final GraphUserListCallback callback) {
		return new Request(new Runnable() {
			@Override
			public void run() {
				callback.onCompleted(Arrays.asList(new GraphUser("100002", "Ana Standin"),
						new GraphUser("100003", "Ben Standin"), new GraphUser("100004", "Cleo Standin")), new Response());
			}
		});
	}

	public void executeAsync() {
		new Handler(Looper.getMainLooper()).post(answer);
	}

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	public interface GraphUserListCallback {
		void onCompleted(List<GraphUser> users, Response response);
	}
}
