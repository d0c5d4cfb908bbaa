/*
 * Starts SubmitDeliveryActivity for one return row with request code 257. The goods id, shop id,
 * order number, title, picture list and price go in the GID, SID, OID, TITLE, IMAGE and PRICE
 * extras. SubmitDeliveryHandler sets result code 258 when submission succeeds.
 */
package com.xr.snatch.normalmall.usercenter.ordermanagement;

import android.content.Intent;
import android.view.View;

import java.util.Map;

/**
 * “提交快递信息”按钮点击监听
 * */
class SubmitDeliveryClickListener implements View.OnClickListener {
	final MyOrderDrawbackActivity.DrawbackAdapter listener;
	private final Map<String, String> data;
	
	SubmitDeliveryClickListener(MyOrderDrawbackActivity.DrawbackAdapter listener, Map<String, String> data) {
		this.listener = listener;
		this.data = data;
	}

	@Override
	public void onClick(View v) {
		Intent refundIntent = new Intent(listener.activity, SubmitDeliveryActivity.class);
		refundIntent.putExtra("GID", data.get("m_goodsid"));
		refundIntent.putExtra("SID", data.get("m_shopid"));
		refundIntent.putExtra("OID", data.get("m_orderno"));
		refundIntent.putExtra("TITLE", data.get("m_title"));
		refundIntent.putExtra("IMAGE", data.get("m_piclist"));
		refundIntent.putExtra("PRICE", data.get("m_orderprice"));
		listener.activity.startActivityForResult(refundIntent, 257);
	}
}
