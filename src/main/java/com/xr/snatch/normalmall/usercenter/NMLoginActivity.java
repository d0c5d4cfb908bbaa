/*
 * Runs the login screen. A password login checks that both fields are filled, shows the progress
 * dialog and sends a USER-LOGIN request whose reply goes to LoginRequestListener; a
 * LoginEventType2 on the EventBus sends the same request with the stored credentials instead. QQ
 * and WeChat login go through ShareSDK: authorizePlatform asks for the account's user info, and
 * the platform callbacks turn the outcome into messages for platformHandler, which
 * LoginMessageHandler handles. The activity registers with the EventBus in onCreate, and
 * unregisters and stops its ServerDao in onDestroy.
 */
package com.xr.snatch.normalmall.usercenter;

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
import com.xr.snatch.R;
import com.xr.snatch.entities.LoginEventType2;
import com.xr.snatch.jpush.AliasTagManager;
import com.xr.snatch.normalmall.NormalMallHomeFragmentActivity;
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

@ContentView(R.layout.activity_login)
public class NMLoginActivity extends Activity implements PlatformActionListener{

	@ViewInject(R.id.la_phoneno)
	private EditText phoneEditText;
	@ViewInject(R.id.la_psw)
	private EditText passwordEditText;
	@ViewInject(R.id.loginLinear)
	private LinearLayout loginLayout;
	AliasTagManager jPushHelper;
	OnLoginListener loginListener = new DefaultLoginListener(this);
	
	/**
	 * Message codes sent to platformHandler by the three platform callbacks.
	 */
	private static final int MSG_CANCEL = 2;
	private static final int MSG_ERROR = 3;
	private static final int MSG_COMPLETE = 4;
	
	Context context;
	Map requestParams, shareParams, thirdPartyParams;
	ServerDao serverDao;
	LoadingDialog loadingDialog;
	Message message;
	String phoneNumber;
	/**
	 * Taken from the INDEX extra, default 0, and passed back to the home screen by back.
	 */
	private int index = 0;
	
	private final String registerTag = "MYCENTERREGISTER";
	
	private final int msgRequestFirst = 0x109;
	private final int msgRequestSecond = 0x110;
	private final int msgRequestThird = 0x111;
	private final int msgRequestFourth = 0x112;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection sets the layout from @ContentView, fills the @ViewInject fields and binds the
		// @OnClick methods, so it must run before init reads the fields.
		ViewUtils.inject(this);
		ShareSDK.initSDK(this);
		EventBus.getDefault().register(this);
		context = this;
		init();
	}

	private void init() {
		index = getIntent().getIntExtra("INDEX", 0);
		jPushHelper = new AliasTagManager(context);
		serverDao = new ServerDao(context);
		Map results = AccessTokenKeeper.readAccessToken(context);
		String userName = (String) results.get("m_userid");
		String password = (String) results.get("m_password");
		// The fields are prefilled only when the stored user id matches the phone pattern; any
		// other stored id leaves both fields empty.
		if(isPhoneNumber(userName)) {
			phoneEditText.setText(userName);
			passwordEditText.setText(password);
		}
		loginLayout.setOnTouchListener(new HideKeyboardTouchListener());
		loadingDialog = new LoadingDialog(this);
		// Taps outside do not close the progress dialog while a request runs.
		loadingDialog.setCancelOnTouchOutside(false);
	}
	
	@OnClick(R.id.forget)
	private void forget(View v) {
	}
	
    /**
     * 账号登陆.
     */
	@OnClick(R.id.la_btn_login)
	private void login(View v) {
		// The phone field is checked first, so with both fields empty only the number message
		// shows; the number's format is not checked here, as isPhoneNumber only gates the prefill.
		boolean flag = true;
		phoneNumber = phoneEditText.getText().toString();
		String password = passwordEditText.getText().toString();
		if (AppUtils.isEmptyOrNull(phoneNumber)) {
			AppUtils.showToast(context, "号码不能为空~");
			flag = false;
		} else if (AppUtils.isEmptyOrNull(password)) {
			AppUtils.showToast(context, "请输入密码~");
			flag = false;
		}
		if (flag == true) {
			loadingDialog.showProgress("正在登录~");
			requestParams = new HashMap();
	        requestParams.put("JUDGEMETHOD", "USER-LOGIN");
	        requestParams.put("m_name", phoneNumber);
	        requestParams.put("m_password", password);
	        serverDao.ServerRequestCallback(requestParams, loginRequestListener);
		}
	}

	@OnClick(R.id.iv_back)
	private void back(View v) {
		// Back opens the home activity with the same INDEX and then finishes, rather than only
		// closing this screen.
		Intent i = new Intent(context, NormalMallHomeFragmentActivity.class);
		i.putExtra("INDEX", index);
		startActivity(i);
		finish();
	}
	
	/**
	 * Set to false once authorization starts, so repeated taps do nothing; only onError and
	 * onCancel for the user-info action set it back, so after onComplete it stays false.
	 */
	private boolean qqClickable = true;
	@OnClick(R.id.qq)
	private void qq(View v) {
		if (qqClickable) {
			authorizePlatform(ShareSDK.getPlatform(QQ.NAME));
			qqClickable = false;
		}
	}
	
	/**
	 * Same rule as qqClickable; each failure or cancel resets both flags.
	 */
	private boolean wechatClickable = true;
	@OnClick(R.id.wechat)
	private void wechat(View v) {
		if (wechatClickable) {
			authorizePlatform(ShareSDK.getPlatform(Wechat.NAME));
			wechatClickable = false;
		}
	}
	
	@OnClick(R.id.la_btn_new_register)
	private void register(View v){
		Intent intent = new Intent();
		intent.setClass(NMLoginActivity.this, NMRegisterActivity.class);
		startActivity(intent);
	}
	
	public boolean isPhoneNumber(String phoneNumber) {
		// Accepts exactly 11 digits starting with 13, 14, 15, 17 or 18, where the 15 range
		// excludes 154; e.g. 13812345678 matches, while 15412345678 and 1381234567 do not.
		Pattern p = Pattern.compile("^((14[0-9])|(17[0-9])|(13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$");
		Matcher m = p.matcher(phoneNumber);
		return m.matches();
	}
	
	class HideKeyboardTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			InputMethodManager imm = (InputMethodManager) getSystemService(
					Context.INPUT_METHOD_SERVICE);
            // Touching the blank login area hides the keyboard; the boolean from
            // hideSoftInputFromWindow is returned as whether the touch was consumed.
            return imm.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), 0);
		}
		
	}
	
	private ServerDao.RequestListener loginRequestListener = new LoginRequestListener(this);
	ServerDao.RequestListener thirdLoginRequestListener = new SimpleLoginRequestListener(this);
	ServerDao.RequestListener thirdRegisterRequestListener = new ThirdPartyLoginRequestListener(this);
	
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onEvent(LoginEventType2 event) {
		// The credentials come from storage, not from the text fields.
		Map parameterMap = AccessTokenKeeper.readAccessToken(context);
		String userName = (String) parameterMap.get("m_userid");
		String password = (String) parameterMap.get("m_password");
		phoneNumber = userName;
		loadingDialog.showProgress("正在登录~");
		// A new ServerDao replaces the one from init, so onDestroy sets exit on this latest one.
		serverDao = new ServerDao(context);
		requestParams = new HashMap();
        requestParams.put("JUDGEMETHOD", "USER-LOGIN");
        requestParams.put("m_name", userName);
        requestParams.put("m_password", password);
        serverDao.ServerRequestCallback(requestParams, loginRequestListener);
	}
	
	@Override
	protected void onDestroy() {
		if (serverDao != null) serverDao.exit = true;
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	/**
	 * Created with the activity on the main thread, so the platform results are handled on that
	 * thread whatever thread ShareSDK calls back on.
	 */
	Handler platformHandler = new Handler(new LoginMessageHandler(this));
	
	private void authorizePlatform(Platform plat) {
		plat.setPlatformActionListener(this);
		plat.SSOSetting(true);
		// showUser asks for the account's user info, which is why each callback acts only on
		// ACTION_USER_INFOR.
		plat.showUser(null);
	}
	
	/**
	 * 授权完成的回调
	 * 
	 * @param platform
	 *            平台对象
	 * @param action
	 *            动作类型
	 * @param res
	 *            返回的用户资料
	 */
	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		if (action == Platform.ACTION_USER_INFOR) {
			Message msg = new Message();
			msg.what = MSG_COMPLETE;
			// The handler gets the platform name and the returned profile map as a two-element
			// array.
			msg.obj = new Object[] {platform.getName(), res};
			platformHandler.sendMessage(msg);
		}
	}

	/**
	 * 授权出错的回调
	 * 
	 * @param platform
	 *            平台对象
	 * @param action
	 *            动作类型
	 * @param t
	 *            错误原因
	 */
	@Override
	public void onError(Platform platform, int action, Throwable t) {
		if (action == Platform.ACTION_USER_INFOR) {
			qqClickable = true;
			wechatClickable = true;
			platformHandler.sendEmptyMessage(MSG_ERROR);
		}
		// The trace is printed for any action, while the flags and the message are only for the
		// user-info action.
		t.printStackTrace();
	}
	
	/**
	 * 取消授权的回调
	 * 
	 * @param platform
	 *            平台对象
	 * @param action
	 *            动作类型
	 */
	@Override
	public void onCancel(Platform platform, int action) {
		if(action == Platform.ACTION_USER_INFOR) {
			// Resetting both flags lets either button start a new authorization.
			qqClickable = true;
			wechatClickable = true;
			platformHandler.sendEmptyMessage(MSG_CANCEL);
		}
	}
}
