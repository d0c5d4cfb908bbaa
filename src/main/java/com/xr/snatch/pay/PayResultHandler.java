/*
 * Acts on payment status codes for NormalMallPayActivity: 9000 shows success, sets wechatSelected
 * to true, dismisses the loading dialog and finishes; 8000 only finishes; any other what value is
 * ignored.
 */
package com.xr.snatch.pay;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class PayResultHandler extends Handler {
	final NormalMallPayActivity activity;
	PayResultHandler(NormalMallPayActivity activity) {this.activity = activity;}
	
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 8000:
            activity.finish();
            break;
        case 9000:
			Toast.makeText(activity.context, "支付成功", Toast.LENGTH_SHORT).show();
			activity.wechatSelected = true;
			activity.loadingDialog.dismissProgress();
        	
            activity.finish();
            break;
        default:
            break;
        }
    }
}
