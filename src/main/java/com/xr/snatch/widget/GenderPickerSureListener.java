/*
 * Confirm button handler for GenderPickerDialog: it dismisses the picker, then runs onConfirm, and
 * posts no EventBus event.
 */
package com.xr.snatch.widget;

import android.view.View;

class GenderPickerSureListener implements View.OnClickListener {
    final GenderPickerDialog picker;

    GenderPickerSureListener(GenderPickerDialog picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View v) {
        picker.dismiss();
        picker.onConfirm();
    }
}
