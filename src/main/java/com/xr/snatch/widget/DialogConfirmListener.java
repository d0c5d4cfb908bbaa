/*
 * Confirm button handler for an AreaPickerDialog: it dismisses the dialog, then calls onConfirm;
 * unlike the date picker, it posts no EventBus event.
 */
package com.xr.snatch.widget;

import android.view.View;

class DialogConfirmListener implements View.OnClickListener {
	final AreaPickerDialog builder;

	DialogConfirmListener(AreaPickerDialog builder) {
		this.builder = builder;
	}

	@Override
	public void onClick(View v) {
		builder.dismiss();
		builder.onConfirm();
	}
}
