/*
 * Confirm button handler for DatePickerDialog: it dismisses the picker, runs onConfirm, then posts
 * an AnyEventType "ok" on the default EventBus so any subscriber to that type is notified.
 */
package com.xr.snatch.widget;

import android.view.View;

import com.xr.snatch.entities.AnyEventType;

import de.greenrobot.event.EventBus;

class DatePickerSureListener implements View.OnClickListener {
    final DatePickerDialog picker;

    DatePickerSureListener(DatePickerDialog picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View v) {
        picker.dismiss();
        picker.onConfirm();
        // Posted after onConfirm, so subscribers run once the picker's own confirm handling has
        // finished.
        EventBus.getDefault().post(new AnyEventType("ok"));
    }
}
