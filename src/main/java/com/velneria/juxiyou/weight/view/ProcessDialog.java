/*
 * Loading dialog with the MyDialog style. Its layout is set in onCreate, which the framework runs
 * on the first show().
 */
package com.velneria.juxiyou.weight.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.velneria.juxiyou.R;

/**
 * 网络请求时的加载对话框
 */
public class ProcessDialog extends Dialog {

	public ProcessDialog(Context context) {
		super(context, R.style.MyDialog);
	}

	/** 调用者在show()前requestWindowFeature，布局在此设置 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.process_dialog);
	}
}
