/*
 * Behaves the same as BindPhoneDialogClickListener: a click on its dialog button starts
 * BindPhoneNumActivity with the extra WHO = "lb", whichever button index arrives.
 */
package com.xr.snatch.redpacket;

import android.content.DialogInterface;
import android.content.Intent;

import com.xr.snatch.usercenter.BindPhoneNumActivity;

class BindPhoneDialogConfirmListener implements DialogInterface.OnClickListener {
	final LiBaoActivity activity;

	BindPhoneDialogConfirmListener(LiBaoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(activity.context, BindPhoneNumActivity.class);
		intent.putExtra("WHO","lb");
		activity.startActivity(intent);
	}
}
