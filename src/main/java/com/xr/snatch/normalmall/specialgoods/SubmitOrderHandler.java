/*
 * Handles server replies for the submit-order screen. Each message first dismisses the progress
 * indicator and is handled by XRHandler. Message 17 fills the address block, 18 and 20 toast the
 * returned error, and 19 stores the new order number, posts a cart event and asks whether to pay
 * now. The dialog from 19 is kept on the activity, so the two button listeners it receives can
 * cancel it through this handler.
 */
package com.xr.snatch.normalmall.specialgoods;

import android.content.Context;
import android.os.Message;
import android.view.View;

import com.xr.snatch.entities.AddShoppingCartEventType;
import com.xr.snatch.server.XRHandler;
import com.xr.snatch.util.AppUtils;
import com.xr.snatch.widget.NormalDialog;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

class SubmitOrderHandler extends XRHandler{

    final ExchangeSubmitOrderActivity activity;

    SubmitOrderHandler(ExchangeSubmitOrderActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        // Runs before the switch, so the indicator closes for every message code, including ones
        // not listed.
        activity.loadingHelper.dismissProgress();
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
                    String addrTemp = "收获地址：" + pro + city +" "+area + " " + addr;
                    activity.userAddrView.setText(addrTemp);
                }
                break;
            case 18: 
                String errorInfo1 = (String) resultMap.get("ERRORDESTRIPTION");
                AppUtils.showToast(activity, errorInfo1);
                break;
            case 19: 
                // remark now holds the order number, which the pay listeners pass on as the OO
                // extra.
                activity.remark = (String) resultMap.get("orderno");

                // Posted before the check below, so the cart event goes out whether or not an
                // order number came back.
                EventBus.getDefault().post(new AddShoppingCartEventType("add"));
                // A null or empty order number skips the dialog and leaves the screen open with no
                // prompt.
                if (activity.remark != null && !activity.remark.isEmpty()) {

                    NormalDialog.NormalDialogBuilder builder = new NormalDialog.NormalDialogBuilder(activity);
                    builder.setMessage("您的订单提交成功，是否立即支付？");
                    builder.setTitle("提交成功");
                    builder.setNegativeButton("稍后支付", new SubmitOrderLaterPayListener(this));
                    builder.setPositiveButton("去支付", new SubmitOrderPayListener(this));
                    activity.dialog = builder.create();
                    activity.dialog.show();
                }
                break;
            case 20: 
                String errorInfo2 = (String) resultMap.get("ERRORDESTRIPTION");
                AppUtils.showToast(activity, errorInfo2);
                break;
        }
    }
}
