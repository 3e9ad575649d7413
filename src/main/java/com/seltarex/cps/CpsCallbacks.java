package com.seltarex.cps;

import com.seltarex.cps.internal.AppDto;

/**
 * A class which implements this callback will be called when a specific action occurs
 * by the user.
 */
public interface CpsCallbacks {

    /**
     * Called when the app of the day is clicked on.
     *
     * @param app contains the data of the shown application.
     * @return false if you don't want to handle this event.
     */
    public boolean onCpsAppOfTheDayCtaClicked(AppDto app);

    /**
     * Called when the in-app details button is clicked.
     *
     * @param app contains the data of the shown application.
     * @return false if you don't want to handle this event.
     */
    public boolean onCpsAppOfTheDayDetailsClicked(AppDto app);

    /**
     * Called when the dismiss button of the app of the day is clicked.
     *
     * @param app contains the data of the shown application.
     * @return false if you don't want to handle this event.
     */
    public boolean onCpsAppOfTheDayCancelClicked(AppDto app);
	
	/**
	 * Called when a user has clicked the call to action section on the 
	 * interstitial view. 
	 * 
	 * @param app contains the data of the shown application.
	 * @return false if you don't want to handle this event.
	 */
	public boolean onCpsInterstitialCtaClicked(AppDto app);
	
	/**
	 * Called when a user has clicked the "close" button of the interstitial view.
	 * 
	 * @param app contains the data of the shown application.
	 * @return false if you don't want to handle this event.
	 */
	public boolean onCpsInterstitialCancelClicked(AppDto app);

    /**
     * Called when the cps interstitial view is shown to the user.
     *
     * @param app contains the data of the shown application.
     */
    public void onCpsInterstitialView(AppDto app);

	/**
	 * Called when a user has clicked on any cps app in the cps bar.
	 * 
	 * @param app contains the data of the clicked application.
	 * @return false if you don't want to handle this event.
	 */
	public boolean onCpsBarClicked(AppDto app);

    /**
     * Called when a user has clicked on the 'more...' button on the bar.
     *
     * @return false if you don't want to handle this event.
     */
    public boolean onCpsBarMoreClicked();
}
