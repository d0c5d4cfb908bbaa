/*
 * Closes the numbers dialog of the shown list when its sure button is pressed, by cancelling the
 * dialog held in the fragment's loader field.
 */
package com.xr.snatch.usercenter.record_robtreasure;

import android.content.DialogInterface;

class ShownDialogCancelListener implements DialogInterface.OnClickListener {
    final ShownLuckyClickListener parent;

    ShownDialogCancelListener(ShownLuckyClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int arg1) {
        parent.holder.fragment.loader.cancel();
    }
}
