package com.xr.snatch.usercenter;

import android.content.DialogInterface;

/**
 * Any dialog button using this finishes owner.activity, not just the dialog.
 */
class FinishActivityOnClickListener implements
        android.content.DialogInterface.OnClickListener {
    final RechargeActivity.RechargeClickListener owner;

    FinishActivityOnClickListener(RechargeActivity.RechargeClickListener listener) {
        owner = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.activity.finish();
    }
}
