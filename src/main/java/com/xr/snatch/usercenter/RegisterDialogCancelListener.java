/*
 * Dialog button listener that cancels the activity's protocolDialog field rather than the dialog
 * passed in; the button index is ignored.
 */
package com.xr.snatch.usercenter;

import android.content.DialogInterface;

class RegisterDialogCancelListener implements
        android.content.DialogInterface.OnClickListener {
    final RegisterActivity registerActivity;

    RegisterDialogCancelListener(RegisterActivity activity) {
        registerActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        registerActivity.protocolDialog.cancel();
    }

}
