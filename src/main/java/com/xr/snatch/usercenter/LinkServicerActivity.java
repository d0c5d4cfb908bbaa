/*
 * Runs the contact screen: on creation it reads the stored user id and session, shows the id, and
 * asks the server for the service phone number through ServerDao, with adviceListener as the
 * callback. onHandleMessage treats each Message's obj as the server's response map and branches on
 * its what code. It fills the phone text, shows an error toast, or closes the screen after advice
 * is submitted. The submit button sends the advice text and contact number with phoneListener
 * while a loading dialog is shown. showCallDialog builds a call dialog from the number on screen.
 */
package com.xr.snatch.usercenter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.util.Log;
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

/**
 * 联系我们
 */
@ContentView(R.layout.activity_linkservice)
public class LinkServicerActivity extends BaseActivity{
	@ViewInject(R.id.ls_Tel) private TextView phoneText;
	@ViewInject(R.id.ls_uid) private TextView uidText;
	@ViewInject(R.id.ls_myadvice) EditText adviceEdit;
	@ViewInject(R.id.ls_myTel) private EditText telEdit;

	String userId;
	String session;
	private Context context;
	private String phone;
	private List servicePhones;
	private LoadingDialog loadingDialog;
	Message message;
	private float density;
	private ServerDao serverDao;
	/**
	 * Message codes read by onHandleMessage; for each one, obj is expected to hold the server's
	 * response map.
	 */
	private final int MSG_PHONE = 0x111;
	private Map data;
	private final int MSG_ERROR = 0X112;
	private final int MSG_ADVICE_OK = 0x113;
	
	@Override
	protected void onHandleMessage(Message msg) {
		// Stored before the switch, so every branch reads the map of the message being handled.
		data = (Map) msg.obj;
		switch (msg.what) {
		case MSG_PHONE:
			if(data != null) {
				// Only the first SERVICEPHONE entry is used; a missing m_phone becomes a single
				// space, so the TextView still receives a string.
				servicePhones = (List) data.get("SERVICEPHONE");
				if(((Map)servicePhones.get(0)).get("m_phone") != null) {
					phone = (String) ((Map)servicePhones.get(0)).get("m_phone");
				} else {
					phone = " ";
				}
				phoneText.setText(phone);
			}
			break;
		case MSG_ERROR:
			loadingDialog.cancelProgress();
			String errorDesc = (String) data.get("ERRORDESTRIPTION");
			AppUtils.showToast(context, errorDesc);
			break;
		case MSG_ADVICE_OK:
			// Closes the progress that commit opened before the success toast and finish.
			loadingDialog.cancelProgress();
			AppUtils.showToast(context, "提交成功");
			finish();
			break;
		}
	}

	@Override
	protected void loadData() {
		// do nothing
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		context = this;
		inflater = getLayoutInflater();
		initData();
	}

	/**
	 * The service-phone request runs asynchronously, so the phone text stays empty until its reply
	 * is handled.
	 */
	private void initData() {
		Map userInfo = AccessTokenKeeper.readAccessToken(context);
		userId = (String) userInfo.get("m_userid");
		session = (String) userInfo.get("m_session");
		uidText.setText(userId);
		loadingDialog = new LoadingDialog(this);
		// A touch outside the progress dialog does not close it; it is closed through
		// cancelProgress.
		loadingDialog.setCancelOnTouchOutside(false);
		// density converts the dp size used in showCallDialog to pixels.
		density = context.getResources().getDisplayMetrics().density;
		phoneText.setOnClickListener(new LinkServicerClickListener(this));
		adviceEdit.addTextChangedListener(new MaxLengthTextWatcher(this));
		serverDao = new ServerDao(context);
		Map params = new HashMap();
		params.put("JUDGEMETHOD", "USERCENTER-KEFUPHONE");
		serverDao.ServerRequestCallback(params, adviceListener);
	}
	
	@OnClick(R.id.ls_back)
	private void back(View v) {
		finish();
	}

	@OnClick(R.id.ls_qq)
	private void QQTalk(View v) {
		String qq = "123456789";
		if(AppUtils.isEmptyOrNull(qq)) {
			AppUtils.showToast(this, "暂无商家QQ");
		} else {
			String url = null;
			// When the QQ app is installed, the mqqwpa scheme opens a chat directly; otherwise an
			// http URL opens the chat page in a browser.
			if (isAppInstalled(this, "com.tencent.mobileqq")) {
				url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq + "&version=1&src_type=web&web_src=oicqzone.com";
			} else {
				url = "http://wpa.qq.com/msgrd?v=3&uin=" + qq + "&site=qq&menu=yes";  
			}
			Log.i("YIREN", url);
			Uri qqUri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, qqUri);
			startActivity(intent);
		}
	}
	
	/**
	 * getPackageInfo throws NameNotFoundException for a package that is not installed; that
	 * exception is logged and turned into false.
	 */
	public static boolean isAppInstalled(Context context, String packageName) {  
	    PackageManager pm = context.getPackageManager();  
	    boolean installed = false;  
	    try {  
	       pm.getPackageInfo(packageName,0);  
	       installed = true;  
	    } catch(PackageManager.NameNotFoundException e) {  
	       installed = false; 
	       e.printStackTrace();
	    }  
	    return installed;  
	}

	@OnClick(R.id.ls_submit)
	private void commit(View v) {
		// A null phone Editable becomes a single space. An empty advice text gets a toast, and no
		// request is sent.
		String content = null;
		String tel;
		Editable e_phone = telEdit.getText();
		if(e_phone != null) {
			tel = e_phone.toString();
		} else {
			tel = " ";
		}
		Editable e_advice = adviceEdit.getText();
		if(e_advice != null && e_advice.length() > 0) {
			content = e_advice.toString();
			Map params = new HashMap();
			params.put("JUDGEMETHOD", "ADVICES-BACK");
			params.put("m_name", userId);
			params.put("m_session", session);
			params.put("m_content", content);
			params.put("m_phone", tel);
			// The reply reaches onHandleMessage, where MSG_ERROR and MSG_ADVICE_OK both cancel
			// this progress.
			serverDao.ServerRequestCallback(params, phoneListener);
			loadingDialog.showProgress("正在提交...");
		} else {
			AppUtils.showToast(context, "请填写您的建议~");
		}
	}
	/**
	 * 呼叫客服Dialog
	 */
	final void showCallDialog() {
		// show() runs first because AlertDialog installs its own content when it is created.
		// Setting the window content afterwards replaces that with dialog_call_service.
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		Window window = dialog.getWindow();
		dialog.setCanceledOnTouchOutside(true);
		window.setContentView(R.layout.dialog_call_service);
		
		// 250×150 dp scaled by density: at a density of 2.0 the window is 500×300 pixels.
		window.setLayout((int) (250 * density), (int) (150 * density));
		
		TextView tPhone = (TextView) window.findViewById(R.id.phone_number);
		// The number is taken from the on-screen text, so it can be empty or a single space if the
		// server gave none.
		String phone = phoneText.getText().toString();
		tPhone.setText(phone);
		
		TextView tConfirm = (TextView) window.findViewById(R.id.confirm_btn);
		tConfirm.setOnClickListener(new CallPhoneClickListener(this, phone));
		
		TextView tCancel = (TextView) window.findViewById(R.id.cancel_btn);
		tCancel.setOnClickListener(new DialogCancelClickListener(this, dialog));
	}
	
	
	// 提交建议的回调 (275/274)
	private ServerDao.RequestListener phoneListener = new LinkServicerRequestListener2(this);
	// 客服电话的回调 (273/274)
	private ServerDao.RequestListener adviceListener = new LinkServicerRequestListener(this);
}
