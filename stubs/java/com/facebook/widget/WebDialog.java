// Stand-in for the Facebook SDK (a sign-in on this machine): the feed dialog logs the story and
// completes at once as posted.
package com.facebook.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookException;
import com.facebook.Session;

public class WebDialog {
	private final Bundle story;
	private final OnCompleteListener listener;

	private WebDialog(Bundle story, OnCompleteListener listener) {
		this.story = story;
		this.listener = listener;
	}

	/**
	 * Never reports an error or a cancel, while the SDK's web dialog lets the user cancel and
	 * reports it as FacebookOperationCanceledException.
	 */
	public void show() {
		Log.v("WebDialog", "feed story posted: " + story);
		Bundle values = new Bundle();
		values.putString("post_id", "stand-in-post");
		listener.onComplete(values, null);
	}

	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	public static class FeedDialogBuilder {
		private final Bundle story = new Bundle();
		private OnCompleteListener listener;

		/**
		 * Context and session are ignored.
		 */
		public FeedDialogBuilder(Context context, Session session) {
		}

		public FeedDialogBuilder setName(String name) {
			return put("name", name);
		}

		public FeedDialogBuilder setCaption(String caption) {
			return put("caption", caption);
		}

		public FeedDialogBuilder setDescription(String description) {
			return put("description", description);
		}

		public FeedDialogBuilder setPicture(String picture) {
			return put("picture", picture);
		}

		public FeedDialogBuilder setLink(String link) {
			return put("link", link);
		}

		public FeedDialogBuilder setTo(String to) {
			return put("to", to);
		}

		public FeedDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		public WebDialog build() {
			return new WebDialog(story, listener);
		}

		private FeedDialogBuilder put(String key, String value) {
			story.putString(key, value);
			return this;
		}
	}
}
