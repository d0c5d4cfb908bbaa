/*
 * Shows the mall user-center page: the user's name, balance and avatar, plus links to orders,
 * recharge and other screens. On resume, and when the page becomes visible after serverDao exists,
 * refreshLoginState reads the stored login flag. If logged in, requestUserInfo sends a user-info
 * request through ServerDao with UserCenterRequestListener. If logged out, it posts REQUEST_FAILED
 * so onHandleMessage resets the guest display. REQUEST_OK shows whatever userInfo holds.
 */
package com.xr.snatch.normalmall.mainfragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.xr.snatch.R;
import com.xr.snatch.base.BaseFragment;
import com.xr.snatch.normalmall.usercenter.NMlinkServiceActivity;
import com.xr.snatch.normalmall.usercenter.ordermanagement.MyOrderActivity;
import com.xr.snatch.normalmall.usercenter.ordermanagement.MyOrderDrawbackActivity;
import com.xr.snatch.server.AccessTokenKeeper;
import com.xr.snatch.server.ServerDao;
import com.xr.snatch.usercenter.AccountDetailActivity;
import com.xr.snatch.usercenter.LoginActivity;
import com.xr.snatch.usercenter.RechargeActivity;
import com.xr.snatch.usercenter.UserCenterInformationActivity;
import com.xr.snatch.usercenter.more.AboutUsActivity;
import com.xr.snatch.util.AppUtils;
import com.xr.snatch.util.ImageLoader2;

import java.util.HashMap;
import java.util.Map;

/**
 * 普通商城-用户中心
 *
 */
public class NMUserCenterFragment extends BaseFragment {

    @ViewInject(R.id.userimage)
    private ImageView userImage;
    @ViewInject(R.id.username)
    private TextView userNameText;
    @ViewInject(R.id.tgmtv)
    private TextView tgmText;
    @ViewInject(R.id.tgmno)
    private TextView tgmNoText;
    @ViewInject(R.id.recharge)
    private TextView rechargeText;

    private String userId;
    private String session;
    private String headPictureUrl;
    Message pendingMessage;

    private ServerDao serverDao;
    /**
     * Replaced by the stored "islogin" value on each refresh. Only "y" counts as logged in.
     */
    private String loginState = "n"; // y-已登录 n-未登录
    Map userInfo;

    /**
     * Message codes dispatched in onHandleMessage.
     */
    private final int REQUEST_OK = 273;     // 成功
    private final int REQUEST_FAILED = 274;    // 失败
    private ServerDao.RequestListener requestListener = new UserCenterRequestListener(this);

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // serverDao is only created by requestUserInfo, so becoming visible before any logged-in
        // refresh does nothing.
        if (isVisibleToUser && serverDao != null) {
            refreshLoginState();
        }
    }

    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
            case REQUEST_OK:
                Log.i("INFO", "UserCenter___REQUEST_OK");

                showUserInfo();

                break;
            case REQUEST_FAILED:
                Log.i("INFO", "UserCenter___REQUEST_SAD");
                // Guest state: a login prompt, a balance of "0", and the default avatar after
                // clearing the cached head picture.
                userNameText.setText("注册/登录");
                tgmNoText.setText("0");
                ImageLoader2.getInstance(getActivity()).clearCache(headPictureUrl);
                userImage.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.userx3x));

                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates with a null root, so layout params from the container are not applied.
        View view = inflater.inflate(R.layout.fragment_normalmall_usercenter,
                null);
        ViewUtils.inject(this, view);
        return view;
    }

    @Override
    protected void loadData() {

    }

    private void refreshLoginState() {
        Map accessToken = AccessTokenKeeper.readAccessToken(getActivity());
        // The token must hold an "islogin" value, since equals is called on it directly.
        loginState = (String) accessToken.get("islogin");

        // The two checks are complementary: either a user-info request is sent or the guest reset
        // is posted.
        if (loginState.equals("y")) {
            requestUserInfo();
        }

        if(!loginState.equals("y")){
            rechargeText.setVisibility(View.GONE);
            // The failure code is posted directly, without any request, to reset the header; the
            // recharge entry is hidden.
            handler.sendEmptyMessage(REQUEST_FAILED);
        }
    }

    // 发起用户信息请求
    private void requestUserInfo() {
        // Each call creates a new ServerDao, replacing the one onDestroy would flag.
        activity = getActivity();
        serverDao = new ServerDao(activity);
        Map accessToken = AccessTokenKeeper.readAccessToken(activity);
        session = String.valueOf(accessToken.get("m_session"));
        userId = String.valueOf(accessToken.get("m_userid"));

        // Sends the request only when both user id and session are non-empty.
        if (!AppUtils.isEmptyOrNull(userId)
                && !AppUtils.isEmptyOrNull(session)) {
            Map params = new HashMap();
            params.put("JUDGEMETHOD", "SNATCHTREATURE-GETBAOBIUSERINFO");
            params.put("m_name", userId);
            params.put("m_session", session);

            serverDao.ServerRequestCallback(params, requestListener);
        }
    }

    private void showUserInfo() {
        // Does nothing while userInfo is null.
        if (userInfo != null) {
            headPictureUrl = (String) userInfo.get("m_headpicture");
            String userNickName = (String) userInfo.get("m_nickname");
            String tiGuoBi = (String) userInfo.get("m_baobi");
            userNameText.setText(userNickName);
            tgmNoText.setText(tiGuoBi);

            // Drops the cached entry for this URL before displaying it.
            ImageLoader2.getInstance(getActivity()).clearCache(headPictureUrl);
            ImageLoader2.getInstance(getActivity()).display(userImage,headPictureUrl);
        }
    }

    @SuppressWarnings("unused")
    @OnClick({R.id.userimage})
    private void login(View v) {
        // A logged-out user opens LoginActivity with INDEX 8 and the host finishes. A logged-in
        // user opens the info screen with the avatar URL and FROM 1.
        if (!loginState.equals("y")) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), LoginActivity.class);
            intent.putExtra("INDEX", 8);
            startActivity(intent);
            getActivity().finish();
        } else {
            Intent intent = new Intent(getActivity(), UserCenterInformationActivity.class);
            intent.putExtra("ICON", headPictureUrl);
            intent.putExtra("FROM", 1);
            startActivity(intent);
        }
    }

    //充值
    @SuppressWarnings("unused")
    @OnClick({R.id.recharge })
    private void recharge(View v) {
        startActivity(new Intent(getActivity(), RechargeActivity.class));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every resume, so returning from login or recharge updates the header.
        refreshLoginState();
    }

    @SuppressWarnings("unused")
    @OnClick({R.id.all})
    private void all(View v) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), MyOrderActivity.class);
        // The five order buttons open MyOrderActivity with INDEX 0 through 4.
        intent.putExtra("INDEX", 0);
        startActivity(intent);

    }

    @SuppressWarnings("unused")
    @OnClick({R.id.pay})
    private void payOnClick(View v) {
        Intent intent = new Intent(getActivity(), MyOrderActivity.class);
        intent.putExtra("INDEX", 1);
        startActivity(intent);
    }

    @SuppressWarnings("unused")
    @OnClick({R.id.goods})
    private void goodsOnClick(View v) {
        Intent intent = new Intent(getActivity(), MyOrderActivity.class);
        intent.putExtra("INDEX", 2);
        startActivity(intent);
    }


    @SuppressWarnings("unused")
    @OnClick({R.id.sign})
    private void signOnClick(View v) {
        Intent intent = new Intent(getActivity(), MyOrderActivity.class);
        intent.putExtra("INDEX", 3);
        startActivity(intent);
    }


    @SuppressWarnings("unused")
    @OnClick({R.id.evaluate})
    private void evaluateOnClick(View v) {
        Intent intent = new Intent(getActivity(), MyOrderActivity.class);
        intent.putExtra("INDEX", 4);
        startActivity(intent);
    }

    //订单管理-退换货
    @SuppressWarnings("unused")
    @OnClick({R.id.after})
    private void afterOnClick(View v) {
        startActivity(new Intent(getActivity(), MyOrderDrawbackActivity.class));
    }

    //联系我们
    @SuppressWarnings("unused")
    @OnClick({R.id.about})
    private void aboutOnClick(View v) {
        startActivity(new Intent(getActivity(), NMlinkServiceActivity.class));
    }

    //关于我们
    @SuppressWarnings("unused")
    @OnClick({R.id.link})
    private void linkOnClick(View v) {
        startActivity(new Intent(getActivity(), AboutUsActivity.class));
    }

    //账户明细
    @SuppressWarnings("unused")
    @OnClick({R.id.account})
    private void AccountOnClick(View v) {
        startActivity(new Intent(getActivity(), AccountDetailActivity.class));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (serverDao != null) {
            // Only the last ServerDao created is flagged to exit; the field itself is kept.
            serverDao.exit = true;
        }
    }

}
