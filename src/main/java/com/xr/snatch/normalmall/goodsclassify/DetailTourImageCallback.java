/*
 * Image-load callback for the tour detail screen: it lets the default callback display the bitmap,
 * then sets the ImageView's height so the image keeps its aspect ratio at the full screen width
 * read from App.width.
 */
package com.xr.snatch.normalmall.goodsclassify;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.xr.snatch.application.App;

/**
 * 详情界面的图片加载回调，按屏幕宽度等比设置图片高度
 */
class DetailTourImageCallback extends DefaultBitmapLoadCallBack {

	final DetailTourActivity activity;

	DetailTourImageCallback(DetailTourActivity detailTourActivity) {
		this.activity = detailTourActivity;
	}

	@Override
	public void onLoadCompleted(View container, String uri, Bitmap bitmap,
                  BitmapDisplayConfig config, BitmapLoadFrom from) {

		setImageHeight((ImageView)container, uri, bitmap, config, from);

	}

	/**
	 * Calls the default completion first, then computes height = App.width / bitmap width * bitmap
	 * height; e.g. a 400x300 bitmap on a 1080-wide screen gives scale 2.7 and height 810,
	 * truncated to int. The view must be an ImageView with LinearLayout.LayoutParams, or the casts
	 * throw ClassCastException.
	 */
	public void setImageHeight(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from){

        super.onLoadCompleted(container, uri, bitmap, config, from);

		//获取图片的宽
		int width = bitmap.getWidth();
		//获取图片的高
		int height = bitmap.getHeight();

		//获取屏幕的宽度
		int screenWidth = App.width;



		//该比例是恒不变的。imagview的宽是屏幕的宽，先计算宽度放大的比例
		double scale = screenWidth * 1.0 / (double)width;
		//同时这个比例也应该应用给高
		double scaleHeight = scale * height;

		//获取ImageView的布局参数
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)container.getLayoutParams();
		//将高度设置给布局参数
		params.height = (int)scaleHeight;
	}
}
