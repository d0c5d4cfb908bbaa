/*
 * Keeps the image-detail screen's one-by-one loading going: after each picture loads, fails or is
 * cancelled, index is bumped and 1008 goes to the activity's handler. A loaded picture's view
 * height is scaled to App.width first.
 */
package com.xr.snatch.mall;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.xr.snatch.application.App;

class ImageDetailImageListener implements ImageLoadingListener {
    
    final ImageDetailActivity activity;
    
    ImageDetailImageListener(ImageDetailActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        activity.index++;
        activity.handler.sendEmptyMessage(1008);
    }
    
    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        int i = App.width;
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)view.getLayoutParams();
		// Starting from 1.0d makes the whole expression double, so a 720 width and a 480 by 640
		// bitmap give 720 / 480 * 640 = 960 with no integer truncation between steps.
		params.height = ((int)(1.0d * i / bitmap.getWidth() * bitmap.getHeight()));
        activity.index++;
        activity.handler.sendEmptyMessage(1008);
    }
    
    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        activity.index++;
        activity.handler.sendEmptyMessage(1008);
        
    }
    
    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }
}
