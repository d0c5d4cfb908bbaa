/*
 * Cancels the given dialog on click and changes nothing else on the user-info screen, so a gender
 * option picked but not confirmed stays in tempText.
 */
package com.xr.snatch.usercenter;

import android.app.AlertDialog;
import android.view.View;

class DialogCancelListener implements View.OnClickListener {
    final UserCenterInformationActivity userCenterInformationActivity;
    private final AlertDialog dialog;

    DialogCancelListener(UserCenterInformationActivity activity,
                         AlertDialog dialog) {
        this.userCenterInformationActivity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.cancel();
    }
}
