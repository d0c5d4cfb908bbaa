/*
 * Acts on payment status codes sent as what: 9000 posts the two user-center events, plus
 * PayEventType when who is "pay", and finishes; 8000 only finishes; other codes are ignored.
 */
package com.xr.snatch.usercenter;

import android.os.Handler;
import android.os.Message;

import com.xr.snatch.entities.PayEventType;
import com.xr.snatch.entities.UserCenterEventType;
import com.xr.snatch.entities.UserCenterEventType2;

import de.greenrobot.event.EventBus;

class RechargeResultHandler extends Handler {
    final RechargeActivity activity;

    RechargeResultHandler(RechargeActivity act){
        this.activity = act;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 9000:// 支付成功的提示,并通知主页面改变状态
                EventBus.getDefault().post(
                        new UserCenterEventType("OK"));
                EventBus.getDefault().post(
                        new UserCenterEventType2("OK"));
                if(activity.who != null){
                    if(activity.who.equals("pay")){
                        EventBus.getDefault().post(
                                new PayEventType("OK"));
                    }
                }
                activity.finish();
                break;
            // Unlike RechargePayHandler, the pending status closes the screen and shows no toast.
            case 8000:// 支付结果确认中
                activity.finish();
                break;
            default:
                break;
        }
    }
}
