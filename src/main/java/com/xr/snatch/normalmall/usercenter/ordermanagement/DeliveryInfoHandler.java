/*
 * Turns server replies for a delivery lookup into a tracking page in DeliveryInfoActivity. Code 17
 * reads the first ORDERWULIU entry, builds the activity's url from its carrier name and number,
 * and calls setupWebView. Code 18 shows the reply's ERRORDESTRIPTION text as a toast.
 */
package com.xr.snatch.normalmall.usercenter.ordermanagement;

import android.content.Context;
import android.os.Message;

import com.xr.snatch.server.XRHandler;
import com.xr.snatch.util.AppUtils;

import java.util.List;
import java.util.Map;

class DeliveryInfoHandler extends XRHandler{
	
	final DeliveryInfoActivity activity;
	DeliveryInfoHandler(DeliveryInfoActivity activity,Context cxt) {
		super(cxt);
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		// The base handler runs before either case reads resultMap, a field inherited from
		// XRHandler.
		super.handleMessage(msg);
		switch (msg.what) {
		case 17:
			// Only the first ORDERWULIU entry is used. A missing or empty list is ignored.
			// m_postage is used as the tracking number.
			List deliveryList = (List) resultMap.get("ORDERWULIU");
			if (deliveryList == null || deliveryList.isEmpty()) {
				break;
			}
			Map timeLine = (Map) deliveryList.get(0);
			String postName = (String) timeLine.get("m_postname");
			String postNo = (String) timeLine.get("m_postage");
			activity.url ="http://m.kuaidi100.com/index_all.html?type="+postName+"&postid="+postNo+"#result";
			activity.setupWebView();
			break;
		case 18:
			String error = (String) resultMap.get("ERRORDESTRIPTION");
			AppUtils.showToast(activity, error);
			break;
		}
	}
}
