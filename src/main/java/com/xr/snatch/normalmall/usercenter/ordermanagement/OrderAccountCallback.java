/*
 * Submits the account the user typed into the choice dialog. It shows progress, then sends
 * SHOP-UPDATESTATE for the captured order with state 6, sign 0 and the text as m_account. The
 * request matches the one CancelOrderConfirmListener builds except for the state and the added
 * account.
 */
package com.xr.snatch.normalmall.usercenter.ordermanagement;

import com.xr.snatch.bean.OrderBean;
import com.xr.snatch.server.ServerDaoRequestListener;
import com.xr.snatch.widget.ChoiceDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 输入账号后提交订单状态更新的回调监听器
 * */
class OrderAccountCallback implements ChoiceDialog.OnInputListener {
	final MyOrderFragment fragment;
	private final OrderBean order;
	
	OrderAccountCallback(MyOrderFragment fragment, OrderBean order) {
		this.fragment = fragment;
		this.order = order;
	}

	@Override
	public void onInput(String s) {
		fragment.loadingDialog.showProgress("正在提交...");
		Map<String, String> params = new HashMap<String, String>();
		params.put("JUDGEMETHOD", "SHOP-UPDATESTATE");
		params.put("m_name", (String) fragment.userInfo.get("m_userid"));
		params.put("m_session", (String) fragment.userInfo.get("m_session"));
		params.put("m_orderno", order.getOrderno());
		params.put("m_state", "6");
		params.put("m_sign", "0");
		// The input is sent as received; nothing rejects an empty string.
		params.put("m_account", s);
		// Replies are posted to orderHandler as message 19 or 20, and the dialog closes right after.
		fragment.serverDao.ServerRequestCallback(params, new ServerDaoRequestListener(
				fragment.orderHandler, 19, 20));
		fragment.choiceDialog.dismiss();
	}

}
