/*
 * Applies server replies to the exchange mall list screen. Each message is handled by XRHandler
 * first, and resultMap is read only after that. The handler then ends any pull-to-refresh in
 * progress and shows the main view. Message 17 merges a page into extraList and rebuilds goodsList
 * before telling the adapter, 18 shows the error and takes back the page counter, and 19 loads the
 * header image. The page counter is shared with ExchangeMallRefreshListener, which changes it
 * before each request.
 */
package com.xr.snatch.normalmall.specialgoods;

import android.content.Context;
import android.os.Message;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.xr.snatch.bean.NMGoodsBean;
import com.xr.snatch.server.XRHandler;
import com.xr.snatch.util.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class ExchangeMallHandler extends XRHandler {

    final ExchangeMallActivity activity;

    ExchangeMallHandler(ExchangeMallActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (activity.refreshScrollView.isRefreshing()) {
            activity.refreshScrollView.onRefreshComplete(); }

        activity.showMainView();

        switch (msg.what) {
            case 17: 
                // A later page is appended only when a list already exists. Page 1, or a missing
                // list, replaces it, so a pull-down refresh drops the older pages.
                if (activity.page > 1 && activity.extraList != null) {
                    activity.extraList.addAll((List<Map<String, String>>) resultMap.get("CLASSIFYGOODSINFO"));
                }else {
                    activity.extraList = (List<Map<String, String>>) resultMap.get("CLASSIFYGOODSINFO");
                }

                if (activity.extraList.size() > 0) {
                    // goodsList is rebuilt from every accumulated entry on each reply, so after
                    // page 3 it holds the goods of pages 1 to 3. When extraList is empty, the
                    // previous goodsList is left as it was.
                    activity.goodsList = new ArrayList<NMGoodsBean>();
                    for (Map<String, String> map : (List<Map<String, String>>) activity.extraList) {
                        NMGoodsBean goods = new NMGoodsBean();
                        String id = map.get("m_goodsid");
                        String image = map.get("m_picturelist");
                        String title = map.get("m_title");
                        String isTwoHands = map.get("m_shouflag");
                        String primePrice = map.get("m_price");
                        String olderPrice = map.get("m_original");
                        goods.setTitle(title);
                        goods.setImage(image);
                        goods.setPrice(primePrice);
                        goods.setOlderprice(olderPrice);
                        goods.setIsTwoHandsFlag(isTwoHands);
                        goods.setId(id);
                        activity.goodsList.add(goods);
                    }
                }
                activity.goodsAdapter.notifyDataSetChanged();
                break;
            case 18: 
                String errorInfo1 = (String) resultMap.get("ERRORDESTRIPTION");
                AppUtils.showToast(activity, errorInfo1);
                // Takes back the increment that the pull-up made before the request, so the next
                // pull-up asks for the same page again. The counter never goes below 1.
                if (activity.page > 1) {
                    activity.page--;
                }
                break;
            case 19: 
                String piclist = (String) resultMap.get("m_piclist");
                ImageLoader.getInstance().displayImage(piclist, activity.headerImage);
                break;
        }
    }
}
