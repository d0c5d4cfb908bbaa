/*
 * Handles account login with a phone and password form, and third-party authorization for QQ and
 * WeChat through ShareSDK. initData pre-fills the form from the stored account when the stored
 * user id matches the phone pattern. Both a button login and a login triggered by EventBus send
 * USER-LOGIN through ServerDao to loginRequestListener. That listener turns the reply into a
 * Message for handler, whose handling is in LoginHandlerCallback. ShareSDK reports to onComplete,
 * onError and onCancel, which forward to the same handler with codes 4, 3 or 2, matching the
 * MSG_AUTH constants.
 */
package com.xr.snatch.usercenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tpl.OnLoginListener;
import cn.sharesdk.wechat.friends.Wechat;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.xr.snatch.HomeFragmentActivity;
import com.xr.snatch.R;
import com.xr.snatch.entities.LoginEventType;
import com.xr.snatch.jpush.AliasTagManager;
import com.xr.snatch.server.AccessTokenKeeper;
import com.xr.snatch.server.ServerDao;
import com.xr.snatch.util.AppUtils;
import com.xr.snatch.util.LoadingDialog;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 登录类
 */
@ContentView(R.layout.activity_login)
public class LoginActivity extends Activity implements PlatformActionListener {
	/** 第三方授权取消 */
	private static final int MSG_AUTH_CANCEL = 2;
	/** 第三方授权出错 */
	private static final int MSG_AUTH_ERROR = 3;
	/** 第三方授权完成 */
	private static final int MSG_AUTH_COMPLETE = 4;

	@ViewInject(R.id.loginLinear) private LinearLayout loginLayout; // 触屏
	@ViewInject(R.id.la_phoneno) private EditText phoneEdit; // 手机号码EditText
	@ViewInject(R.id.la_psw) private EditText passwordEdit; // 密码EditText
	Context context;
	LoadingDialog loadingDialog;
	/**
	 * The last Message obtained by a response listener; each listener overwrites it before
	 * sending.
	 */
	Message message;
	ServerDao serverDao; // 服务器请求
	Map requestParams; // 请求参数
	Map loginResult; // 登录、注册请求返回的结果
	Map thirdPartyInfo; // QQ、微信登陆返回的结果
	AliasTagManager pushHelper;
	String phone; // 登录号码

	private boolean qqEnabled = true; // QQ登录频率控制
	private boolean wechatEnabled = true; // 微信登录频率控制
	OnLoginListener loginListener = new AcceptAllLoginListener(this);
	
	int index = 0; // 进入登录前的界面

	private final String registerTag = "MYCENTERREGISTER";

	/** 请求第三方QQ授权成功 */
	private final int MSG_SUCCESS_QQ = 0X109;
	/** 微信登录授权成功 */
	private final int MSG_SUCCESS_WECHAT = 0X110;

	/** 快速登录成功请求 */
	private final int MSG_LOGIN_OK = 0x111;

	/** 快速注册成功 */
	private final int MSG_REGISTER_OK = 0x112;

	/** 消息处理器 **/
	Handler handler = new Handler(new LoginHandlerCallback(this));

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before initData, which uses phoneEdit, passwordEdit and loginLayout; those stay
		// null until injection.
		ViewUtils.inject(this);
		// Initialises ShareSDK before qq or wechat look up a platform.
		ShareSDK.initSDK(this);
		// Paired with unregister in onDestroy, so onEvent receives LoginEventType only while this
		// activity exists.
		EventBus.getDefault().register(this);
		context = this;
		initData();
	}

	private void initData() {
		// The screen to return to; back passes it to HomeFragmentActivity.
		index = getIntent().getIntExtra("INDEX", 0);
		pushHelper = new AliasTagManager(context);
		serverDao = new ServerDao(context);
		Map account = AccessTokenKeeper.readAccessToken(context);
		String pno = (String) account.get("m_userid");
		String psw = (String) account.get("m_password");
		// Only a stored id that matches the phone pattern, such as 13800000000, fills both fields;
		// any other id leaves the form empty.
		if(isPhoneValid(pno)) {
			phoneEdit.setText(pno);
			passwordEdit.setText(psw);
		}
		loginLayout.setOnTouchListener(new HideKeyboardListener());
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setCancelOnTouchOutside(false);
	}

	@OnClick(R.id.forget_password)
	private void forget(View v) {
		Intent it = new Intent(context, ForgetPasswordActivity.class);
		startActivity(it);
	}

	@OnClick(R.id.sign_in)
	private void login(View v) {
		String phone = phoneEdit.getText().toString();
		this.phone = phone;
		// The password is checked only after the phone passes, so one tap shows at most one toast:
		// phone first, then password.
		boolean judge = true;
		String psw = passwordEdit.getText().toString();
		if (AppUtils.isEmptyOrNull(phone)) {
			judge = false;
			AppUtils.showToast(context, "号码不能为空~");
		}
		if (judge && !AppUtils.isEmptyOrNull(psw)) {
			judge = true;
		} else if(judge){
			judge = false;
			AppUtils.showToast(context, "请输入密码~");
		}
		
		if (judge) {
			loadingDialog.showProgress("正在登录~");
			// 发送请求
			requestParams = new HashMap();
			requestParams.put("JUDGEMETHOD", "USER-LOGIN");
			requestParams.put("m_name", phone);
			requestParams.put("m_password", psw);
			// The reply goes to loginRequestListener, which posts code 274 for a non-0000
			// ERRORCODE and MSG_LOGIN_OK otherwise.
			serverDao.ServerRequestCallback(requestParams, loginRequestListener);
		}
	}

	@OnClick(R.id.back)
	private void back(View v) {
		// Reopens HomeFragmentActivity on the saved INDEX tab before finishing.
		Intent intent = new Intent(context, HomeFragmentActivity.class);
		intent.putExtra("INDEX", index);
		startActivity(intent);
		finish();
	}

	@OnClick(R.id.qq)
	private void qq(View v) {
		// The flag turns false at once, so repeated taps cannot start a second authorization.
		// onError and onCancel set it back to true; onComplete leaves it false.
		if (qqEnabled) {
			Platform qq = ShareSDK.getPlatform(QQ.NAME);
			authorize(qq);
			qqEnabled = false;
		}

	}

	@OnClick(R.id.wechat)
	private void wechat(View v) {
		if (wechatEnabled) {
			Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
			authorize(wechat);
			wechatEnabled = false;
		}

	}
	
	@OnClick(R.id.button_register)
	private void register(View v) {
		Intent intent = new Intent();
		intent.setClass(this, RegisterActivity.class);
		startActivity(intent);
	}

	/**
	 * 验证手机号是否有效
	 * 
	 * @param phone
	 * @return 有效true,无效false
	 */
	public boolean isPhoneValid(String phone) {
		// Accepts exactly 11 digits: 13, 14, 17 or 18 followed by any digit, or 15 followed by any
		// digit except 4, then eight more digits. For example, 15000000000 passes and 15400000000
		// fails.
		Pattern pattern = Pattern.compile("^((14[0-9])|(17[0-9])|(13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$");
		Matcher matcher = pattern.matcher(phone);
		return matcher.matches();
	}

	class HideKeyboardListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// Any touch on the login layout hides the keyboard for the focused view. The touch
			// counts as consumed when hideSoftInputFromWindow reports that it hid the keyboard.
			return imm.hideSoftInputFromWindow(LoginActivity.this.getCurrentFocus().getWindowToken(), 0);
		}
	}

	/**
	 * Logs in again with the account now stored by AccessTokenKeeper. It sets phone and the
	 * password field but not phoneEdit, and replaces serverDao with a new instance.
	 */
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onEvent(LoginEventType eventType) {
		Map account = AccessTokenKeeper.readAccessToken(context);
		String pno = (String) account.get("m_userid");
		String psw = (String) account.get("m_password");
		phone = pno;
		passwordEdit.setText(psw);
		loadingDialog.showProgress("正在登录~");
		serverDao = new ServerDao(context);
		requestParams = new HashMap();
		requestParams.put("JUDGEMETHOD", "USER-LOGIN");
		requestParams.put("m_name", pno);
		requestParams.put("m_password", psw);
		serverDao.ServerRequestCallback(requestParams, loginRequestListener);
	}

	@Override
	protected void onDestroy() {
		if (serverDao != null)
			serverDao.exit = true;
		EventBus.getDefault().unregister(this); // 解除注册
		super.onDestroy();
	}

	/**
	 * 第三方登录授权
	 * 
	 * @param plat
	 *            平台对象
	 */
	private void authorize(Platform plat) {
		// This activity is the result listener. showUser(null) asks for the authorized user's own
		// profile, which arrives in onComplete with ACTION_USER_INFOR.
		plat.setPlatformActionListener(this);
		plat.SSOSetting(true);
		// 获取用户资料
		plat.showUser(null);
	}

	// 登录接口返回的请求
	private ServerDao.RequestListener loginRequestListener = new ServerDao.RequestListener() {
		// The reply is also kept in loginResult. A reply with no ERRORCODE sends no message.
		public void requestListener(Map responseMap) {
			loginResult = responseMap;
			if (responseMap != null && responseMap.get("ERRORCODE") != null) {
				message = handler.obtainMessage();
				if (!responseMap.get("ERRORCODE").equals("0000")) {
					message.what = 274; // LoginHandlerCallback: 提示错误
				} else {
					// On success, the typed password is added to the result map before the map
					// goes to the handler.
					loginResult.put("m_password", passwordEdit.getText().toString());
					message.what = MSG_LOGIN_OK;
				}
				message.obj = responseMap;
				handler.sendMessage(message);
			}
		}
	};
	// 第三方账号登录返回的请求 (273/274)
	ServerDao.RequestListener registerRequestListener = new LoginCheckedRequestListener(this);
	// 第三方账号注册返回的请求 (265/272)
	ServerDao.RequestListener resetRequestListener = new LoginCodeRequestListener(this);
	// 第三方登录返回的请求
	ServerDao.RequestListener thirdLoginRequestListener = new ServerDao.RequestListener() {
		// Unlike loginRequestListener, this handles an error in place: it closes the progress and
		// toasts ERRORDESTRIPTION. On success it posts MSG_LOGIN_OK and then finishes the
		// activity.
		public void requestListener(Map responseMap) {
			loginResult = responseMap;
			if (responseMap != null && responseMap.get("ERRORCODE") != null) {
				message = handler.obtainMessage();
				if (!responseMap.get("ERRORCODE").equals("0000")) {
					loadingDialog.cancelProgress();
					AppUtils.showToast(context, (String) responseMap.get("ERRORDESTRIPTION"));
				} else {
					message.what = MSG_LOGIN_OK;
					message.obj = responseMap;
					handler.sendMessage(message);
					finish();
				}
			}
		}
	};

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> resultMap) {
		// Only profile fetches are forwarded. obj packs the platform name and profile map as an
		// Object array, e.g. {QQ.NAME, resultMap}.
		if (action == Platform.ACTION_USER_INFOR) {
			Message m = new Message();
			m.what = 4;
			m.obj = new Object[] { platform.getName(), resultMap };
			handler.sendMessage(m);
		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		// Both flags are reset whichever platform failed, so both buttons work again.
		qqEnabled = true;
		wechatEnabled = true;
		if (action == Platform.ACTION_USER_INFOR) {
			handler.sendEmptyMessage(3);
		}
		t.printStackTrace();
	}

	@Override
	public void onCancel(Platform platform, int action) {
		qqEnabled = true;
		wechatEnabled = true;
		if (action == Platform.ACTION_USER_INFOR) {
			handler.sendEmptyMessage(2);
		}
	}
}
