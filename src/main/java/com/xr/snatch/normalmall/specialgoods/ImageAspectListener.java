/*
 * Sets a view's height from a loaded bitmap's aspect ratio at full screen width. Failed, cancelled
 * and started loads leave the view unchanged.
 */
package com.xr.snatch.normalmall.specialgoods;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.xr.snatch.application.App;

class ImageAspectListener
        implements ImageLoadingListener {
    final HomeTourHandler handler;

    ImageAspectListener(HomeTourHandler homeTourHandler) {
        this.handler = homeTourHandler;
    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason reason) {

    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        // The 1D forces double arithmetic. With a width of 1080 and a 750x300 bitmap, int division
        // gives 1080/750 = 1 and a height of 300, while doubles give 432.
        int width = App.width;
        // scale the view height so the image keeps its aspect ratio at full screen width
        int hight = (int) (width * 1D / bitmap.getWidth() * bitmap.getHeight());
        ((android.widget.LinearLayout.LayoutParams) view.getLayoutParams()).height = hight;
    }

    @Override
    public void onLoadingCancelled(String s, View view) {

    }

    @Override
    public void onLoadingStarted(String s, View view) {

    }
}
