/*
 * Static helpers. They show short toasts, check a phone number through ValidationUtil, read the
 * ISLOGIN flag from PropertyConfig, open LoginActivity, round a double to one decimal place, and
 * build full-width dialogs. Both dialog builders go through createDialog and differ only in
 * gravity. Neither builder shows the dialog; the caller does.
 */
package com.velneria.juxiyou.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.velneria.juxiyou.activity.LoginActivity;

import java.math.BigDecimal;

/**
 * 常用工具：提示、登录状态、对话框
 */
public class MyUtil {

	/**
	 * 短提示
	 */
	public static void Tosi(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 是否为手机号
	 */
	public static boolean isMobileNO(String mobiles) {
		return ValidationUtil.isMobile(mobiles);
	}

	/**
	 * 是否已登录
	 */
	public static boolean isLogin(Context context) {
		// Login state is only the stored ISLOGIN boolean.
		return PropertyConfig.getInstance(context).getBoolean("ISLOGIN");
	}

	/**
	 * 跳转到登录页面
	 */
	public static void IntentLogin(Context context) {
		context.startActivity(new Intent(context, LoginActivity.class));
	}

	/**
	 * 四舍五入保留一位小数
	 */
	public static double getNumber2(double pDouble) {
		// BigDecimal.valueOf goes through the double's decimal string, so 2.25 rounds to 2.3 and
		// 2.24 to 2.2. HALF_UP rounds away from zero, so -2.25 becomes -2.3.
		return BigDecimal.valueOf(pDouble).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * 创建底部弹出的对话框（由调用者show）
	 * @param animStyle 进出动画，0为无
	 */
	public static Dialog showDialog(Context context, View view, int style, int animStyle, boolean cancelable) {
		return createDialog(context, view, style, animStyle, cancelable, Gravity.BOTTOM);
	}

	/**
	 * 创建居中的对话框（版本更新）
	 */
	public static Dialog showDialogVersion(Context context, View view, int style, int animStyle, boolean cancelable) {
		return createDialog(context, view, style, animStyle, cancelable, Gravity.CENTER);
	}

	private static Dialog createDialog(Context context, View view, int style, int animStyle, boolean cancelable,
			int gravity) {
		Dialog dialog = new Dialog(context, style);
		dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		// A value of 0 keeps whatever animation the style defines.
		if (animStyle != 0) {
			window.setWindowAnimations(animStyle);
		}
		// Width is set to MATCH_PARENT both on the content view and on the window attributes, so
		// the dialog spans the screen.
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		lp.gravity = gravity;
		window.setAttributes(lp);
		// This sets only touch-outside dismissal. Back-key cancel stays at the Dialog default.
		dialog.setCanceledOnTouchOutside(cancelable);
		return dialog;
	}
}
