/*
 * Handles the confirm button of the order-cancel dialog. It closes that dialog, shows a progress
 * message and sends a SHOP-UPDATESTATE request for the captured order with state 1. The reply goes
 * to the fragment's orderHandler as message 19 or 20, the same pair that OrderAccountCallback
 * uses.
 */
package com.xr.snatch.normalmall.usercenter.ordermanagement;

import android.content.DialogInterface;

import com.xr.snatch.bean.OrderBean;
import com.xr.snatch.server.ServerDaoRequestListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 取消订单按钮点击事件监听
 * */
class CancelOrderConfirmListener implements android.content.DialogInterface.OnClickListener {
	final MyOrderFragment fragment;
	private final OrderBean order;
	
	CancelOrderConfirmListener(MyOrderFragment fragment, OrderBean order) {
		this.fragment = fragment;
		this.order = order;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.cancelRefundDialog.cancel();
        fragment.loadingDialog.showProgress("正在取消...");
        // A new map is built on each click, so repeated clicks never share parameters.
        Map<String, String> params = new HashMap<String, String>();
		params.put("JUDGEMETHOD", "SHOP-UPDATESTATE");
		params.put("m_name", (String) fragment.userInfo.get("m_userid"));
		params.put("m_session", (String) fragment.userInfo.get("m_session"));
		params.put("m_orderno", order.getOrderno());
		params.put("m_state", "1");
		params.put("m_sign", "0");
		fragment.serverDao.ServerRequestCallback(params, new ServerDaoRequestListener(
				fragment.orderHandler, 19, 20));
	}

}
