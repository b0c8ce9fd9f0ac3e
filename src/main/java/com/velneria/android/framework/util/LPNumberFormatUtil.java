/*
 * Formats numbers as text with exactly two decimals and at least one integer digit through one
 * shared DecimalFormat, e.g. 3.456 gives "3.46".
 */
package com.velneria.android.framework.util;

import java.text.DecimalFormat;

/**
 * 格式化输出数字
 */
public class LPNumberFormatUtil {

	private final static String PATTERN = "######0.00";

	private static final DecimalFormat decimalFormat = new DecimalFormat(PATTERN);

	public static String format(float number) {
		return decimalFormat.format(number);
	}

	/**
	 * Blank input is returned unchanged; other text must parse as a double, otherwise a
	 * NumberFormatException propagates.
	 */
	public static String format(String number) {
		if(!LPStringUtil.isBlank(number)){
			return decimalFormat.format(Double.parseDouble(number));
		}  else {
			return number;
		}
		
	}
	
	public static String format(double number) {
		return decimalFormat.format(number);
	}
	
	public static String format(long number) {
		return decimalFormat.format(number);
	}
	
}
