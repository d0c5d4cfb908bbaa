/*
 * Drives third-party login on LoginActivity's handler. Codes 2, 3 and 4 report that authorization
 * was cancelled, failed or completed. On completion the ShareSDK platform's stored user id and
 * name go out as a registration request through resetRequestListener. Codes 265 and 272, as
 * LoginCodeRequestListener sends them for a registration reply, both send the prepared USER-LOGIN
 * request with the returned m_userid through registerRequestListener. Codes 273 and 274, as the
 * login request listeners send them, end the flow: 273 saves the reply, sets push alias and tags,
 * posts events and opens the home screen, while 274 shows the server's error text.
 */
package com.xr.snatch.usercenter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.xr.snatch.HomeFragmentActivity;
import com.xr.snatch.R;
import com.xr.snatch.entities.SendRedEventType;
import com.xr.snatch.entities.UserCenterEventType;
import com.xr.snatch.server.AccessTokenKeeper;
import com.xr.snatch.util.AppUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

class LoginHandlerCallback implements Handler.Callback {
    final LoginActivity activity;

    LoginHandlerCallback(LoginActivity act) {
        this.activity = act;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                Toast.makeText(activity.context, "授权已取消", Toast.LENGTH_SHORT)
                        .show();
                break;
            case 3:
                // 失败
                Toast.makeText(activity.context, R.string.auth_error, Toast.LENGTH_SHORT)
                        .show();
                break;
            case 4:
                // 成功
                Toast.makeText(activity.context, R.string.auth_complete, Toast.LENGTH_SHORT)
                        .show();
                // For code 4, obj must be an Object[] whose element 0 is the platform name and
                // element 1 the result map; any other shape throws ClassCastException here.
                Object[] objs = (Object[]) msg.obj;
                String platform = (String) objs[0];
                @SuppressWarnings("unchecked")
                HashMap<String, Object> res = (HashMap<String, Object>) objs[1];
                // Registration goes ahead only when a login listener is set and its onSignin
                // accepts this platform and result; otherwise the toast is all that happens.
                if (activity.loginListener != null
                        && activity.loginListener.onSignin(platform, res)) {
                    Platform plat = ShareSDK.getPlatform(platform);
                    // A null platform skips registration entirely, and no request or progress
                    // dialog follows.
                    if (plat != null) {
                        String name = plat.getDb().getUserName();
                        String uid = plat.getDb().getUserId();
                        Log.i("INFO", "___uid: " + uid);
                        // 用第三方账号注册
                        activity.requestParams = new HashMap();
                        activity.requestParams.put("JUDGEMETHOD",
                                "MYCENTERREGISTER");
                        activity.requestParams.put("m_phoneno", uid);
                        activity.requestParams.put("m_password", "888888");
                        activity.requestParams.put("m_invitecode", " ");
                        activity.requestParams.put("m_nickname", name);
                        activity.requestParams.put("m_flag", "2");
                        // loginResult is built here but only sent from the 265 or 272 branch, once
                        // the registration reply supplies the m_name value.
                        activity.loginResult = new HashMap();
                        activity.loginResult.put("JUDGEMETHOD",
                                "USER-LOGIN");
                        activity.loginResult.put("m_password", "888888");
                        activity.serverDao
                                .ServerRequestCallback(
                                        activity.requestParams,
                                        activity.resetRequestListener);
                        // The progress dialog stays up until a 265, 272, 273 or 274 message
                        // dismisses it.
                        activity.loadingDialog
                                .showProgress("正在注册登录~");
                    }
                }
                break;
            case 274:
                // For 274, obj is the server's reply map, and its ERRORDESTRIPTION text is shown
                // unchanged.
                activity.thirdPartyInfo =
                        (Map<String, String>) msg.obj;
                activity.loadingDialog.dismissProgress();
                String error = (String) activity.thirdPartyInfo.get("ERRORDESTRIPTION");
                AppUtils
                        .showToast(activity.context, error);
                break;
            case 273:
                activity.thirdPartyInfo =
                        (Map<String, String>) msg.obj;
                activity.loadingDialog.dismissProgress();
                // The whole reply map is written through AccessTokenKeeper before the push setup,
                // events and navigation below.
                AccessTokenKeeper.writeAccessToken(activity.context,
                        activity.thirdPartyInfo);
                // alias : 用户账号
                // tags : 用户标签
                Set<String> tags = new HashSet<String>();
                tags.add("android");
                // The push alias is activity.phone, which the 265 and 272 branches set from
                // m_userid; the tag set holds the single value "android".
                activity.pushHelper.setAliasAndTags(activity.phone,
                        tags);
                EventBus.getDefault().post(
                        new UserCenterEventType("uc"));
                EventBus.getDefault().post(
                        new SendRedEventType("msg"));
                Intent intent = new Intent(activity.context,
                        HomeFragmentActivity.class);
                // INDEX carries the activity's index on to HomeFragmentActivity, and finish
                // removes the login screen from the back stack.
                intent.putExtra("INDEX", activity.index);
                activity.startActivity(intent);
                activity.finish();
                break;
            case 272:
                activity.loadingDialog.dismissProgress();

                // 注册未成功，仍然登录系统
                @SuppressWarnings("unchecked")
                Map<String, String> map2 = (Map<String, String>) msg.obj;
                // Requires case 4 to have run first, because loginResult is created there. The
                // reply's m_userid becomes both activity.phone and loginResult's m_name before the
                // login request is sent.
                activity.phone = map2.get("m_userid");
                activity.loginResult.put("m_name", activity.phone);
                activity.serverDao
                        .ServerRequestCallback(activity.loginResult,
                                activity.registerRequestListener);
                break;
            case 265:
                activity.loadingDialog.dismissProgress();

                //注册成功，然后登录系统
                @SuppressWarnings("unchecked")
                Map<String, String> map3 = (Map<String, String>) msg.obj;
                // Same steps as case 272: a failed and a successful registration both continue
                // into the same login.
                activity.phone = map3.get("m_userid");
                activity.loginResult.put("m_name", activity.phone);
                activity.serverDao
                        .ServerRequestCallback(activity.loginResult,
                                activity.registerRequestListener);
                break;
        }
        // Returning false for every code means the Handler still passes each message to its own
        // handleMessage after this callback.
        return false;
    }
}
