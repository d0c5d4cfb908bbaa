/*
 * Click listener that cancels the alert dialog it was built with; the activity reference is stored
 * but the click does not use it.
 */
package com.xr.snatch.normalmall.usercenter;

import android.app.AlertDialog;
import android.view.View;

class DialogCancelClickListener implements View.OnClickListener {
    final NMlinkServiceActivity activity;
    private final AlertDialog dialog;

    DialogCancelClickListener(NMlinkServiceActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // cancel() rather than dismiss(), so any cancel listener set on the dialog also runs.
        dialog.cancel();
    }
}
