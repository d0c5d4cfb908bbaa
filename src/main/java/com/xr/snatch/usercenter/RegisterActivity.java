/*
 * Registration screen: the user enters a phone number, the password twice, an SMS code and an
 * optional invite code. Tapping the code button makes a four-digit code here, remembers it along
 * with the phone it went to, and asks the server to send it. Tapping register checks every field
 * locally against those remembered values before sending the register request. Both requests share
 * requestListener, which passes results on to the handler, and the loading dialog appears only
 * once a register request is out.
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
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.xr.snatch.R;
import com.xr.snatch.server.ServerDao;
import com.xr.snatch.util.AppUtils;
import com.xr.snatch.util.LoadingDialog;
import com.xr.snatch.widget.ProtocolDialog;

import de.greenrobot.event.EventBus;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 注册
 * 
 */
@ContentView(R.layout.activity_register)
public class RegisterActivity extends Activity {

	@ViewInject(R.id.rg_phoneno)
	private EditText phoneEdit;
	@ViewInject(R.id.rg_psw)
	private EditText pswEdit;
	@ViewInject(R.id.rg_pswonce)
	private EditText pswOnceEdit;
	@ViewInject(R.id.rg_yzm)
	private EditText yzmEdit;
	@ViewInject(R.id.rg_tgm)
	private EditText tgmEdit;
	@ViewInject(R.id.rg_agree)
	private RadioButton agreeRadio;

	@ViewInject(R.id.rg_getYZM)
	TextView getYzmText;
	Context context;

	/**
	 * Set only by getYZM and null until a code is requested, so the code check in login fails
	 * before then.
	 */
	private String verifyCode;
	/**
	 * The number the current code was sent to.
	 */
	private String codePhone;

	LoadingDialog loadingDialog;
	Message message;

	private ServerDao serverDao;
	private Map params;
	/**
	 * Holds the phone number as user id plus the password from the latest register attempt, so
	 * they outlive login().
	 */
	Map userParams;
	Map extraParams;

	private final String registerMethod = "MYCENTERREGISTER"; 
	private final int MSG_REGISTER_OK = 0x111; 
	private final int MSG_REGISTER_FAIL = 0x112; 

	private final String sendCodeMethod = "REGESTSEND-YANCODE"; 
	private final int MSG_SEND_CODE_OK = 0x113; 
	private final int MSG_SEND_CODE_FAIL = 0x114; 

	protected Handler handler = new RegisterHandler(this);
	CodeCountDownTimer sendCodeTimer;
	ProtocolDialog protocolDialog = null;
	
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
		serverDao = new ServerDao(this);
		params = new HashMap();
		userParams = new HashMap();

		loadingDialog = new LoadingDialog(this);
		loadingDialog.setCancelOnTouchOutside(false);

	}

	/**
	 * 返回点击事件
	 * 
	 * @param view
	 */
	@OnClick(R.id.login_back)
	private void back(View view) {
		this.finish();
	}

	/**
	 * 注册
	 * 
	 * @param view
	 */
	@OnClick(R.id.login_btn)
	private void login(View view) {

		String phoneNumber = phoneEdit.getText().toString();
		String psw = pswEdit.getText().toString();
		String pswOnce = pswOnceEdit.getText().toString();
		String yzm = yzmEdit.getText().toString();
		String tgm = tgmEdit.getText().toString();
		boolean isAgree = agreeRadio.isChecked();

		boolean canGo = false;

		// Checks run in order and only the first failure is toasted; canGo becomes true only when
		// all pass and the agreement box is ticked.
		if(!AppUtils.isEmptyOrNull(phoneNumber) && isPhoneNumber(phoneNumber)) {
			if(!AppUtils.isEmptyOrNull(psw)) {
				if(!AppUtils.isEmptyOrNull(pswOnce)) {
					if(psw.equals(pswOnce)) {
						if(!AppUtils.isEmptyOrNull(yzm)) {
							// Both parts must hold: the typed code equals the one made in getYZM,
							// and the phone is the one it was sent to, so changing the number
							// after requesting a code fails here.
							if(yzm.equals(verifyCode) && phoneNumber.equals(codePhone)) {
								if(isAgree) 
									canGo = true;
								else 
									AppUtils.showToast(this.context, "请接受服务协议在注册~");
							} else {
								AppUtils.showToast(this.context, "验证码不正确~");
							}
						} else {
							AppUtils.showToast(this.context, "请输入您的验证码~");
						}
					} else {
						AppUtils.showToast(this.context, "两次密码不一样，请重新输入~");
					}
				} else {
					AppUtils.showToast(this.context, "请再次输入密码~");
				}
			} else {
				AppUtils.showToast(this.context, "请输入密码~");
			}
		} else {
			AppUtils.showToast(this.context, "请输入正确的手机号~");
		}

		if(canGo) {

			// The same params map is reused by every attempt; each key is overwritten each time.
			params.put("JUDGEMETHOD", registerMethod);
			params.put("m_phoneno", phoneNumber);
			params.put("m_password", psw);
			// The invite code is optional and goes in as typed, possibly empty.
			params.put("m_invitecode", tgm);
			params.put("m_flag", "1");  

			userParams.put("m_userid", phoneNumber);  
			userParams.put("m_password", psw);

			serverDao.ServerRequestCallback(params, requestListener);

			loadingDialog.showProgress("正在注册...");
		}

	}

	/**
	 * 获取短信验证码点击事件
	 * 
	 * @param view
	 */
	@OnClick(R.id.rg_getYZM)
	private void getYZM(View view) {
		String phoneNumber = phoneEdit.getText().toString();
		if(!AppUtils.isEmptyOrNull(phoneNumber) && isPhoneNumber(phoneNumber)) {
			// Each nextInt(10) yields one digit from 0 to 9, so the code is always exactly four
			// characters.
			SecureRandom random = new SecureRandom();
			int digit1 = random.nextInt(10);
			int digit2 = random.nextInt(10);
			int digit3 = random.nextInt(10);
			int digit4 = random.nextInt(10);
			// Starting with an empty string makes + join the digits as text instead of adding
			// them: digits 0, 7, 3, 9 give "0739" and keep the leading zero, where plain addition
			// would give 19.
			verifyCode = digit1 + "" + digit2 + digit3 + digit4;
			codePhone = phoneNumber;
			StatService.onEvent(context, "registercode", "eventLabel");

			Map sendCodeParams = new HashMap();
			sendCodeParams.put("JUDGEMETHOD", sendCodeMethod);
			sendCodeParams.put("m_phoneno", phoneNumber);
			sendCodeParams.put("m_code", verifyCode);
			sendCodeParams.put("m_flag", "1");  
			// Uses the same listener as the register request, so its results reach the same
			// handler.
			serverDao.ServerRequestCallback(sendCodeParams, requestListener);

		} else {
			AppUtils.showToast(this.context, "请输入注册手机号~");
		}

	}

	/**
	 * 阅读服务协议
	 * @param view
	 */
	@OnClick(R.id.rg_xieyi)
	private void readProtocol(View view) {
		ProtocolDialog.ProtocolDialogBuilder protocolDialogBuilder = new ProtocolDialog.ProtocolDialogBuilder(context);
		protocolDialogBuilder.setUrl("http://app.example/server/xieyi/xieyi.html");
		protocolDialogBuilder.setConfirmListener(new RegisterDialogCancelListener(this));
		protocolDialog = protocolDialogBuilder.create();
		protocolDialog.show();
	}
	
	/**
	 * 11位的手机号码
	 */
	public boolean isPhoneNumber(String str) {

		// Accepts exactly 11 digits starting with 13, 14, 15, 17 or 18; after 15 the third digit
		// may be any digit but 4. So "13812345678" passes, while "15412345678" and "12812345678"
		// fail.
		Pattern p = Pattern
				.compile("^((14[0-9])|(17[0-9])|(13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$");
		Matcher m = p.matcher(str);
		return m.matches();

	}

	/**
	 * Counts down on the code button in whole seconds, then restores its label, clickability,
	 * colour and background when time runs out.
	 */
	class CodeCountDownTimer extends CountDownTimer {

		private TextView textView;

		public CodeCountDownTimer(long millisInFuture, long countDownInterval,
				TextView v) {
			super(millisInFuture, countDownInterval);
			this.textView = v;
		}

		@Override
		public void onFinish() {
			textView.setText("获取验证码");
			textView.setClickable(true);
			textView.setTextColor(Color.WHITE);
			textView.setBackground(getResources().getDrawable(R.drawable.bg_green_sideline_white));
		}

		@Override
		public void onTick(long millisUntilFinished) {
			if (millisUntilFinished >= 0 && textView != null) {
				// Integer division drops the fraction: 59500 ms left shows 59.
				int t = (int) (millisUntilFinished / 1000);
				textView.setText(t + "秒后重新发送");
			}
		}
	}

    @Override
    protected void onDestroy() {
        if (sendCodeTimer != null) {
            // Stops the countdown so no tick or finish writes to this activity's views after it is
            // gone.
            sendCodeTimer.cancel();
        }
        if(serverDao != null){
            // The exit flag and the EventBus unregister run only when initData has run and created
            // serverDao.
            serverDao.exit = true;
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }


    /**
     * Field initialisers run in declaration order before onCreate, so this listener exists before
     * any click can use it.
     */
    private ServerDao.RequestListener requestListener = new RegisterRequestListener(this);

}
