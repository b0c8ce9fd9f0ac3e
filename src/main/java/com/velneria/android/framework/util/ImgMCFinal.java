/*
 * Shared image-selection values: intent keys, a request code, a fixed total, and two mutable
 * static counters.
 */
package com.velneria.android.framework.util;

public class ImgMCFinal {
	public static final String INTNET_IMG_FOLDER="INTNET_IMG_FOLDER"; 
	public static final String INTNET_IMG_CHOOSE="INTNET_IMG_CHOOSE"; 
	public static final int REQUEST_CODE_GETIMAGE_BYSDCARD=0x1; 
	/**
	 * Static and mutable, so one count is shared across the whole process.
	 */
	public static  int selectedNum=0;
	public static  final int IMG_TOTAL=6;
	public static  int CHOOSE_LIB_TOTAL=6;
}
