/*
 * Assigns 1003 to a user-info reply when ERRORCODE is "0000" and 1002 otherwise, and posts it with
 * the map to the activity's handler. In UserInfoUpdateHandler, 1003 saves birthdayStr as
 * m_birthday.
 */
package com.xr.snatch.usercenter;

import android.os.Message;

import com.xr.snatch.server.ServerDao;

import java.util.Map;

class UserInfoRequestListener implements ServerDao.RequestListener {
    final UserCenterInformationActivity userCenterInformationActivity;

    UserInfoRequestListener(
            UserCenterInformationActivity userCenterInformationActivity) {
        this.userCenterInformationActivity = userCenterInformationActivity;
    }

    @Override
    public void requestListener(Map response) {
        Message msg = new Message();
        if (response.get("ERRORCODE").equals("0000")) {
            msg.what = 1003;
        } else {
            msg.what = 1002;
        }
        msg.obj = response;
        userCenterInformationActivity.handler.sendMessage(msg);
    }
}
