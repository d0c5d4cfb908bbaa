package com.xr.snatch.service;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.xr.snatch.HomeFragmentActivity;
import com.xr.snatch.server.AccessTokenKeeper;
import com.xr.snatch.widget.NormalDialog;

import java.util.Map;

/**
 * Runs poll results on the main looper. Every path except a session mismatch whose dialog is shown
 * schedules the next poll, so showing the dialog ends polling.
 */
class UserLoginStateHandler implements Handler.Callback {
	final UserLoginStateService service;

	UserLoginStateHandler(UserLoginStateService service) {
		super();
		this.service = service;
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		NormalDialog dialog;
		service.response = (Map) msg.obj;

		switch (msg.what) {
		case 273: // session check succeeded
			String serverSession = (String) service.response.get("m_session");
			Log.i("INFO", "ULSSession: " + serverSession + "  locSession: " + service.session);
            // A mismatch counts only when a local session exists and the reply carries one.
            // Otherwise polling simply continues.
            if (service.session != null && !service.session.isEmpty() && serverSession != null && !serverSession.equals(service.session)) {
            	
            	try {
					// Depends on HomeFragmentActivity.mContext. Any exception while building or
					// showing the dialog is logged, and the next poll is scheduled.
					NormalDialog.NormalDialogBuilder dialogBuilder = new NormalDialog.NormalDialogBuilder(HomeFragmentActivity.mContext);
					dialogBuilder.setMessage("您的账号异处登录，请选择重新登录还是退出程序~");
					dialogBuilder.setTitle("温馨提示");
					dialogBuilder.setPositiveButton("重新登录",new ReloginClickListener(this));
					dialogBuilder.setNegativeButton("退出", new ExitClickListener(this));
					dialog = dialogBuilder.create();
					dialog.show();
				} catch (Exception e) {
					Log.e("INFO", "ULS dialog failed", e);
					service.pollHandler.postDelayed(service.sessionPoller, 5000);
				}
				
			} else {
				service.pollHandler.postDelayed(service.sessionPoller, 5000);
			}
			break;
			
		case 274: // request failed or returned an error code
			// While logged out, the stored token is reread each round, so a later login is picked
			// up and its id is sent as m_name.
			if (!service.loggedIn) {
                Map map = AccessTokenKeeper.readAccessToken(service.getApplicationContext());
                service.userId = (String) map.get("m_userid");
        		if (service.userId == null || service.userId.trim().length() == 0) {
        			service.loggedIn = false;
        		} else {
        			service.loggedIn = true;
        			service.params.put("m_name", service.userId);
        		}
			}
			service.pollHandler.postDelayed(service.sessionPoller, 5000);
			break;
			
		default:
			break;
		}
		
		return false;
	}

}
