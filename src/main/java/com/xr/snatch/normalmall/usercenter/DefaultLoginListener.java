/*
 * Accepts every third-party sign-in and sign-up, since both callbacks return true without looking
 * at their arguments.
 */
package com.xr.snatch.normalmall.usercenter;

import cn.sharesdk.tpl.OnLoginListener;
import cn.sharesdk.tpl.UserInfo;

import java.util.HashMap;

class DefaultLoginListener implements OnLoginListener {
    final NMLoginActivity activity;
    DefaultLoginListener(NMLoginActivity thisActivity){
        activity=thisActivity;
    }

    /**
     * LoginMessageHandler needs a true return from onSignin before it starts the
     * register-then-login requests.
     */
    @Override
    public boolean onSignin(String platName, HashMap<String, Object> res) {
        return true;
    }

    @Override
    public boolean onSignUp(UserInfo info) {
        return true;
    }
}
