/*
 * EditText whose three constructors all apply the application's shared typeface.
 */
package com.velneria.juxiyou.weight.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import com.velneria.juxiyou.app.GoYeahApplication;

/**
 * 使用应用字体的EditText
 */
public class FontEditText extends EditText {

	public FontEditText(Context context) {
		super(context);
		setAppFont();
	}

	public FontEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setAppFont();
	}

	public FontEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setAppFont();
	}

	/** 应用启动前字体未加载，保持默认字体 */
	private void setAppFont() {
		Typeface typeface = GoYeahApplication.typeface();
		if (typeface != null) {
			// Keeps the style already set, such as bold from XML, when swapping the typeface; with
			// no typeface yet, NORMAL is used.
			setTypeface(typeface, getTypeface() == null ? Typeface.NORMAL : getTypeface().getStyle());
		}
	}
}
