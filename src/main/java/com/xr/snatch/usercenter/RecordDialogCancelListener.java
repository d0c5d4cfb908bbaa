/*
 * Dialog button handler that cancels OtherUserActivity.recordListDialog, reached through the
 * parent listener's adapter, rather than the dialog passed in.
 */
package com.xr.snatch.usercenter;

import android.content.DialogInterface;

class RecordDialogCancelListener implements DialogInterface.OnClickListener {
    final RecordDialogClickListener parent;

    RecordDialogCancelListener(RecordDialogClickListener pa){
        this.parent = pa;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.adapter.activity.recordListDialog.cancel();
    }
}
