/*
 * Connects a product context to the store for one activity. updateInventory checks that the store
 * supports billing, then replays every owned product into the context. purchase buys one product
 * and applies it. Results go to the billing listener, which must be set before either call, since
 * neither checks it for null.
 */
package com.seltarex.billingv3;

import android.app.Activity;

import com.android.vending.billing.InAppStore;
import com.seltarex.billingv3.util.IabResult;
import com.seltarex.lifecycle.LifecycleComponent;

/**
 * Talks to the store for a screen: updates the inventory and purchases products, reporting to the
 * billing listener.
 */
public class UpdateInventoryComponent<T> extends LifecycleComponent {
	private final Activity activity;
	private final IBillingContext<T> billingContext;
	private IBillingListener billingListener;

	public UpdateInventoryComponent(Activity activity, IBillingContext<T> billingContext) {
		this.activity = activity;
		this.billingContext = billingContext;
	}

	public void setBillingListener(IBillingListener billingListener) {
		this.billingListener = billingListener;
	}

	/**
	 * Hands every product the store reports owned to the context; the listener hears of a change
	 * once.
	 */
	public void updateInventory() {
		if (!InAppStore.isBillingSupported()) {
			billingListener.onBillingSetupFailed(new IabResult("In-app billing is not supported"));
			return;
		}
		billingListener.onBillingSetupSuccess();

		boolean changed = false;
		for (T product : billingContext.getProducts()) {
			if (InAppStore.isOwned(billingContext.getSku(product))) {
				// |= does not short-circuit, so every owned product is applied even after an
				// earlier one already changed state; e.g. if A changes state and B does not, the
				// listener still hears once.
				changed |= billingContext.onProductOwned(product);
			}
		}
		if (changed) {
			billingListener.onPurchaseSuccess();
		}
	}

	public void purchase(T product) {
		String refusal = InAppStore.purchase(activity, billingContext.getSku(product));
		// A null refusal means the store accepted the purchase; success is reported only when
		// applying the product changed something.
		if (refusal != null) {
			billingListener.onPurchaseFailed(new IabResult(refusal));
		} else if (billingContext.onProductOwned(product)) {
			billingListener.onPurchaseSuccess();
		}
	}
}
