/*
 * Drives third-party login on the UI side. A sign-in result (what 4) builds a register request
 * from the platform's stored user name and id, and the register reply (265 or 272) triggers a
 * login request. The login reply (273 or 274) either saves the session and opens the home screen
 * or shows the server's error. The parameter maps live on NMLoginActivity and are shared across
 * these steps, so step 4 must run before 265 or 272, which add m_name to shareParams. Codes 2 and
 * 3 only show cancel and failure toasts.
 */
package com.xr.snatch.normalmall.usercenter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.xr.snatch.R;
import com.xr.snatch.entities.UserCenterEventType2;
import com.xr.snatch.normalmall.NormalMallHomeFragmentActivity;
import com.xr.snatch.server.AccessTokenKeeper;
import com.xr.snatch.util.AppUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

class LoginMessageHandler implements Handler.Callback {
    final NMLoginActivity activity;
    LoginMessageHandler(NMLoginActivity thisActivity){
        activity=thisActivity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 2: {
                Toast.makeText(activity.context, "授权已取消", Toast.LENGTH_SHORT).show();
            }
            break;
            case 3: {
                // 失败
                Toast.makeText(activity.context, R.string.auth_error, Toast.LENGTH_SHORT).show();
            }
            break;
            // msg.obj is expected to be an Object[] holding the platform name at index 0 and the
            // sign-in result map at index 1.
            case 4: {
                Toast.makeText(activity.context, R.string.auth_complete, Toast.LENGTH_SHORT).show();
                Object[] objs = (Object[]) msg.obj;
                String platform = (String) objs[0];
                @SuppressWarnings("unchecked")
                HashMap<String, Object> res = (HashMap<String, Object>) objs[1];
                if (activity.loginListener != null && activity.loginListener.onSignin(platform, res)) {
                    // ShareSDK keeps the authorized user's name and id in the platform's database.
                    // Nothing is sent if ShareSDK does not know the platform name.
                    Platform plat = ShareSDK.getPlatform(platform);
                    if (plat != null) {
                        String nickname = plat.getDb().getUserName();
                        String userId = plat.getDb().getUserId();
                        Log.i("INFO", "___uid: " + userId);
                        // The platform user id is sent as m_phoneno with m_flag "2". The same
                        // fixed password goes into both maps, so the later login uses the password
                        // the account was registered with.
                        activity.requestParams = new HashMap();
                        activity.requestParams.put("JUDGEMETHOD", "MYCENTERREGISTER");
                        activity.requestParams.put("m_phoneno", userId);
                        activity.requestParams.put("m_password", "888888");
                        activity.requestParams.put("m_invitecode", " ");
                        activity.requestParams.put("m_nickname", nickname);
                        activity.requestParams.put("m_flag", "2");
                        // shareParams is filled here without m_name; that key is added from the
                        // register reply in case 265 or 272.
                        activity.shareParams = new HashMap();
                        activity.shareParams.put("JUDGEMETHOD", "USER-LOGIN");
                        activity.shareParams.put("m_password", "888888");
                        activity.serverDao.ServerRequestCallback(activity.requestParams, activity.thirdRegisterRequestListener);
                        activity.loadingDialog.showProgress("正在注册登录~");
                    }
                }
                break;
            }
            // 265 and 272 are what ThirdPartyLoginRequestListener posts for a "0000" and a
            // non-"0000" register reply. Both branches read m_userid and send the login request,
            // so an error reply still proceeds to login.
            case 265:
                activity.loadingDialog.dismissProgress();
                Map response = (Map) msg.obj;
                // phoneNumber keeps the server's user id for the push alias set in case 273.
                activity.phoneNumber = (String) response.get("m_userid");
                activity.shareParams.put("m_name", activity.phoneNumber);
                activity.serverDao.ServerRequestCallback(activity.shareParams, activity.thirdLoginRequestListener);
                break;
            case 272:
                activity.loadingDialog.cancelProgress();
                Map response1 = (Map) msg.obj;
                activity.phoneNumber = (String) response1.get("m_userid");
                activity.shareParams.put("m_name", activity.phoneNumber);
                activity.serverDao.ServerRequestCallback(activity.shareParams, activity.thirdLoginRequestListener);
                break;
            // 273 and 274 are the success and failure codes that LoginRequestListener and
            // SimpleLoginRequestListener post for a login reply.
            case 273:
                activity.thirdPartyParams = (Map) msg.obj;
                activity.loadingDialog.cancelProgress();
                // The whole login reply map is saved as the access token, which
                // NMlinkServiceActivity and ReportActivity later read for m_userid and m_session.
                AccessTokenKeeper.writeAccessToken(activity.context, activity.thirdPartyParams);
                // login success
                Set<String> tag = new HashSet<>();
                tag.add("android");
                activity.jPushHelper.setAliasAndTags(activity.phoneNumber, tag);
                EventBus.getDefault().post(new UserCenterEventType2("OK"));
                Intent intent = new Intent(activity.context, NormalMallHomeFragmentActivity.class);
                activity.startActivity(intent);
                activity.finish();
                break;
            case 274:
                activity.thirdPartyParams = (Map) msg.obj;
                activity.loadingDialog.cancelProgress();
                String errorMessage = (String) activity.thirdPartyParams.get("ERRORDESTRIPTION");
                AppUtils.showToast(activity.context, errorMessage);
                break;
            default:
                break;
        }
        // Returning false tells Handler the message was not consumed, so the Handler's own
        // handleMessage also runs after this callback.
        return false;
    }
}
