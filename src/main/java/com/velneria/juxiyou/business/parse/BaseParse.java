/*
 * Base class whose constructor accepts an Android Handler, a result string and an int, keeping
 * none of them.
 */
package com.velneria.juxiyou.business.parse;

import android.os.Handler;

public class BaseParse {
	public BaseParse(Handler handler, String result, int what) {
	}
}
