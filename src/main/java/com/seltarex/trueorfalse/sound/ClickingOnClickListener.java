/*
 * Wraps a click listener so that every click first plays the sound, which SoundPlayer plays only
 * while enabled.
 */
package com.seltarex.trueorfalse.sound;

import android.content.Context;
import android.view.View;

/**
 * Plays the click, then passes the click on to the wrapped listener.
 */
public class ClickingOnClickListener implements View.OnClickListener {
	private final Context context;
	private final View.OnClickListener listener;

	public ClickingOnClickListener(Context context, View.OnClickListener listener) {
		this.context = context;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		SoundPlayer.getInstance(context).click();
		// The wrapped listener must not be null, or every click throws after the sound.
		listener.onClick(v);
	}
}
