/*
 * Dialog button handler that only cancels the dialog held by the PayActivity it reaches through
 * the stored pay-method click listener.
 */
package com.xr.snatch.pay;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
	final PayActivity.PayMethodClickListener dialogs;

	CancelDialogListener(PayActivity.PayMethodClickListener payMethodClickedListener) {
		this.dialogs = payMethodClickedListener;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		dialogs.activity.dialog.cancel();
	}
}
