/*
 * Closes the confirm-receipt dialog without sending a request. That dialog is kept in the
 * activity's loadingDialog field, where ConfirmReceiptClickListener stored it.
 */
package com.xr.snatch.normalmall.usercenter.ordermanagement;

import android.content.DialogInterface;

/**
 * 取消按钮点击事件监听
 * */
class ConfirmReceiptCancelListener implements android.content.DialogInterface.OnClickListener {
	final ConfirmReceiptClickListener listener;

	ConfirmReceiptCancelListener(ConfirmReceiptClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
        listener.listener.activity.loadingDialog.cancel();
	}

}
