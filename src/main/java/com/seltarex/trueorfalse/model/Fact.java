/*
 * Plain mutable holder for one fact, with no checks in its setters.
 */
package com.seltarex.trueorfalse.model;

public class Fact {
	/**
	 * The key FactStorage.getFact looks up, e.g. ProgressStorage's last fact id.
	 */
	private long id;
	/**
	 * Shown as the message of QuizResultLayout.
	 */
	private String assertion;
	private boolean right;
	/**
	 * QuizResultLayout shows it only when it has text.
	 */
	private String additionalInfo;
	private boolean bonusFact;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getAssertion() {
		return assertion;
	}

	public void setAssertion(String assertion) {
		this.assertion = assertion;
	}

	public boolean isRight() {
		return right;
	}

	public void setRight(boolean right) {
		this.right = right;
	}

	/** Null when the fact has none. */
	public String getAdditionalInfo() {
		return additionalInfo;
	}

	public void setAdditionalInfo(String additionalInfo) {
		this.additionalInfo = additionalInfo;
	}

	public boolean isBonusFact() {
		return bonusFact;
	}

	public void setBonusFact(boolean bonusFact) {
		this.bonusFact = bonusFact;
	}
}
