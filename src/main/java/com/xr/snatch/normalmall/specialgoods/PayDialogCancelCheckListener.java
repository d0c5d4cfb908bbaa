/*
 * Dialog button handler owned by BaobiClickListener. It cancels the pay screen's dialog and leaves
 * the baobi check box checked, reaching the activity through the owner.
 */
package com.xr.snatch.normalmall.specialgoods;

import android.content.DialogInterface;

class PayDialogCancelCheckListener implements DialogInterface.OnClickListener{

    final ExchangeNormalMallPayActivity.BaobiClickListener owner;

    PayDialogCancelCheckListener(ExchangeNormalMallPayActivity.BaobiClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        owner.activity.dialog.cancel();
        owner.activity.baobiCheckBox.setChecked(true);
    }
}
