package com.seltarex.trueorfalse;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltarex.cps.internal.CpsCache;
import com.seltarex.standin.StandInServer;
import com.seltarex.trueorfalse.core.R;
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
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSoundPool;

public final class TestSupport {
	private static StandInServer server;

	/** The one stand-in server of the run, started on the first call. */
	public static synchronized StandInServer server() {
		// Started once; synchronized keeps two threads from creating two servers.
		if (server == null) {
			server = new StandInServer();
			try {
				server.start();
			} catch (IOException e) {
				// Rethrown unchecked so that callers needn't declare IOException.
				throw new UncheckedIOException(e);
			}
		}
		server.pointAddressesHere();
		return server;
	}

	/**
	 * Idles the main looper until the AsyncTasks started so far, and those their results start, are
	 * done. They run one after another, so a no-op task queued last marks their end, however slowly
	 * a loaded machine starts their threads (at most 10 s a round).
	 */
	public static void idle() {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		do {
			// Runs all main-looper work that is due, which may start new AsyncTasks.
			looper.idle();
			boolean[] done = new boolean[1];
			// execute() queues on the serial executor behind every task already there, so this
			// marker's onPostExecute comes only after they are done.
			new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... none) {
					return null;
				}

				@Override
				protected void onPostExecute(Void none) {
					done[0] = true;
				}
			}.execute();
			// Polls every 10 ms, idling the looper so that onPostExecute calls, this marker's
			// included, are delivered; after 10 s this round gives up waiting.
			for (long end = System.currentTimeMillis() + 10000; !done[0] && System.currentTimeMillis() < end; ) {
				LockSupport.parkNanos(10_000_000);
				looper.idle();
			}
		} while (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty());
	}

	/** Drops the singletons that outlive an application, as the end of its process does. */
	public static void dropSingletons() {
		try {
			for (Class<?> c : new Class<?>[] {DatabaseLoader.class, FactStorage.class, ProgressStorage.class, LevelStorage.class, SoundPlayer.class}) {
				// Each listed class keeps its singleton in a static field named instance; nulling
				// it drops the object, as a new process would start without it.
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

	/** Plays the click and tells whether the sound pool played it then. */
	public static boolean clicked(SoundPlayer player) {
		try {
			Field f = SoundPlayer.class.getDeclaredField("soundPool");
			f.setAccessible(true);
			ShadowSoundPool pool = shadowOf((SoundPool) f.get(player));
			// Cleared first, so only this click's play is seen.
			pool.clearPlayed();
			player.click();
			return pool.wasResourcePlayed(R.raw.click);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Lets bindService hand MusicService's real binder to the connection. */
	public static void registerMusicService() {
		Application app = RuntimeEnvironment.getApplication();
		// Maps the MusicService component to the binder of a really created service, so
		// bindService connections receive it.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
				Robolectric.buildService(MusicService.class).create().get().onBind(null));
	}

	/** The first view of the tree that matches, or null. */
	public static View find(View view, Predicate<View> match) {
		// Depth-first, parent before children, so the first match in child order wins.
		if (match.test(view)) return view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), match);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** Clicks the view showing the given text, in any case. */
	public static void tap(Activity activity, int textId) {
		String text = activity.getString(textId);
		// Throws NullPointerException when no view shows the text.
		find(activity.getWindow().getDecorView(), v -> v instanceof TextView && text.equalsIgnoreCase(((TextView) v).getText().toString())).performClick();
	}
}
