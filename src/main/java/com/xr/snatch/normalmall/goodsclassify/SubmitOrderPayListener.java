/*
 * Positive button of the order-submitted dialog: it cancels the dialog and opens
 * NormalMallPayActivity with the shop beans under "SBS" and the order number under "OO". The
 * activity is started with request code 2, so its result returns to the order screen.
 */
package com.xr.snatch.normalmall.goodsclassify;

import android.content.DialogInterface;
import android.content.Intent;

import com.xr.snatch.pay.NormalMallPayActivity;

class SubmitOrderPayListener implements android.content.DialogInterface.OnClickListener {
    final SubmitOrderHandler handler;

    SubmitOrderPayListener(SubmitOrderHandler submitOrderHandler) {
        this.handler = submitOrderHandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.activity.payFailDialog.cancel();
        Intent intent = new Intent(handler.activity, NormalMallPayActivity.class);
        intent.putParcelableArrayListExtra("SBS", handler.activity.shopBeans);
        intent.putExtra("OO", handler.activity.extraInfo);
        handler.activity.startActivityForResult(intent, 2);
    }
}
