/*
 * Reports a payment result on RechargeActivity's handler, where message 1 carries the raw result
 * string that PayResult parses. Status "9000" shows a success toast, posts both user-center
 * events, also posts a PayEventType when who is "pay", and finishes. Status "8000" only shows a
 * toast saying the result is being confirmed, and any other status shows a failure toast.
 */
package com.xr.snatch.usercenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.xr.snatch.entities.PayEventType;
import com.xr.snatch.entities.UserCenterEventType;
import com.xr.snatch.entities.UserCenterEventType2;
import com.xr.snatch.pay.PayResult;

import de.greenrobot.event.EventBus;

class RechargePayHandler extends Handler{
    final RechargeActivity activity;

    RechargePayHandler(RechargeActivity act){
        this.activity = act;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                // Only what 1 is handled, and its obj must be the result String or the cast
                // throws.
                PayResult payResult = new PayResult((String) msg.obj);
                payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为“9000”则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    Toast.makeText(activity.activity, "支付成功", Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(
                            new UserCenterEventType("OK"));
                    EventBus.getDefault().post(
                            new UserCenterEventType2("OK"));
                    // The null check comes first, so a null who skips PayEventType instead of
                    // throwing.
                    if(activity.who != null){
                        if(activity.who.equals("pay")){
                            EventBus.getDefault().post(
                                    new PayEventType("OK"));
                        }
                    }
                    activity.finish();
                } else if(TextUtils.equals(resultStatus, "8000")){
                    Toast.makeText(activity.activity, "支付结果确认中", Toast.LENGTH_SHORT).show();
                }else {
                    // 其他状态码视为支付失败
                    Toast.makeText(activity.activity, "支付失败", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            default:
                break;
        }
    }
}
