/*
 * Phone-number registration screen. The code button makes a four-digit code on the device,
 * remembers it with the phone number, and asks the server (REGESTSEND-YANCODE) to send it. The
 * register button checks the form locally, including that the typed code and phone match the
 * remembered pair, then sends MYCENTERREGISTER. Both requests share RegisterRequestListener, which
 * sorts replies by JUDGEMETHOD into codes for RegisterMessageHandler. That handler starts the
 * 60-second resend countdown or, on a successful registration, saves userParams as the access
 * token and closes the screen.
 */
package com.xr.snatch.normalmall.usercenter;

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

@ContentView(R.layout.activity_register)
public class NMRegisterActivity extends Activity {

    Context context;
    @ViewInject(R.id.rg_phoneno)
    private EditText phoneInput;
    @ViewInject(R.id.rg_psw)
    private EditText passwordInput;
    @ViewInject(R.id.rg_pswonce)
    private EditText confirmPasswordInput;
    @ViewInject(R.id.rg_yzm)
    private EditText codeInput;
    @ViewInject(R.id.rg_tgm)
    private EditText inviteCodeInput;
    @ViewInject(R.id.rg_agree)
    private RadioButton agreeCheckBox;
    @ViewInject(R.id.rg_getYZM)
    TextView codeButton;

    private ServerDao serverDao;
    private Map requestParams;
    /**
     * Holds m_userid and m_password of the account being registered; RegisterMessageHandler writes
     * it as the access token on success.
     */
    Map userParams;
    LoadingDialog loadingDialog;

    // server response
    Map responseMap;
    private final String registerMethod = "MYCENTERREGISTER";
    /**
     * 0x111 is 273 and 0x112 is 274, the codes RegisterMessageHandler handles as registration
     * success and failure. 0x113 (275) and 0x114 (276) mean code sent and code request failed.
     */
    private final int MSG_REGISTER_OK = 0x111;
    private final int MSG_REGISTER_FAIL = 0x112;
    private final String sendCodeMethod = "REGESTSEND-YANCODE";
    private final int MSG_SEND_CODE_OK = 0x113;
    private final int MSG_SEND_CODE_FAIL = 0x114;
    /**
     * verifyCode and codePhone are set together in getYZM and stay null until a code is requested,
     * so the register check rejects any code typed before then.
     */
    private String verifyCode;
    private String codePhone;
    Message serverMessage;
    /**
     * Built when the activity is constructed on the main thread, so replies posted from
     * RegisterRequestListener are handled there.
     */
    protected Handler handler = new RegisterMessageHandler(this);
    /**
     * Set by RegisterMessageHandler when a code is sent; onDestroy cancels it so no tick touches
     * the views afterwards.
     */
    CodeCountDownTimer sendCodeTimer;
    /**
     * Set by readProtocol. CancelProtocolDialogListener cancels it, so it must be non-null by the
     * time that listener runs.
     */
    ProtocolDialog agreementDialog = null;

    private ServerDao.RequestListener registerListener = new RegisterRequestListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        context = this;
        initServices();
    }

    private void initServices() {
        serverDao = new ServerDao(this);
        requestParams = new HashMap();
        userParams = new HashMap();
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCancelOnTouchOutside(false);
    }

    @OnClick(R.id.login_back)
    private void back(View view) {
        finish();
    }

    /**
     * The checks run in order and only the first failing one shows a toast. For example, a valid
     * phone with mismatched passwords stops at the password check, and the code is never looked
     * at.
     */
    @OnClick(R.id.registerbtn)
    private void login(View view) {
        String phoneNumber = phoneInput.getText().toString();
        String password = passwordInput.getText().toString();
        String confirmPassword = confirmPasswordInput.getText().toString();
        String code = codeInput.getText().toString();
        String inviteCode = inviteCodeInput.getText().toString();
        boolean agree = agreeCheckBox.isChecked();

        boolean canNext = false;
        if (AppUtils.isEmptyOrNull(phoneNumber) || (!isValidPhone(phoneNumber))) {
            AppUtils.showToast(context, "请输入正确的手机号~");
        } else if (AppUtils.isEmptyOrNull(password)) {
            AppUtils.showToast(context, "请输入密码~");
        } else if (AppUtils.isEmptyOrNull(confirmPassword)) {
            AppUtils.showToast(context, "请再次输入密码~");
        } else if (!password.equals(confirmPassword)) {
            AppUtils.showToast(context, "两次密码不一样，请重新输入~");
        } else if (AppUtils.isEmptyOrNull(code)) {
            AppUtils.showToast(context, "请输入您的验证码~");
        } else if (!code.equals(verifyCode) || !phoneNumber.equals(codePhone)) {
            AppUtils.showToast(context, "验证码不正确~");
        } else if (!agree) {
            AppUtils.showToast(context, "请接受服务协议在注册~");
        } else {
            canNext = true;
        }
        // requestParams is a field reused across presses, so each press overwrites the same keys.
        if (canNext) {
            requestParams.put("JUDGEMETHOD", registerMethod);
            requestParams.put("m_phoneno", phoneNumber);
            requestParams.put("m_password", password);
            requestParams.put("m_invitecode", inviteCode);
            requestParams.put("m_flag", "1");
            // userParams is filled before the reply arrives; it becomes the saved token only if
            // RegisterMessageHandler receives 273.
            userParams.put("m_userid", phoneNumber);
            userParams.put("m_password", password);
            serverDao.ServerRequestCallback(requestParams, registerListener);
            loadingDialog.showProgress("正在注册...");
        }
    }

    /**
     * Each press makes a new code and replaces the remembered one, so only the latest code passes
     * the register check.
     */
    @OnClick(R.id.rg_getYZM)
    private void getYZM(View view) {
        String phoneNumber = phoneInput.getText().toString();
        if (AppUtils.isEmptyOrNull(phoneNumber) || !isValidPhone(phoneNumber)) {
            AppUtils.showToast(context, "请输入注册手机号~");
        } else {
            // four digits, each 0-9
            SecureRandom random = new SecureRandom();
            int a = random.nextInt(10);
            int b = random.nextInt(10);
            int c = random.nextInt(10);
            int d = random.nextInt(10);
            // Concatenating from an empty string keeps leading zeros: digits 0, 7, 3, 9 give
            // "0739".
            verifyCode = "" + a + "" + b + "" + c + "" + d;
            codePhone = phoneNumber;
            StatService.onEvent(context, "registercode", "eventLabel");
            // A local map, not the field, so code requests leave the register parameters
            // untouched.
            Map requestParams = new HashMap();
            requestParams.put("JUDGEMETHOD", sendCodeMethod);
            requestParams.put("m_phoneno", phoneNumber);
            requestParams.put("m_code", verifyCode);
            requestParams.put("m_flag", "1");
            // Reuses registerListener; the reply's JUDGEMETHOD tells RegisterRequestListener this
            // was a code request.
            serverDao.ServerRequestCallback(requestParams, registerListener);
        }
    }

    @OnClick(R.id.rg_linkxieyi)
    private void readProtocol(View view) {
        ProtocolDialog.ProtocolDialogBuilder builder = new ProtocolDialog.ProtocolDialogBuilder(context);
        builder.setUrl("http://protocol.example/server/agreement/agreement.html");
        builder.setConfirmListener(new CancelProtocolDialogListener(this));
        agreementDialog = builder.create();
        agreementDialog.show();
    }

    /**
     * Accepts 11-digit numbers starting with 13, 14, 15, 17 or 18 followed by nine more digits.
     * After 15 the third digit may be any digit but 4, because the class [^4,\\D] excludes 4,
     * comma and non-digits. "13812345678" matches, while "15412345678" and "16012345678" do not.
     */
    public boolean isValidPhone(String phoneNum) {
        String regularExp = "^((14[0-9])|(17[0-9])|(13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$";
        Pattern pattern = Pattern.compile(regularExp);
        Matcher matcher = pattern.matcher(phoneNum);
        return matcher.matches();
    }

    @Override
    protected void onDestroy() {
        if (sendCodeTimer != null) {
            sendCodeTimer.cancel();
        }
        if (serverDao != null) {
            serverDao.exit = true;
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Counts down the resend wait on the code button; RegisterMessageHandler starts it for 60 s
     * with 1 s ticks.
     */
    class CodeCountDownTimer extends CountDownTimer {
        private TextView codeButton;

        public CodeCountDownTimer(long millisInFuture, long countDownInterval, TextView codeButton) {
            super(millisInFuture, countDownInterval);
            this.codeButton = codeButton;
        }

        /**
         * Restores the label, colour, background and clickability that RegisterMessageHandler
         * changed when the countdown began.
         */
        @Override
        public void onFinish() {
            codeButton.setText("获取验证码");
            codeButton.setClickable(true);
            codeButton.setTextColor(Color.WHITE);
            codeButton.setBackground(getResources().getDrawable(R.drawable.bg_green_sideline_white));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (millisUntilFinished >= 0 && codeButton != null) {
                // Integer division truncates, so 59500 ms left shows 59.
                int count = (int) (millisUntilFinished / 1000);
                codeButton.setText(count + "秒后重新发送");
            }
        }
    }
}
