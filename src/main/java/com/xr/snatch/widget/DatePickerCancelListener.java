/*
 * Cancel button handler for DatePickerDialog: it closes the picker first, then calls its onCancel
 * hook.
 */
package com.xr.snatch.widget;

import android.view.View;

class DatePickerCancelListener implements View.OnClickListener {
    final DatePickerDialog picker;

    DatePickerCancelListener(DatePickerDialog picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View v) {
        picker.dismiss();
        picker.onCancel();
    }
}
