/*
 * On creation, asks the Graph API asynchronously for the friends of the active session. An error
 * goes to the base class's login-failure handling, and a result fills a single-line list of names.
 * Tapping a row builds a story that links to the app's Play Store page and opens the base class's
 * feed dialog aimed at that friend's id.
 */
package com.seltarex.trueorfalse.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.seltarex.trueorfalse.activity.core.FacebookActivity;
import com.seltarex.trueorfalse.core.R;
import com.seltarex.trueorfalse.facebook.FacebookStory;
import com.seltarex.trueorfalse.layout.FriendsLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the player's Facebook friends; choosing one posts the game's story to that friend.
 */
public class FriendsActivity extends FacebookActivity<FriendsLayout> {

	@Override
	protected FriendsLayout createLayoutBuilder() {
		return new FriendsLayout(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Uses whatever session is currently active; the callback arrives only after the request
		// finishes, once onCreate has returned.
		Request.newMyFriendsRequest(Session.getActiveSession(), new Request.GraphUserListCallback() {
			@Override
			public void onCompleted(List<GraphUser> friends, Response response) {
				if (response.getError() != null) {
					// Any Graph error is routed through the login-failure path, not only errors
					// from login itself.
					onFacebookLoginFailed(response.getError().getException());
				} else {
					showFriends(friends);
				}
			}
		}).executeAsync();
	}

	private void showFriends(final List<GraphUser> friends) {
		List<String> names = new ArrayList<String>();
		for (GraphUser friend : friends) {
			names.add(friend.getName());
		}
		ListView listView = layout.getListView();
		// The rows follow the order of friends, so a clicked position maps straight back into that
		// list.
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The store link is built from the running package name; the two last strings are
				// the Flurry event names for click and completion.
				FacebookStory story = new FacebookStory(getString(R.string.app_name), getString(R.string.storyCaption),
						getString(R.string.storyDescription), getString(R.string.storyPicture),
						"https://play.google.com/store/apps/details?id=" + getPackageName(),
						"friendStoryClicked", "friendStoryPosted");
				showFbDialog(story, friends.get(position).getId());
			}
		});
	}
}
