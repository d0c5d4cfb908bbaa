/*
 * Image-loading listener for PresentFragment's image adapter: when an image loads, it gives the
 * view full screen width and a height scaled by the bitmap's aspect ratio. Start, failure and
 * cancel are ignored.
 */
package com.xr.snatch.normalmall.goodsclassify;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.xr.snatch.application.App;

class PresentImageLoadingListener implements ImageLoadingListener {

    final com.xr.snatch.normalmall.goodsclassify.PresentFragment.ImageAdapter listener;

    PresentImageLoadingListener(com.xr.snatch.normalmall.goodsclassify.PresentFragment.ImageAdapter imageAdapter) {
        this.listener = imageAdapter;

    }

    @Override
    public void onLoadingCancelled(String uri, View view) {

    }

    /**
     * Multiplying by 1.0 forces floating-point division: a 600x400 bitmap on a 1080 screen gives
     * 1080 / 600 * 400 = 720.
     */
    @Override
    public void onLoadingComplete(String uri, View view, Bitmap bm) {
        // 按屏幕宽度等比缩放高度
        view.setLayoutParams(new AbsListView.LayoutParams(App.width,
                (int) (App.width * 1.0 / bm.getWidth() * bm.getHeight())));
    }

    @Override
    public void onLoadingFailed(String uri, View view, FailReason reason) {

    }

    @Override
    public void onLoadingStarted(String uri, View view) {

    }
}
