/*
 * Lazily created singleton that loads five effects into one SoundPool and plays them on request
 * while enabled is set.
 */
package com.seltarex.trueorfalse.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.seltarex.trueorfalse.core.R;

/**
 * Singleton that plays the short sound effects; silent while disabled.
 */
public class SoundPlayer {
	private static SoundPlayer instance;

	/**
	 * At most 4 effects play at once, on the music stream.
	 */
	private final SoundPool soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
	private final int click;
	private final int levelSuccess;
	private final int answerRight;
	private final int answerWrong;
	private final int lostLive;
	/**
	 * Starts true on every process start; ActionBar's settings dialog changes it.
	 */
	private boolean enabled = true;

	private SoundPlayer(Context context) {
		// load returns an id at once and decodes in the background, so an effect asked for before
		// it is ready may stay silent.
		click = soundPool.load(context, R.raw.click, 1);
		levelSuccess = soundPool.load(context, R.raw.level_success, 1);
		answerRight = soundPool.load(context, R.raw.answer_right, 1);
		answerWrong = soundPool.load(context, R.raw.answer_wrong, 1);
		lostLive = soundPool.load(context, R.raw.lost_live, 1);
	}

	public static SoundPlayer getInstance(Context context) {
		if (instance == null) {
			instance = new SoundPlayer(context.getApplicationContext());
		}
		return instance;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void click() {
		play(click);
	}

	public void levelSuccess() {
		play(levelSuccess);
	}

	public void answerRight() {
		play(answerRight);
	}

	public void answerWrong() {
		play(answerWrong);
	}

	public void lostLive() {
		play(lostLive);
	}

	private void play(int soundId) {
		if (enabled) {
			// Full volume on both sides, priority 1, no repeat, normal speed.
			soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
		}
	}
}
