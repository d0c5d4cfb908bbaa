/*
 * Handles report results on the report screen: it closes the loading dialog, lets XRHandler
 * process the message, then for what 17 shows the server's description and closes the screen, and
 * for 18 only shows the description.
 */
package com.xr.snatch.normalmall.usercenter;

import android.content.Context;
import android.os.Message;

import com.xr.snatch.server.XRHandler;
import com.xr.snatch.util.AppUtils;

class ReportHandler extends XRHandler {
    final ReportActivity activity;

    ReportHandler(ReportActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Cancelled before anything else so the progress dialog closes for every message,
        // including values the switch ignores.
        activity.loadingDialog.cancelProgress();
        super.handleMessage(msg);
        // resultMap is inherited from XRHandler and is read only after super.handleMessage has
        // run.
        String desc = (String) resultMap.get("ERRORDESTRIPTION");

        switch (msg.what) {
            //举报成功
            case 17:
                AppUtils.showToast(mContext, desc);
                activity.finish();
                break;

            //举报失败
            case 18:
                AppUtils.showToast(mContext, desc);
                break;
        }
    }
}
