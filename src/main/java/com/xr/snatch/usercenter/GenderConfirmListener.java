/*
 * Confirms the gender dialog. When tempText holds a choice, it sends a user-info update with that
 * choice as m_content, together with m_sign "2" and the stored user id and session. The dialog is
 * then cancelled right away, without waiting for the reply, which arrives through uploadListener.
 */
package com.xr.snatch.usercenter;

import android.app.AlertDialog;
import android.view.View;

import com.xr.snatch.server.AccessTokenKeeper;
import com.xr.snatch.server.ServerDao;
import com.xr.snatch.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

class GenderConfirmListener implements View.OnClickListener {
    final UserCenterInformationActivity userCenterInformationActivity;
    private final AlertDialog dialog;

    GenderConfirmListener(UserCenterInformationActivity activity,
                          AlertDialog dialog) {
        this.userCenterInformationActivity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // An empty tempText means no option was picked; the dialog stays open and asks for a choice.
        if (AppUtils.isEmptyOrNull(userCenterInformationActivity.tempText)) {
            AppUtils.showToast(userCenterInformationActivity, "请选择性别");
        } else {
            Map params = new HashMap();
            Map accessInfo = new HashMap();
            ServerDao serverDao = new ServerDao(userCenterInformationActivity);
            // The empty map created just above is replaced by the stored token map, and m_userid
            // and m_session are read from it.
            accessInfo = AccessTokenKeeper
                    .readAccessToken(userCenterInformationActivity);
            params.put("JUDGEMETHOD", "SNATCHTREATURE-USERINFO");
            params.put("m_name", accessInfo.get("m_userid"));
            params.put("m_session", accessInfo.get("m_session"));
            params.put("m_content", userCenterInformationActivity.tempText);
            params.put("m_sign", "2");
            serverDao.ServerRequestCallback(params,
                    userCenterInformationActivity.uploadListener);
            dialog.cancel();
        }
    }
}
