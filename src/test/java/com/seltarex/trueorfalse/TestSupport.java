package com.seltarex.trueorfalse;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.AsyncTask;
import android.os.Looper;

import com.seltarex.standin.StandInServer;
import com.seltarex.trueorfalse.sound.MusicService;

import java.io.IOException;
import java.io.UncheckedIOException;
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
		return server;
	}

	/** Idles the main looper until the AsyncTasks are done (at most 5 s). */
	public static void idle() {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		long end = System.currentTimeMillis() + 5000;
		do {
			looper.idle();
			if (pool.getActiveCount() == 0 && pool.getQueue().isEmpty() && looper.isIdle()) {
				return;
			}
			LockSupport.parkNanos(10_000_000);
		} while (System.currentTimeMillis() < end);
	}

	/** Lets bindService hand MusicService's real binder to the connection. */
	public static void registerMusicService() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
				Robolectric.buildService(MusicService.class).create().get().onBind(null));
	}
}
