/*
 * Cancel button handler for GenderPickerDialog: it dismisses the picker before calling its
 * onCancel hook.
 */
package com.xr.snatch.widget;

import android.view.View;

class GenderPickerCancelListener implements View.OnClickListener {
    final GenderPickerDialog picker;

    GenderPickerCancelListener(GenderPickerDialog picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View v) {
        picker.dismiss();
        picker.onCancel();
    }
}
