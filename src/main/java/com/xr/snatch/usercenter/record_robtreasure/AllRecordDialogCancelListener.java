/*
 * Dismisses the winning-numbers dialog when its sure button is pressed, reaching it through the
 * parent listener's adapter and the fragment's loadingDialog field.
 */
package com.xr.snatch.usercenter.record_robtreasure;

import android.content.DialogInterface;

class AllRecordDialogCancelListener implements DialogInterface.OnClickListener {
    final AllRecordLuckyClickListener parent;

    AllRecordDialogCancelListener(AllRecordLuckyClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.holder.fragment.loadingDialog.cancel();
    }
}
