package com.seltarex.trueorfalse;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.AsyncTask;
import android.os.Looper;

import com.seltarex.cps.internal.CpsCache;
import com.seltarex.standin.StandInServer;
import com.seltarex.trueorfalse.activity.MainMenuActivity;
import com.seltarex.trueorfalse.sound.SoundPlayer;
import com.seltarex.trueorfalse.storage.DatabaseLoader;
import com.seltarex.trueorfalse.storage.FactStorage;
import com.seltarex.trueorfalse.storage.LevelStorage;
import com.seltarex.trueorfalse.storage.ProgressStorage;
import com.seltarex.trueorfalse.sound.MusicService;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.locks.LockSupport;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

public final class TestSupport {
	private static StandInServer server;

	private TestSupport() {
	}

	/** The one stand-in server of the run, started on the first call. */
	public static synchronized StandInServer server() {
		if (server == null) {
			server = new StandInServer();
			try {
				server.start();
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		server.pointAddressesHere();
		return server;
	}

	/**
	 * Idles the main looper until the AsyncTasks are done (at most 5 s). A pool thread that has just
	 * taken a task counts as idle for a moment, so all must be quiet on three checks in a row.
	 */
	public static void idle() {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		long end = System.currentTimeMillis() + 5000;
		for (int quiet = 0; quiet < 3 && System.currentTimeMillis() < end; ) {
			looper.idle();
			quiet = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() && looper.isIdle() ? quiet + 1 : 0;
			LockSupport.parkNanos(10_000_000);
		}
	}

	/** Drops the singletons that outlive an application, as the end of its process does. */
	public static void dropSingletons() {
		try {
			for (Class<?> c : new Class<?>[] {DatabaseLoader.class, FactStorage.class, ProgressStorage.class, LevelStorage.class, SoundPlayer.class}) {
				Field f = c.getDeclaredField("instance");
				f.setAccessible(true);
				f.set(null, null);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		MainMenuActivity.unsetBonusFact();
		CpsCache.getInstance().clear();
	}

	/** Lets bindService hand MusicService's real binder to the connection. */
	public static void registerMusicService() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
				Robolectric.buildService(MusicService.class).create().get().onBind(null));
	}
}
