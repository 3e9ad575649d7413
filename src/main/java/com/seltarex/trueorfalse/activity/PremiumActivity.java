/*
 * Creates an UpdateInventoryComponent over BillingContext, binds it to this activity's lifecycle,
 * and starts a premium purchase when the buy button is pressed. Its listener closes the screen on
 * success and shows the store's message in a toast on failure; setup results are ignored.
 */
package com.seltarex.trueorfalse.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.seltarex.billingv3.IBillingListener;
import com.seltarex.billingv3.UpdateInventoryComponent;
import com.seltarex.billingv3.util.IabResult;
import com.seltarex.trueorfalse.activity.core.TrueOrFalseActivity;
import com.seltarex.trueorfalse.billing.BillingContext;
import com.seltarex.trueorfalse.billing.Product;
import com.seltarex.trueorfalse.core.R;
import com.seltarex.trueorfalse.layout.MessageLayout;

/**
 * Offers premium; a purchase that goes through closes the screen, a failed one says why.
 */
public class PremiumActivity extends TrueOrFalseActivity<MessageLayout> {

	@Override
	protected MessageLayout createLayoutBuilder() {
		// The slot count comes from a fresh premium Product, so the text always matches what the
		// product declares.
		String info = getString(R.string.premiumInfo, Product.createPremium().getExtraBatterySlots());
		return new MessageLayout(this, getString(R.string.premiumTitle), info, R.string.premiumBuy);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final UpdateInventoryComponent<Product> billing = new UpdateInventoryComponent<Product>(this, new BillingContext());
		// Binding lets the component receive this activity's lifecycle callbacks.
		bindComponentToLifecycle(billing);
		billing.setBillingListener(new IBillingListener() {
			@Override
			public void onPurchaseSuccess() {
				// When Interstitial opened this screen for a result, finishing counts as dismissal
				// there, whatever the result code.
				finish();
			}

			@Override
			public void onPurchaseFailed(IabResult result) {
				Toast.makeText(PremiumActivity.this, getString(R.string.purchaseFailed, result.getMessage()), Toast.LENGTH_LONG).show();
			}

			@Override
			public void onBillingSetupSuccess() {
				// only purchases here
			}

			@Override
			public void onBillingSetupFailed(IabResult result) {
				// only purchases here
			}
		});

		layout.getActionBar().setBackButtonEnabled(true);
		layout.getButton(0).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each press builds a new Product, always with the same sku.
				billing.purchase(Product.createPremium());
			}
		});
	}
}
