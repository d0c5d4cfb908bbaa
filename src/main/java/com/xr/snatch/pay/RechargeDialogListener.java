/*
 * Dialog button handler that opens RechargeActivity from PayActivity with the extra WHO set to
 * "pay". It neither cancels the dialog nor finishes PayActivity, so both are still there when the
 * user comes back.
 */
package com.xr.snatch.pay;

import android.content.DialogInterface;
import android.content.Intent;

import com.xr.snatch.usercenter.RechargeActivity;

class RechargeDialogListener implements DialogInterface.OnClickListener {
	final PayActivity.PayMethodClickListener dialogs;

	RechargeDialogListener(
			PayActivity.PayMethodClickListener payMethodClickedListener) {
		this.dialogs = payMethodClickedListener;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		Intent intent = new Intent(dialogs.activity, RechargeActivity.class);
		intent.putExtra("WHO", "pay");
		dialogs.activity.startActivity(intent);
	}
}
