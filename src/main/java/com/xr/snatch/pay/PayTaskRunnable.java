/*
 * Runs the Alipay PayTask with the given order string, which blocks until the payment flow
 * returns. It then posts the returned string as message 1 to PayActivity's alipayHandler.
 */
package com.xr.snatch.pay;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class PayTaskRunnable implements Runnable {
	final PayActivity activity;
	private final String payInfo;

	PayTaskRunnable(PayActivity paymentactivity, String s) {
		this.activity = paymentactivity;
		payInfo = s;
	}

	@Override
	public void run() {
		String s = (new PayTask(activity.activity)).pay(payInfo, true);
		Message message = new Message();
		message.what = 1;
		message.obj = s;
		activity.alipayHandler.sendMessage(message);
	}
}
