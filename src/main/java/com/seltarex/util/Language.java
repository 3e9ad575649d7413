/*
 * Reads the language of the JVM's default locale anew on each call.
 */
package com.seltarex.util;

import java.util.Locale;

public class Language {
	/**
	 * The device's language code, e.g. "en".
	 */
	public static String getDefaultLanguage() {
		return Locale.getDefault().getLanguage();
	}
}
