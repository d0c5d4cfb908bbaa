/*
 * Applies the results of user-info updates on the handler's thread. Code 1001 saves the new gender
 * (tempText as m_sex) and 1003 saves the birthday (birthdayStr as m_birthday) through
 * AccessTokenKeeper. Code 1004 only reports success. All three then call refreshUserInfo, while
 * 1002 shows the server's error text.
 */
package com.xr.snatch.usercenter;

import android.os.Handler;
import android.os.Message;

import com.xr.snatch.server.AccessTokenKeeper;
import com.xr.snatch.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

class UserInfoUpdateHandler extends Handler {
    final UserCenterInformationActivity userCenterInformationActivity;

    UserInfoUpdateHandler(UserCenterInformationActivity activity) {
        userCenterInformationActivity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Map response = (Map) msg.obj;
        Map accessInfo;
        switch (msg.what) {
            case 1001:
                if (response != null) {
                    AppUtils.showToast(userCenterInformationActivity, "修改成功");
                    // The saved gender is read from tempText when the reply arrives, so it is the
                    // last option picked at that moment.
                    accessInfo = new HashMap();
                    accessInfo.put("m_sex",
                            userCenterInformationActivity.tempText);
                    AccessTokenKeeper.writeAccessToken(
                            userCenterInformationActivity, accessInfo);
                    userCenterInformationActivity.refreshUserInfo();
                }
                break;

            case 1002:
                if (response != null) {
                    String errorMsg = (String) response.get("ERRORDESTRIPTION");
                    AppUtils.showToast(userCenterInformationActivity, errorMsg);
                }
                break;

            case 1003:
                if (response != null) {
                    AppUtils.showToast(userCenterInformationActivity, "修改成功");
                    // The saved birthday is read from birthdayStr when the reply arrives, so it is
                    // the value held at that moment.
                    accessInfo = new HashMap();
                    accessInfo.put("m_birthday",
                            userCenterInformationActivity.birthdayStr);
                    AccessTokenKeeper.writeAccessToken(
                            userCenterInformationActivity, accessInfo);
                    userCenterInformationActivity.refreshUserInfo();
                }
                break;

            case 1004:
                if (response != null) {
                    AppUtils.showToast(userCenterInformationActivity, "修改成功");
                    // The head-picture path writes nothing locally; refreshUserInfo alone updates
                    // the screen.
                    userCenterInformationActivity.refreshUserInfo();
                }
                break;

        }
    }
}
