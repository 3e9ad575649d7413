/*
 * Robolectric tests of the daily fact notification: DailyFactReceiver posts one that opens
 * MainMenuActivity only once today's bonus fact exists, and MainMenuActivity schedules an alarm
 * that repeats each day. The clock is moved with SinglePlayerTest's helpers and put back after
 * each test.
 */
package com.seltarex.trueorfalse.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.seltarex.trueorfalse.TestSupport;
import com.seltarex.trueorfalse.activity.MainMenuActivity;
import com.seltarex.trueorfalse.activity.SinglePlayerTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class DailyFactReceiverTest {

	@After
	public void restoreTime() {
		new SinglePlayerTest().restoreTime();
	}

	@Test
	public void postsNotificationOnlyWhenTodaysBonusFactExists() {
		Application app = RuntimeEnvironment.getApplication();
		ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

		// bonus facts are offered from 18:00 on
		SinglePlayerTest.bonusFactAt(17);
		new DailyFactReceiver().onReceive(app, new Intent());
		assertEquals(0, notifications.size());

		SinglePlayerTest.bonusFactAt(18);
		new DailyFactReceiver().onReceive(app, new Intent());
		// The only notification is the one from 18:00. Robolectric unwraps its content
		// PendingIntent to the intent it would start.
		Intent opens = shadowOf(notifications.getAllNotifications().get(0).contentIntent).getSavedIntent();
		assertEquals(MainMenuActivity.class.getName(), opens.getComponent().getClassName());
	}

	@Test
	public void theMenusAlarmFiresEachDay() throws Exception {
		TestSupport.registerMusicService();
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		ScheduledAlarm alarm = shadowOf((AlarmManager) menu.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
		// PendingIntent.send throws CanceledException on a cancelled intent, hence the throws
		// clause.
		alarm.operation.send();
		alarm.operation.send(); // the next day: the intent is not used up by the first
	}
}
