/*
 * Supplies the shared Universal Image Loader display settings, so every image view shows the same
 * placeholder, caching and fade-in.
 */
package com.xr.snatch.config;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.xr.snatch.R;

public class ImageOptions {

	/**
	 * Builds new options on each call: one placeholder for loading, empty URI and failure, memory
	 * and disk caching, images stretched exactly to the view, ARGB_8888 pixels, a 100 ms delay
	 * before loading and a 100 ms fade; resetting the view first keeps a recycled view from
	 * briefly showing its previous image.
	 */
	public static DisplayImageOptions defaultOptions() {
		return new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.empty_image1) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.empty_image1) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.empty_image1) // 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig
				(Bitmap.Config.ARGB_8888).considerExifParams(true)
				.delayBeforeLoading(100)
				.resetViewBeforeLoading(true)
				.displayer(new FadeInBitmapDisplayer(100))
				.build();
	}


}
