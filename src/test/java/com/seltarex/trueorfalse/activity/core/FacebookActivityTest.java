/*
 * Drives Facebook connect through the menu, ConnectActivity and FriendsActivity against the run's
 * server, whose ConnectHandler keeps connected users in USERS. Each test begins signed out, with
 * any active session closed and its token cleared, and @After clears any failure set on /connect.
 * connect keeps the menu and its intent in fields, so a test can hand ConnectActivity's result
 * back to that same menu.
 */
package com.seltarex.trueorfalse.activity.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import com.facebook.Session;
import com.seltarex.standin.ConnectHandler;
import com.seltarex.trueorfalse.TestSupport;
import com.seltarex.trueorfalse.activity.ConnectActivity;
import com.seltarex.trueorfalse.activity.FriendsActivity;
import com.seltarex.trueorfalse.activity.MainMenuActivity;
import com.seltarex.trueorfalse.core.R;
import com.seltarex.trueorfalse.storage.ProgressStorage;
import com.seltarex.trueorfalse.storage.UserStorage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Facebook through the screens: menu -> connect -> friends -> post. */
@RunWith(RobolectricTestRunner.class)
public class FacebookActivityTest {
	private UserStorage user;
	private MainMenuActivity menu;
	private Intent connectIntent;

	@Before
	public void signedOut() {
		TestSupport.registerMusicService();
		MainMenuActivity.unsetBonusFact();
		user = new UserStorage(RuntimeEnvironment.getApplication());
		// The active session is static and outlives a test; without it the friends button leads to
		// ConnectActivity.
		if (Session.getActiveSession() != null) {
			Session.getActiveSession().closeAndClearTokenInformation();
		}
	}

	@After
	public void restoreServer() {
		TestSupport.server().failWith("/connect", 0);
	}

	/** Without a session the menu's friends button opens ConnectActivity for a result; clicks connect. */
	private ConnectActivity connect() {
		menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		menu.layout.getFriendsButton().performClick();
		// The menu starts connect for a result, so the intent comes from the for-result list and
		// is kept for receiveResult.
		connectIntent = shadowOf(menu).getNextStartedActivityForResult().intent;
		assertEquals(ConnectActivity.class.getName(), connectIntent.getComponent().getClassName());
		ConnectActivity connect = Robolectric.buildActivity(ConnectActivity.class, connectIntent).setup().get();
		// Button 0 is clicked, and the idle lets the connect work finish before anything is
		// checked.
		connect.layout.getButton(0).performClick();
		TestSupport.idle();
		return connect;
	}

	@Test
	public void connectingStoresTheUserRefillsTheBatteriesAndOpensTheFriends() {
		ProgressStorage progress = ProgressStorage.getInstance();
		progress.useBattery();
		ConnectActivity connect = connect();

		String token = Session.getActiveSession().getAccessToken();
		assertEquals(token, user.getFbAccessToken());
		// The server's record for the stored uid must hold the same token as the session.
		assertEquals(token, ConnectHandler.USERS.get(user.getFbUId()).get("accessToken"));
		// One battery was used first, so the refill to the maximum can be seen.
		assertEquals(progress.getMaxBatteries(), progress.getCountBatteries());
		assertEquals(Activity.RESULT_OK, shadowOf(connect).getResultCode());
		assertTrue(connect.isFinishing());

		// Handing RESULT_OK back to the menu makes it open FriendsActivity.
		shadowOf(menu).receiveResult(connectIntent, Activity.RESULT_OK, null);
		assertEquals(FriendsActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aRefusedConnectShowsTheErrorAndForgetsTheUser() {
		// The server answers /connect with 403, so the connect is refused.
		TestSupport.server().failWith("/connect", 403);
		ConnectActivity connect = connect();

		assertFalse(user.hasFbUid());
		assertFalse(user.hasFbAccessToken());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The dialog shows the app's facebookFailure text, then a space and the server's message.
		assertEquals(connect.getString(R.string.facebookFailure) + " stand-in failure", shadowOf(dialog).getMessage());
		assertFalse(connect.isFinishing());
	}

	@Test
	public void postingToAFriendAddsTwoExtraLives() {
		connect();
		FriendsActivity friends = Robolectric.buildActivity(FriendsActivity.class).setup().get();
		TestSupport.idle();
		ListView list = friends.layout.getListView();
		assertEquals(3, list.getAdapter().getCount());
		long lives = ProgressStorage.getInstance().getCountExtraLives();

		// A null view is enough for performItemClick to call the list's item click listener for
		// position 1.
		list.performItemClick(null, 1, 1);
		assertEquals(lives + 2, ProgressStorage.getInstance().getCountExtraLives());
	}
}
