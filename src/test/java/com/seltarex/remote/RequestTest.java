package com.seltarex.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.seltarex.remote.exception.RemoteException;
import com.seltarex.standin.StandInServer;
import com.seltarex.trueorfalse.TestSupport;
import com.seltarex.trueorfalse.core.R;
import com.seltarex.trueorfalse.dialog.LoadingIndicator;
import com.seltarex.trueorfalse.remote.ConnectRequest;
import com.seltarex.trueorfalse.remote.ConnectResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RequestTest {
	private static StandInServer server;
	private final List<String> events = new ArrayList<String>();

	@BeforeClass
	public static void startServer() {
		server = TestSupport.server();
	}

	@After
	public void restoreServer() {
		server.failWith("/connect", 0);
		server.answerWith("/connect", null);
	}

	/** Runs a connect request with an indicator and records what its listener is told. */
	private LoadingIndicator connect() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LoadingIndicator indicator = new LoadingIndicator(activity, R.string.loading);
		ConnectRequest request = new ConnectRequest(activity);
		request.setIndicator(indicator);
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
		TestSupport.idle();
		return indicator;
	}

	@Test
	public void anHttpErrorIsARemoteExceptionAndDismissesTheIndicator() {
		server.failWith("/connect", 500);
		LoadingIndicator indicator = connect();
		assertEquals(Arrays.asList("started", "remote: stand-in failure", "completed"), events);
		assertSame(indicator, ShadowDialog.getLatestDialog());
		assertFalse(indicator.isShowing());
	}

	@Test
	public void anErrorInTheAnswerIsARemoteException() {
		server.answerWith("/connect", "{\"error\":\"unknown user\"}");
		connect();
		assertEquals("remote: unknown user", events.get(1));
	}

	@Test
	public void anUnreadableAnswerIsAnException() {
		server.answerWith("/connect", "<html>");
		connect();
		assertEquals("exception", events.get(1));
	}
}
