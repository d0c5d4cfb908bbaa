/*
 * Updates RechargeAccountActivity from account-list and save replies. Code 1001 fills the phone,
 * QQ and Alipay fields from USERCHONGZHILIST and sets mode 1, or shows a toast and sets mode 0
 * when the list is empty. Code 1002 shows the server error. Codes 1003 and 1004 show a success
 * toast and finish.
 */
package com.xr.snatch.usercenter;

import android.os.Handler;
import android.os.Message;

import com.xr.snatch.util.AppUtils;

import java.util.List;
import java.util.Map;

class RechargeAccountHandler extends Handler {
    final RechargeAccountActivity activity;

    RechargeAccountHandler(RechargeAccountActivity act){
        this.activity = act;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // obj is cast for every code, but 1003 and 1004 never read it.
        Map<String, Object> map = (Map<String, Object>) msg.obj;
        switch (msg.what) {
            case 1001:
                if (map != null) {
                    List<String> list = (List<String>) map
                            .get("USERCHONGZHILIST");
                    if (list.size() == 0) {
                        //切换模式
                        AppUtils
                                .showToast(activity, "暂无账号");
                        activity.mode = 0;
                    } else {
                        //列表根据索引设置
                        activity.phoneEdt.setText(list.get(0));
                        // A non-empty list must hold at least three entries, in the order phone,
                        // QQ, Alipay; a list of one or two throws IndexOutOfBoundsException.
                        activity.qqEdt.setText(list.get(1));
                        activity.alipayEdt.setText(list.get(2));
                        activity.mode = 1;
                    }
                }
                break;
            case 1002:
                activity.loadingDialog.dismissProgress();
                if (map != null) {
                    String message = (String) map.get("ERRORDESTRIPTION");
                    AppUtils.showToast(activity, message);
                    //切换模式
                    if (activity.mode != 1) {
                        activity.mode = 0;
                    }
                }
                break;
            case 1003:
                activity.loadingDialog.dismissProgress();
                AppUtils.showToast(activity, "添加成功");
                activity.finish();
                break;
            case 1004:
                activity.loadingDialog.dismissProgress();
                AppUtils.showToast(activity, "修改成功");
                activity.finish();
                break;
        }
    }
}
