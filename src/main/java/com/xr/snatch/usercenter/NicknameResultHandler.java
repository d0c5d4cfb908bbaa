/*
 * Handles the nickname update result on the handler's thread. Success saves the new nickname,
 * posts a refresh event and closes the dialog. Failure shows the server's description and also
 * closes the dialog.
 */
package com.xr.snatch.usercenter;

import android.os.Handler;
import android.os.Message;

import com.xr.snatch.application.App;
import com.xr.snatch.entities.AnyEventType;
import com.xr.snatch.server.AccessTokenKeeper;
import com.xr.snatch.util.AppUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/** 昵称编辑请求回调Handler
 *
 */

class NicknameResultHandler extends Handler{

	NicknameEditDialog dialog;
	
	NicknameResultHandler(NicknameEditDialog dialog){
		this.dialog = dialog;
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Map<String, Object> result = (Map<String, Object>)msg.obj;
		switch (msg.what) {
		case 1001:
			if (result != null) {
				AppUtils.showToast(dialog.context, "修改成功");
				Map<String, Object>param = new HashMap<String, Object>();
				// The nickname is read again from the edit box, not from the reply, and only
				// m_nickname is passed to writeAccessToken.
				param.put("m_nickname", dialog.nicknameEdit.getText().toString().trim());
				AccessTokenKeeper.writeAccessToken(dialog.context, param);
				// Posts a "refresh" AnyEventType on the default EventBus for any subscribers to
				// pick up.
				EventBus.getDefault().post(new AnyEventType("refresh"));
				dialog.dismiss();
			}
			break;
		case 1002:
			if (result != null) {
				String massege = (String) result.get("ERRORDESTRIPTION");
				// The toast here uses App.app as its context rather than the dialog's.
				AppUtils.showToast(App.app, massege);
				dialog.dismiss();
			}
			break;

		default:
			break;
		}
	}

	
}
