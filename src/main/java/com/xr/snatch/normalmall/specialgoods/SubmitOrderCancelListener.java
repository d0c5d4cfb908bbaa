/*
 * Dialog button handler that cancels the submit-order screen's dialog and then closes that screen.
 */
package com.xr.snatch.normalmall.specialgoods;

import android.content.DialogInterface;

class SubmitOrderCancelListener implements DialogInterface.OnClickListener{

    final ExchangeSubmitOrderActivity activity;

    SubmitOrderCancelListener(ExchangeSubmitOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.dialog.cancel();
        activity.finish();
    }

}
