/*
 * Turns a payment result string, delivered as message what 1, into feedback for
 * NormalMallPayActivity. Status 9000 shows a success toast, sets wechatSelected, dismisses the
 * loading dialog and closes the activity; 8000 and every other status only show a toast.
 */
package com.xr.snatch.pay;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

/**
 * 
 * 支付宝处理
 */
class AlipayResultHandler extends Handler {
	final NormalMallPayActivity activity;

	AlipayResultHandler(NormalMallPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// msg.obj is cast to String, so the sender must put the raw result text there; any
			// what value other than 1 is ignored.
			PayResult payResult = new PayResult((String) msg.obj);
			String resultStatus = payResult.getResultStatus();
			// 9000：支付成功 8000：支付结果待确定
			if (TextUtils.equals(resultStatus, "9000")) {
				Toast.makeText(activity.context, "支付成功", Toast.LENGTH_SHORT).show();
				activity.wechatSelected = true;
				Log.i("INFO", activity.wechatSelected + "");
				activity.loadingDialog.dismissProgress();
				activity.finish();
			} else if (TextUtils.equals(resultStatus, "8000")) {
				Toast.makeText(activity.context, "支付结果确认中", Toast.LENGTH_SHORT).show();

			} else {
				Toast.makeText(activity.context, "支付失败", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

}
