/*
 * Click listener that asks the service activity to show its call dialog.
 */
package com.xr.snatch.normalmall.usercenter;

import android.view.View;

class ServiceButtonClickListener implements View.OnClickListener {
    final NMlinkServiceActivity activity;

    ServiceButtonClickListener(NMlinkServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showCallDialog();
    }
}
