/*
 * Resets a forgotten password in two rounds: first a request to text a verification code to a
 * phone, then a request to set the new password. The 4-digit code is generated on the device and
 * sent to the server with the phone number; it is kept in verifyCode along with the phone it went
 * to. The confirm handler checks every field and submits only if the typed code and phone both
 * equal those kept values. Replies go to two separate listeners, and SendCodeTimer drives a
 * countdown on the code button that onDestroy cancels.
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

import com.baidu.mobstat.StatService;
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

/**
 * 忘记登录密码
 * 
 */
@ContentView(R.layout.activity_forgetpassword)
public class ForgetPasswordActivity extends Activity {
	
	/******EditText*******/
	@ViewInject(R.id.new_psw1)
	private EditText newPasswordEdit;
	@ViewInject(R.id.confirm_new_psw1)
	private EditText confirmPasswordEdit;
	@ViewInject(R.id.phone_edt1)
	private EditText phoneEdit;
	@ViewInject(R.id.code_edt1)
	private EditText codeEdit;
	
	@ViewInject(R.id.getCode_btn1)
	TextView getCodeBtn;
	Message message;
	
	private Map passwordParams;
	private Map tokenMap;
	private ServerDao serverDao;
	Map responseMap;
	Context context;
	
	// 发送短信验证码
	private final String sendCodeMethod = "REGESTSEND-YANCODE";
	private final int sendCodeRequestCode = 275;
	private final int submitRequestCode = 276;
	
	/**
	 * The phone number the current code was sent to; it stays empty until a code is requested.
	 */
	private String phone = "";
	
	// 显示dialog
	LoadingDialog loadingDialog;
	
	Handler handler = new ForgetPasswordHandler(this);
	SendCodeTimer sendCodeTimer;
	
	private ServerDao.RequestListener submitListener = new ForgetPasswordResultListener(this);
	
	// 发送验证码：
	private ServerDao.RequestListener sendCodeListener = new ForgetPasswordSmsListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injects the @ViewInject fields and binds the @OnClick methods, so no view may be touched
		// before this.
		ViewUtils.inject(this);
		context = this;
		
		//初始化数据
		initData();
	}
	
	private void initData() {
		passwordParams = new HashMap();
		tokenMap = new HashMap();

		serverDao = new ServerDao(this);
		tokenMap = AccessTokenKeeper.readAccessToken(this);
		
		loadingDialog = new LoadingDialog(this);
	}
	
	/***确定**/
	@OnClick(R.id.confirm_btn1)
	private void confirmOnClick(View v){
		// Checks run in order and stop at the first failure, so only one toast appears per press.
		if (AppUtils.isEmptyOrNull(phoneEdit.getText().toString())) {
			
			AppUtils.showToast(this, "请输入手机号");
		} else if (AppUtils.isEmptyOrNull(codeEdit.getText().toString())) {
			
			AppUtils.showToast(this, "请输入验证码");
		}else if (AppUtils.isEmptyOrNull(newPasswordEdit.getText().toString())) {
			
			AppUtils.showToast(this, "请输入新密码");
		} else if (AppUtils.isEmptyOrNull(confirmPasswordEdit.getText().toString())) {
			
			AppUtils.showToast(this, "请再次输入新密码");
		} else if(!confirmPasswordEdit.getText().toString().equals(newPasswordEdit.getText().toString())){
			
			AppUtils.showToast(this, "两次输入不一致");
		} else if (AppUtils.isEmptyOrNull(verifyCode)) {
			
			// verifyCode stays null until a code has been requested, which this branch catches.
			AppUtils.showToast(this, "请获取验证码");
		}else if (codeEdit.getText().toString().equals(verifyCode)
				&& phoneEdit.getText().toString().equals(phone)) {
			
			// Reached only when the typed code equals the generated one and the phone field still
			// holds the number the code went to. Editing the phone after requesting a code lands
			// in the mismatch toast instead.
			passwordParams.put("JUDGEMETHOD", "SNATCHTREATURE-PASSWORD");
			passwordParams.put("m_name", phoneEdit.getText().toString());
			passwordParams.put("m_newpassword", newPasswordEdit.getText().toString());

			loadingDialog.showProgress("提交中...");
			serverDao.ServerRequestCallback(passwordParams, submitListener);
		}else{
			AppUtils.showToast(this, "验证码不正确");
		}
	}
	
	private String verifyCode;
	
	/*****获取码**/
	@OnClick(R.id.getCode_btn1)
	private void getOnClick(View v){
		StatService.onEvent(context, "forgetpsw", "eventLabel");

		String phmobileNo = phoneEdit.getText().toString(); // 手机号

		// The phone must be non-empty and pass isValidPhone before a code is made; otherwise
		// verifyCode and phone keep their old values.
		if (!AppUtils.isEmptyOrNull(phmobileNo) && isValidPhone(phmobileNo)) {
			// 随机检验码
			SecureRandom random = new SecureRandom();
			// Four independent digits from 0 to 9 are joined as text, so leading zeros survive:
			// digits 0, 7, 3 and 9 give "0739".
			int digit1 = random.nextInt(10);
			int digit2 = random.nextInt(10);
			int digit3 = random.nextInt(10);
			int digit4 = random.nextInt(10);
			verifyCode = String.valueOf(digit1) + digit2 + digit3 + digit4;
			phone = phmobileNo;

			Map params = new HashMap();
			params.put("JUDGEMETHOD", sendCodeMethod);
			params.put("m_phoneno", phmobileNo);
			params.put("m_code", verifyCode);
			params.put("m_flag", "2");

			serverDao.ServerRequestCallback(params,
					sendCodeListener);
		} else {
			AppUtils.showToast(this, "请输入注册手机号~");
		}
	}
	
	public boolean isValidPhone(String phoneNo) {
		// Accepts exactly 11 digits starting 13x, 14x, 17x, 18x, or 15x except 154; the class
		// [^4,\D] also excludes a comma. Example: 15912345678 matches, while 15412345678 and
		// 1591234567 do not.
		Pattern p = Pattern
				.compile("^((14[0-9])|(17[0-9])|(13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$");
		Matcher m = p.matcher(phoneNo);
		return m.matches();
	}
	
	@OnClick(R.id.backLayout)
	private void backOnClick(View v){
		this.finish();
	}

	@Override
	protected void onDestroy() {
		// The timer may never have been created, hence the null check; cancelling stops further
		// callbacks on the closing screen's button.
		if (sendCodeTimer != null) {
			sendCodeTimer.cancel();
		}
		super.onDestroy();
	}
	
	/**
	 * Runs a countdown on a text button: onTick shows the remaining whole seconds, and onFinish
	 * restores the label, colour, background and clickability.
	 */
	class SendCodeTimer extends CountDownTimer{

		private TextView button;
		
		public SendCodeTimer(long millisInFuture, long countDownInterval, TextView button){
			super(millisInFuture, countDownInterval);
			this.button = button;
		}
		
		@Override
		public void onFinish() {
			button.setText("获取验证码");
			button.setClickable(true);
			
			button.setTextColor(Color.WHITE);
			button.setBackground(getResources().getDrawable(R.drawable.bg_green_sideline_white));
		}

		@Override
		public void onTick(long millisUntilFinished) {
			if (millisUntilFinished >= 0) {
				if (button != null) {
					// Integer division floors the value: 59500 ms left shows 59.
					int millisUntilFinished1 = (int) (millisUntilFinished / 1000);
					button.setText(""
							+ millisUntilFinished1
							+ "秒后重新发送");
				}
			}
		}
		
	}

}
