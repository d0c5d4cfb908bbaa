/*
 * Handles goods-list replies for the tourism classify screen. For every code, it shows the main
 * view and ends a running pull-to-refresh. Code 17 turns the CLASSIFYGOODSINFO entries into
 * GoodsBean items, adds them to the list and refreshes the adapter; code 18 shows the error
 * description in a toast.
 */
package com.xr.snatch.normalmall.goodsclassify;

import android.content.Context;
import android.os.Message;

import com.xr.snatch.bean.GoodsBean;
import com.xr.snatch.server.XRHandler;
import com.xr.snatch.util.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class TourismClassifyHandler extends XRHandler{
    final TourismClassifyDetailActivity activity;

    TourismClassifyHandler(TourismClassifyDetailActivity tourismClassifyDetailActivity, Context context) {
        super(context);
        this.activity = tourismClassifyDetailActivity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.showMainView();


        if (activity.scrollView.isRefreshing()) {
            activity.scrollView.onRefreshComplete();
        }

        switch (msg.what) {

            // 获得列表数据
            case 17:
                activity.extraList = (List<Map<String, String>>) resultMap
                        .get("CLASSIFYGOODSINFO");

                // Page 1 replaces the list, while later pages append to it; e.g. page 2 adds its
                // items after page 1's. A null CLASSIFYGOODSINFO makes the loop throw
                // NullPointerException.
                if (activity.page == 1) {
                    activity.goodsList = new ArrayList<>();
                }

                for (Map<String, String> s : (List<Map<String, String>>) activity.extraList) {
                    GoodsBean b = new GoodsBean();
                    b.setmId(s.get("m_goodsid"));
                    b.setmImage(s.get("m_picturelist"));
                    b.setmTitle(s.get("m_title"));
                    b.setmPrice(s.get("m_price"));
                    b.setmOlderprice(s.get("m_original"));
                    activity.goodsList.add(b);
                }
                activity.adapter.notifyDataSetChanged();
                break;


            case 18:
                String errstr = (String) resultMap.get("ERRORDESTRIPTION");
                AppUtils.showToast(mContext, errstr);
                break;

        }

    }
}
