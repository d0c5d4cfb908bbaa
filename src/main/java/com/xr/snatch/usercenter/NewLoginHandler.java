/*
 * Handles NewLoginActivity's server replies. Code 275 starts a countdown on the code button and
 * shows the server message, and 276 only shows that message. Code 279 saves the login map, sets
 * the push alias and tags, opens the home screen with the activity's index, posts a user-center
 * event and finishes.
 */
package com.xr.snatch.usercenter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.xr.snatch.HomeFragmentActivity;
import com.xr.snatch.entities.UserCenterEventType;
import com.xr.snatch.server.AccessTokenKeeper;
import com.xr.snatch.util.AppUtils;

import de.greenrobot.event.EventBus;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

class NewLoginHandler extends Handler{

    final NewLoginActivity activity;

    NewLoginHandler(NewLoginActivity act){
        this.activity = act;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        // Every message must carry a map in obj, since toString below throws on null before the
        // switch runs, even for codes the switch ignores.
        Map<String, Object> resultMap = (Map<String, Object>) msg.obj;
        Log.i("INFO", "resultMap   " + resultMap.toString());
        Log.i("INFO", "msg   " + msg);
        switch (msg.what) {

            case 275:
                //请求验证码成功
                Log.i("INFO", "获取验证码成功");
                activity.getCodeButton.setTextColor(Color.BLUE);
                // The button is made unclickable before the countdown starts, which blocks further
                // taps while it runs.
                activity.getCodeButton.setClickable(false);
                // 60000 ms in total with 1000 ms ticks gives about 60 one-second steps; the timer
                // is kept in activity.sendCodeTimer.
                activity.sendCodeTimer = activity.new CodeCountDownTimer(60000, 1000, activity.getCodeButton);
                activity.sendCodeTimer.start();
                String message1 = (String) resultMap.get("ERRORDESTRIPTION");
                AppUtils.showToast(activity.context, message1);
                break;
            case 276:
                String message2 = (String) resultMap.get("ERRORDESTRIPTION");
                AppUtils.showToast(activity.context, message2);
                break;
            case 279:
                //登陆成功
                Map<String, String> loginInfo = (Map<String, String>) msg.obj;
                AccessTokenKeeper.writeAccessToken(activity.context,
                        loginInfo);
                Set<String> tags = new HashSet<String>();
                tags.add("android");
                activity.pushHelper.setAliasAndTags(activity.phone, tags);
                Intent intent = new Intent(activity.context,
                        HomeFragmentActivity.class);
                intent.putExtra("INDEX", activity.index);
                activity.startActivity(intent);
                // Unlike LoginHandlerCallback, the event is posted after startActivity, and no
                // SendRedEventType is posted.
                EventBus.getDefault().post(
                        new UserCenterEventType("uc"));
                activity.finish();
                break;
        }
    }
}
