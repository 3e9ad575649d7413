package com.seltarex.lifecycle;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * An activity that forwards its lifecycle, and the results of the activities it started, to the
 * components bound to it.
 */
public abstract class LifecycleActivity extends FragmentActivity {
	private final List<LifecycleComponent> components = new ArrayList<LifecycleComponent>();
	private Bundle savedInstanceState;
	private boolean created;

	/**
	 * A component bound during or after onCreate gets onCreate at once.
	 */
	public void bindComponentToLifecycle(LifecycleComponent component) {
		components.add(component);
		if (created) {
			component.onCreate(savedInstanceState);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.savedInstanceState = savedInstanceState;
		created = true;
	}

	@Override
	protected void onStart() {
		super.onStart();
		for (LifecycleComponent component : components) component.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		for (LifecycleComponent component : components) component.onResume();
	}

	@Override
	protected void onPause() {
		for (LifecycleComponent component : components) component.onPause();
		super.onPause();
	}

	@Override
	protected void onStop() {
		for (LifecycleComponent component : components) component.onStop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		for (LifecycleComponent component : components) component.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		for (LifecycleComponent component : components) {
			component.onActivityResult(requestCode, resultCode, data);
		}
	}
}
