/*
 * A value holder for a store product; the private constructor leaves createPremium as the only way
 * to make one.
 */
package com.seltarex.trueorfalse.billing;

/**
 * An in-app product: its name in the store and the battery slots it adds.
 */
public class Product {
	private final String sku;
	private final int extraBatterySlots;

	private Product(String sku, int extraBatterySlots) {
		this.sku = sku;
		this.extraBatterySlots = extraBatterySlots;
	}

	public static Product createPremium() {
		// Each call returns a new instance with the same sku and 5 slots.
		return new Product("premium", 5);
	}

	public String getSku() {
		return sku;
	}

	public int getExtraBatterySlots() {
		return extraBatterySlots;
	}
}
