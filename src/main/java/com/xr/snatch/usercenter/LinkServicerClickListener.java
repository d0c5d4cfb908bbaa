/*
 * Click handler that only forwards the click to LinkServicerActivity.showCallDialog, which does
 * all of the dialog setup.
 */
package com.xr.snatch.usercenter;

import android.view.View;

class LinkServicerClickListener implements View.OnClickListener {
    final LinkServicerActivity activity;

    LinkServicerClickListener(LinkServicerActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(View v) {
        activity.showCallDialog();
    }
}
