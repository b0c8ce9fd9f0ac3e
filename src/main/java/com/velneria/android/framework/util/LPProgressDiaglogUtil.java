/*
 * Keeps one shared progress dialog: dlgShow builds it when needed and shows it, and dlgDiss
 * cancels it and clears the reference so the next show builds a fresh one.
 */
package com.velneria.android.framework.util;

import android.app.Activity;
import android.content.Context;
import android.view.Window;

import com.velneria.android.framework.widget.LPProgressDialog;

public class LPProgressDiaglogUtil {

	private static LPProgressDialog mLPProgressDialog;

	public static void dlgShow(Context context) {
		// A context that is not an Activity never becomes the owner, so each call with it builds a
		// new dialog.
		if(mLPProgressDialog==null || mLPProgressDialog.getOwnerActivity()!=context){
			mLPProgressDialog = new LPProgressDialog(context);
			if(context instanceof Activity){
				mLPProgressDialog.setOwnerActivity((Activity) context);
			}
			mLPProgressDialog.setCancelable(true);
			mLPProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		mLPProgressDialog.show();
	}

	public static void dlgDiss() {
		if (mLPProgressDialog != null) {
			mLPProgressDialog.cancel();
			mLPProgressDialog = null;
		}
	}

}
