/*
 * Closes the numbers dialog of the underway list when its sure button is pressed, by cancelling
 * the dialog held in the fragment's loader field.
 */
package com.xr.snatch.usercenter.record_robtreasure;

import android.content.DialogInterface;

class UnderwayDialogCancelListener implements DialogInterface.OnClickListener {
    final UnderwayLuckyClickListener parent;

    UnderwayDialogCancelListener(UnderwayLuckyClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int arg1) {
        parent.holder.fragment.loader.cancel();
    }
}
