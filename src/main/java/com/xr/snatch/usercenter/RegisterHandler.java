/*
 * Applies register-screen results on the handler's thread. 273 saves the user's token, posts a
 * login event on the EventBus and closes the screen. 274 and 276 show the server's error text. 275
 * locks the code button and starts a countdown. Each case reads the reply map that the request
 * listener puts in msg.obj.
 */
package com.xr.snatch.usercenter;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

import com.xr.snatch.R;
import com.xr.snatch.entities.LoginEventType;
import com.xr.snatch.server.AccessTokenKeeper;
import com.xr.snatch.util.AppUtils;

import de.greenrobot.event.EventBus;

import java.util.Map;

class RegisterHandler extends Handler {
    final RegisterActivity registerActivity;

    RegisterHandler(RegisterActivity activity) {
        registerActivity = activity;
    }

    @Override
    public void handleMessage(android.os.Message msg) {
        String ERRORDESTRIPTION;
        // extraParams is overwritten with the reply on every message, including codes that no case
        // handles.
        registerActivity.extraParams = (Map) msg.obj;
        switch (msg.what) {
            // 注册成功/登录成功
            case 273:
                registerActivity.loadingDialog.dismissProgress();
                ERRORDESTRIPTION = (String) registerActivity.extraParams
                        .get("ERRORDESTRIPTION");
                AppUtils.showToast(registerActivity.context, ERRORDESTRIPTION);
                // The token saved here is userParams, not the reply map.
                AccessTokenKeeper.writeAccessToken(registerActivity.context,
                        registerActivity.userParams);
                // Posting LoginEventType "OK" lets EventBus subscribers react to the login before
                // this screen finishes.
                EventBus.getDefault().post(
                        new LoginEventType("OK"));
                registerActivity.finish();
                break;
            // 注册失败/登录失败
            case 274:
                ERRORDESTRIPTION = (String) registerActivity.extraParams
                        .get("ERRORDESTRIPTION");
                AppUtils.showToast(registerActivity.context, ERRORDESTRIPTION);
                registerActivity.loadingDialog.dismissProgress();
                break;
            // 获取验证码成功
            case 275:
                registerActivity.getYzmText.setTextColor(Color.BLUE);
                // The code button is made unclickable, so repeated taps cannot send another code
                // request while it is disabled.
                registerActivity.getYzmText.setClickable(false);
                registerActivity.getYzmText.setBackground(registerActivity
                        .getResources().getDrawable(
                                R.drawable.bg_gray_sideline_green));
                // 60000 ms in total with 1000 ms ticks gives 60 one-second ticks, driven on
                // getYzmText.
                registerActivity.sendCodeTimer = registerActivity.new CodeCountDownTimer(60000L, 1000L,
                        registerActivity.getYzmText);
                registerActivity.sendCodeTimer.start();
                ERRORDESTRIPTION = (String) registerActivity.extraParams
                        .get("ERRORDESTRIPTION");
                AppUtils.showToast(registerActivity.context, ERRORDESTRIPTION);
                break;
            // 获取验证码出错
            case 276:
                ERRORDESTRIPTION = (String) registerActivity.extraParams
                        .get("ERRORDESTRIPTION");
                AppUtils.showToast(registerActivity.context, ERRORDESTRIPTION);
                break;
            default:
                break;
        }
    }
}
