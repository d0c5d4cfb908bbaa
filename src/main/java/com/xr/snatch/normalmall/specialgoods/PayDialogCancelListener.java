/*
 * Dialog button handler that only cancels the pay screen's dialog, reached through the owning
 * BaobiClickListener's activity.
 */
package com.xr.snatch.normalmall.specialgoods;

import android.content.DialogInterface;

class PayDialogCancelListener implements DialogInterface.OnClickListener{

    final ExchangeNormalMallPayActivity.BaobiClickListener owner;

    PayDialogCancelListener(ExchangeNormalMallPayActivity.BaobiClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.activity.dialog.cancel();
    }

}
