/*
 * Handles the promotion request's replies for BannerDetailActivity, reading data from resultMap
 * inherited from XRHandler. Every message first ends a running pull-to-refresh and shows the main
 * view, then acts by code: 17 merges CLASSIFYGOODSINFO rows into classifyList, shows the
 * HEADPICLIST header image and rebuilds goodsList for the adapter; 18 rolls the page number back;
 * 19 shows an image from m_piclist.
 */
package com.xr.snatch.normalmall.banner;

import android.content.Context;
import android.os.Message;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.xr.snatch.bean.NMGoodsBean;
import com.xr.snatch.server.XRHandler;
import com.xr.snatch.util.ImageLoader2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class BannerHandler extends XRHandler {
    final BannerDetailActivity owner;

    BannerHandler(BannerDetailActivity owner, Context ctx) {
        super(ctx);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Runs before the switch so the refresh indicator stops on error as well as on success.
        if (owner.refreshScrollView.isRefreshing()) {
            owner.refreshScrollView.onRefreshComplete();
        }
        owner.showMainView();
        switch (msg.what) {
            case 17:
                // Later pages append to existing rows, while page 1, or no earlier list, replaces
                // them; e.g. page 2 bringing 10 rows after 10 gives 20.
                if (owner.page > 1 && owner.classifyList != null) {
                    owner.classifyList.addAll((List) resultMap.get("CLASSIFYGOODSINFO"));
                } else {
                    owner.classifyList = (List) resultMap.get("CLASSIFYGOODSINFO");
                }
                String url = (String) resultMap.get("HEADPICLIST");
                ImageLoader2.getInstance(owner).load(url);
                ImageLoader2.getInstance(owner).display(owner.imageView, url);
                // With no rows goodsList keeps its previous contents; otherwise it is rebuilt from
                // every accumulated row, not only the new page.
                if (owner.classifyList.size() > 0) {
                    owner.goodsList = new ArrayList();
                    // Each row's string fields become one NMGoodsBean; a missing key yields null,
                    // which is passed to the setter as is.
                    for (Map goodsMap : (List<Map>) owner.classifyList) {
                        NMGoodsBean bean = new NMGoodsBean();
                        String goodsId = (String) goodsMap.get("m_goodsid");
                        String image = (String) goodsMap.get("m_picturelist");
                        String title = (String) goodsMap.get("m_title");
                        String shouFlag = (String) goodsMap.get("m_shouflag");
                        String price = (String) goodsMap.get("m_price");
                        String older = (String) goodsMap.get("m_original");

                        bean.setTitle(title);
                        bean.setImage(image);
                        bean.setPrice(price);
                        bean.setOlderprice(older);
                        bean.setIsTwoHandsFlag(shouFlag);
                        bean.setId(goodsId);
                        owner.goodsList.add(bean);
                    }
                }
                // Notified even when no rows arrived, so the grid redraws from goodsList as it
                // stands.
                owner.adapter.notifyDataSetChanged();
                break;
            case 18:
                String errorInfo = (String) resultMap.get("ERRORDESTRIPTION");
                // Undoes the increment from a failed pull-up so the next pull-up asks for the same
                // page again; page 1 is never decremented.
                if (owner.page > 1) {
                    owner.page -= 1;
                }
                break;
            case 19:
                // Shows the image from m_piclist in the header through both image loaders.
                String url2 = (String) resultMap.get("m_piclist");
                ImageLoader.getInstance().displayImage(url2, owner.imageView);
                ImageLoader2.getInstance(owner).load(url2);
                ImageLoader2.getInstance(owner).display(owner.imageView, url2);
                break;

        }
    }
}
