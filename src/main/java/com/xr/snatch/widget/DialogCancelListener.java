/*
 * Cancel button handler for an AreaPickerDialog: it dismisses the dialog, then calls its onCancel
 * hook.
 */
package com.xr.snatch.widget;

import android.view.View;

class DialogCancelListener implements View.OnClickListener {
	final AreaPickerDialog builder;

	DialogCancelListener(AreaPickerDialog builder) {
		this.builder = builder;
	}

	@Override
	public void onClick(View v) {
		builder.dismiss();
		builder.onCancel();
	}
}
