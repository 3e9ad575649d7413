/*
 * Runs the main menu. It wires the single-player, multiplayer and friends buttons, loads the promo
 * bar and the app of the day, and schedules a repeating broadcast to DailyFactReceiver. It keeps a
 * static bonus fact that other classes can read with getBonusFact and clear with unsetBonusFact.
 * Each onCreate reschedules the alarm, sets the bonus fact again and may open a quiz for it
 * straight away. Each resume refreshes the premium switch, the battery display and the billing
 * inventory.
 */
package com.seltarex.trueorfalse.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.seltarex.billingv3.IBillingContext;
import com.seltarex.billingv3.IBillingListener;
import com.seltarex.billingv3.UpdateInventoryComponent;
import com.seltarex.billingv3.util.IabResult;
import com.seltarex.cps.CpsAppOfTheDay;
import com.seltarex.trueorfalse.TrueOrFalse;
import com.seltarex.trueorfalse.activity.core.FacebookActivity;
import com.seltarex.trueorfalse.billing.BillingContext;
import com.seltarex.trueorfalse.billing.Product;
import com.seltarex.trueorfalse.layout.MainMenuLayout;
import com.seltarex.trueorfalse.manager.DailyFactReceiver;
import com.seltarex.trueorfalse.model.Fact;
import com.seltarex.trueorfalse.storage.FactStorage;
import com.seltarex.trueorfalse.storage.LevelStorage;
import com.seltarex.trueorfalse.storage.ProgressStorage;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class MainMenuActivity extends FacebookActivity<MainMenuLayout> {
	/**
	 * Static, so it outlives this activity instance and is shared through the two static methods
	 * below; each onCreate replaces it.
	 */
	private static Fact bonusFact;

	/**
	 * Request code for the login screen, matched again in onActivityResult.
	 */
	private static int RC_FACEBOOKCONNECT = 101;
	private UpdateInventoryComponent<Product> updateInventoryComponent;
	private CpsAppOfTheDay appOfTheDay;

	public static Fact getBonusFact(){
		return bonusFact;
	}
	
	public static void unsetBonusFact(){
		bonusFact = null;
	}


	@Override
	protected MainMenuLayout createLayoutBuilder() {
		return new MainMenuLayout( this ) ;
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate( final Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );

		initUpdateInventoryComponent();

		layout.getActionBar().setSettingsButtonEnabled( true );

		layout.getSingleplayerButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick( final View v ) {
				// Both conditions must hold; zero batteries then leads to the no-energy screen
				// instead of the overview, and failing either condition leads to
				// StayTunedActivity.
				boolean canOpenOverview = LevelStorage.getInstance().hasCurrentLevelInfo() && FactStorage.getInstance().hasUnseenFacts();

				if (canOpenOverview) {
					if (ProgressStorage.getInstance().getCountBatteries() == 0) {
						openActivity(NoEnergyActivity.class);
					} else {
						openActivity(LevelOverviewActivity.class);
					}
				} else {
					openActivity(StayTunedActivity.class);
				}
			}
		}  );

		layout.getMultiplayerButton().setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( final View v ) {
				openActivity( MultiplayerPrologActivity.class );
			}
		});

		layout.getFriendsButton().setOnClickListener( new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// We are logged in so we can check out our friendly network ..
				if (hasActiveSession()) {
					openActivity(FriendsActivity.class);
				}

				else { // We need to login
					// Started for a result, so a successful login can be followed straight to the
					// friends screen in onActivityResult.
					Intent intent = new Intent(MainMenuActivity.this, ConnectActivity.class);
					startActivityForResult(intent, RC_FACEBOOKCONNECT);
				}
			}
		});

		layout.getCpsBar().load();
		
		// Only cached here; it is shown later through showIfCached in onResume.
		appOfTheDay = new CpsAppOfTheDay(this);
		appOfTheDay.loadIntoCache();
		
		AlarmManager alarm = (AlarmManager)getSystemService(ALARM_SERVICE);

		Intent alarmIntent = new Intent(this, DailyFactReceiver.class);
		// Same request code 0 and flags 0 each time, so this PendingIntent matches any earlier one
		// and the cancel below removes a previously scheduled alarm before a new one is set.
		PendingIntent pendingAlarm = PendingIntent.getBroadcast(this, 0, alarmIntent, 0);

		alarm.cancel(pendingAlarm);

		final Calendar currentCal = GregorianCalendar.getInstance();
		int aDayInMilliseconds = 1000 * 60 * 60 * 24;

		int bonusIntervalInDays = FactStorage.getInstance().getBonusIntervalInDays();

		// Today at 18:00 in the device's local time zone.
		long alarmTime = (new GregorianCalendar(
				/* year   */ currentCal.get(Calendar.YEAR),
				/* month  */ currentCal.get(Calendar.MONTH),
				/* day    */ currentCal.get(Calendar.DAY_OF_MONTH),
				/* hour   */ 18,
				/* minute */ 0)
				).getTimeInMillis();

		// Examples: interval 1 at 10:00 fires today at 18:00; interval 1 at 19:00 fires tomorrow
		// at 18:00; interval 3 fires at 18:00 three days from today, whatever the hour.
		if (bonusIntervalInDays > 1  || currentCal.get(Calendar.HOUR_OF_DAY) >= 18){
			alarmTime += (aDayInMilliseconds * bonusIntervalInDays);
		}

		// RTC_WAKEUP wakes the device, and the alarm repeats every interval days from the first
		// time.
		alarm.setRepeating(AlarmManager.RTC_WAKEUP, alarmTime, aDayInMilliseconds * bonusIntervalInDays, pendingAlarm);
		
		bonusFact = FactStorage.getInstance().getBonusFact();
		// A bonus fact opens the single-player quiz at once, but only when the current level has
		// level info.
		if (bonusFact != null && LevelStorage.getInstance().hasCurrentLevelInfo()){
			openActivity(QuizSingleActivity.class);
		}
	}


	/**
	 * The component is bound to the lifecycle here, and updateInventory then runs it on each
	 * resume.
	 */
	private void initUpdateInventoryComponent() {
		IBillingContext<Product> billingContext = new BillingContext();
		updateInventoryComponent = new UpdateInventoryComponent<Product>(this, billingContext);
		bindComponentToLifecycle( updateInventoryComponent );
	}


	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();

		initPremiumCheckbox();
		layout.updateBatteries();

		updateInventory();
		appOfTheDay.showIfCached();
	}


	private void updateInventory() {
		// A new listener is set on every resume; only a successful purchase refreshes the screen.
		updateInventoryComponent.setBillingListener( new IBillingListener() {
			
			@Override
			public void onPurchaseSuccess() {
				initPremiumCheckbox();
				layout.updateBatteries();
			}
			
			@Override
			public void onPurchaseFailed(IabResult result) {
				// nothing to do here 
			}

			@Override
			public void onBillingSetupSuccess() {
				// nothing to do here		
			}

			@Override
			public void onBillingSetupFailed(IabResult result) {
				// nothing to do here		
			}
		});
		updateInventoryComponent.updateInventory();
	}

	private void initPremiumCheckbox() {
		boolean isPremium = TrueOrFalse.getInstance().getUserStorage().isPremium();

		// The switch is shown as checked for users who are not premium; for premium users the
		// whole wrapper is hidden instead.
		layout.getPremiumSwitchBox().setChecked( !isPremium );

		if ( !isPremium ) { 

			layout.getPremiumSwitchBox().setOnClickListener( new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					openActivity( PremiumActivity.class );
				}
			} );
		}
		else
		{
			layout.getPremiumSwitchLayoutWrapper().setVisibility( View.GONE );
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){

		// Returning successfully from the login screen
		if (RC_FACEBOOKCONNECT == requestCode && RESULT_OK == resultCode) {
			openActivity(FriendsActivity.class);
		}

		else {
			// Any other request, or a cancelled login, is passed on to the parent class.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
