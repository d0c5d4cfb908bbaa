/*
 * Closes the fragment's cancelRefundDialog without sending anything. CancelOrderConfirmListener
 * closes the same dialog before it sends its request.
 */
package com.xr.snatch.normalmall.usercenter.ordermanagement;

import android.content.DialogInterface;

class CancelOrderDismissListener implements android.content.DialogInterface.OnClickListener {
	final MyOrderFragment fragment;

	CancelOrderDismissListener(MyOrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.cancelRefundDialog.cancel();
	}
}
