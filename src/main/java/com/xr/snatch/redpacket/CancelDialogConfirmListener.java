/*
 * On click, cancels the dialog held in LiBaoActivity's dialog field; the DialogInterface and
 * button index it receives go unused.
 */
package com.xr.snatch.redpacket;

import android.content.DialogInterface;

class CancelDialogConfirmListener implements  DialogInterface.OnClickListener {

	final LiBaoActivity activity;


	CancelDialogConfirmListener(LiBaoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.dialog.cancel();
	}
}
