/*
 * Shown when the player has no batteries left. It counts down to the moment one battery returns,
 * fifteen minutes after the last one was used. It also offers a rewarded video through
 * ApplifierImpact, which adds one battery when the video completes. The back view, the end of the
 * countdown and closing the video all lead to the main menu through next. The countdown timer
 * starts in onResume and is cancelled in onPause, and the hardware back button does nothing.
 */
package com.seltarex.trueorfalse.activity;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Toast;

import com.applifier.impact.android.ApplifierImpact;
import com.seltarex.trueorfalse.TrueOrFalse;
import com.seltarex.trueorfalse.activity.core.TrueOrFalseActivity;
import com.seltarex.trueorfalse.ad.ApplifierImpactListenerAdapter;
import com.seltarex.trueorfalse.core.R;
import com.seltarex.trueorfalse.layout.NoEnergyLayout;
import com.seltarex.trueorfalse.sound.ClickingOnClickListener;
import com.seltarex.trueorfalse.storage.ProgressStorage;
import com.seltarex.trueorfalse.util.FlurryEvent;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class NoEnergyActivity extends TrueOrFalseActivity<NoEnergyLayout> {

	/**
	 * Minutes after the last battery use before the countdown ends.
	 */
	private static final int ENERGY_COOL_DOWN_MINUTES = 15;
	private ApplifierImpact applifierImpact;

	@Override
	protected NoEnergyLayout createLayoutBuilder() {
		return new NoEnergyLayout(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		FlurryEvent event = new FlurryEvent("noEnergyScreen");
		event.log();

		initApplifier();
		layout.getVBack().setOnClickListener(new ClickingOnClickListener(this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				next();
			}
		}));

		layout.getBtnWatchVideo().setOnClickListener(new ClickingOnClickListener(this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When no campaign is ready, only a toast is shown and the player stays on this
				// screen.
				if (applifierImpact.canShowCampaigns()) {
					NoEnergyActivity.this.watchVideo();
				} else {
					showNoVideoMessage();
				}
			}
		}));

	}

	private void initApplifier() {
		ApplifierImpact.setDebugMode(false);
		ApplifierImpact.setTestMode(false);
		// When a video completes, one battery is added; when the video closes, the main menu
		// opens, whether or not the video was watched to the end.
		applifierImpact = new ApplifierImpact(this, TrueOrFalse.APPLIFIER_GAME_ID, new ApplifierImpactListenerAdapter(){
			@Override
			public void onVideoCompleted(String itemKey) {
				super.onVideoCompleted(itemKey);
				ProgressStorage.getInstance().incrementBatteries();
				FlurryEvent event = new FlurryEvent("rewardedVideoCompleted");
				event.log();
			}

			@Override
			public void onImpactClose() {
				super.onImpactClose();
				next();
			}
		});

	}

	private void showNoVideoMessage() {
		Toast.makeText(this, R.string.noVideoAvailable, Toast.LENGTH_LONG).show();
	}

	private void watchVideo() {
		HashMap<String, Object> options = new HashMap<String, Object>();
		options.put("noOfferScreen", true);
		options.put("useDeviceOrientationForVideo", true);
		// Video sound follows the app's own sound setting.
		options.put("muteVideoSounds", TrueOrFalse.getInstance().isSoundDisabled());

		applifierImpact.showImpact(options);
	}

	@Override
	protected void onResume() {
		super.onResume();
		startCountdownTimer();

		getSoundPlayer().lostLive();
	}

	private Timer timer;

	private void startCountdownTimer() {
		// Read once when the timer starts, so the countdown keeps counting from the same moment
		// until the next resume.
		final long lastConsumed = ProgressStorage.getInstance().getLastTimeBatteryConsumed();
		timer = new Timer();
		// The first run is immediate and then one every second; TimerTask runs on the timer's own
		// thread, so view updates are posted to the UI thread.
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						long now  = System.currentTimeMillis();
						// Example: a battery used 10 minutes ago gives 900000 - 600000 = 300000
						// ms, which is 300 s and shows as 05:00.
						long mSecLeft = (ENERGY_COOL_DOWN_MINUTES * 60 * 1000) - (now - lastConsumed);
						long secLeft = mSecLeft / 1000;
						// Integer division truncates toward zero, so from 0 down to -999 ms
						// secLeft is 0 and 00:00 is shown; next runs only once mSecLeft reaches
						// -1000.
						if (secLeft < 0) {
							next();
						} else {
							String timeText = DateUtils.formatElapsedTime(secLeft);
							layout.getTvInfo().setText(getString(R.string.newEnergyInXMinutes, timeText));
						}
					}
				});
			};
		}, 0, 1000);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stopping here means no ticks run while the screen is hidden.
		stopCountdownTimer();
	}

	private void stopCountdownTimer() {
		// The null check and reset let this run safely even when no timer was started.
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
	}

	private void next() {
		openMainMenu();
	}

	@Override
	public void onBackPressed() {
		// No one is able to close this screen
	}
}
