/*
 * Stand-in for the Alipay SDK's PayTask (not served by any registry). Billing stand-in: no payment
 * service is reached; pay() answers "unpaid" (6001, the user cancelled) unless a test's own call to
 * setNextResultStatus chose another status for the next payment.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static String nextResultStatus;

	public PayTask(Activity activity) {
	}

	/** Test hook: the resultStatus (e.g. "9000") that the next pay() answers; used once. */
	public static synchronized void setNextResultStatus(String resultStatus) {
		nextResultStatus = resultStatus;
	}

	private static synchronized String takeResultStatus() {
		String status = nextResultStatus;
		nextResultStatus = null;
		return status;
	}

	/** Blocks like the real call, so run it off the main thread; answers in Alipay's result format. */
	public String pay(String orderInfo, boolean isShowPayLoading) {
		String status = takeResultStatus();
		if (status == null || "6001".equals(status)) {
			return "resultStatus={6001};memo={用户取消};result={}";
		}
		String memo = "9000".equals(status) ? "" : "8000".equals(status) ? "正在处理中" : "订单支付失败";
		String result = "9000".equals(status) ? orderInfo + "&success=\"true\"" : "";
		return "resultStatus={" + status + "};memo={" + memo + "};result={" + result + "}";
	}

	public String getVersion() {
		return "15.0.0";
	}
}
