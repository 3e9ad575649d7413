// Stand-in for the store behind in-app billing. It answers unpaid: no product is owned and a
// purchase fails with the store's reason. Only a test's own call to setOwned marks a product owned,
// and only such a product's purchase goes through.
package com.android.vending.billing;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

public final class InAppStore {
	private static final Set<String> owned = new HashSet<String>();

	public static void setOwned(String sku, boolean isOwned) {
		if (isOwned) owned.add(sku);
		else owned.remove(sku);
	}

	public static boolean isBillingSupported() {
		return true;
	}

	public static boolean isOwned(String sku) {
		return owned.contains(sku);
	}

	/** Returns null when bought, otherwise the store's reason. */
	public static String purchase(Activity activity, String sku) {
		return owned.contains(sku) ? null : "Payment declined: this store takes no payment.";
	}
}
