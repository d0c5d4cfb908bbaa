/*
 * Resizes the header picture's view once the picture has loaded, so that it keeps its aspect ratio
 * at the screen width held in App.width; the other loading callbacks do nothing.
 */
package com.xr.snatch.normalmall.specialgoods;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.xr.snatch.application.App;

class ImageSizeAdjuster implements ImageLoadingListener {
    final GoodsListHandler handler;

    ImageSizeAdjuster(GoodsListHandler activityHandler) {
        handler = activityHandler;
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        int x = loadedImage.getWidth();
        int y = loadedImage.getHeight();
        int width = App.width;
        // The view's parent must be a LinearLayout, or this cast fails.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        // The 1.0 makes the division floating point: an 800×400 bitmap with App.width 1080 gives
        // 1080.0/800×400 = 540, where integer division would give 1×400 = 400.
        params.height = (int) (width * 1.0 / x * y);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }
}
