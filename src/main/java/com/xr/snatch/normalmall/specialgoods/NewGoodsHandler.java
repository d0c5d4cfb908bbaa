/*
 * Applies NewGoodsActivity's server replies. Code 17 merges a page of goods and rebuilds the bean
 * list the adapter shows, 18 reports an error and steps the page back, and 19 shows the header
 * image. Each message first ends any pull-to-refresh in progress and shows the main view, even
 * when its code matches no case.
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

class NewGoodsHandler
        extends XRHandler {
    final NewGoodsActivity activity;

    NewGoodsHandler(NewGoodsActivity paramnewGoodsActivity, Context paramContext) {
        super(paramContext);
        this.activity = paramnewGoodsActivity;
    }

    public void handleMessage(Message msg1) {
        super.handleMessage(msg1);
        if (this.activity.scrollView.isRefreshing())
            this.activity.scrollView.onRefreshComplete();
        this.activity.showMainView();
        switch (msg1.what) {
            case 17:
                // Later pages are appended to extraList. Page 1, or a later page when no page 1
                // arrived, replaces it.
                if (this.activity.page > 1 && this.activity.extraList != null) {
                    this.activity.extraList.addAll((List) this.resultMap.get("CLASSIFYGOODSINFO"));
                } else
                    this.activity.extraList = ((List) this.resultMap.get("CLASSIFYGOODSINFO"));
                // goods is rebuilt from all of extraList, so after pages of 8 and 8 the adapter
                // sees 16 beans. An empty extraList skips the rebuild and leaves goods unchanged.
                if (this.activity.extraList.size() > 0) {
                    this.activity.goods = new ArrayList();
                    Iterator iterator = this.activity.extraList.iterator();
                    while (iterator.hasNext()) {
                        Map localMap1 = (Map) iterator.next();
                        NMGoodsBean localNMGoodsBean = new NMGoodsBean();
                        String str1 = (String) localMap1.get("m_goodsid");
                        String str2 = (String) localMap1.get("m_picturelist");
                        String str3 = (String) localMap1.get("m_title");
                        String str4 = (String) localMap1.get("m_shouflag");
                        String str5 = (String) localMap1.get("m_price");
                        String str6 = (String) localMap1.get("m_original");
                        // The bean's old price comes from m_original, its image from m_picturelist
                        // and its two-hands flag from m_shouflag.
                        localNMGoodsBean.setTitle(str3);
                        localNMGoodsBean.setImage(str2);
                        localNMGoodsBean.setPrice(str5);
                        localNMGoodsBean.setOlderprice(str6);
                        localNMGoodsBean.setIsTwoHandsFlag(str4);
                        localNMGoodsBean.setId(str1);
                        this.activity.goods.add(localNMGoodsBean);
                    }
                }
                this.activity.adapter.notifyDataSetChanged();
                break;
            case 18:
                String localObject1 = (String) this.resultMap.get("ERRORDESTRIPTION");
                AppUtils.showToast(this.activity, localObject1);
                // Undoing the page step makes the next pull-up ask for the failed page again: page
                // 2 fails, page drops to 1, and the retry asks for 2.
                if (this.activity.page > 1) {
                    this.activity.page -= 1;
                }
                break;
            case 19:
                String localObject2 = (String) this.resultMap.get("m_piclist");
                // Unlike HomeTourHandler, nothing resizes headImage after this image loads.
                ImageLoader.getInstance().displayImage((String) localObject2, this.activity.headImage);
                break;
            default:
                break;
        }
    }
}
