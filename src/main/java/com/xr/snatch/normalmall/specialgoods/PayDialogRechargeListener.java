/*
 * Dialog button handler that opens the recharge screen from the pay screen and tags the intent
 * with WHO set to "pay". The dialog is not dismissed here.
 */
package com.xr.snatch.normalmall.specialgoods;

import android.content.DialogInterface;
import android.content.Intent;

import com.xr.snatch.usercenter.RechargeActivity;

class PayDialogRechargeListener implements DialogInterface.OnClickListener{

    final ExchangeNormalMallPayActivity.BaobiClickListener owner;

    PayDialogRechargeListener(ExchangeNormalMallPayActivity.BaobiClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        Intent intent = new Intent(owner.activity, RechargeActivity.class);
        intent.putExtra("WHO", "pay");
        owner.activity.startActivity(intent);
    }
}
