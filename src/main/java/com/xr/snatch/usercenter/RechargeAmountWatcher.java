/*
 * Keeps the recharge amount in step with a text field. After each edit, the whole text becomes
 * amount and is mirrored in countText, so an emptied field gives an empty amount. The
 * before-change and on-change callbacks do nothing.
 */
package com.xr.snatch.usercenter;

import android.text.Editable;
import android.text.TextWatcher;

class RechargeAmountWatcher implements TextWatcher {
    final RechargeActivity rechargeActivity;

    RechargeAmountWatcher(RechargeActivity activity) {
        rechargeActivity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        rechargeActivity.amount = s.toString();
        rechargeActivity.countText.setText(s);
    }
}
