/* Stand-in for xUtils 2.x BitmapDisplayConfig (not served by any registry): the settings one display() ran with. */
package com.lidroid.xutils.bitmap;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class BitmapDisplayConfig {

	private final Drawable loadingDrawable;
	private final Drawable loadFailedDrawable;
	private final Bitmap.Config bitmapConfig;

	public BitmapDisplayConfig(Drawable loadingDrawable, Drawable loadFailedDrawable, Bitmap.Config bitmapConfig) {
		this.loadingDrawable = loadingDrawable;
		this.loadFailedDrawable = loadFailedDrawable;
		this.bitmapConfig = bitmapConfig;
	}

	public Drawable getLoadingDrawable() {
		return loadingDrawable;
	}

	public Drawable getLoadFailedDrawable() {
		return loadFailedDrawable;
	}

	public Bitmap.Config getBitmapConfig() {
		return bitmapConfig;
	}
}
