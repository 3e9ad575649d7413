/*
 * Base activity that lets components follow its lifecycle. onCreate records the saved state.
 * bindComponentToLifecycle then calls a component's onCreate at once with that state, and
 * onDestroy notifies all bound components in binding order.
 */
package com.seltarex.lifecycle;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * An activity that forwards its creation and destruction to the components bound to it.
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
		// A component bound before super.onCreate has run is never sent onCreate by this class.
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
	protected void onDestroy() {
		for (LifecycleComponent component : components) component.onDestroy();
		super.onDestroy();
	}
}
