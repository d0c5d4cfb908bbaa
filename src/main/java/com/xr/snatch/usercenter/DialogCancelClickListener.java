/*
 * Click handler that cancels the AlertDialog given to its constructor; cancel also runs that
 * dialog's cancel listener, unlike dismiss.
 */
package com.xr.snatch.usercenter;

import android.app.AlertDialog;
import android.view.View;

class DialogCancelClickListener implements View.OnClickListener {
    final LinkServicerActivity activity;
    private final AlertDialog dialog;

    DialogCancelClickListener(LinkServicerActivity act, AlertDialog dialog) {
        this.activity = act;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
