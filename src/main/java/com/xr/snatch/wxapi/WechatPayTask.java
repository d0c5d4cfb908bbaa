/* Stand-in for the WeChat pay task (the wxapi package and the WeChat pay SDK are absent; no
 * registry serves the SDK). A billing service: it never pays. The order is kept as given and
 * stays unpaid; nothing is reported back, as no WXPayEntryActivity exists in the tree. */
package com.xr.snatch.wxapi;

import android.content.Context;
import android.util.Log;

public class WechatPayTask {
	final Context context;
	final OrderInfo orderInfo;
	final String notifyUrl;

	/** 发起微信支付：替身中不发起支付，订单保持未支付 */
	public WechatPayTask(Context context, OrderInfo orderInfo, String notifyUrl) {
		this.context = context;
		this.orderInfo = orderInfo;
		this.notifyUrl = notifyUrl;
		Log.i("PAY", "WeChat pay unavailable, order " + (orderInfo == null ? null : orderInfo.outtradeno) + " stays unpaid");
	}
}
