/*
 * Dialog button handler that cancels the dialog stored in LiBaoActivity's dialog field, not the
 * DialogInterface passed to onClick.
 */
package com.xr.snatch.redpacket;

import android.content.DialogInterface;

class CancelDialogClickListener implements  DialogInterface.OnClickListener {

	final LiBaoActivity activity;


	CancelDialogClickListener(LiBaoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.dialog.cancel();
	}
}
