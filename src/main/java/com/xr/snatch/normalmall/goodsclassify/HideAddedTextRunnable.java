/*
 * Runnable that SpecPopupHandler posts to run two seconds after the added-to-cart animation
 * starts; it hides the popup's animation text by setting it GONE.
 */
package com.xr.snatch.normalmall.goodsclassify;

import android.view.View;

class HideAddedTextRunnable implements Runnable {
    final com.xr.snatch.normalmall.goodsclassify.SpecPopupHandler handler;

    HideAddedTextRunnable(com.xr.snatch.normalmall.goodsclassify.SpecPopupHandler goodsSpecPopupHandler) {
        this.handler = goodsSpecPopupHandler;
    }

    @Override
    public void run() {
        handler.popup.animationText.setVisibility(View.GONE);
    }
}
