/*
 * A stateless singleton facade over Universal Image Loader that shows, prefetches and evicts
 * images by URL. It also keeps one process-wide xUtils BitmapUtils in a static field, built lazily
 * from the application context. The image methods rely on ImageLoader.getInstance() already being
 * configured.
 */
package com.xr.snatch.util;

import android.content.Context;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

/**
 * 图片加载：显示交给 Universal Image Loader（App 中已初始化），
 * 另管理一个共用的 xUtils BitmapUtils（App 中配置）。
 */
public class ImageLoader2 {
	private static ImageLoader2 instance;
	private static BitmapUtils bitmapUtils;

	private ImageLoader2() {
	}

	/**
	 * The context argument is not used; the instance holds no state, so every caller gets the same
	 * object.
	 */
	public static synchronized ImageLoader2 getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoader2();
		}
		return instance;
	}

	/** 新建共用的 BitmapUtils */
	public static synchronized BitmapUtils createBitmapUtils(Context context) {
		bitmapUtils = new BitmapUtils(context.getApplicationContext());
		return bitmapUtils;
	}

	/**
	 * This is synchronized on the class together with createBitmapUtils, so concurrent first calls
	 * build only one instance.
	 */
	public static synchronized BitmapUtils getBitmapUtils(Context context) {
		if (bitmapUtils == null) {
			createBitmapUtils(context);
		}
		return bitmapUtils;
	}

	public void displayImage(ImageView imageView, String url) {
		ImageLoader.getInstance().displayImage(url, imageView);
	}

	public void display(ImageView imageView, String url) {
		displayImage(imageView, url);
	}

	/** 预先加载到缓存 */
	public void loadImage(String url) {
		ImageLoader.getInstance().loadImage(url, null);
	}

	public void load(String url) {
		loadImage(url);
	}

	/** 清除该地址的内存和磁盘缓存，下次显示时重新下载（如头像已更换） */
	public void clearCache(String url) {
		if (url == null) {
			return;
		}
		// The same URL string used for display must be passed, because both caches are looked up
		// by it.
		ImageLoader loader = ImageLoader.getInstance();
		MemoryCacheUtils.removeFromCache(url, loader.getMemoryCache());
		DiskCacheUtils.removeFromCache(url, loader.getDiskCache());
	}
}
