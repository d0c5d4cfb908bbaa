/*
 * Handles server replies for the category goods screen by turning each returned goods map into a
 * GoodsBean on the activity's list. It reads resultMap, an inherited field, only after the base
 * handleMessage has run. Codes 17 and 19 take the same path and load a page into goodsList, while
 * 18 shows the error text. The activity's page field, which the refresh listener sets, decides
 * whether a page replaces the list or is appended to it.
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

class ClassifyDetailHandler extends XRHandler {

    final ClassifyDetailActivity activity;

    ClassifyDetailHandler(ClassifyDetailActivity ctx, Context context) {
        super(context);
        activity = ctx;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Runs for every message code, errors included, so the pull-to-refresh spinner stops
        // whatever the reply.
        activity.showMainView();
        if (activity.gridView.isRefreshing()) {
            activity.gridView.onRefreshComplete();
        }
        switch (msg.what) {
        case 17:
            activity.unusedList = (List) resultMap.get("CLASSIFYGOODSINFO");
            // Page 1 starts a new list and later pages append, so page 2 with 10 new items after
            // 10 existing ones leaves 20 rows.
            if (activity.page == 1) {
                activity.goodsList = new ArrayList<GoodsBean>();
            }
            for (Map goodsMap : (List<Map>) activity.unusedList) {
                GoodsBean goodsBean = new GoodsBean();
                // Each field is cast to String, so a non-string value in the map throws
                // ClassCastException.
                goodsBean.setmId((String) goodsMap.get("m_goodsid"));
                goodsBean.setmImage((String) goodsMap.get("m_picturelist"));
                goodsBean.setmTitle((String) goodsMap.get("m_title"));
                goodsBean.setmPrice((String) goodsMap.get("m_price"));
                goodsBean.setmOlderprice((String) goodsMap.get("m_original"));
                activity.goodsList.add(goodsBean);

            }
            activity.adapter.notifyDataSetChanged();
            break;
        case 18:
            String errorInfo = (String) resultMap.get("ERRORDESTRIPTION");

            /**
             * 错误就清空显示
             */
            AppUtils.showToast(mContext, errorInfo);
            activity.unusedList = null;
            activity.adapter.notifyDataSetChanged();
            break;

        case 19:
            activity.unusedList = (List) resultMap.get("CLASSIFYGOODSINFO");
            if (activity.page == 1) {
                activity.goodsList = new ArrayList<GoodsBean>();
            }
            for (Map goodsMap : (List<Map>) activity.unusedList) {
                GoodsBean goodsBean = new GoodsBean();
                goodsBean.setmId((String) goodsMap.get("m_goodsid"));
                goodsBean.setmImage((String) goodsMap.get("m_picturelist"));
                goodsBean.setmTitle((String) goodsMap.get("m_title"));
                goodsBean.setmPrice((String) goodsMap.get("m_price"));
                goodsBean.setmOlderprice((String) goodsMap.get("m_original"));
                activity.goodsList.add(goodsBean);

            }
            activity.adapter.notifyDataSetChanged();
            break;
        }
    }
}
