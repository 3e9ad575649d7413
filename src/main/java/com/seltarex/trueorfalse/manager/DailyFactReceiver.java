/*
 * Builds the notification on each alarm, choosing the channel-based builder on newer Android
 * versions, and posts it under one fixed id so at most one shows.
 */
package com.seltarex.trueorfalse.manager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.seltarex.trueorfalse.activity.MainMenuActivity;
import com.seltarex.trueorfalse.core.R;
import com.seltarex.trueorfalse.storage.FactStorage;

/**
 * Woken by the alarm MainMenuActivity sets: when today's bonus fact exists, a notification leads
 * to the main menu, which opens the bonus quiz.
 */
public class DailyFactReceiver extends BroadcastReceiver {
	private static final String CHANNEL_ID = "dailyFact";

	@Override
	public void onReceive(Context context, Intent intent) {
		// Nothing is posted while there is no bonus fact to show.
		if (FactStorage.getInstance().getBonusFact() == null) {
			return;
		}

		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		// From API 26 a notification needs a channel, so the channel is created and its id given
		// to the builder; older versions take the plain builder.
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.dailyFact), NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}

		Intent menu = new Intent(context, MainMenuActivity.class);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across posts, updating
		// it rather than adding another; setAutoCancel removes the notification once tapped.
		builder.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(context.getString(R.string.dailyFact))
				.setContentText(context.getString(R.string.dailyFactWaiting))
				.setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(context, 0, menu, PendingIntent.FLAG_UPDATE_CURRENT));
		// Fixed id 0, so a new post replaces the one still showing instead of stacking.
		manager.notify(0, builder.build());
	}
}
