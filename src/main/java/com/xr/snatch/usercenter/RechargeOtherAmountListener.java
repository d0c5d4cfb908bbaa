/*
 * Switches the recharge screen to a custom amount: the five preset boxes are unchecked, otherBox
 * is checked, and amount is reset to "0" and shown in countText. RechargeAmountWatcher, when
 * attached to an input field, later replaces it with the typed text.
 */
package com.xr.snatch.usercenter;

import android.view.View;

class RechargeOtherAmountListener implements View.OnClickListener {
    final RechargeActivity rechargeActivity;

    RechargeOtherAmountListener(RechargeActivity activity) {
        rechargeActivity = activity;
    }

    @Override
    public void onClick(View view) {
        rechargeActivity.amountBox0.setChecked(false);
        rechargeActivity.amountBox1.setChecked(false);
        rechargeActivity.amountBox2.setChecked(false);
        rechargeActivity.amountBox3.setChecked(false);
        rechargeActivity.amountBox4.setChecked(false);
        rechargeActivity.otherBox.setChecked(true);

        rechargeActivity.amount = "0";
        rechargeActivity.countText.setText(rechargeActivity.amount);
    }
}
