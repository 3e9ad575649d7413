/*
 * Tests the application's start against its files directory. It covers a first install that copies
 * the bundled facts database, the migration of progress and seen facts from older database files,
 * the remote config with and without a network, and the sound setting surviving a restart. Each
 * test begins with no factsdb_ files and no singletons, and then calls start itself. So every
 * start runs onCreate again on the same Application object, as a new process would. query reads
 * through the current database, so it only works after a start.
 */
package com.seltarex.trueorfalse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.seltarex.trueorfalse.activity.MainMenuActivity;
import com.seltarex.trueorfalse.core.R;
import com.seltarex.trueorfalse.manager.ConfigManager;
import com.seltarex.trueorfalse.storage.ProgressStorage;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start of the application. Singletons outlive a Robolectric test, so each start here first
 * ends the "process": it closes the database and drops the singletons, then runs onCreate again.
 */
@RunWith(RobolectricTestRunner.class)
public class TrueOrFalseTest {
	private TrueOrFalse app;

	/**
	 * The application Robolectric built has already started, so it is stopped before its database
	 * files go. With no factsdb_ file left, the next start acts as a first install.
	 */
	@Before
	public void install() {
		TestSupport.idle();
		app = (TrueOrFalse) RuntimeEnvironment.getApplication();
		stop();
		for (File file : app.getFilesDir().listFiles()) {
			if (file.getName().startsWith("factsdb_")) file.delete();
		}
	}

	/**
	 * Closes the database before the singletons are dropped, so the next onCreate opens the files
	 * afresh.
	 */
	private void stop() {
		app.getDatabase().close();
		TestSupport.dropSingletons();
	}

	private void restart() {
		stop();
		start();
	}

	private void start() {
		app.onCreate();
		TestSupport.idle();
	}

	/**
	 * Binds the values to the ? placeholders from index 1, as SQLite numbers them, and returns the
	 * first column of the first row. simpleQueryForLong throws when the query yields no row.
	 */
	private long query(String sql, Object... values) {
		SQLiteStatement statement = app.getDatabase().compileStatement(sql);
		for (int i = 0; i < values.length; i++) DatabaseUtils.bindObjectToProgram(statement, i + 1, values[i]);
		return statement.simpleQueryForLong();
	}

	@Test
	public void firstStartCopiesTheAssetAndMakesThePlayerTables() {
		start();
		assertTrue(new File(app.getFilesDir(), "factsdb_6").isFile());
		assertTrue(query("SELECT COUNT(*) FROM fact WHERE language = ?", "en") > 0);
		assertEquals(0, query("SELECT COUNT(*) FROM seenFacts"));
		ProgressStorage progress = ProgressStorage.getInstance();
		assertEquals(1, progress.getCurrentLevel());
		assertEquals(5, progress.getCountBatteries());
		assertEquals(3, progress.getCountExtraLives());
		assertEquals(1, query("SELECT COUNT(*) FROM progress"));
	}

	/**
	 * Builds a file in an older layout. The progress row holds id 1, level 4, 2 batteries, the
	 * timestamp, idLastFact 17 and 6 extra lives, plus maxBatteries 8 only when that column is
	 * asked for. It adds seenFacts rows 1 to n, all wrong answers at level 2.
	 */
	private File writeOldDatabase(String name, String maxBatteriesColumn, int seenFacts) {
		File file = new File(app.getFilesDir(), name);
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
		old.execSQL("CREATE TABLE progress(id, currentLevel, countBatteries, lastTimeBatteryConsumed, idLastFact, extraLives" + maxBatteriesColumn + ")");
		Object[] progress = {1, 4, 2, 1700000000000L, 17, 6, 8};
		// With an empty column suffix the insert has six placeholders and takes only the first six
		// values, so the 8 is dropped.
		old.execSQL("INSERT INTO progress VALUES(?, ?, ?, ?, ?, ?" + (maxBatteriesColumn.isEmpty() ? ")" : ", ?)"),
				Arrays.copyOf(progress, maxBatteriesColumn.isEmpty() ? 6 : 7));
		old.execSQL("CREATE TABLE seenFacts(idFact integer primary key, countSeen, lastSeen, answer, isAnswerCorrect, level)");
		// One transaction for all rows, so 2500 inserts do not each commit on their own.
		old.beginTransaction();
		for (int i = 1; i <= seenFacts; i++) {
			old.execSQL("INSERT INTO seenFacts VALUES(?, ?, ?, ?, ?, ?)", new Object[] {i, 1, 1000, 1, 0, 2});
		}
		old.setTransactionSuccessful();
		old.endTransaction();
		old.close();
		return file;
	}

	@Test
	public void startMigratesProgressAndSeenFactsFromAnOlderRevision() {
		File old = writeOldDatabase("factsdb_5", ", maxBatteries", 2500);
		start();
		assertFalse(old.exists());
		// A transaction the migration left open would show up here.
		assertFalse(app.getDatabase().inTransaction());
		assertEquals(2500, query("SELECT COUNT(*) FROM seenFacts WHERE isAnswerCorrect = ? AND level = ?", 0, 2));
		ProgressStorage progress = ProgressStorage.getInstance();
		assertEquals(4, progress.getCurrentLevel());
		assertEquals(17, progress.getIdLastFact());
		assertEquals(6, progress.getCountExtraLives());
		assertEquals(8, query("SELECT maxBatteries FROM progress"));
		assertEquals(2, query("SELECT countBatteries FROM progress"));
		assertEquals(1700000000000L, query("SELECT lastTimeBatteryConsumed FROM progress"));
	}

	@Test
	public void migrationWithoutMaxBatteriesGivesFive() {
		// An old file without the maxBatteries column still migrates, and the maximum becomes 5.
		writeOldDatabase("factsdb_4", "", 0);
		start();
		assertEquals(5, query("SELECT maxBatteries FROM progress"));
	}

	@Test
	public void remoteConfigSwitchesInterstitials() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// With no active network the start gets no remote config, so interstitials stay off.
		shadowOf(cm).setActiveNetworkInfo(null);
		start();
		assertFalse(new ConfigManager().isAdInterstitialEnabled());

		// Restores the network saved above, so the restart can fetch the config that turns them
		// on.
		shadowOf(cm).setActiveNetworkInfo(online);
		restart();
		assertTrue(new ConfigManager().isAdInterstitialEnabled());

		// a failed fetch keeps what there was
		TestSupport.server().failWith("/data/config-en.json", 500);
		// The call with 0 in finally runs even if restart throws, so the 500 never reaches later
		// tests.
		try {
			restart();
		} finally {
			TestSupport.server().failWith("/data/config-en.json", 0);
		}
		assertTrue(new ConfigManager().isAdInterstitialEnabled());
	}

	@Test
	public void soundSwitchedOffInTheMenusSettingsIsSilentAtOnceAndAfterARestart() {
		start();
		TestSupport.registerMusicService();
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		// Sound must be on at first. The first item of the settings dialog switches it off for the
		// running player, and it must stay off after a restart.
		assertTrue(TestSupport.clicked(app.getSoundPlayer()));
		TestSupport.tap(menu, R.string.settings);
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertFalse(TestSupport.clicked(app.getSoundPlayer()));

		restart();
		assertFalse(app.isSoundEnabled());
		assertFalse(TestSupport.clicked(app.getSoundPlayer()));
	}
}
