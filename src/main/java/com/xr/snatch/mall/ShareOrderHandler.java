/*
 * Applies share-order replies to the activity's list. What 1002 installs the first page as the
 * adapter's list, or appends later pages, and then refreshes the list. What 1001 shows an
 * empty-state message when nothing has loaded yet, and otherwise a toast with the server's error
 * text.
 */
package com.xr.snatch.mall;

import android.os.Handler;
import android.os.Message;

import com.xr.snatch.util.AppUtils;

import java.util.List;
import java.util.Map;

class ShareOrderHandler extends Handler {
    
    private final ShareOrderActivity activity;
    
    ShareOrderHandler(ShareOrderActivity activity) {
        this.activity = activity;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message message) {
        Map response = (Map) message.obj;
        switch (message.what) {
            case 1002:
                activity.showMainView();
                // A first reply of 10 orders becomes adapter.items; a second reply of 10 is added
                // to that same list, which gives 20 rows.
                if (activity.adapter.items == null) {
                    activity.orderList = (List) response.get("m_showorderlist");
                    activity.adapter.items = activity.orderList;
                } else {
                    activity.moreOrderList = (List) response.get("m_showorderlist");
                    // m_showorderlist must be present in every success reply, since its size is
                    // read directly.
                    for (int i = 0; i < activity.moreOrderList.size(); ++i) {
                        Map tempMap = (Map) activity.moreOrderList.get(i);
                        activity.adapter.addItem(tempMap);
                    }
                }
                activity.adapter.notifyDataSetChanged();
                break;
            case 1001:
                activity.showMainView();
                String msg = (String) response.get("ERRORDESTRIPTION");
                if (activity.adapter.items == null) {
                    activity.showEmptyMessage("暂无晒单列表");                  
                } else {
                    AppUtils.showToast(activity, msg);
                }
                break;
            default:
                break;
        }
    }
}
