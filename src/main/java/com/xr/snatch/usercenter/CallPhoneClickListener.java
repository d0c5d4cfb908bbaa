/*
 * Click handler that dials the number it was built with by starting an ACTION_CALL intent for a
 * "tel:" URI from LinkServicerActivity.
 */
package com.xr.snatch.usercenter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class CallPhoneClickListener implements View.OnClickListener {
    final LinkServicerActivity activity;
    private final String phoneNumber;

    CallPhoneClickListener(LinkServicerActivity act, String phoneNumber) {
        this.activity = act;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onClick(View v) {
        Uri uri = Uri.parse("tel:" + phoneNumber);
        // ACTION_CALL places the call directly rather than opening the dialer, so it needs the
        // CALL_PHONE permission.
        Intent intent = new Intent(Intent.ACTION_CALL, uri);
        activity.startActivity(intent);
    }
}
