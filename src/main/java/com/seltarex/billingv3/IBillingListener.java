/*
 * Callbacks the billing component uses to report store setup and purchases; during an inventory
 * update, setup is reported before anything else.
 */
package com.seltarex.billingv3;

import com.seltarex.billingv3.util.IabResult;

public interface IBillingListener {
	/** An owned product changed the player's state. */
	void onPurchaseSuccess();

	void onPurchaseFailed(IabResult result);

	void onBillingSetupSuccess();

	void onBillingSetupFailed(IabResult result);
}
