/*
 * Dialog button handler that finishes the PayActivity it was built with, closing the whole screen
 * rather than only the dialog.
 */
package com.xr.snatch.pay;

import android.content.DialogInterface;

class ExitPayListener implements DialogInterface.OnClickListener {
	final PayActivity activity;

	ExitPayListener(PayActivity paymentactivity) {
		this.activity = paymentactivity;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		activity.finish();
	}
}
