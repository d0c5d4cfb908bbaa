/*
 * Resets the user's password after a code is sent by SMS. getOnClick makes a random four-digit
 * code on the device and sends it to the server with the phone number and m_flag "2".
 * confirmOnClick checks each field in turn and requires the typed code to equal the stored one. It
 * then shows a loading dialog and sends the new password for the stored user id. Replies go to
 * ChangePasswordSmsListener and ChangePasswordResultListener, each built with this activity.
 */
package com.xr.snatch.usercenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.xr.snatch.R;
import com.xr.snatch.server.AccessTokenKeeper;
import com.xr.snatch.server.ServerDao;
import com.xr.snatch.util.AppUtils;
import com.xr.snatch.util.LoadingDialog;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@ContentView(R.layout.activity_changepassword)
public class ChangePasswordActivity extends Activity {

	@ViewInject(R.id.new_psw)
	private EditText newPswEdit;
	@ViewInject(R.id.confirm_new_psw)
	private EditText confirmPswEdit;
	@ViewInject(R.id.phone_edt)
	private EditText phoneEdit;
	@ViewInject(R.id.code_edt)
	private EditText codeEdit;
	/**
	 * Package-private, like handler, sendCodeTimer and loadingDialog, so classes in this package
	 * can reach it.
	 */
	@ViewInject(R.id.getCode_btn)
	TextView getCodeButton;

	Context context;
	private Map userInfo;
	private Map params;
	private ServerDao serverDao;
	/**
	 * Null until getOnClick runs; confirmOnClick will not submit while it is empty.
	 */
	private String verifyCode;// 验证码
	private final String sendCodeMethod = "REGESTSEND-YANCODE";// 标识发送验证码

	private final int sendCodeWhat = 275;
	private final int sendCodeFailWhat = 276;
	private String pending = "";
	LoadingDialog loadingDialog;// 提交加载视图

	Message message;
	Map resultMap;

	Handler handler = new ChangePasswordHandler(this);
	SendCodeTimer sendCodeTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		context = this;
		initData();
	}

	private void initData() {

		params = new HashMap();
		userInfo = new HashMap();
		serverDao = new ServerDao(this);
		// Replaces the empty map made just above; its "m_userid" entry becomes m_name in the
		// password request.
		userInfo = AccessTokenKeeper.readAccessToken(this);
		loadingDialog = new LoadingDialog(this);
	}

	/**
	 * 确认修改密码
	 */
	@OnClick(R.id.ok_btn)
	private void confirmOnClick(View v) {

		// Checks run in screen order and stop at the first failure, so one click shows at most one
		// toast; here the phone is only checked for being non-empty.
		if (AppUtils.isEmptyOrNull(phoneEdit.getText().toString())) {
			AppUtils.showToast(this, "请输入手机号");
		} else if (AppUtils.isEmptyOrNull(codeEdit.getText().toString())) {
			AppUtils.showToast(this, "请输入验证码");
		} else if (AppUtils.isEmptyOrNull(newPswEdit.getText().toString())) {
			AppUtils.showToast(this, "请输入新密码");
		} else if (AppUtils.isEmptyOrNull(confirmPswEdit.getText().toString())) {
			AppUtils.showToast(this, "请再次输入新密码");
		} else if (!confirmPswEdit.getText().toString()
				.equals(newPswEdit.getText().toString())) {
			AppUtils.showToast(this, "两次输入不一致");
		} else if (AppUtils.isEmptyOrNull(verifyCode)) {
			AppUtils.showToast(this, "请获取验证码");
		} else {
			if (codeEdit.getText().toString().equals(verifyCode)) {
				params.put("JUDGEMETHOD", "SNATCHTREATURE-PASSWORD");// 参数
				// The account is identified by the stored user id, not by the typed phone number.
				params.put("m_name", userInfo.get("m_userid"));
				params.put("m_newpassword", newPswEdit.getText()
						.toString());
				// Shown before the request is sent; this class never dismisses it.
				loadingDialog.showProgress("提交中...");
				serverDao.ServerRequestCallback(params, confirmListener);// 提交修改密码数据到服务器

			} else {
				AppUtils.showToast(this, "验证码不正确");
			}
		}

	}

	/**
	 * 获取验证码
	 */
	@OnClick(R.id.getCode_btn)
	private void getOnClick(View v) {
		String phone = phoneEdit.getText().toString();
		if (!AppUtils.isEmptyOrNull(phone) && isValidPhone(phone)) {
			SecureRandom random = new SecureRandom();
			int code1 = random.nextInt(10);
			int code2 = random.nextInt(10);
			int code3 = random.nextInt(10);
			int code4 = random.nextInt(10);
			// Digits are joined as text, keeping leading zeros, which gives 10,000 possible codes.
			verifyCode = code1 + "" + code2 + "" + code3 + "" + code4;

			Map map = new HashMap();
			map.put("JUDGEMETHOD", sendCodeMethod);
			map.put("m_phoneno", phone);
			map.put("m_code", verifyCode);
			// Same method as the binding screen, but with flag "2" instead of "1".
			map.put("m_flag", "2");
			serverDao.ServerRequestCallback(map, getCodeListener);
		} else {
			AppUtils.showToast(context, "请输入注册手机号~");
		}
	}

	/**
	 * 判断手机号是否有效
	 */
	public boolean isValidPhone(String str) {
		// 定义正则表达式
		String regex = "^((14[0-9])|(17[0-9])|(13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$";
		// Eleven digits with a 13, 14, 15, 17 or 18 prefix; 154 is excluded.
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
			// Only restores the button; verifyCode is left unchanged, so the last code still
			// passes confirmOnClick after the countdown.
			button.setText("获取验证码");
			button.setClickable(true);
			button.setTextColor(Color.WHITE);
			button.setBackground(ChangePasswordActivity.this.getResources()
					.getDrawable(R.drawable.bg_green_sideline_white));
		}

		@Override
		public void onTick(long millisUntilFinished) {
			if (millisUntilFinished >= 0 && button != null) {
				// Integer division truncates, e.g. 59500 ms shows as 59.
				int seconds = (int) (millisUntilFinished / 1000);
				button.setText(seconds + "秒后重新发送");
			}
		}
	}

	private ServerDao.RequestListener confirmListener = new ChangePasswordResultListener(this);

	private ServerDao.RequestListener getCodeListener = new ChangePasswordSmsListener(this);

	@OnClick(R.id.sysermsage_b)
	private void backOnClick(View v) {
		this.finish();
	}

	@Override
	protected void onDestroy() {
		if (sendCodeTimer != null) {
			// Keeps onFinish from updating the button after the activity is destroyed.
			sendCodeTimer.cancel();
		}
		super.onDestroy();
	}
}
