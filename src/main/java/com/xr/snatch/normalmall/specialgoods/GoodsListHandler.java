/*
 * Applies server results to HomeErShouActivity's goods list screen. Every message first ends any
 * running pull-to-refresh and shows the main view, and then the message code picks the branch.
 * Code 17 merges a page of goods maps into extraList and rebuilds the bean list the adapter shows.
 * Code 19 loads the header picture and sizes it through ImageSizeAdjuster. Code 18 shows the error
 * text and steps the page counter back.
 */
package com.xr.snatch.normalmall.specialgoods;

import android.content.Context;
import android.os.Message;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.xr.snatch.bean.NMGoodsBean;
import com.xr.snatch.server.XRHandler;
import com.xr.snatch.util.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class GoodsListHandler extends XRHandler {
    final HomeErShouActivity activity;

    GoodsListHandler(HomeErShouActivity ac, Context context) {
        super(context);
        activity = ac;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if(activity.scrollView.isRefreshing()) activity.scrollView.onRefreshComplete();
        activity.showMainView();
        switch(msg.what) {
            case 17:
                // Pages after the first are appended to what is already loaded, e.g. page 3 adds
                // to pages 1 and 2; page 1, or a missing list, replaces it so a refresh starts
                // over.
                if(activity.page > 1 && activity.extraList != null) {
                    activity.extraList.addAll((List) resultMap.get("CLASSIFYGOODSINFO"));
                } else {
                    activity.extraList = (List) resultMap.get("CLASSIFYGOODSINFO");
                }

                if(activity.extraList.size() > 0) {
                    // The bean list is rebuilt from the whole accumulated extraList each time, not
                    // just the new page; an empty extraList leaves goods as it was.
                    activity.goods = new ArrayList<>();
                    for(Iterator ite = activity.extraList.iterator(); ite.hasNext(); ) {
                        Map map = (Map)ite.next();
                        NMGoodsBean bean = new NMGoodsBean();
                        String id = (String) map.get("m_goodsid");
                        String image = (String) map.get("m_picturelist");
                        String title = (String) map.get("m_title");
                        String isTwoHands = (String) map.get("m_shouflag");
                        String price = (String) map.get("m_price");
                        String olderPrice = (String) map.get("m_original");
                        bean.setTitle(title);
                        bean.setImage(image);
                        bean.setPrice(price);
                        bean.setOlderprice(olderPrice);
                        bean.setIsTwoHandsFlag(isTwoHands);
                        bean.setId(id);
                        activity.goods.add(bean);
                    }
                }
                activity.adapter.notifyDataSetChanged();
                break;
            case 19:
                String picList = (String) resultMap.get("m_piclist");
                ImageLoader.getInstance().displayImage(picList, activity.headImage, new ImageSizeAdjuster(this));
                break;
            case 18:
                String errorString = (String) resultMap.get("ERRORDESTRIPTION");
                AppUtils.showToast(activity, errorString);
                // Undoing the increment lets the next load ask for the same page again; page 1 is
                // never decremented, so the counter stays at least 1.
                if(activity.page > 1) {
                    activity.page--;
                }
                break;
        }
    }
}
