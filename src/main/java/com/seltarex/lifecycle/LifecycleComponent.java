/*
 * Base for screen parts, such as the billing component, that LifecycleActivity notifies.
 */
package com.seltarex.lifecycle;

import android.os.Bundle;

/**
 * A part of a screen that follows its activity's lifecycle (see LifecycleActivity).
 * Every call does nothing unless overridden.
 */
public abstract class LifecycleComponent {
	public void onCreate(Bundle savedInstanceState) {
	}

	public void onDestroy() {
	}
}
