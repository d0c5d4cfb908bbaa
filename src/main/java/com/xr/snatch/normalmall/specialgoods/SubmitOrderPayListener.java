/*
 * Positive button of the order-submitted dialog: cancels it and starts the pay screen for a result
 * with request code 2. It passes the shop list as SBS and the new order number stored in remark as
 * OO.
 */
package com.xr.snatch.normalmall.specialgoods;

import android.content.DialogInterface;
import android.content.Intent;

class SubmitOrderPayListener implements DialogInterface.OnClickListener{

    final SubmitOrderHandler handler;

    SubmitOrderPayListener(SubmitOrderHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.activity.dialog.cancel();
        Intent payIntent = new Intent(handler.activity, ExchangeNormalMallPayActivity.class);
        payIntent.putParcelableArrayListExtra("SBS", handler.activity.shops);
        payIntent.putExtra("OO", handler.activity.remark);
        handler.activity.startActivityForResult(payIntent, 2);
    }
}
