/*
 * Click handler for the address dialog's add button: it closes the dialog and then opens
 * AddAddressActivity from the exchange detail screen.
 */
package com.xr.snatch.usercenter;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

// 添加地址
class AddAddressClickListener implements View.OnClickListener {
	
	final ExhangeDetailActivity activity;
	private final AlertDialog dialog;

	AddAddressClickListener(ExhangeDetailActivity activity, AlertDialog dialog){
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		// Cancelling first keeps the dialog from still showing over the detail screen when the
		// user returns.
		dialog.cancel();
		activity.startActivity(new Intent(activity, AddAddressActivity.class));
	}
	
}
