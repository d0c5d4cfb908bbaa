/*
 * Handles the reply to a return application. Code 17 toasts success and finishes the activity.
 * Code 18 toasts the server's ERRORDESTRIPTION and leaves the screen open.
 */
package com.xr.snatch.normalmall.usercenter.ordermanagement;

import android.content.Context;
import android.os.Message;

import com.xr.snatch.server.XRHandler;
import com.xr.snatch.util.AppUtils;

/**
 * 退货申请Handler
 * */
class ReturnGoodsHandler extends XRHandler {
	final ReturnGoodsActivity activity;
	
	ReturnGoodsHandler(ReturnGoodsActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
        // loadingDialog.cancelProgress() runs for every message code, including codes not listed below.
        activity.loadingDialog.cancelProgress();
		switch (msg.what) {
		case 17:
			AppUtils.showToast(mContext, "提交成功!");
			activity.finish();
			break;
		case 18:
			// resultMap is an XRHandler field that is read after super.handleMessage has run.
			String errorInfo = (String) resultMap.get("ERRORDESTRIPTION");
			AppUtils.showToast(activity, errorInfo);
			break;
		}
	}
}
