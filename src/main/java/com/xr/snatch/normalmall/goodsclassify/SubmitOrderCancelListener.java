/*
 * Negative button of the order-submitted dialog built by SubmitOrderHandler: it cancels that
 * dialog and finishes the order screen, reaching the activity through the handler.
 */
package com.xr.snatch.normalmall.goodsclassify;

import android.content.DialogInterface;

class SubmitOrderCancelListener implements android.content.DialogInterface.OnClickListener {
    final SubmitOrderHandler handler;

    SubmitOrderCancelListener(SubmitOrderHandler submitOrderHandler) {
        this.handler = submitOrderHandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.activity.payFailDialog.cancel();
        handler.activity.finish();
    }
}
