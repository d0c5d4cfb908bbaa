/*
 * Resizes the given ImageView once Universal Image Loader finishes loading it. The view gets the
 * full screen width and a height that keeps the bitmap's proportions. The start, fail and cancel
 * callbacks leave the view unchanged.
 */
package com.xr.snatch.home;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class TeletextImageLoadingListener implements ImageLoadingListener {
    final TeletextDetailActivity activity;
    private final ImageView imageView;

    TeletextImageLoadingListener(TeletextDetailActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri,
                              View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view,
                              Bitmap loadedImage) {
        int width = activity.getWindow().getWindowManager()
                .getDefaultDisplay().getWidth();
        // scale the height to keep the image's aspect ratio at screen width
        int height = (int) (width * (float) loadedImage.getHeight()
                / loadedImage.getWidth());
        // For example, a 1080-pixel-wide screen and an 800 by 600 bitmap give a height of 1080 *
        // 600 / 800 = 810, so the view becomes 1080 by 810.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                width, height);
        // LinearLayout.LayoutParams only take effect if the image view's parent is a LinearLayout.
        imageView.setLayoutParams(layoutParams);

    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }

}
