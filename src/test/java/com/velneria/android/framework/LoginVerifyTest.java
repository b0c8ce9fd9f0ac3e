/*
 * Checks LPLoginVerify on each of its four verify types. A refused value returns false and shows
 * the matching string resource as a toast, and a valid value returns true.
 */
package com.velneria.android.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velneria.android.framework.login.verify.LPLoginVerify;
import com.velneria.android.framework.login.verify.LPLoginVerify.VerifyType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Each verifier refuses an empty and a malformed value with its message, and passes a good one. */
@RunWith(RobolectricTestRunner.class)
public class LoginVerifyTest {

	private final LPLoginVerify verify = new LPLoginVerify(RuntimeEnvironment.getApplication());

	private void refused(VerifyType type, String value, int message) {
		assertFalse(verify.getVerifyResult(type, value));
		// The toast is compared with the resource resolved from the same application, so the test
		// does not depend on the wording of the strings.
		assertEquals(RuntimeEnvironment.getApplication().getString(message), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void eachTypeRefusesEmptyAndMalformedAndPassesGood() {
		refused(VerifyType.PHONENUM, "", R.string.lpvupn_phonenum_not_null);
		// Eleven digits yet refused as malformed, so the phone check covers more than length.
		refused(VerifyType.PHONENUM, "14012345678", R.string.lpvupn_phonenum_not_matcher);
		assertTrue(verify.getVerifyResult(VerifyType.PHONENUM, "13812345678"));

		// Null is treated like an empty value and gets the not-null message.
		refused(VerifyType.EMAIL, null, R.string.lpve_email_not_null);
		refused(VerifyType.EMAIL, "a@b", R.string.lpve_email_not_matcher);
		assertTrue(verify.getVerifyResult(VerifyType.EMAIL, "a.b@mail.example.com"));

		refused(VerifyType.NAME, "", R.string.lpvun_username_not_null);
		// One character is refused and two pass, so a name needs at least two; in the same way a
		// five-digit password fails and six digits pass.
		refused(VerifyType.NAME, "a", R.string.lpvun_username_is_must_greater_than_one);
		assertTrue(verify.getVerifyResult(VerifyType.NAME, "ab"));

		refused(VerifyType.PASSWORD, "", R.string.lpvpd_password_not_null);
		refused(VerifyType.PASSWORD, "12345", R.string.lpvpd_password_is_must_greater_than_five);
		assertTrue(verify.getVerifyResult(VerifyType.PASSWORD, "123456"));
	}
}
