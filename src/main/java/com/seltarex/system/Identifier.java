/*
 * Resolves a drawable's resource id from its name at runtime, through the app's Resources and
 * package.
 */
package com.seltarex.system;

import android.content.Context;

public class Identifier {
	/**
	 * The id of the named drawable in the app's package, 0 when there is none.
	 */
	public static int forDrawable(Context context, String name) {
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}
}
