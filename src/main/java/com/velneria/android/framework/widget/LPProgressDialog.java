/*
 * An AlertDialog subclass whose only constructor passes the context unchanged to AlertDialog.
 */
package com.velneria.android.framework.widget;

import android.app.AlertDialog;
import android.content.Context;

public class LPProgressDialog extends AlertDialog{
	

	public LPProgressDialog(Context context) {
		super(context);
	}
	
}
