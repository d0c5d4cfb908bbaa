/*
 * Clears the recharge choice: the five preset amount boxes are unchecked, and amount is reset to
 * "0" and shown in countText. otherBox is left as it was.
 */
package com.xr.snatch.usercenter;

import android.view.View;

class RechargeClearAmountListener implements View.OnClickListener {
    final RechargeActivity rechargeActivity;

    RechargeClearAmountListener(RechargeActivity activity) {
        rechargeActivity = activity;
    }

    @Override
    public void onClick(View view) {
        rechargeActivity.amountBox0.setChecked(false);
        rechargeActivity.amountBox1.setChecked(false);
        rechargeActivity.amountBox2.setChecked(false);
        rechargeActivity.amountBox3.setChecked(false);
        rechargeActivity.amountBox4.setChecked(false);

        rechargeActivity.amount = "0";
        rechargeActivity.countText.setText(rechargeActivity.amount);
    }
}
