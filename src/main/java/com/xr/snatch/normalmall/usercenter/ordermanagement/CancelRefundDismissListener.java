package com.xr.snatch.normalmall.usercenter.ordermanagement;

import android.content.DialogInterface;

/**
 * Only dismisses the confirmDialog created by CancelRefundClickListener, reached through that
 * listener's adapter and activity. No request is sent and the row is left as it was.
 */
class CancelRefundDismissListener implements android.content.DialogInterface.OnClickListener {
    final CancelRefundClickListener listener;

    CancelRefundDismissListener(CancelRefundClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        listener.listener.activity.confirmDialog.dismiss();
    }
}
