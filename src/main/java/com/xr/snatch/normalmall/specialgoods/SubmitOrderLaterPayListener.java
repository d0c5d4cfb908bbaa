/*
 * Negative button of the order-submitted dialog: cancels the dialog and closes the submit-order
 * screen, reaching both through the handler.
 */
package com.xr.snatch.normalmall.specialgoods;

import android.content.DialogInterface;

class SubmitOrderLaterPayListener implements DialogInterface.OnClickListener{

    final SubmitOrderHandler handler;

    SubmitOrderLaterPayListener(SubmitOrderHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.activity.dialog.cancel();
        handler.activity.finish();
    }
}
