/*
 * Applies server replies for the exchange detail screen on the handler's thread, keyed by
 * msg.what. Case 1001 replays the recorded order states, 1002 stamps the state just submitted with
 * the device time, 1003 shows the first saved address in a dialog, and 1 shows the error
 * description. Every case reads the reply map from msg.obj.
 */
package com.xr.snatch.usercenter;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.xr.snatch.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** 获取订单状态Handler
 */

class ExchangeDetailHandler extends Handler {

	ExhangeDetailActivity activity;
	
	ExchangeDetailHandler(ExhangeDetailActivity activity){
		this.activity = activity;
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public void handleMessage(Message msg) {
		Map<String, Object> result = (Map<String, Object>)msg.obj;
		switch (msg.what) {
		case 1001://查询已成功提交的订单状态并更新
			if (result != null) {
				List<Map<String, Object>> list = (List<Map<String, Object>>) result.get("OEDERRECORDLIST");
				// Records are applied in list order, so a later record with the same state
				// overwrites the views an earlier one set.
				for (int i = 0; i < list.size(); i++) {
					// Adding "" turns any value into a string, so a missing m_state becomes "null"
					// and matches none of "2" to "5".
					String state = list.get(i).get("m_state") + "";
					if (state.equals("2")) {
						activity.updateStatusViews("2",list.get(i).get("m_buildtime") + "");
					}
					if (state.equals("3")) {
						activity.updateStatusViews("3",list.get(i).get("m_buildtime") + "");
					}
					if (state.equals("4")) {
						activity.updateStatusViews("4",list.get(i).get("m_buildtime") + "");
					}
					if (state.equals("5")) {
						activity.updateStatusViews("5",list.get(i).get("m_buildtime") + "");
					}
				}
			}
			break;
		case 1002://更新订单状态
			if (result != null) {
				Log.i("INFO", "getCurrentDate:   "+getCurrentDate());
				// Only states "3", "4" and "5" are stamped, and the time is this device's clock
				// rather than a server value.
				if (activity.orderState.equals("3")) {
					activity.updateStatusViewsWithoutActions("3", getCurrentDate());
				}
				if (activity.orderState.equals("4")) {
					activity.updateStatusViewsWithoutActions("4", getCurrentDate());
				}
				if (activity.orderState.equals("5")) {
					activity.updateStatusViewsWithoutActions("5", getCurrentDate());
				}
			}
			break;
		case 1003://查询收获地址
			List<Map<String, Object>> list = (List<Map<String, Object>>) result.get("ADRESSINFOLIST");
			// An empty address list stops with a toast and shows no dialog.
			if (list.size() == 0) {
				AppUtils.showToast(activity, "暂无收获地址，请添加");
				return;
			}
			// Only the first address is used.
			String name = (String) list.get(0).get("m_Getname");
			String phone = (String) list.get(0).get("m_Getphone");
			String province = (String) list.get(0).get("m_Getproname");
			String city = (String) list.get(0).get("m_Getcityname");
			String area = (String) list.get(0).get("m_Getareaname");
			String addID = (String) list.get(0).get("m_Getaddressid");
			String address = (String) list.get(0).get("m_Getaddress");
			// The parts are joined with no separators, e.g. "A", "B", "C" and "D" give "ABCD".
			String addressStr = province + city + area + address;
			// addressList is read from USERCHONGZHILIST, a different key from the ADRESSINFOLIST
			// the dialog fields came from.
			activity.addressList = (List<Map<String, Object>>) result.get("USERCHONGZHILIST");
			activity.showAddressDialog(addressStr, name, phone, addID);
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
	
	/**
	 * Returns the current time as yyyy-MM-dd HH:mm:ss in the default time zone.
	 */
	private String getCurrentDate() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(new Date());
	}
	
	
}
