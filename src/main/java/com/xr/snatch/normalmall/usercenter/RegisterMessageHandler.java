/*
 * Applies RegisterRequestListener's results on the UI: 273 and 274 end a registration attempt, and
 * 275 and 276 end a code request. Each message first stores its reply map in the activity's
 * responseMap, and every branch shows the server's ERRORDESTRIPTION as a toast.
 */
package com.xr.snatch.normalmall.usercenter;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

import com.xr.snatch.R;
import com.xr.snatch.entities.LoginEventType2;
import com.xr.snatch.server.AccessTokenKeeper;
import com.xr.snatch.util.AppUtils;

import de.greenrobot.event.EventBus;

import java.util.Map;

class RegisterMessageHandler extends Handler {
    final NMRegisterActivity activity;
    RegisterMessageHandler(NMRegisterActivity thisActivity){
        activity=thisActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.responseMap = (Map) msg.obj;
        switch (msg.what) {
            case 273:
                activity.loadingDialog.cancelProgress();
                String errorMessage = (String) activity.responseMap.get("ERRORDESTRIPTION");
                AppUtils.showToast(activity.context, errorMessage);
                // Saves the phone and password collected in NMRegisterActivity.login, not the
                // reply, as the access token, then posts LoginEventType2 and closes.
                AccessTokenKeeper.writeAccessToken(activity.context, activity.userParams);
                EventBus.getDefault().post(new LoginEventType2("OK"));
                activity.finish();
                break;
            case 274:
                String errorMessage2 = (String) activity.responseMap.get("ERRORDESTRIPTION");
                AppUtils.showToast(activity.context, errorMessage2);
                activity.loadingDialog.cancelProgress();
                break;
            case 275:
                // The button is made unclickable here and becomes clickable again only in
                // CodeCountDownTimer.onFinish, 60 seconds later.
                activity.codeButton.setTextColor(Color.BLUE);
                activity.codeButton.setClickable(false);
                activity.codeButton.setBackground(activity.getResources().getDrawable(R.drawable.bg_gray_sideline_green));
                // A new timer replaces the reference on each 275. activity.new is needed because
                // CodeCountDownTimer is an inner class of the activity.
                activity.sendCodeTimer = activity.new CodeCountDownTimer(60 * 1000, 1000, activity.codeButton);
                activity.sendCodeTimer.start();
                String errorMessage3 = (String) activity.responseMap.get("ERRORDESTRIPTION");
                AppUtils.showToast(activity.context, errorMessage3);
                break;
            case 276:
                String errorMessage4 = (String) activity.responseMap.get("ERRORDESTRIPTION");
                AppUtils.showToast(activity.context, errorMessage4);
                break;
        }
    }


}
