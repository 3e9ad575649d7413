/*
 * Value object for the user fields the repository puts into each request; the no-argument
 * constructor leaves email null and premium false.
 */
package com.seltarex.cps;

/**
 * The user's data sent with each CPS request. Two infos are equal when email and premium flag
 * are, so the controller keeps its cache while they stay the same.
 */
public class CpsUserInfo {
	private String email;
	private boolean isPremium;

	public CpsUserInfo() {
	}

	public CpsUserInfo(String email, boolean isPremium) {
		this.email = email;
		this.isPremium = isPremium;
	}

	public String getEmail() {
		return email;
	}

	public boolean isPremium() {
		return isPremium;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof CpsUserInfo)) return false;
		CpsUserInfo other = (CpsUserInfo) o;
		return isPremium == other.isPremium && (email == null ? other.email == null : email.equals(other.email));
	}

	@Override
	public int hashCode() {
		// Matches equals, with a null email counting as 0; e.g. (null, true) hashes to 1 and
		// (null, false) to 0.
		return (email == null ? 0 : email.hashCode()) * 31 + (isPremium ? 1 : 0);
	}
}
