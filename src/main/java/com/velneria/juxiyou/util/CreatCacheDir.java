/*
 * Creates the root and image cache directories, parent first, then returns the image cache path.
 */
package com.velneria.juxiyou.util;

import com.velneria.android.framework.util.LPFileUtil;

public class CreatCacheDir {
	
	public static String getCacheDir() {
		LPFileUtil.createDir(FinalList.PATH_ROOT);
		LPFileUtil.createDir(FinalList.PATH_CACHEIMG);
		return FinalList.PATH_CACHEIMG;
	}

}
