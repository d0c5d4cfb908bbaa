/*
 * Handler for the payment SDK result. For message 1, it parses the result string carried in obj
 * with PayResult and shows a short toast chosen by the parsed status.
 */
package com.xr.snatch.pay;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

class PayResultHandler2 extends Handler {
	final PayActivity activity;

	PayResultHandler2(PayActivity payActivity) {
		this.activity = payActivity;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		default:
			break;
		case 1:
			PayResult payresult = new PayResult((String) message.obj);
			payresult.parse();
			String status = payresult.getResultStatus();
			// Only "9000" also dismisses the loading dialog and finishes PayActivity; "8000" and
			// every other status leave the screen open so the user stays on it.
			if (TextUtils.equals(status, "9000")) {
				Toast.makeText(activity.activity, 
						"支付成功", 0).show();
				activity.loadingDialog.dismissProgress();
				activity.finish();
			} else if (TextUtils.equals(status, "8000")) {
				Toast.makeText(activity.activity, 
						"支付结果确认中", 0).show();
			} else {
				Toast.makeText(activity.activity, 
						"支付失败", 0).show();
			}
			break;
		}
	}
}
