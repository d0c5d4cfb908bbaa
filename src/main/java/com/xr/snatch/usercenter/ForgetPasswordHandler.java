/*
 * Applies the results of the forgot-password flow on the handler's thread. 275 and 276 are the SMS
 * code request's success and failure, and 1001 and 1002 are the password reset's, matching the
 * codes that ForgetPasswordSmsListener and ForgetPasswordResultListener send. Success of the reset
 * closes the screen.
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

class ForgetPasswordHandler extends Handler{

	ForgetPasswordActivity activity;
	
	ForgetPasswordHandler(ForgetPasswordActivity activity){
		this.activity = activity;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// The result map is stored on the activity before the switch, so every case reads
		// activity.responseMap, and each message replaces it.
		activity.responseMap = (Map<String, Object>)msg.obj;
		switch (msg.what) {
		// Code sent: the button stops taking clicks, turns blue with the bg_gray_sideline_green
		// background, and SendCodeTimer counts down 1000 * 60 ms in 1000 ms ticks.
		case 275:
			activity.getCodeBtn.setTextColor(Color.BLUE);
			activity.getCodeBtn.setClickable(false);
			activity.getCodeBtn.setBackground(activity.getResources().getDrawable(R.drawable.bg_gray_sideline_green));
			activity.sendCodeTimer = activity.new SendCodeTimer(1000 * 60, 1000,activity.getCodeBtn);
			activity.sendCodeTimer.start();
			String messageStr = (String) activity.responseMap.get("ERRORDESTRIPTION");
			AppUtils.showToast(activity.context, messageStr);
			break;
		// A failed SMS request only shows the server's description; the button stays clickable.
		case 276:
			messageStr = (String) activity.responseMap.get("ERRORDESTRIPTION");
			AppUtils.showToast(activity.context, messageStr);
			break;
		case 1001:
			// Dismissal comes before the null check, so the loading dialog closes for any 1001 or
			// 1002 message.
			activity.loadingDialog.dismissProgress();
			if (activity.responseMap != null) {
				AppUtils.showToast(activity, "修改成功");
				// finish() closes the screen only after a successful reset.
				activity.finish();
			}
			break;
		case 1002:
			activity.loadingDialog.dismissProgress();
			if (activity.responseMap != null) {
				messageStr = (String) activity.responseMap.get("ERRORDESTRIPTION");
				AppUtils.showToast(activity, messageStr);
			}
			break;
		default:
			break;
		}

	}
	
}
