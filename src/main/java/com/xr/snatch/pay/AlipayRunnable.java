/*
 * Runs the synchronous Alipay SDK pay call with a prepared order string, then hands the raw result
 * to the activity's alipayHandler as message what 1 so the UI work happens on that handler's
 * thread.
 */
package com.xr.snatch.pay;

import android.os.Message;
import android.util.Log;

import com.alipay.sdk.app.PayTask;

class AlipayRunnable implements Runnable {
    final NormalMallPayActivity activity;
    private final String payInfo;

    AlipayRunnable(NormalMallPayActivity activity, String payInfo) {
        this.activity = activity;
        this.payInfo = payInfo;
    }

    @Override
    public void run() {
        // 构造PayTask 对象
        PayTask alipay = new PayTask(activity);
        // 调用支付接口，获取支付结果
        String result = alipay.pay(payInfo,true);

        Log.i("PAY", "___result: "+result);
        
        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        activity.alipayHandler.sendMessage(msg);
    }
}
