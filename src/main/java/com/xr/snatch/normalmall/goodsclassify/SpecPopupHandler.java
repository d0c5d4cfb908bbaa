/*
 * Handles reply codes for GoodsSpecPopup: 17 closes the loading dialog; 18 closes it, shows and
 * animates the popup's text, then posts HideAddedTextRunnable to hide that text after 2000 ms.
 */
package com.xr.snatch.normalmall.goodsclassify;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.xr.snatch.server.XRHandler;

class SpecPopupHandler extends XRHandler{
    final GoodsSpecPopup popup;

    SpecPopupHandler(GoodsSpecPopup goodsSpecPopup, Context context) {
        super(context);
        this.popup = goodsSpecPopup;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 17:
                // 取消进度条
                popup.loadingDialog.cancelProgress();

                break;
            case 18:
                // 取消进度条
                popup.loadingDialog.cancelProgress();
                // 动画显示
                popup.animationText.setVisibility(View.VISIBLE);
                // The text is hidden 2000 ms later by a Handler created on the thread that handles
                // this message.
                popup.animationText.startAnimation(popup.animation);

                // 2秒之后让动画消失
                new Handler().postDelayed(new HideAddedTextRunnable(this), 2000);

                break;
        }
    }
}
