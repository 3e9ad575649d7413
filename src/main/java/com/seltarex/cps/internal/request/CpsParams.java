/*
 * Mutable set of request values with plain accessors. getSignatureHash joins eight of them with
 * the secret and hashes the result, so every setter feeding the hash must run before it is called.
 * The secret has no getter, and installedAppIds is not part of the hashed string.
 */
package com.seltarex.cps.internal.request;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

/**
 * The values sent with every CPS request, and their signature.
 */
public class CpsParams {
	private String appId;
	private String deviceId;
	private int isTablet;
	private String language;
	private String os;
	private String osVersion;
	private String secret;
	private String email;
	private boolean isPremium;
	private ArrayList<Integer> installedAppIds = new ArrayList<Integer>();

	/**
	 * SHA-1 (40 hex digits) of the sent values in the order they are sent, followed by the secret,
	 * which itself is never sent.
	 */
	public String getSignatureHash() {
		// Plain concatenation without separators: isTablet prints as a number and isPremium as
		// true or false, e.g. tablet 1 and premium give "1true" before the secret. An unset string
		// field adds the text null.
		String data = deviceId + email + language + appId + os + osVersion + isTablet + isPremium + secret;
		try {
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(data.getBytes());
			// BigInteger with signum 1 reads the digest as positive, and %040x pads with leading
			// zeros, so a digest starting with a zero byte still gives 40 digits.
			return String.format("%040x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			// SHA-1 is required on every Java platform; wrapping keeps callers free of a checked
			// exception.
			throw new IllegalStateException(e);
		}
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public int getIsTablet() {
		return isTablet;
	}

	public void setIsTablet(int isTablet) {
		this.isTablet = isTablet;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getOs() {
		return os;
	}

	public void setOs(String os) {
		this.os = os;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public void setSecret(String secret) {
		this.secret = secret;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public boolean getIsPremium() {
		return isPremium;
	}

	public void setIsPremium(boolean isPremium) {
		this.isPremium = isPremium;
	}

	public ArrayList<Integer> getInstalledAppIds() {
		return installedAppIds;
	}

	public void setInstalledAppIds(ArrayList<Integer> installedAppIds) {
		this.installedAppIds = installedAppIds;
	}
}
