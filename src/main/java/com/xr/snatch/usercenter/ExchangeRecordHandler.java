/*
 * Builds the exchange record list from a server reply on the handler's thread. Case 1001 maps each
 * raw record to an ExchangeRecordBean, replaces activity.records, gives the same list to the
 * adapter and refreshes it. Case 1 shows the server's error description.
 */
package com.xr.snatch.usercenter;

import android.os.Handler;
import android.os.Message;

import com.xr.snatch.bean.ExchangeRecordBean;
import com.xr.snatch.util.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** 兑换记录列表请求回调Handler
 */

class ExchangeRecordHandler extends Handler {

	ExchangeRecodeActivity activity;
	
	ExchangeRecordHandler(ExchangeRecodeActivity activity){
		this.activity = activity;
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public void handleMessage(Message msg) {
		Map<String, Object> result = (Map<String, Object>)msg.obj;
		switch (msg.what) {
		case 1001:
			if (result != null) {
				List<Map<String, Object>> list = (List<Map<String, Object>>)result.get("m_duihuanrecored");
				// A new list replaces the old one each time, so results are not appended to
				// earlier ones.
				activity.records = new ArrayList<ExchangeRecordBean>();
				for (int i = 0; i < list.size(); i++) {
					ExchangeRecordBean recordBean = new ExchangeRecordBean();
					recordBean.setImage(list.get(i).get("m_picture") + "");
					// Each field is turned into a string with + "", so a missing value becomes
					// "null"; the time also goes through activity.formatTime.
					recordBean.setTime(activity.formatTime(list.get(i).get("m_lotterytime") + "") + "");
					recordBean.setTitle(list.get(i).get("m_saletitle") + "");
					recordBean.setScord(list.get(i).get("m_score") + "");
					recordBean.setValue1(list.get(i).get("m_goodsid") + "");
					recordBean.setValue2(list.get(i).get("m_orderno") + "");
					// m_flag picks the label: "2", "3" and "4" each have their own, and any other
					// value, including a missing flag read as "null", gets the last label.
					if (String.valueOf(list.get(i).get("m_flag")).equals("2")) {
						recordBean.setState("获得奖品");
					} else if (String.valueOf(list.get(i).get("m_flag")).equals("3")) {
						recordBean.setState("确认收货地址");
					} else if (String.valueOf(list.get(i).get("m_flag")).equals("4")) {
						recordBean.setState("商品派发");
					} else {
						recordBean.setState("确认收货");
					}
					activity.records.add(recordBean);
				}
				// The adapter shares the activity's list rather than a copy, and
				// notifyDataSetChanged redraws the rows.
				activity.adapter.records = activity.records;
				activity.adapter.notifyDataSetChanged();
			}
			break;
		case 1:
			if (result != null) {
				String messageStr = (String) result.get("ERRORDESTRIPTION");
				AppUtils.showToast(activity.context, messageStr);
			}
			break;
		default:
			break;
		}
	}
	
}
