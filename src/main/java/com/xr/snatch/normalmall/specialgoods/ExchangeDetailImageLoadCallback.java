/*
 * Once the image library finishes loading a detail image, resizes the view's height so the image
 * spans the screen width with its aspect ratio kept. The default display runs first; after that
 * only the layout height is changed.
 */
package com.xr.snatch.normalmall.specialgoods;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.xr.snatch.application.App;

class ExchangeDetailImageLoadCallback extends DefaultBitmapLoadCallBack<ImageView>{

    final ExchangeDetailGoodsActivity activity;

    ExchangeDetailImageLoadCallback(ExchangeDetailGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap,
            BitmapDisplayConfig config, BitmapLoadFrom from){
        super.onLoadCompleted(container, uri, bitmap, config, from);
        final int screenWidth = App.width;// 屏幕宽度
        // The cast needs the container to sit in a LinearLayout; any other params type throws
        // ClassCastException.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) container.getLayoutParams();
        final int scaleWidth = screenWidth;
        // The ratio is computed in double so integer division cannot truncate it. For example, a
        // 1080-pixel screen and a 540×800 bitmap give a scale of 2.0 and a height of 1600.
        final double scale = 1.0 * scaleWidth / bitmap.getWidth();// 缩放比例
        final int scaleHeight = (int) (scale * bitmap.getHeight());
        lp.height = scaleHeight;
    }
}
