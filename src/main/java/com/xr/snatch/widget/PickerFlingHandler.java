/*
 * Handler that drives a PickerView fling. Each message moves the picker's velocity 2 closer to
 * zero and redraws. Once its magnitude drops below 2, velocity is zeroed, flingTimer is cancelled
 * and cleared, and onScrollFinished runs.
 */
package com.xr.snatch.widget;

import android.os.Handler;
import android.os.Message;

class PickerFlingHandler extends Handler {

	final PickerView picker;

	PickerFlingHandler(PickerView picker) {
		this.picker = picker;
	}

	@Override  
    public void handleMessage(Message msg) {  
		if (Math.abs(picker.velocity) < 2.0f) {
			picker.velocity = 0;
			// The null check makes onScrollFinished run once, even if messages still arrive after
			// the timer is cancelled.
			if(picker.flingTimer != null){
				picker.flingTimer.cancel();
				picker.flingTimer = null;
				picker.onScrollFinished();
			}
		} else {
			// Subtracts sign(velocity) times 2, for example 7 to 5 to 3 to 1; at 1 the next
			// message ends the fling.
			picker.velocity -= (picker.velocity) / Math.abs(picker.velocity) * 2f;
		}
		picker.invalidate();  
    }  
}
