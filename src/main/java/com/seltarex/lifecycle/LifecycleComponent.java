package com.seltarex.lifecycle;

import android.content.Intent;
import android.os.Bundle;

/**
 * A part of a screen that follows its activity's lifecycle (see LifecycleActivity).
 * Every call does nothing unless overridden.
 */
public abstract class LifecycleComponent {
	public void onCreate(Bundle savedInstanceState) {
	}

	public void onStart() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
