/*
 * Dialog button handler that cancels the submit-order dialog and starts the pay screen for a
 * result with request code 2. It passes the shop list as SBS and the order number held in remark
 * as OO.
 */
package com.xr.snatch.normalmall.specialgoods;

import android.content.DialogInterface;
import android.content.Intent;

class SubmitOrderGoPayListener implements DialogInterface.OnClickListener{

    final ExchangeSubmitOrderActivity activity;

    SubmitOrderGoPayListener(ExchangeSubmitOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.dialog.cancel();
        Intent payIntent = new Intent(activity, ExchangeNormalMallPayActivity.class);
        payIntent.putParcelableArrayListExtra("SBS", activity.shops);
        payIntent.putExtra("OO", activity.remark);
        activity.startActivityForResult(payIntent, 2);
    }
}
