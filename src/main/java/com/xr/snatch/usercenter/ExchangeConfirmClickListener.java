/*
 * Confirm button of the exchange detail dialog: it submits the activity's orderState with the
 * parameter given at construction, then closes the dialog.
 */
package com.xr.snatch.usercenter;

import android.app.AlertDialog;
import android.view.View;

class ExchangeConfirmClickListener implements View.OnClickListener {
	
	final ExhangeDetailActivity activity;
	private final String submitParam;
	private final AlertDialog dialog;

	ExchangeConfirmClickListener(ExhangeDetailActivity activity, String submitParam, AlertDialog dialog){
		this.activity = activity;
		this.submitParam = submitParam;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		// orderState is read when the button is clicked, not when the listener was built.
		activity.submitOrderState(activity.orderState, submitParam);
		dialog.cancel();
	}
	
}
