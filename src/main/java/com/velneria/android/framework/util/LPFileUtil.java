package com.velneria.android.framework.util;

import java.io.File;

/**
 * 文件工具
 */
public class LPFileUtil {

	/**
	 * 从路径中取出文件名
	 * @param filePath 文件路径
	 * @return 文件名，路径为空时返回null
	 */
	public static String getFileName(String filePath) {
		if (LPStringUtil.isEmpty(filePath)) {
			return null;
		}
		return filePath.substring(filePath.lastIndexOf(File.separator) + 1);
	}

	/**
	 * 创建目录（含上级目录）
	 * @param dir 目录路径
	 * @return 目录是否存在
	 */
	public static boolean createDir(String dir) {
		File file = new File(dir);
		return file.exists() || file.mkdirs();
	}
}
