/*
 * Cancels the AlertDialog it was built with when its view is clicked, and does nothing else to
 * RecordShareOrderActivity.
 */
package com.xr.snatch.usercenter.record_win;

import android.app.AlertDialog;
import android.view.View;

class DialogCancelListener implements android.view.View.OnClickListener {

    final RecordShareOrderActivity activity;
    private final AlertDialog dialog;

    DialogCancelListener(RecordShareOrderActivity recordshareorderactivity,
            AlertDialog alertdialog) {
        super();
        this.activity = recordshareorderactivity;
        this.dialog = alertdialog;
    }

    @Override
    public void onClick(View view) {
        dialog.cancel();
    }
}
