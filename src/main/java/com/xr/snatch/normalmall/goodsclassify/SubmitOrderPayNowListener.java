/*
 * Dialog button listener that holds the activity directly: it cancels payFailDialog and starts
 * NormalMallPayActivity for a result with request code 2. It passes the shop beans as "SBS" and
 * the order number as "OO", the same extras SubmitOrderPayListener sends.
 */
package com.xr.snatch.normalmall.goodsclassify;

import android.content.DialogInterface;
import android.content.Intent;

import com.xr.snatch.pay.NormalMallPayActivity;

class SubmitOrderPayNowListener implements android.content.DialogInterface.OnClickListener {
    final SubmitOrderActivity activity;

    SubmitOrderPayNowListener(SubmitOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.payFailDialog.cancel();
        Intent intent = new Intent(activity, NormalMallPayActivity.class);
        intent.putParcelableArrayListExtra("SBS", activity.shopBeans);
        intent.putExtra("OO", activity.extraInfo);
        activity.startActivityForResult(intent, 2);
    }
}
