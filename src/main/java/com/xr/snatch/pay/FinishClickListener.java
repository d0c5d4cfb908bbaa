/*
 * Dialog button listener that closes NormalMallPayActivity whichever button it is attached to,
 * because which is ignored.
 */
package com.xr.snatch.pay;

import android.content.DialogInterface;

class FinishClickListener implements DialogInterface.OnClickListener {
    final NormalMallPayActivity activity;
    FinishClickListener(NormalMallPayActivity activity) {this.activity = activity;}
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
