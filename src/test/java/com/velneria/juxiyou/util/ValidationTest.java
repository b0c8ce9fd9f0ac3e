/*
 * JUnit checks, under Robolectric, of ValidationUtil.isMobile and of how MyUtil.getNumber2 rounds
 * a total to one decimal.
 */
package com.velneria.juxiyou.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The phone-number rule of login, register, forget and address forms, and the cart total's rounding. */
@RunWith(RobolectricTestRunner.class)
public class ValidationTest {

	private static final String[] GOOD = { "13812345678", "15012345678", "17712345678", "19900000000" };
	/**
	 * Each bad case breaks one part of the rule: null, empty, a wrong first or second digit, ten
	 * or twelve digits, a letter, a leading space, or a +86 prefix.
	 */
	private static final String[] BAD = { null, "", "12812345678", "10012345678", "23812345678", "1381234567",
			"138123456789", "1381234567a", " 13812345678", "+8613812345678" };

	@Test
	public void mobileIsElevenDigitsStartingWith13To19() {
		for (String s : GOOD) {
			assertTrue(s, ValidationUtil.isMobile(s));
		}
		for (String s : BAD) {
			assertFalse(s, ValidationUtil.isMobile(s));
		}
	}

	@Test
	public void totalIsRoundedHalfUpToOneDecimal() {
		assertEquals(2.3, MyUtil.getNumber2(2.25), 0);
		assertEquals(2.2, MyUtil.getNumber2(2.24), 0);
		assertEquals(13.0, MyUtil.getNumber2(12.96), 0);
		assertEquals(199.0, MyUtil.getNumber2(199), 0);
	}

	@Test
	public void aTotalEndingIn5IsRoundedUpAsWritten() {
		// As a double, 1.15 lies just below 1.15, so rounding the stored value would give 1.1; the
		// test wants 1.2.
		assertEquals(1.2, MyUtil.getNumber2(1.15), 0);
	}
}
