/*
 * Customer-service screen. On creation it requests the service phone number (USERCENTER-KEFUPHONE)
 * and shows it. The submit button sends the user's advice with an optional contact number
 * (ADVICES-BACK), using the user id and session saved as the access token. Replies come back
 * through the two request listeners as message codes, which onHandleMessage turns into display
 * updates, error toasts or closing the screen. showCallDialog builds a small custom dialog around
 * the displayed number with confirm and cancel actions.
 */
package com.xr.snatch.normalmall.usercenter;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.xr.snatch.R;
import com.xr.snatch.base.BaseActivity;
import com.xr.snatch.server.AccessTokenKeeper;
import com.xr.snatch.server.ServerDao;
import com.xr.snatch.util.AppUtils;
import com.xr.snatch.util.LoadingDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.activity_linkservice)
public class NMlinkServiceActivity extends BaseActivity {

    private Context context;
    @ViewInject(R.id.ls_myadvice)
    EditText adviceInput;
    @ViewInject(R.id.ls_myTel)
    private EditText phoneInput;
    @ViewInject(R.id.ls_Tel)
    private TextView telView;

    @ViewInject(R.id.textview1)
    private TextView firstLabel;
    @ViewInject(R.id.textview2)
    private TextView secondLabel;

    /**
     * Set in initViews from display metrics and used to turn the call dialog's dp size into
     * pixels.
     */
    private float density;
    private LoadingDialog loadingDialog;

    Message serverMessage;
    private ServerDao serverDao;
    private Map responseMap;
    private List servicePhones;
    private String phoneNumber;

    /**
     * 0x111, 0x112 and 0x113 are 273, 274 and 275. ServiceRequestListener posts 275 for a "0000"
     * submit reply and 274 otherwise, so a failed submission is reported through the
     * MSG_PHONE_FAIL branch.
     */
    private final int MSG_PHONE_OK = 0x111;
    private final int MSG_PHONE_FAIL = 0x112;
    private final int MSG_SUBMIT_OK = 0x113;

    private ServerDao.RequestListener submitListener = new ServiceRequestListener(this);
    private ServerDao.RequestListener phoneListener = new NMlinkServiceRequestListener(this);

    @Override
    protected void onHandleMessage(Message msg) {
        // Every payload is taken as a reply map before the switch, so each branch can read keys
        // such as ERRORDESTRIPTION from responseMap.
        responseMap = (Map) msg.obj;
        switch (msg.what) {
            case MSG_PHONE_OK:
                if (responseMap != null) {
                    // Only the first entry of SERVICEPHONE is used, and the list must be non-empty
                    // because get(0) has no size check.
                    servicePhones = (List) responseMap.get("SERVICEPHONE");
                    if (((Map) servicePhones.get(0)).get("m_phone") != null) {
                        phoneNumber = (String) ((Map) servicePhones.get(0)).get("m_phone");
                        telView.setText(phoneNumber);
                    } else {
                        phoneNumber = " ";
                        telView.setText(phoneNumber);
                    }
                }
                break;
            case MSG_PHONE_FAIL:
                loadingDialog.cancelProgress();
                String errorMessage = (String) responseMap.get("ERRORDESTRIPTION");
                AppUtils.showToast(context, errorMessage);
                break;
            case MSG_SUBMIT_OK:
                loadingDialog.cancelProgress();
                AppUtils.showToast(context, "提交成功");
                finish();
                break;
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        context = this;
        inflater = getLayoutInflater();
        initViews();
    }


    /**
     * serverDao is created and the phone request sent last, after the loading dialog, density and
     * listeners are in place.
     */
    private void initViews() {
        firstLabel.setVisibility(View.GONE);
        secondLabel.setVisibility(View.GONE);
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCancelOnTouchOutside(false);
        density = context.getResources().getDisplayMetrics().density;
        telView.setOnClickListener(new ServiceButtonClickListener(this));
        adviceInput.addTextChangedListener(new MaxLengthTextWatcher(NMlinkServiceActivity.this));
        serverDao = new ServerDao(context);
        Map requestParams = new HashMap();
        requestParams.put("JUDGEMETHOD", "USERCENTER-KEFUPHONE");
        serverDao.ServerRequestCallback(requestParams, phoneListener);
    }

    @OnClick(R.id.ls_back)
    private void back(View view) {
        finish();
    }

    /**
     * The access token must already be stored, since its map is read without a null check. A blank
     * contact field is sent as an empty string; only a null Editable becomes a single space.
     */
    @OnClick(R.id.ls_oo_submit)
    private void commit(View view) {
        Map userParams = AccessTokenKeeper.readAccessToken(context);
        String userName = (String) userParams.get("m_userid");
        String sessionId = (String) userParams.get("m_session");
        Editable editableTel = phoneInput.getText();
        String tel = editableTel != null ? editableTel.toString() : " ";
        Editable editableAdvice = adviceInput.getText();
        String advice;
        // Empty advice stops here with a toast, before any request or loading dialog.
        if (editableAdvice != null && editableAdvice.length() > 0) {
            advice = editableAdvice.toString();
        } else {
            AppUtils.showToast(context, "请填写您的建议~");
            return;
        }
        Map requestParams = new HashMap();
        requestParams.put("JUDGEMETHOD", "ADVICES-BACK");
        requestParams.put("m_name", userName);
        requestParams.put("m_session", sessionId);
        requestParams.put("m_content", advice);
        requestParams.put("m_phone", tel);
        serverDao.ServerRequestCallback(requestParams, submitListener);
        loadingDialog.showProgress("正在提交...");
    }

    /* 拨打
     * 电话自定义dialog
        */
    final void showCallDialog() {
        // show() comes first because an AlertDialog installs its own content when it is first
        // shown, which would replace a layout set earlier.
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.show();
        Window windowDialog = alertDialog.getWindow();
        alertDialog.setCanceledOnTouchOutside(true);

        windowDialog.setContentView(R.layout.dialog_call_service);

        // 250 by 150 dp in pixels; at density 2.0 the window is 500 by 300 px.
        windowDialog.setLayout((int) (250 * density), (int) (150 * density));

        TextView phone = (TextView) windowDialog.findViewById(R.id.phone_number);
        // The number is read from telView now, so the confirm listener gets the number displayed
        // when the dialog opened.
        String tel = telView.getText().toString();
        phone.setText(tel);

        TextView confirm = (TextView) (windowDialog.findViewById(R.id.confirm_btn));
        confirm.setOnClickListener(new CallPhoneClickListener(this, tel));
        TextView cancel = (TextView) (windowDialog.findViewById(R.id.cancel_btn));
        cancel.setOnClickListener(new DialogCancelClickListener(this, alertDialog));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (serverDao != null) {
            serverDao.exit = true;
        }
    }
}
