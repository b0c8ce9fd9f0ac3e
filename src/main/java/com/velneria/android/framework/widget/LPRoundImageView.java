/*
 * An ImageView subclass whose three constructors each hand their arguments to the matching
 * ImageView constructor, overriding nothing else.
 */
package com.velneria.android.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LPRoundImageView extends ImageView {

	public LPRoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Layout inflation from XML calls this two-argument form, passing the tag's attributes.
	 */
	public LPRoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LPRoundImageView(Context context) {
		super(context);
	}
}
