/*
 * Defines the app's folders under external storage and offers helpers that create them, copy one
 * file to another and list the books folder. All paths are fixed once, when the class loads, from
 * the external storage root.
 */
package com.velneria.juxiyou.util;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class FileUtilNew {
	public static final String ROOT_SD = Environment
			.getExternalStorageDirectory().getPath();

	public static final String DIR_CAMPUS = ROOT_SD + "/JuXiYou";
	public static final String DIR_BOOK = DIR_CAMPUS + "/books";
	public static final String DIR_IMAGE = DIR_CAMPUS + "/images";
	public static final String DIR_AUDIO = DIR_CAMPUS + "/audios";

	/**
	 * mkdirs also creates the shared JuXiYou parent, so only these three leaves need listing. The
	 * result of mkdirs is not checked.
	 */
	private static String[] paths = { DIR_BOOK, DIR_IMAGE, DIR_AUDIO };

	public static boolean initDirs() {
		for (String path : paths) {
			File file = new File(path);
			if (!file.exists()) {
				file.mkdirs();
			}
		}
		return false;
	}

	/**
	 * A null or empty path returns silently. The copy runs in 1024-byte chunks; an existing
	 * destination is overwritten, and on error the trace is printed and a partial destination may
	 * remain.
	 */
	public static void copy(String src, String dst) {
		if (TextUtils.isEmpty(src) || TextUtils.isEmpty(dst)) {
			return;
		}
		byte[] buffer = new byte[1024];
		try (FileInputStream fis = new FileInputStream(src);
				FileOutputStream fos = new FileOutputStream(dst)) {
			while (true) {
				int len = fis.read(buffer);
				if (len == -1) {
					break;
				}
				fos.write(buffer, 0, len);
			}
			fis.close();
			fos.flush();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * listFiles returns null when the folder is missing or unreadable, and the result includes
	 * subfolders as well as files.
	 */
	public static File[] Books() {
		File file = new File(DIR_BOOK);
		return file.listFiles();
	}

}
