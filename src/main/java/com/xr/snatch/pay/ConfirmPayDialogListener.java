/*
 * Dialog button handler that first closes the PayActivity's dialog and then ticks its
 * baobiCheckBox; the activity is reached through the stored pay-method click listener.
 */
package com.xr.snatch.pay;

import android.content.DialogInterface;

class ConfirmPayDialogListener implements DialogInterface.OnClickListener {
	final PayActivity.PayMethodClickListener dialogs;

	ConfirmPayDialogListener(
			PayActivity.PayMethodClickListener payMethodClickedListener) {
		dialogs = payMethodClickedListener;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		dialogs.activity.dialog.cancel();
		dialogs.activity.baobiCheckBox.setChecked(true);
	}
}
