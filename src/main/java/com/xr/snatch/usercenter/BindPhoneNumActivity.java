/*
 * Binds a phone number to the signed-in user in two steps. getYZM makes a random four-digit code
 * on the device, stores it with the number it was made for, and sends both to the server. On
 * message 1001, onHandleMessage starts a 60-second countdown on the button; on 1002 to 1004 it
 * shows the server's error text. sure checks the typed code and number against the stored pair
 * before asking the server to bind the number. On 1003 the screen closes, first posting a
 * BPhoneEventType when it was opened with WHO set to "lb".
 */
package com.xr.snatch.usercenter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.xr.snatch.R;
import com.xr.snatch.base.BaseActivity;
import com.xr.snatch.entities.BPhoneEventType;
import com.xr.snatch.server.AccessTokenKeeper;
import com.xr.snatch.server.ServerDao;
import com.xr.snatch.util.AppUtils;

import de.greenrobot.event.EventBus;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@ContentView(R.layout.activity_bindphonenum)
public class BindPhoneNumActivity extends BaseActivity {

	@ViewInject(R.id.bp_phoneno)
	private EditText phoneEdit;
	@ViewInject(R.id.bp_yzm)
	private EditText codeEdit;
	@ViewInject(R.id.bp_getYZM)
	private TextView getCodeButton;

	private Context context;
	private String userId;
	/**
	 * initData overwrites this with the "WHO" intent extra, which may be null; the only read is
	 * "lb".equals(source), so null just means no event is posted.
	 */
	private String source = "aa";

	private ServerDao serverDao;
	/**
	 * Null until a code is requested, then a four-digit string, then "10000" once the countdown
	 * ends; that marker has five characters, so it can never equal a generated code.
	 */
	private String verifyCode;// 验证码
	/**
	 * The number the current code was sent to, so sure can reject the code if a different number
	 * is typed in later.
	 */
	private String codePhone;
	/**
	 * Kept so onDestroy can cancel the countdown before its callbacks touch this activity's views.
	 */
	private SendCodeTimer sendCodeTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		context = this;
		initData();

	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		source = getIntent().getStringExtra("WHO");
		serverDao = new ServerDao(context);
		userId = String.valueOf(AccessTokenKeeper.readAccessToken(context)
				.get("m_userid"));
	}

	@Override
	protected void loadData() {

	}

	@Override
	protected void onHandleMessage(Message msg) {
		Map result = (Map) msg.obj;
		String errorDesc = null;
		switch (msg.what) {
		case 1001:
			getCodeButton.setTextColor(Color.BLUE);
			// Stays unclickable until SendCodeTimer.onFinish re-enables it, so no new code can be
			// requested during the 60 seconds.
			getCodeButton.setClickable(false);
			getCodeButton.setBackground(getResources().getDrawable(
					R.drawable.bg_gray_sideline_green));
			// 60000 ms in total with a tick every 1000 ms, so the label counts down from about 59.
			final SendCodeTimer time = new SendCodeTimer(60000, 1000,
					getCodeButton);
			time.start();
			sendCodeTimer = time;
			break;

		case 1002:
			errorDesc = (String) result.get("ERRORDESTRIPTION");
			AppUtils.showToast(context, errorDesc);
			break;

		case 1003:
			errorDesc = (String) result.get("ERRORDESTRIPTION");
			AppUtils.showToast(context, errorDesc);
			if ("lb".equals(source)) {
				EventBus.getDefault().post(
						new BPhoneEventType("OK"));
			}
			finish();
			break;
		case 1004:
			errorDesc = (String) result.get("ERRORDESTRIPTION");
			AppUtils.showToast(context, errorDesc);
			break;
		default:
			break;
		}
	}

	@OnClick(R.id.bp_goback)
	private void back(View v) {
		this.finish();
	}

	@OnClick(R.id.bp_sure)
	private void sure(View v) {
		String phoneo = phoneEdit.getText().toString();
		String code = codeEdit.getText().toString();
		boolean sureOk = false;

		if (AppUtils.isEmptyOrNull(phoneo) || !isValidPhone(phoneo)) {
			AppUtils.showToast(context, "请输入正确的手机号~");
		} else if (AppUtils.isEmptyOrNull(code)) {
			AppUtils.showToast(context, "请输入您的验证码~");
		} else {
			// Checked before the match so a code typed after the countdown is reported as expired
			// rather than wrong.
			if ("10000".equals(verifyCode)) {
				AppUtils.showToast(context, "验证码已过时，请重新获取~");
			} else if (code.equals(verifyCode) && phoneo.equals(codePhone)) {
				sureOk = true;
			} else {
				AppUtils.showToast(context, "验证码不正确~");
			}
		}

		if (sureOk) {
			Map map = new HashMap();
			map.put("JUDGEMETHOD", "USERPHONE-BLIND");
			map.put("m_phone", phoneo);
			map.put("m_userid", userId);
			serverDao.ServerRequestCallback(map, bindListener);
		}
	}

	@OnClick(R.id.bp_getYZM)
	private void getYZM(View v) {
		String phoneo = phoneEdit.getText().toString();
		if (AppUtils.isEmptyOrNull(phoneo) || !isValidPhone(phoneo)) {
			AppUtils.showToast(context, "请输入注册手机号~");
		} else {
			// Four independent digits 0 to 9 are joined as text, so leading zeros are kept, e.g.
			// 0, 4, 7, 1 gives "0471".
			SecureRandom random = new SecureRandom();
			int code1 = random.nextInt(10);
			int code2 = random.nextInt(10);
			int code3 = random.nextInt(10);
			int code4 = random.nextInt(10);
			verifyCode = code1 + "" + code2 + "" + code3 + "" + code4;
			codePhone = phoneo;

			Map map = new HashMap();
			map.put("JUDGEMETHOD", "REGESTSEND-YANCODE");
			map.put("m_phoneno", phoneo);
			map.put("m_code", verifyCode);
			map.put("m_flag", "1");
			serverDao.ServerRequestCallback(map, sendCodeListener);
		}
	}

	/**
	 * 判断手机号是否有效
	 */
	public boolean isValidPhone(String str) {
		// 定义正则表达式
		String regex = "^((14[0-9])|(17[0-9])|(13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$";
		// Requires exactly eleven digits: 13, 14, 17 or 18 followed by any digit, or 15 followed
		// by any digit but 4 ([^4,\D] excludes 4, the comma and non-digits). So "15512345678"
		// matches and "15412345678" does not.
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(str);
		return matcher.matches();
	}

	/**
	 * 覆写倒计时
	 */
	class SendCodeTimer extends CountDownTimer {
		private TextView button;

		public SendCodeTimer(long millisInFuture, long countDownInterval,
				TextView button) {
			super(millisInFuture, countDownInterval);
			this.button = button;
		}

		@Override
		public void onFinish() {
			button.setText("获取验证码");
			button.setClickable(true);
			button.setTextColor(Color.WHITE);
			button.setBackground(getResources().getDrawable(
					R.drawable.bg_green_sideline_white));
			// Marks the code as expired; sure checks for this value first.
			verifyCode = "10000";
		}

		@Override
		public void onTick(long millisUntilFinished) {
			if (millisUntilFinished >= 0 && button != null) {
				// Integer division truncates, so 59500 ms left shows as 59.
				int seconds = (int) (millisUntilFinished / 1000);
				button.setText(seconds + "秒后重新发送");
			}
		}
	}

	private ServerDao.RequestListener sendCodeListener = new BindPhoneCodeRequestListener(this);

	private ServerDao.RequestListener bindListener = new BindPhoneRequestListener(this);

	@Override
	protected void onDestroy() {
		if (sendCodeTimer != null) {
			// Stops later ticks and onFinish from running after the activity is gone.
			sendCodeTimer.cancel();
		}
		if (serverDao != null) {
			serverDao.exit = true;
			EventBus.getDefault().unregister(this);
		}
		super.onDestroy();
	}

}
