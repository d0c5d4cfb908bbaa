/*
 * Click listener that starts a phone call to the number it was given, through the activity it
 * holds.
 */
package com.xr.snatch.normalmall.usercenter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class CallPhoneClickListener implements View.OnClickListener {
    final NMlinkServiceActivity activity;
    private final String phoneNumber;

    CallPhoneClickListener(NMlinkServiceActivity activity, String phoneNumber) {
        this.activity = activity;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onClick(View v) {
        //用intent启动拨打电话
        Uri uri = Uri.parse("tel:" + phoneNumber);
        // ACTION_CALL places the call directly instead of opening the dialer, so the app needs
        // call permission; the number is passed as given after the "tel:" prefix.
        Intent intent = new Intent(Intent.ACTION_CALL, uri);
        activity.startActivity(intent);
    }
}
