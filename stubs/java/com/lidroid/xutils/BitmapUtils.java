/*
 * Stand-in for xUtils 2.x BitmapUtils (not served by any registry): shows the loading image, then has
 * Universal Image Loader (initialised by the app) fetch the bitmap, and reports to the callback on the
 * main thread. Threads, timeouts and caches are governed by UIL's own configuration.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Map;
import java.util.WeakHashMap;

public class BitmapUtils {

	/** The uri each view was last asked to show; a late result for an older uri is dropped. */
	private static final Map<View, String> shownUris = new WeakHashMap<View, String>();

	private final Context context;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private Drawable loadingDrawable;
	private Drawable loadFailedDrawable;
	private Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;
	private boolean memoryCacheEnabled = true;
	private boolean diskCacheEnabled = true;

	public BitmapUtils(Context context) {
		this.context = context;
	}

	public BitmapUtils configDefaultLoadingImage(int resId) {
		loadingDrawable = context.getDrawable(resId);
		return this;
	}

	public BitmapUtils configDefaultLoadFailedImage(int resId) {
		loadFailedDrawable = context.getDrawable(resId);
		return this;
	}

	public BitmapUtils configDefaultBitmapConfig(Bitmap.Config config) {
		bitmapConfig = config;
		return this;
	}

	public BitmapUtils configMemoryCacheEnabled(boolean enabled) {
		memoryCacheEnabled = enabled;
		return this;
	}

	public BitmapUtils configDiskCacheEnabled(boolean enabled) {
		diskCacheEnabled = enabled;
		return this;
	}

	/** UIL's configuration sets the pool size. */
	public BitmapUtils configThreadPoolSize(int size) {
		return this;
	}

	/** UIL's downloader sets the timeouts. */
	public BitmapUtils configDefaultConnectTimeout(int timeout) {
		return this;
	}

	/** Bitmaps are decoded at most at screen size (UIL's limit), whatever this says. */
	public BitmapUtils configDefaultShowOriginal(boolean showOriginal) {
		return this;
	}

	public <T extends View> void display(T container, String uri) {
		display(container, uri, null);
	}

	public <T extends View> void display(final T container, final String uri, BitmapLoadCallBack<T> callBack) {
		if (container == null) {
			return;
		}
		final BitmapLoadCallBack<T> callback = callBack != null ? callBack : new DefaultBitmapLoadCallBack<T>();
		if (Looper.myLooper() != Looper.getMainLooper()) {
			mainHandler.post(new Runnable() {
				public void run() {
					display(container, uri, callback);
				}
			});
			return;
		}
		final BitmapDisplayConfig config = new BitmapDisplayConfig(loadingDrawable, loadFailedDrawable, bitmapConfig);
		shownUris.put(container, uri);
		if (TextUtils.isEmpty(uri)) {
			callback.onLoadFailed(container, uri, loadFailedDrawable);
			return;
		}
		if (loadingDrawable != null) {
			callback.setDrawable(container, loadingDrawable);
		}
		ImageLoader imageLoader = ImageLoader.getInstance();
		if (!imageLoader.isInited()) {
			return; // no loader: the loading image stays
		}
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(memoryCacheEnabled)
				.cacheOnDisk(diskCacheEnabled).bitmapConfig(bitmapConfig).build();
		imageLoader.loadImage(uri, options, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, final Bitmap bitmap) {
				runOnMain(new Runnable() {
					public void run() {
						if (!uri.equals(shownUris.get(container))) {
							return;
						}
						if (bitmap == null) {
							callback.onLoadFailed(container, uri, loadFailedDrawable);
						} else {
							callback.onLoadCompleted(container, uri, bitmap, config, BitmapLoadFrom.URI);
						}
					}
				});
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				runOnMain(new Runnable() {
					public void run() {
						if (uri.equals(shownUris.get(container))) {
							callback.onLoadFailed(container, uri, loadFailedDrawable);
						}
					}
				});
			}
		});
	}

	/** Stops starting new loads (PauseOnScrollListener). */
	public void pause() {
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().pause();
		}
	}

	public void resume() {
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().resume();
		}
	}

	private void runOnMain(Runnable task) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			task.run();
		} else {
			mainHandler.post(task);
		}
	}
}
