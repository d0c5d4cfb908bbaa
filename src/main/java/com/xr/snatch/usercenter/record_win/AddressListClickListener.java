/*
 * Click handler that requests the user's delivery address list, sending the win detail activity's
 * user id and session and passing the activity's shared response listener to receive the reply.
 */
package com.xr.snatch.usercenter.record_win;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

class AddressListClickListener implements View.OnClickListener {

	final WinDetailActivity activity;
	
	AddressListClickListener(WinDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		//请求获取收货地址列表
		Map<String,String> request = new HashMap<String,String>();
		// WinDetailResponseListener treats a reply whose JUDGEMETHOD equals this exact string as
		// an address list, posting 1001 on ERRORCODE 0000 and 1002 otherwise.
		request.put("JUDGEMETHOD", "SNATCHTREASURE-ADDRESSLIST");
		request.put("m_name", activity.userId);
		request.put("m_session", activity.session);
		activity.serverDao.ServerRequestCallback(request, activity.listener);
	}

}
