/*
 * Writes bitmaps as JPEG files into one directory on external storage, and deletes that directory
 * recursively. saveBitmap creates the directory when it is missing, and deleteDir removes children
 * depth first so the last delete sees an empty folder.
 */
package com.xr.snatch.util;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 本地图片目录：分享图、默认头像和晒单照片都存为 SDPATH/名字.JPEG
 */
public class FileUtils {
	public static String SDPATH = Environment.getExternalStorageDirectory() + "/formats/";

	/** 保存图片为 SDPATH/picName.JPEG，已有同名文件则覆盖 */
	public static void saveBitmap(Bitmap bm, String picName) {
		if (bm == null) {
			return;
		}
		File dir = new File(SDPATH);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		FileOutputStream out = null;
		try {
			// The .JPEG suffix is added here, so picName carries no extension; an existing file
			// with that name is truncated.
			out = new FileOutputStream(new File(dir, picName + ".JPEG"));
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
		} catch (IOException e) {
			Log.e("FileUtils", "saveBitmap " + picName, e);
		} finally {
			if (out != null) {
				try {
					// A failure while closing is ignored; write failures were already logged by
					// the catch above.
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/** 删除 SDPATH 目录及其中的文件 */
	public static void deleteDir() {
		deleteFile(new File(SDPATH));
	}

	/**
	 * Directories are emptied first because File.delete only removes an empty directory; for a
	 * plain file or a missing path, listFiles returns null and only the delete runs.
	 */
	static void deleteFile(File file) {
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				deleteFile(f);
			}
		}
		file.delete();
	}
}
