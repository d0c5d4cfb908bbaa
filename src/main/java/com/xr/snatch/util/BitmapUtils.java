/*
 * Shrinks bitmaps through JPEG quality and decode-time subsampling. scaleBitmap re-encodes the
 * input, picks an integer sample factor so a landscape width nears 480 or a portrait height nears
 * 800, decodes at that factor, then passes the result to compressToLimit. compressToLimit lowers
 * JPEG quality until the data is at most 100 KB. decodeSampledFile separately decodes a file using
 * calculateInSampleSize.
 */
package com.xr.snatch.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

public class BitmapUtils {


	/**
	 * 循环降低JPEG质量，直到压缩后的数据不大于100KB或质量已降到0
	 */
	public static Bitmap compressToLimit(Bitmap image) {
		final int size = 100;
		int quality = 100;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		// Sizes use integer KB, so up to 1023 bytes over 100 KB still stops the loop. The first
		// pass repeats quality 100, then steps down by 10; the last try is quality 0, after which
		// quality becomes -10 and the loop ends.
		while (baos.toByteArray().length / 1024 > size && quality >= 0) {
			baos.reset();
			image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
			quality -= 10;
		}
		ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
		Bitmap bitmap = BitmapFactory.decodeStream(bais, null, null);
		return bitmap;
	}
	
	//解析Bitmap
		public static Bitmap decodeSampledFile(File file, final int targetWidth, final int targetHeight) {
			if (file == null || !file.exists())
				return null;
			Bitmap result = null;
			BitmapFactory.Options options = null;
			// With a non-positive target, options stays null and the file decodes at full size.
			if (targetWidth > 0 && targetHeight > 0) {
				options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(file.getPath(), options);
				final int size = Math.min(targetWidth, targetHeight);
				final int pixels = targetWidth * targetHeight;
				// Example: a 4000x3000 image with target 400x300 gives size 300 and pixels 120000.
				// initialSize is ceil(sqrt(12000000/120000)) = 10 and roundedSize is min(13, 10) =
				// 10, so 10 is requested. The decoder may round that down to a power of two.
				options.inSampleSize = calculateInSampleSize(options, size, pixels);
				options.inJustDecodeBounds = false;
				options.inInputShareable = true;
				options.inPurgeable = true;
			}
			try {
				result = BitmapFactory.decodeFile(file.getPath(), options);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
			return result;
		}
		private static int calculateInSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
			final double height = options.outHeight;
			final double width = options.outWidth;
			int initialSize = 1;
			if (maxNumOfPixels != -1) {
				initialSize = (int) Math.ceil(Math.sqrt((width * height) / maxNumOfPixels));
			}
			int roundedSize = 128;
			if (minSideLength != -1) {
				roundedSize = (int) Math.min(Math.floor(width / minSideLength), Math.floor(height / minSideLength));
			}
			// For normal arguments, the larger of the two factors is returned, so both the pixel
			// budget and the side limit are met.
			if (roundedSize < initialSize) {
				return initialSize;
			} else if (maxNumOfPixels == -1 && minSideLength == -1) {
				return 1;
			} else if (minSideLength == -1) {
				return initialSize;
			} else {
				return roundedSize;
			}
		}

			/**
			 * 压缩图片
			 * 
			 * @param unscaledBitmap
			 *            要压缩的图片
			 * @return  Bitmap图片
			 */
			public static Bitmap scaleBitmap(Bitmap unscaledBitmap) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				unscaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				// Above 1024 KB at quality 100, the bitmap is re-encoded at quality 50.
				if (baos.toByteArray().length / 1024 > 1024) { // 压缩后图片大于1M时，改用50%质量重新压缩
					baos.reset();// 重置baos即清空baos        
					unscaledBitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
					}
				ByteArrayInputStream biss = new ByteArrayInputStream(baos.toByteArray());
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;
				// This bounds-only pass consumes biss, so a fresh stream over the same bytes is
				// made below.
				BitmapFactory.decodeStream(biss, null, opts);
				opts.inJustDecodeBounds = false;
				final float hh = 800f;
				final float ww = 480f;
				int be = 1;
				int width = opts.outWidth;
				int height = opts.outHeight;
				// Example: 1920x1080 is wider than 480, so be = (int)(1920/480) = 4. A square
				// image matches neither branch and keeps 1.
				if (width > height && width > ww) {
					be = (int) (opts.outWidth / ww);
				} else if (width < height && height > hh) {
					be = (int) (opts.outHeight / hh);
				}
				if (be <= 0)
					be = 1;
				opts.inSampleSize = be;
				ByteArrayInputStream is = new ByteArrayInputStream(baos.toByteArray());
			    Bitmap unscaledBitmap2 = BitmapFactory.decodeStream(is, null, opts);
				return compressToLimit(unscaledBitmap2);
			}


	}
