/*
 * Updates HongBaoActivity's list screen from a server reply on the handler's thread: 1001 swaps in
 * the GETREDPOCKETLIST list and the m_allbaobi total, 1002 shows the error description, and both
 * end the pull refresh.
 */
package com.xr.snatch.usercenter;

import android.os.Handler;
import android.os.Message;

import com.xr.snatch.util.AppUtils;

import java.util.List;
import java.util.Map;

/** 获取列表请求回调handler
 *
 */

class HongBaoHandler extends Handler{
	
	HongBaoActivity activity;
	
	HongBaoHandler(HongBaoActivity activity){
		this.activity = activity;
	};
	
	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Map<String, Object> map = (Map<String, Object>) msg.obj;
		switch (msg.what) {
		case 1001:
			if (map != null) {
				activity.list = (List<Map<String, Object>>) map.get("GETREDPOCKETLIST");
				activity.adapter.list = activity.list;
				activity.adapter.notifyDataSetChanged();
				// The total is cast to String, so m_allbaobi must hold a String.
				activity.countView.setText((String) map.get("m_allbaobi"));
			}
			// This runs outside the null check, so the refresh indicator stops even when no map
			// arrived; success then shows the main view, while failure calls showContent instead.
			activity.listView.onRefreshComplete();
			activity.showMainView();
			break;
		case 1002:
			if (map != null) {
				String messageStr = (String) map.get("ERRORDESTRIPTION");
				AppUtils.showToast(activity, messageStr);
			}
			activity.showContent();
			activity.listView.onRefreshComplete();
			break;
		}
	}
	
}
