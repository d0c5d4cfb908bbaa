/*
 * Applies the results of the change-password flow on the handler's thread, keyed by msg.what: 275
 * and 276 are the SMS code request's success and failure, and 1001 and 1002 are the password
 * change's. These match the codes that ChangePasswordSmsListener and ChangePasswordResultListener
 * send, and each message first overwrites the activity's resultMap.
 */
package com.xr.snatch.usercenter;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

import com.xr.snatch.R;
import com.xr.snatch.util.AppUtils;

import java.util.Map;

/** 短信及修改密码请求回调Handler
 *
 */

class ChangePasswordHandler extends Handler{

	ChangePasswordActivity activity;
	
	ChangePasswordHandler(ChangePasswordActivity activity){
		this.activity = activity;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.resultMap = (Map<String, Object>)msg.obj;
		switch (msg.what) {
		// SMS code sent: the button stops taking clicks, gets the bg_gray_sideline_green
		// background, and a SendCodeTimer counts down 1000 * 60 = 60000 ms in 1000 ms ticks.
		case 275:
			activity.getCodeButton.setTextColor(Color.BLUE);
			activity.getCodeButton.setClickable(false);
			activity.getCodeButton.setBackground(activity.getResources().getDrawable(R.drawable.bg_gray_sideline_green));
			activity.sendCodeTimer = activity.new SendCodeTimer(1000 * 60, 1000,activity.getCodeButton);
			activity.sendCodeTimer.start();
			String messageStr = (String) activity.resultMap.get("ERRORDESTRIPTION");
			AppUtils.showToast(activity.context, messageStr);
			break;
		// When the SMS request fails, the server's description is shown and the button stays
		// clickable.
		case 276:
			messageStr = (String) activity.resultMap.get("ERRORDESTRIPTION");
			AppUtils.showToast(activity.context, messageStr);
			break;
		case 1001:
			// The loading dialog is dismissed before the null check, so it closes for every 1001
			// or 1002 message.
			activity.loadingDialog.dismissProgress();
			if (activity.resultMap != null) {
				AppUtils.showToast(activity, "修改成功");
				// The screen closes only after a successful change.
				activity.finish();
			}
			break;
		case 1002:
			activity.loadingDialog.dismissProgress();
			if (activity.resultMap != null) {
				messageStr = (String) activity.resultMap.get("ERRORDESTRIPTION");
				AppUtils.showToast(activity, messageStr);
			}
			break;
		default:
			break;
		}

	}
	
}
