/*
 * Handles server replies for the order submission screen: the loading dialog is cancelled first,
 * then the base handler runs, then the message code picks the action. Code 17 shows the first
 * returned address, or the no-address layout when the list is empty. Codes 18 and 20 show the
 * error description in a toast. Code 19 stores the order number and posts an add event on
 * EventBus; if the number is non-empty, it asks in a dialog whether to pay now, and
 * SubmitOrderPayListener or SubmitOrderCancelListener handles the answer.
 */
package com.xr.snatch.normalmall.goodsclassify;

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
    final SubmitOrderActivity activity;

    SubmitOrderHandler(SubmitOrderActivity submitOrderActivity, Context context) {
        super(context);
        this.activity = submitOrderActivity;
    }

    @Override
    public void handleMessage(final Message msg) {
        // 取消进度条
        activity.loadingDialog.cancelProgress();

        super.handleMessage(msg);

        switch (msg.what) {
            case 17: // 返回地址信息
                // Only the first address is displayed, and its id becomes addressId. An absent
                // ADRESSINFOLIST makes size() throw NullPointerException.
                List<Map> addressList = (List<Map>) resultMap.get("ADRESSINFOLIST");
                // 如果没有地址，显示无地址的布局
                if (addressList.size() == 0) {
                    activity.addrLayout.setVisibility(View.GONE);
                    activity.noAddrLayout.setVisibility(View.VISIBLE);
                } else {
                    activity.noAddrLayout.setVisibility(View.GONE);
                    activity.addrLayout.setVisibility(View.VISIBLE);

                    // 否则显示详细地址
                    Map map = addressList.get(0);
                    String cityname = (String) map.get("m_Getcityname");
                    String proname = (String) map.get("m_Getproname");
                    String areaname = (String) map.get("m_Getareaname");
                    String address = (String) map.get("m_Getaddress");
                    String phone= (String) map.get("m_Getphone");
                    String name = (String) map.get("m_Getname");
                    activity.addressId = (String) map.get("m_Getaddressid"); // 地址ID

                    activity.unameText.setText(name);
                    activity.utelText.setText(phone);
                    // Province and city run together, then area and street follow, each separated
                    // by a space.
                    activity.uaddrText.setText("收获地址：" + proname + cityname +  " " + areaname + " " + address);
                }
                break;

            case 18:
                String errstr = (String) resultMap.get("ERRORDESTRIPTION");
                AppUtils.showToast(activity, errstr);
                break;

            // 订单已提交，提示用户是否立即支付
            case 19:
                activity.extraInfo = (String) resultMap.get("orderno");
                // The event is posted whether or not an order number came back.
                EventBus.getDefault().post(new AddShoppingCartEventType("add"));
                if(activity.extraInfo !=null && !activity.extraInfo.isEmpty()) {
                    //提示用户结果
                    NormalDialog.NormalDialogBuilder builder1 = new NormalDialog.NormalDialogBuilder(activity);
                    builder1.setMessage("您的订单提交成功，是否立即支付？");
                    builder1.setTitle("提交成功");
                    builder1.setNegativeButton("稍后支付",new SubmitOrderCancelListener(this));
                    builder1.setPositiveButton("去支付",new SubmitOrderPayListener(this));
                    // The dialog is stored in payFailDialog so both button listeners can cancel it
                    // through the activity.
                    activity.payFailDialog = builder1.create();
                    activity.payFailDialog.show();
                }

                break;

            case 20:
                String errstr1 = (String) resultMap.get("ERRORDESTRIPTION");
                AppUtils.showToast(activity, errstr1);
                break;
        }
    }
}
