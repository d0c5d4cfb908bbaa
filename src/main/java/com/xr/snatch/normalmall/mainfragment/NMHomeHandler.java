/*
 * Applies server replies to the home fragment. Each message first ends any running pull-to-refresh
 * and shows the main view. Then code 17 merges a page of goods into exchangeGoods, 18 toasts an
 * error and on page 1 empties the goods list, 19 loads the banners, and 20 shows a single blank
 * banner. Paging follows the fragment's page field, which the refresh listener sets before each
 * request.
 */
package com.xr.snatch.normalmall.mainfragment;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.xr.snatch.bean.BannerBean;
import com.xr.snatch.bean.NMGoodsBean;
import com.xr.snatch.server.XRHandler;
import com.xr.snatch.util.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class NMHomeHandler extends XRHandler {

	final NMHomeFragment fragment;
	
	NMHomeHandler(NMHomeFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		if (fragment.scrollView.isRefreshing()) {
			fragment.scrollView.onRefreshComplete();
		}
		
		/** 显示主界面 */
		fragment.showMainView();
		
		List list;
		switch (msg.what) {
        case 17:
        	list = (List)resultMap.get("CLASSIFYGOODSINFO");
        	// Later pages append to extraList, while page 1 or a missing extraList replaces it; a
        	// null list on page 1 leaves extraList null.
        	if (fragment.page > 1 && fragment.extraList != null) {
        		if (list != null) {
        			fragment.extraList.addAll(list);
        		}
        	} else {
        		fragment.extraList = list;
        	}
            if (list != null && !list.isEmpty() && list.size() > 0 ) {
                // exchangeGoods is rebuilt from the whole extraList, not just the new page: after
                // a 10-item page 1 and a 10-item page 2 it holds 20 beans. An empty reply leaves
                // the previous beans in place.
                fragment.exchangeGoods = new ArrayList<NMGoodsBean>();
                for (Map map : (List<Map>) fragment.extraList) {
                    NMGoodsBean singleBean = new NMGoodsBean();

                    String goodsId = (String)map.get("m_goodsid");    //ID
                    String goodsImgPath = (String)map.get("m_picturelist");
                    String goodsName = (String)map.get("m_title");
                    String oldAndnew = (String)map.get("m_shouflag");
                    String goodsPrice = (String)map.get("m_price");  //当前卖价
                    String mPrice = (String) map.get("m_original");   //原价

                    String isTour = (String)map.get("m_flag");
                    
                    singleBean.setIsTour(isTour);
                    singleBean.setTitle(goodsName);
                    singleBean.setImage(goodsImgPath);
                    singleBean.setPrice(goodsPrice);
                    singleBean.setOlderprice(mPrice);
                    singleBean.setIsTwoHandsFlag(oldAndnew);
                    singleBean.setId(goodsId);

                    fragment.exchangeGoods.add(singleBean);
                }
                /** 更新热门兑换数据 */
                fragment.adapter.notifyDataSetChanged();
            }
            break;
        case 18:
            String errorMsg = (String) resultMap.get("ERRORDESTRIPTION");
            AppUtils.showToast(fragment.getActivity(), errorMsg);
            
            /** 显示banner */
    		fragment.showBanner();
    		// Only a failure on the first page clears the list; a failed later page keeps what was
    		// already shown.
    		if (fragment.page == 1) {
    			/** 没有数据加载了 */
    			fragment.exchangeGoods = null;
    			fragment.adapter.notifyDataSetChanged();
    		}
            
            break;
        case 19:
            list = (List)resultMap.get("HEADPICLIST");
            Log.i("INFO", "___piclist: " + list.toString());
            // goodsList, bannerImages and bannerLinks are rebuilt together with one entry per
            // banner at the same index, which BannerClickListener relies on when it looks up a
            // tapped banner.
            fragment.goodsList = new ArrayList<BannerBean>();
            fragment.bannerImages = new ArrayList<String>();
            fragment.bannerLinks = new ArrayList<String>();
            
            for (Map m : (List<Map>)list) {
            	BannerBean bean = new BannerBean();
            	bean.flag = (String) m.get("m_flag");
            	bean.url = (String) m.get("m_weburl");
            	bean.gid = (String) m.get("m_id");
            	fragment.goodsList.add(bean);
            	
                fragment.bannerImages.add((String)m.get("m_headpiclist"));
                fragment.bannerLinks.add((String)m.get("m_id"));
            }
            
            /** 显示banner */
            fragment.showBanner();
            break;
        case 20:
            fragment.bannerImages = new ArrayList<String>();
            fragment.bannerLinks = new ArrayList<String>();
            // One blank image and an empty link give the banner a single page to show.
            fragment.bannerImages.add(" ");
            fragment.bannerLinks.add("");
            /** 显示banner */
            fragment.showBanner();
            break;
        default:
            break;
        }
	}
}
