/*
 * Handles the delivery-info submit reply, closing the progress first for each message. Code 17
 * toasts success, sets result code 258 and finishes. Code 18 toasts a failure message and leaves
 * the form open so it can be sent again.
 */
package com.xr.snatch.normalmall.usercenter.ordermanagement;

import android.content.Context;
import android.os.Message;

import com.xr.snatch.server.XRHandler;
import com.xr.snatch.util.AppUtils;

/**
 * 消息Handler
 * */
class SubmitDeliveryHandler extends XRHandler {
	final SubmitDeliveryActivity activity;
	
	SubmitDeliveryHandler(SubmitDeliveryActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.loadingDialog.cancelProgress();
		switch (msg.what) {
		case 17:
			AppUtils.showToast(activity, "快递信息提交成功，等待商家响应~");
			activity.setResult(258);
			activity.finish();
			break;
		case 18:
			AppUtils.showToast(activity, "快递信息提交失败，请重新提交~");
			break;
		}
	}
}
