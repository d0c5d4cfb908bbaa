/*
 * Updates the exchange pay screen from server replies after XRHandler's own handling. Message 17
 * shows the first returned address or the no-address layout. Messages 18 and 20 toast the returned
 * error, and 19 sets payOk, toasts and closes the screen. Messages 275 and 276 handle the reply
 * that PayRequestListener stores in extraParams. Codes 19, 20 and 21 dismiss the progress
 * indicator.
 */
package com.xr.snatch.normalmall.specialgoods;

import android.content.Context;
import android.os.Message;
import android.view.View;

import com.xr.snatch.server.XRHandler;
import com.xr.snatch.util.AppUtils;

import java.util.List;
import java.util.Map;

class ExchangeNormalMallPayHandler extends XRHandler {

    final ExchangeNormalMallPayActivity activity;

    ExchangeNormalMallPayHandler(ExchangeNormalMallPayActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 17: 
                List<Map<String, String>> addrInfo = (List<Map<String, String>>) resultMap.get("ADRESSINFOLIST");
                // Exactly one of the two address layouts ends up visible. Only the first entry is
                // shown, and its id is kept in addressId on the activity.
                if (addrInfo.size() == 0) {
                    activity.addrLayout.setVisibility(View.GONE);
                    activity.noAddrLayout.setVisibility(View.VISIBLE);
                }else {
                    activity.noAddrLayout.setVisibility(View.GONE);
                    activity.addrLayout.setVisibility(View.VISIBLE);
                    Map<String, String> map = addrInfo.get(0);
                    String city = map.get("m_Getcityname");
                    String pro = map.get("m_Getproname");
                    String area = map.get("m_Getareaname");
                    String addr = map.get("m_Getaddress");
                    String tel = map.get("m_Getphone");
                    String userName = map.get("m_Getname");
                    activity.addressId = map.get("m_Getaddressid");

                    activity.userNameView.setText(userName);
                    activity.userTelView.setText(tel);
                    // For example, province A, city B, area C and address D give "收获地址：AB C D".
                    // Any null part is concatenated as the text "null".
                    String addrTemp = "收获地址：" + pro + city +" "+area + " " + addr;
                    activity.userAddrView.setText(addrTemp);

                }
                break;
            case 18: 
                String errorInfo1 = (String) resultMap.get("ERRORDESTRIPTION");
                AppUtils.showToast(activity, errorInfo1);
                break;
            case 19: 
                activity.loadingHelper.dismissProgress();
                activity.payOk = true;
                String errorInfo = (String) resultMap.get("ERRORDESTRIPTION");
                AppUtils.showToast(activity, errorInfo);
                activity.finish();
                break;
            case 20: 
                activity.loadingHelper.dismissProgress();
                String errorInfo2 = (String) resultMap.get("ERRORDESTRIPTION");
                AppUtils.showToast(activity, errorInfo2);
                break;
            case 21: 
                activity.loadingHelper.dismissProgress();

                if (resultMap != null) {
                    String sign = (String) resultMap.get("m_sign");                    
                }
                break;
            case 275: 
                // These two cases read extraParams instead of resultMap, because
                // PayRequestListener stores its reply there before posting 275 or 276.
                String balanceTemp = (String) activity.extraParams.get("m_baobi");
                // A missing or empty value counts as 0. A non-numeric value makes Integer.valueOf
                // throw NumberFormatException.
                if (balanceTemp == null || balanceTemp.isEmpty()) { balanceTemp = "0"; }
                activity.balance = Integer.valueOf(balanceTemp);

                activity.baobiText.setText("您的宝币剩余：" + activity.balance);
                break;
            case 276: 
                String errorTemp = (String) activity.extraParams.get("ERRORDESTRIPTION");
                AppUtils.showToast(activity, errorTemp);
                break;
        }
    }
}
