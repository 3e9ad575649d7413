/*
 * Hands bound clients this service instance through MusicBinder; play starts at most one looping
 * MediaPlayer, and onDestroy releases it.
 */
package com.seltarex.trueorfalse.sound;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

import com.seltarex.trueorfalse.TrueOrFalse;

/**
 * Bound service that loops the music while screens are bound to it and sound is on. It stops
 * when the last screen unbinds and the service is destroyed.
 */
public class MusicService extends Service {
	private final IBinder binder = new MusicBinder();
	/**
	 * Null until play succeeds, and again after onDestroy.
	 */
	private MediaPlayer player;

	public class MusicBinder extends Binder {
		public MusicService getService() {
			return MusicService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	/**
	 * Starts looping the raw resource unless sound is off or music already plays, so screens that
	 * bind one after another keep one loop going.
	 */
	public void play(int resId) {
		// A later play with another resource is ignored while a player exists, so the first track
		// keeps looping until the service is destroyed.
		if (player != null || TrueOrFalse.getInstance().isSoundDisabled()) {
			return;
		}
		// create gives null when the file cannot be played
		player = MediaPlayer.create(this, resId);
		if (player != null) {
			player.setLooping(true);
			player.start();
		}
	}

	@Override
	public void onDestroy() {
		if (player != null) {
			player.release();
			player = null;
		}
		super.onDestroy();
	}
}
