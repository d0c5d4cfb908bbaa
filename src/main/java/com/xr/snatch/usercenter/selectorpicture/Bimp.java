/*
 * Holds the chosen photo paths and loaded bitmaps in static lists that the picker screens share,
 * and decodes a chosen file at a reduced size.
 */
package com.xr.snatch.usercenter.selectorpicture;

import android.graphics.Bitmap;

import com.xr.snatch.util.BitmapUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 晒单选中的图片：drr 为图片路径（最多3张），bmp 为已加载的图片，max 为已加载的路径数
 */
public class Bimp {
	public static List<String> drr = new ArrayList<String>();
	public static List<Bitmap> bmp = new ArrayList<Bitmap>();
	public static int max = 0;

	/** 按比例缩小读取图片（目标 1000×1000 像素） */
	public static Bitmap revitionImageSize(String path) throws IOException {
		// A null decode result is turned into an IOException that carries the path.
		Bitmap bitmap = BitmapUtils.decodeSampledFile(new File(path), 1000, 1000);
		if (bitmap == null) {
			throw new IOException("无法读取图片：" + path);
		}
		return bitmap;
	}
}
