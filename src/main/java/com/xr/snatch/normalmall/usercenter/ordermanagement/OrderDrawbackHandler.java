/*
 * Dispatches server replies for the return list screen. Each message first ends a running
 * pull-to-refresh, then its code chooses the action. Code 17 replaces the orders with
 * BACKGOODSLIST and redraws the list, and codes 18, 20 and 22 toast ERRORDESTRIPTION. Codes 19 and
 * 21 toast it and request the list again with requestParams, whose reply comes back as 17 or 18.
 */
package com.xr.snatch.normalmall.usercenter.ordermanagement;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.xr.snatch.server.ServerDaoRequestListener;
import com.xr.snatch.server.XRHandler;
import com.xr.snatch.util.AppUtils;

import java.util.List;
import java.util.Map;

class OrderDrawbackHandler extends XRHandler {
	final MyOrderDrawbackActivity activity;
	
	OrderDrawbackHandler(MyOrderDrawbackActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (activity.drawbackListView.isRefreshing()) // 如果正在刷新，结束刷新状态
			activity.drawbackListView.onRefreshComplete();
		switch (msg.what) {
		case 17:
			// resultMap is an XRHandler field read after super.handleMessage runs. A missing
			// BACKGOODSLIST sets orders to null.
			activity.orders = (List<Map<String, String>>) resultMap.get("BACKGOODSLIST");
			Log.i("INFO", String.valueOf(activity.orders));
			activity.adapter.notifyDataSetChanged();
			break;
		case 18:
			String statusError = (String) resultMap.get("ERRORDESTRIPTION");
			AppUtils.showToast(activity, statusError);
			break;
		case 19:
			String info = (String) resultMap.get("ERRORDESTRIPTION");
			AppUtils.showToast(activity, info);
			// 19 is the success code ConfirmReceiptOkListener passes and 21 is the one
			// CancelRefundConfirmListener passes, so either action is followed by a fresh list.
			activity.serverDao.ServerRequestCallback(activity.requestParams, new ServerDaoRequestListener(
					activity.handler, 17, 18));
			break;
		case 20:
			String statusSetError = (String) resultMap.get("ERRORDESTRIPTION");
			AppUtils.showToast(activity, statusSetError);
			break;
		case 21:
			String cancelResult = (String) resultMap.get("ERRORDESTRIPTION");
			AppUtils.showToast(activity, cancelResult);
			activity.serverDao.ServerRequestCallback(activity.requestParams, new ServerDaoRequestListener(
					activity.handler, 17, 18));
			break;
		case 22:
			String cancelError = (String) resultMap.get("ERRORDESTRIPTION");
			AppUtils.showToast(activity, cancelError);
			break;
		}
	}

}
