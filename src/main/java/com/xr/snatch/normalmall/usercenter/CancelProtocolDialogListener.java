/*
 * Closes the service agreement dialog when its confirm button is pressed. It does this by
 * cancelling the dialog that NMRegisterActivity.readProtocol stored before showing it.
 */
package com.xr.snatch.normalmall.usercenter;

import android.content.DialogInterface;

class CancelProtocolDialogListener implements DialogInterface.OnClickListener {
    final NMRegisterActivity activity;
    CancelProtocolDialogListener(NMRegisterActivity thisActivity){
        activity=thisActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.agreementDialog.cancel();
    }
}
