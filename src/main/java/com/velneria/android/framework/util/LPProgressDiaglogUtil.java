package com.velneria.android.framework.util;

import android.content.Context;
import android.view.Window;

import com.velneria.android.framework.widget.LPProgressDialog;

public class LPProgressDiaglogUtil {

	private static LPProgressDialog mLPProgressDialog;

	public static void dlgShow(Context context) {
		if(mLPProgressDialog==null){
			mLPProgressDialog = new LPProgressDialog(context);
			mLPProgressDialog.setCancelable(true);
			mLPProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		mLPProgressDialog.show();
	}

	public static void dlgDiss() {
		if (mLPProgressDialog != null) {
			mLPProgressDialog.cancel();
		}
	}

}
