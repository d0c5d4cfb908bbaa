/*
 * Turns a payment result string, posted as message 1, into feedback on the pay screen. The string
 * is parsed, and its status picks a success, pending or failure toast. Every branch dismisses the
 * progress indicator, and only the success branch sets payOk and closes the activity; other
 * message codes are ignored.
 */
package com.xr.snatch.normalmall.specialgoods;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.xr.snatch.wxapi.PayResultParser;

class AlipayResultHandler extends Handler {

    /**
     * The pay screen whose context, loading helper and payOk flag this handler reads and writes.
     */
    final ExchangeNormalMallPayActivity activity;

    AlipayResultHandler(ExchangeNormalMallPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                PayResultParser payResult = new PayResultParser((String) msg.obj);

                String resultStatus = payResult.getResultStatus();
                // TextUtils.equals accepts a null status, which falls through to the failure
                // branch.
                if (TextUtils.equals(resultStatus, "9000")) {
                    Toast.makeText(activity.context, "支付成功", Toast.LENGTH_SHORT).show();
                    activity.payOk = true;
                    Log.i("INFO", activity.payOk+"");
                    activity.loadingHelper.dismissProgress();
                    activity.finish();
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    Toast.makeText(activity.context, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    activity.loadingHelper.dismissProgress();
                } else {
                    Toast.makeText(activity.context, "支付失败", Toast.LENGTH_SHORT).show();
                    activity.loadingHelper.dismissProgress();
                }
                break;
            }
            default:
                break;
        }
    }
}
