/*
 * Tells the billing library which single product exists and what owning it means. onProductOwned
 * returns true only on the first change to premium, when it sets the local flag and the CPS user
 * info; if the player is already premium, it changes nothing and returns false.
 */
package com.seltarex.trueorfalse.billing;

import com.seltarex.billingv3.IBillingContext;
import com.seltarex.cps.CpsController;
import com.seltarex.cps.CpsUserInfo;
import com.seltarex.trueorfalse.TrueOrFalse;
import com.seltarex.trueorfalse.storage.UserStorage;

import java.util.Collections;
import java.util.List;

/**
 * The app sells premium only: owning it makes the player premium, here and for CPS.
 */
public class BillingContext implements IBillingContext<Product> {
	@Override
	public List<Product> getProducts() {
		return Collections.singletonList(Product.createPremium());
	}

	@Override
	public String getSku(Product product) {
		return product.getSku();
	}

	@Override
	public boolean onProductOwned(Product product) {
		UserStorage userStorage = TrueOrFalse.getInstance().getUserStorage();
		// The early return keeps repeated ownership reports from updating CPS again.
		if (userStorage.isPremium()) {
			return false;
		}
		userStorage.setPremium(true);
		CpsController.getInstance().setUserInfo(new CpsUserInfo(null, true));
		return true;
	}
}
