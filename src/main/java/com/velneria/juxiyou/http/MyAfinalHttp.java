/*
 * Builds a FinalHttp client and, right after construction, hands it to
 * Base64SharedPerfer.saveCookiesToHttp; the two-argument constructor skips that step when
 * iscookies is false.
 */
package com.velneria.juxiyou.http;

import android.content.Context;

import com.velneria.juxiyou.util.Base64SharedPerfer;

import net.tsz.afinal.FinalHttp;

public class MyAfinalHttp extends FinalHttp {
	private Context context;

	
	/**
	 * The suppression covers calling saveCookiesToHttp through the bs instance.
	 */
	@SuppressWarnings("static-access")
	public MyAfinalHttp(Context context) {
		Base64SharedPerfer bs=new Base64SharedPerfer(context);
		bs.saveCookiesToHttp(this);
	}
	

	@SuppressWarnings("static-access")
	public MyAfinalHttp(Context context,boolean iscookies) {
		if(iscookies){
		Base64SharedPerfer bs=new Base64SharedPerfer(context);
		bs.saveCookiesToHttp(this);
		}
	}
}
