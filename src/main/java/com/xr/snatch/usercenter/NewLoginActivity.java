/*
 * Logs in with a phone number and an SMS code. get_code checks the phone, makes a four-digit code
 * with SecureRandom, asks the server through ServerDao to send it, and remembers both the code and
 * the phone. login compares the typed code and phone with that remembered pair, and only on a
 * match sends USER-LOGIN with the phone and a local IPv4 address. The activity is its own
 * RequestListener: requestListener tells the two replies apart by JUDGEMETHOD and posts a Message
 * to newLoginHandler. sendCodeTimer, when set, runs the resend countdown on the code button and is
 * cancelled in onDestroy.
 */
package com.xr.snatch.usercenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xr.snatch.HomeFragmentActivity;
import com.xr.snatch.R;
import com.xr.snatch.base.BaseActivity;
import com.xr.snatch.entities.LoginEventType;
import com.xr.snatch.jpush.AliasTagManager;
import com.xr.snatch.server.AccessTokenKeeper;
import com.xr.snatch.server.ServerDao;
import com.xr.snatch.util.AppUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.SecureRandom;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 登录注册活动界面
 */
@ContentView(R.layout.activity_newlogin)
public class NewLoginActivity extends BaseActivity implements View.OnClickListener, ServerDao.RequestListener {
	/** 返回键 */
	@ViewInject(R.id.ab_back) private RelativeLayout backLayout;
	/** 输入手机号 */
	@ViewInject(R.id.phone_edit) private EditText phoneEdit;
	/** 输入验证码EditText */
	@ViewInject(R.id.code_edit) private EditText codeEdit;

	/** 获取验证码 */
	@ViewInject(R.id.get_code) TextView getCodeButton;
	/** 登录按钮 */
	@ViewInject(R.id.login) private TextView loginButton;
	Context context;
	private ServerDao serverDao;
	AliasTagManager pushHelper;
	CodeCountDownTimer sendCodeTimer;

	private String sentCode; // 发送到手机上的验证码
	private String inputCode; // 输入的验证码
	
	String phone; // 手机号码
	private String codePhone; // 收到验证码的手机号码
	int index = 0; // 返回的界面角标
	/**
	 * Given m_userid just before the login request is sent.
	 */
	private Map userInfo; // 请求返回结果
	
	/**
	 * Codes posted by requestListener; a failed login reply is also posted as MSG_CODE_FAILED.
	 */
	private final int MSG_CODE_SENT = 0X113;//验证码已发送
	private final int MSG_CODE_FAILED = 0X114;//错误消息
	
	private final int MSG_LOGIN_OK = 0x117; // 登陆成功
	private final int MSG_LOGIN_FAILED = 0x118;
	
	@Override
	protected void loadData() {
		// do nothing
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before bindListeners, whose views stay null until injection.
		ViewUtils.inject(this);
		context = this;
		// Paired with unregister in onDestroy.
		EventBus.getDefault().register(this); // 注册事件处理
		initData();
		bindListeners();
	}

	private void initData() {
		// The tab to return to; the back branch of onClick passes it to HomeFragmentActivity.
		index = getIntent().getIntExtra("INDEX", 0);
		pushHelper = new AliasTagManager(context);
		serverDao = new ServerDao(this);
		userInfo = new HashMap();
	}

	private void bindListeners() {
		backLayout.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ab_back: // 返回键
			Intent intent = new Intent(context, HomeFragmentActivity.class);
			intent.putExtra("INDEX", index);
			startActivity(intent);
			finish();
			break;
		case R.id.get_code: // 获取验证码
			phone = phoneEdit.getText().toString();
			// The empty check runs first, so isPhoneValid always receives text.
			if (AppUtils.isEmptyOrNull(phone) || !isPhoneValid(phone)) {
				AppUtils.showToast(context, "请输入注册手机号~");
			} else {
				// Each digit is drawn from 0 to 9 on its own and joined as text, so leading zeros
				// are kept: 0, 7, 3, 9 gives "0739", which is sent as m_code.
				SecureRandom random = new SecureRandom();
				int digit1 = random.nextInt(10);
				int digit2 = random.nextInt(10);
				int digit3 = random.nextInt(10);
				int digit4 = random.nextInt(10);
				sentCode = digit1 + "" + digit2 + "" + digit3 + "" + digit4;
				// Ties the code to this number, so login rejects a phone field edited after the
				// code was sent.
				codePhone = phone;
				StatService.onEvent(context, "registercode", "eventLabel"); // 百度统计--注册
				Map requestParams = new HashMap();
				requestParams.put("JUDGEMETHOD", "REGESTSEND-YANCODE");
				requestParams.put("m_phoneno", phone);
				requestParams.put("m_code", sentCode); // 验证码已经下放给服务器
				serverDao.ServerRequestCallback(requestParams, this);
			}
			break;
		case R.id.login:
			inputCode = codeEdit.getText().toString();
			phone = phoneEdit.getText().toString();
			Log.i("INFO", "      " + phone);
			// Empty fields are rejected first. If no code has been sent yet, sentCode is null and
			// equals returns false, so the attempt stops at the mismatch toast.
			if(AppUtils.isEmptyOrNull(phone) || AppUtils.isEmptyOrNull(inputCode)) {
				AppUtils.showToast(context, "不能为空");
			} else {
				if (!inputCode.equals(sentCode) || !phone.equals(codePhone)) {
					AppUtils.showToast(context, "验证码错误");
					return;
				}
				userInfo.put("m_userid", phone);
				Map requestParams = new HashMap();
				requestParams.put("JUDGEMETHOD", "USER-LOGIN");
				requestParams.put("m_name", phone);
				// Can be the empty string when getLocalIp finds no address.
				requestParams.put("m_ip", getLocalIp());
				serverDao.ServerRequestCallback(requestParams, this);
				Log.i("INFO", "登录接口数据： " + requestParams.toString());
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 获得本机ip地址
	 * @return 本机ip
	 */
	private String getLocalIp() {
		String ipAddress = "";
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface networkInterface = en.nextElement();
				for(Enumeration<InetAddress> enAddress = networkInterface.getInetAddresses(); enAddress.hasMoreElements();) {
					InetAddress inetAddress = enAddress.nextElement();
					if(!inetAddress.isLoopbackAddress() && inetAddress.getAddress().length == 4) {
						ipAddress = inetAddress.getHostAddress().toString(); // 网口ip地址
					}
				}
			}
		} catch (SocketException e) {
			Log.e("WifiPreference IpAddress", e.toString());
		}
		return ipAddress;
	}

	//验证手机号格式
	private boolean isPhoneValid(String phone) {
		// Same pattern as LoginActivity.isPhoneValid: 11 digits with an allowed three-digit
		// prefix.
		Pattern pattern = Pattern.compile("^((14[0-9])|(17[0-9])|(13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$");
		Matcher matcher = pattern.matcher(phone);
		return matcher.matches();
	}
	
	@Override
	public void requestListener(Map responseMap) {
		Log.i("INFO", "登录responseMap:  " + responseMap.toString());
		// A Message is obtained for every reply but sent only when ERRORCODE is present.
		Message msg = newLoginHandler.obtainMessage();
		if(responseMap != null && responseMap.get("ERRORCODE") != null) {
			Log.i("INFO", "errorcode:  " +responseMap.get("ERRORCODE") + "    JUDGEMETHOD:  " +responseMap.get("JUDGEMETHOD"));
			// The two JUDGEMETHOD checks are separate ifs. A reply matching neither is still sent,
			// with the what value obtainMessage gave it.
			if(responseMap.get("JUDGEMETHOD").equals("REGESTSEND-YANCODE")) {
				Log.i("INFO", "JUDGEMETHOD  " + responseMap.get("JUDGEMETHOD"));
				// 连接成功
				if(responseMap.get("ERRORCODE").equals("0000")) {
					Log.i("INFO", "errorcode  " + responseMap.get("ERRORCODE"));
					msg.what = MSG_CODE_SENT;
				} else {
					msg.what = MSG_CODE_FAILED;
				}
			} // 发送验证码
			if(responseMap.get("JUDGEMETHOD").equals("USER-LOGIN")) {
				Log.i("INFO", "LOGIN JUDGEMETHOD  " + responseMap.get("JUDGEMETHOD"));
				// 连接成功
				if(responseMap.get("ERRORCODE").equals("0000")) {
					Log.i("INFO", "LOGIN errorcode  " + responseMap.get("ERRORCODE"));
					msg.what = MSG_LOGIN_OK;
				} else {
					msg.what = MSG_CODE_FAILED;
				}
			} // 初次登录请求 
			msg.obj = responseMap;
			newLoginHandler.sendMessage(msg);
		}
	}
	
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onEvent(LoginEventType eventType) {
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown, so onTick and onFinish no longer update the button after
		// destruction.
		if (sendCodeTimer != null) {
			sendCodeTimer.cancel();
		}
		if (serverDao != null)
			serverDao.exit = true;
		EventBus.getDefault().unregister(this); // 解除注册
		super.onDestroy();
	}
	
	/**
	 * Counts down on the given button. onTick shows the whole seconds left; onFinish restores the
	 * label, makes the button clickable and sets its colour.
	 */
	class CodeCountDownTimer extends CountDownTimer {

		private TextView button;

		public CodeCountDownTimer(long millisInFuture, long coutDownInterval, TextView button) {
			super(millisInFuture, coutDownInterval);
			this.button = button;
		}

		@Override
		public void onFinish() {
			button.setText("获取验证码");
			button.setClickable(true);
			button.setTextColor(getResources().getColor(R.color.titlebar));
		}

		@Override
		public void onTick(long millisUntilFinished) {
			if (millisUntilFinished >= 0 && button != null) {
				// Integer division drops the fraction: 59999 ms shows 59.
				int time = (int) (millisUntilFinished / 1000);
				button.setText(time + "秒后重新发送");
			}
		}
	}
	
	/**
	 * Set when the activity object is constructed, before onCreate, so replies are always routed
	 * to a NewLoginHandler built with this activity.
	 */
	private Handler newLoginHandler = new NewLoginHandler(this);
}
