/*
 * Keeps the detail screen's picture chain moving: whether a picture loads, fails or is cancelled,
 * index moves on and 1008 goes to the detail handler, which loads the next. On success the view's
 * height is first set so the picture keeps its aspect ratio at the width App.width.
 */
package com.xr.snatch.mall;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.xr.snatch.application.App;

class DetailShareOrderImageListener implements ImageLoadingListener {
    
    final DetailShareOrderActivity activity;
    
    DetailShareOrderImageListener(DetailShareOrderActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        activity.index++;
        activity.detailHandler.sendEmptyMessage(1008);
    }
    
    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        int i = App.width;
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
		// With App.width 1080 and a 540 by 300 bitmap, 1080 / 540 * 300 gives a height of 600; the
		// math runs in double and is cut to int only at the end.
		params.height = (int) ((double) i * 1.0d / (double) bitmap.getWidth() * (double) bitmap.getHeight());
        activity.index++;
        activity.detailHandler.sendEmptyMessage(1008);
    }
    
    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        activity.index++;
        activity.detailHandler.sendEmptyMessage(1008);
    }
    
    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }
}
