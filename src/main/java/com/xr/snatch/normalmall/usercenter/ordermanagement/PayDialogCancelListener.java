/*
 * Cancels the fragment's account-input choiceDialog without sending. OrderAccountCallback
 * dismisses the same dialog after it submits the account.
 */
package com.xr.snatch.normalmall.usercenter.ordermanagement;

import android.content.DialogInterface;

/**
 * 账号输入对话框监听器（取消）
 */
class PayDialogCancelListener implements android.content.DialogInterface.OnClickListener {
    final MyOrderFragment fragment;

    PayDialogCancelListener(MyOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.choiceDialog.cancel();
    }
}
