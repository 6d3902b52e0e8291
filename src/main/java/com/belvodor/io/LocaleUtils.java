/*
 * Reads the default locale at call time with no caching, so the result follows a change of locale.
 */
package com.belvodor.io;

import java.util.Locale;

public final class LocaleUtils {
	/** The default locale as language-COUNTRY, e.g. "en-US" (just "en" without a country). */
	public static String getLocale() {
		Locale locale = Locale.getDefault();
		String country = locale.getCountry();
		// An empty country, as in a language-only locale, leaves out the hyphen.
		return country.length() == 0 ? locale.getLanguage()
				: locale.getLanguage() + "-" + country;
	}
}
