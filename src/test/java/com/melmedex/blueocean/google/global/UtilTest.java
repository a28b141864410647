/*
 * Checks that both of Util's three-letter to two-letter converters return an empty string when
 * given an unknown or empty code.
 */
package com.melmedex.blueocean.google.global;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UtilTest {
	@Test
	public void unknownOrEmptyCodesGiveEmptyString() {
		assertEquals("", Util.convertISO3toISO2_CountryCode("ZZZ"));
		assertEquals("", Util.convertISO3toISO2_CountryCode(""));
		assertEquals("", Util.convertISO3toISO2_LanguageCode("zzz"));
		assertEquals("", Util.convertISO3toISO2_LanguageCode(""));
	}
}
