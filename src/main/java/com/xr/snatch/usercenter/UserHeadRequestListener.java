/*
 * Assigns a code to a user-info screen reply. SNATCHTREATURE-USERHEADPICTURE gives 1004 on
 * ERRORCODE "0000", any other JUDGEMETHOD gives 1001 on "0000", and every failure gives 1002. The
 * message, with the map attached, goes to the activity's handler.
 */
package com.xr.snatch.usercenter;

import android.os.Message;

import com.xr.snatch.server.ServerDao;

import java.util.Map;

class UserHeadRequestListener implements ServerDao.RequestListener {
    final UserCenterInformationActivity userCenterInformationActivity;

    UserHeadRequestListener(
            UserCenterInformationActivity userCenterInformationActivity) {
        this.userCenterInformationActivity = userCenterInformationActivity;
    }

    @Override
    public void requestListener(Map response) {
        Message msg = new Message();
        // Replies that are not for the head picture share code 1001; in UserInfoUpdateHandler that
        // code stores tempText as m_sex.
        if (response.get("JUDGEMETHOD").equals("SNATCHTREATURE-USERHEADPICTURE")) {
            if (response.get("ERRORCODE").equals("0000")) {
                msg.what = 1004;
            } else {
                msg.what = 1002;
            }
        } else {
            if (response.get("ERRORCODE").equals("0000")) {
                msg.what = 1001;
            } else {
                msg.what = 1002;
            }
        }
        msg.obj = response;
        userCenterInformationActivity.handler.sendMessage(msg);
    }
}
