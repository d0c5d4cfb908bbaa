package com.xr.snatch.usercenter.record_win;

import android.app.AlertDialog;
import android.view.View;

class DialogActionListener
        implements android.view.View.OnClickListener {

    final RecordShareOrderActivity activity;
    private final AlertDialog dialog;

    DialogActionListener(RecordShareOrderActivity recordshareorderactivity,
            AlertDialog alertdialog) {
        super();
        this.activity = recordshareorderactivity;
        this.dialog = alertdialog;
    }

    @Override
    public void onClick(View view) {
        // Camera option of the same dialog: the dialog is dismissed before handing off to
        // takePhoto.
        dialog.cancel();
        activity.takePhoto();
    }
}
