package com.seltarex.remote;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.seltarex.remote.exception.RemoteException;
import com.seltarex.trueorfalse.TestSupport;
import com.seltarex.trueorfalse.remote.ConnectRequest;
import com.seltarex.trueorfalse.remote.ConnectResult;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestTest {
	/**
	 * A fresh list for each test, since JUnit builds a new instance for every test method.
	 */
	private final List<String> events = new ArrayList<String>();

	@After
	public void restoreServer() {
		TestSupport.server().answerWith("/connect", null);
	}

	/** Runs a connect request and records what its listener is told. */
	private void connect() {
		ConnectRequest request = new ConnectRequest(Robolectric.buildActivity(Activity.class).setup().get());
		request.setParameters(1L, "token", "100001", 1, "en");
		request.addRequestListener(new RequestListener<ConnectResult>() {
			public void onStarted() {
				events.add("started");
			}

			public void onSuccess(ConnectResult result) {
				events.add("success");
			}

			public void onRemoteException(RemoteException remoteException) {
				events.add("remote: " + remoteException.getMessage());
			}

			public void onException(Request<ConnectResult> request, Exception exception) {
				events.add("exception");
			}

			public void onCompleted() {
				events.add("completed");
			}
		});
		request.execute();
		// Idles until the request's background work and its main-thread callbacks have run, so
		// events is complete.
		TestSupport.idle();
	}

	@Test
	public void anErrorInTheAnswerIsARemoteException() {
		// A JSON body with an error field reaches onRemoteException, carrying that text as the
		// message.
		TestSupport.server().answerWith("/connect", "{\"error\":\"unknown user\"}");
		connect();
		assertEquals("remote: unknown user", events.get(1));
	}

	@Test
	public void anUnreadableAnswerIsAnException() {
		// A body that isn't JSON goes to onException, not to the remote-error path.
		TestSupport.server().answerWith("/connect", "<html>");
		connect();
		assertEquals("exception", events.get(1));
	}
}
