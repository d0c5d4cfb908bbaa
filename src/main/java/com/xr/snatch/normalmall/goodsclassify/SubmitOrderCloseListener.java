/*
 * Dialog button listener that cancels the submit-order screen's payFailDialog and finishes that
 * screen; it takes the same steps as SubmitOrderCancelListener but holds the activity directly.
 */
package com.xr.snatch.normalmall.goodsclassify;

import android.content.DialogInterface;

class SubmitOrderCloseListener implements android.content.DialogInterface.OnClickListener {
    final SubmitOrderActivity activity;

    SubmitOrderCloseListener(SubmitOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.payFailDialog.cancel();
        activity.finish();
    }
}
