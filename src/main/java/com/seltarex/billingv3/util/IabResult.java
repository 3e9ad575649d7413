/*
 * Wraps the message of a failed store call, as passed to the billing listener.
 */
package com.seltarex.billingv3.util;

/**
 * The store's answer when it failed, with its message.
 */
public class IabResult {
	private final String message;

	public IabResult(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
