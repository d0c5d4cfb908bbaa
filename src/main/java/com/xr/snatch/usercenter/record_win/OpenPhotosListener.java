/*
 * Cancels the dialog it was built with, then opens SelectPhotosActivity from
 * RecordShareOrderActivity.
 */
package com.xr.snatch.usercenter.record_win;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.xr.snatch.usercenter.selectorpicture.SelectPhotosActivity;

class OpenPhotosListener
        implements android.view.View.OnClickListener {

    final RecordShareOrderActivity activity;
    private final AlertDialog dialog;

    OpenPhotosListener(RecordShareOrderActivity recordshareorderactivity,
            AlertDialog alertdialog) {
        super();
        this.activity = recordshareorderactivity;
        this.dialog = alertdialog;
    }

    @Override
    public void onClick(View view) {
        // Cancelling first means the dialog is already closed when the user comes back from the
        // opened screen.
        dialog.cancel();
        Intent intent = new Intent(activity, SelectPhotosActivity.class);
        activity.startActivity(intent);
    }
}
