/*
 * Reacts to server replies for NormalMallPayActivity after XRHandler's own handling. It reads the
 * inherited resultMap to show the first delivery address or the no-address layout, to toast the
 * server's error description, or to pass a returned signature to activity.pay.
 */
package com.xr.snatch.pay;

import android.content.Context;
import android.os.Message;
import android.view.View;

import com.xr.snatch.server.XRHandler;
import com.xr.snatch.util.AppUtils;

import java.util.List;
import java.util.Map;

/**
 * 
 * 收货地址及签名结果处理
 */
class NormalMallHandler extends XRHandler {

	final NormalMallPayActivity activity;

	NormalMallHandler(NormalMallPayActivity activity,Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// resultMap comes from XRHandler and is read only after this super call.
		super.handleMessage(msg);
		switch (msg.what) {
		case 17:
			List addrList = (List)resultMap.get("ADRESSINFOLIST");
			// A null list would throw here; an empty list shows noAddrLayout and hides addrLayout
			// instead.
			if(addrList.size()!=0){
				activity.noAddrLayout.setVisibility(View.GONE);
				activity.addrLayout.setVisibility(View.VISIBLE);
				//显示默认地址第一条
				Map defaultAddr = (Map) addrList.get(0);
				String cityName = (String)defaultAddr.get("m_Getcityname");
				String provinceName = (String)defaultAddr.get("m_Getproname");
				String regionName = (String)defaultAddr.get("m_Getareaname");
				String street = (String)defaultAddr.get("m_Getaddress");
				String phone = (String)defaultAddr.get("m_Getphone");
				String consignee = (String)defaultAddr.get("m_Getname");
				
				activity.nameView.setText(consignee);
				activity.phoneView.setText(phone);
				// Example: province A, city B, region C and street D give "收获地址：AB C D", with the
				// city joined to the province without a space.
				activity.addressView.setText("收获地址："+provinceName+cityName+" "+regionName+" "+street);
			} else{
				activity.addrLayout.setVisibility(View.GONE);
				activity.noAddrLayout.setVisibility(View.VISIBLE);
			}
			
			break;
		case 18:
			String errorInfo1 = (String)resultMap.get("ERRORDESTRIPTION"); 
			AppUtils.showToast(activity, errorInfo1);
			break;
		case 20:
			// The progress dialog is cancelled before the error toast; case 18 shows the same kind
			// of toast but leaves the dialog alone.
			activity.loadingDialog.cancelProgress();
			String errorInfo = (String)resultMap.get("ERRORDESTRIPTION"); 
			AppUtils.showToast(activity, errorInfo);
			break;
		case 21:
			activity.loadingDialog.cancelProgress();
			// Unlike cases 18 and 20, this case checks resultMap for null before reading m_sign.
			if(resultMap!=null){
				String sign = (String) resultMap.get("m_sign");
				activity.pay(sign);
			} 
			break;
		default:
			break;
		}
	}
}
