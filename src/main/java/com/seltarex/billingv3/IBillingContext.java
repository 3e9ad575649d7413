/*
 * Describes an app's sellable products to the billing component, which names them by sku and
 * applies the owned ones.
 */
package com.seltarex.billingv3;

import java.util.List;

/**
 * The products an app sells and what an owned one does.
 */
public interface IBillingContext<T> {
	List<T> getProducts();

	/** The product's name in the store. */
	String getSku(T product);

	/** Applies an owned product; true when that changed the player's state. */
	boolean onProductOwned(T product);
}
