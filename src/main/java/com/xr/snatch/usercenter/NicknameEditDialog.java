/*
 * Dialog for changing the nickname: it validates the entered text and sends it to the server.
 * NicknameRequestListener turns the reply into a message for NicknameResultHandler. Each dialog
 * creates its own listener and handler, and both hold this dialog so they can read nicknameEdit
 * and context back from it. The user id and session come from AccessTokenKeeper when the dialog is
 * built.
 */
package com.xr.snatch.usercenter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.xr.snatch.R;
import com.xr.snatch.server.AccessTokenKeeper;
import com.xr.snatch.server.ServerDao;
import com.xr.snatch.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

/** 编辑昵称
 *
 */

class NicknameEditDialog extends Dialog implements View.OnClickListener {
	
	EditText nicknameEdit;
	Context context;
	private Map<String, Object> params, userInfo;
	private ServerDao serverDao;
	private TextView titleView;
	/**
	 * density converts the 280 by 180 dp window size to pixels; e.g. at density 2.0 the window is
	 * 560 by 360 px.
	 */
	private float density;
	
	private ServerDao.RequestListener nicknameListener = new NicknameRequestListener(this);
	Handler handler = new NicknameResultHandler(this);

	public NicknameEditDialog(Context context, TextView titleView, int themeResId) {
		super(context, themeResId);
		this.context = context;
		this.titleView = titleView;
		params = new HashMap<String, Object>();
		userInfo = new HashMap<String, Object>();
		serverDao = new ServerDao(context);
		// This is read once here, so requests carry the user id and session stored when the dialog
		// was built.
		userInfo = AccessTokenKeeper.readAccessToken(context);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_usercenterinformation_changenickname);
		density = context.getResources().getDisplayMetrics().density;
		Window dialogWindow = getWindow();
		dialogWindow.setLayout((int) (280 * density), (int) (180 * density));
		// Looked up only after setContentView, when the view exists; NicknameResultHandler reads
		// this field again later.
		nicknameEdit = (EditText) findViewById(R.id.nickname_edt);
		((TextView)dialogWindow.findViewById(R.id.nickname_cancel)).setOnClickListener(this);
		((TextView)dialogWindow.findViewById(R.id.nickname_ok)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nickname_cancel:
			dismiss();
			break;
		case R.id.nickname_ok: //提交修改昵称请求			
			// The trimmed text is checked in order: empty, then length, then invalid characters.
			// Each failure shows a toast and sends no request.
			String nickname = nicknameEdit.getText().toString().trim();
			if(AppUtils.isEmptyOrNull(nickname)){
				AppUtils.showToast(context, "内容不能为空");
				break;
			}
			// Lengths 2 and 10 pass while 1 and 11 fail; e.g. "ab" is accepted.
			if(nickname.length() < 2 || nickname.length() > 10){
				Toast.makeText(context, "输入长度应大于2小于10~", Toast.LENGTH_LONG).show();
				break;
			}
			if(AppUtils.isInvalidName(nickname)){
				Toast.makeText(context, "不能包涵特殊符号！", Toast.LENGTH_LONG).show();
				break;
			}
			// One params map is reused for every click; each put overwrites the same five keys.
			params.put("JUDGEMETHOD","SNATCHTREATURE-USERINFO");
			params.put("m_name", userInfo.get("m_userid"));
			params.put("m_session", userInfo.get("m_session"));
			params.put("m_content",nickname);
			params.put("m_sign", "1");
			// The reply reaches nicknameListener, which posts to handler; the dialog stays open
			// until that handler dismisses it.
			serverDao.ServerRequestCallback(params, nicknameListener);
			break;
		}
		
	}

	
	
	
}
