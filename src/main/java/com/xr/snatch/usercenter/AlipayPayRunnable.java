/*
 * Runs an Alipay PayTask with the given order string and posts the returned result string as
 * message 1 to payResultHandler. PayTask.pay blocks until the payment flow returns, so the result
 * is handed back through the handler rather than used here.
 */
package com.xr.snatch.usercenter;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class AlipayPayRunnable implements Runnable{
    final RechargeActivity rechargeActivity;
    private final String orderInfo;

    AlipayPayRunnable(RechargeActivity activity, String s) {
        rechargeActivity = activity;
        this.orderInfo = s;
    }

    @Override
    public void run(){
        PayTask alipay = new PayTask(rechargeActivity.activity);
        // The second argument, true, asks the SDK to show its loading indicator.
        String result = alipay.pay(orderInfo, true);

        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        rechargeActivity.payResultHandler.sendMessage(msg);
    }
}
