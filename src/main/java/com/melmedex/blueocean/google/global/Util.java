package com.melmedex.blueocean.google.global;

import java.util.Locale;

/**
 * Converts the three-letter ISO codes that Locale gives into the two-letter ones, from the JDK's
 * own ISO tables. An empty or unknown code gives "".
 */
public class Util {

	/** ISO 3166 alpha-3 country code to alpha-2, for example KOR to KR. */
	public static String convertISO3toISO2_CountryCode(String iso3) {
		for (String iso2 : Locale.getISOCountries()) {
			if (new Locale("", iso2).getISO3Country().equalsIgnoreCase(iso3)) {
				return iso2;
			}
		}
		return "";
	}

	/** ISO 639-2 alpha-3 language code to ISO 639-1, for example kor to ko. */
	public static String convertISO3toISO2_LanguageCode(String iso3) {
		for (String iso2 : Locale.getISOLanguages()) {
			if (new Locale(iso2).getISO3Language().equalsIgnoreCase(iso3)) {
				return iso2;
			}
		}
		return "";
	}
}
