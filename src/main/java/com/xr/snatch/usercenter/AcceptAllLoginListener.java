/*
 * Accepts every third-party login: onSignin and onSignUp both return true, so any caller that
 * gates on them, such as the check in LoginHandlerCallback, always goes ahead.
 */
package com.xr.snatch.usercenter;

import cn.sharesdk.tpl.OnLoginListener;
import cn.sharesdk.tpl.UserInfo;

import java.util.HashMap;

class AcceptAllLoginListener implements OnLoginListener {
    final LoginActivity activity;

    AcceptAllLoginListener(LoginActivity act){
        this.activity = act;
    }

    @Override
    public boolean onSignin(String platName, HashMap res) {
        return true;
    }

    @Override
    public boolean onSignUp(UserInfo info) {
        return true;
    }
}
