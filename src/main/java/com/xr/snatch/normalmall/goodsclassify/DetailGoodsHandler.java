/*
 * Applies server replies to the goods detail screen: full goods data (17), an error (18), a
 * successful add to the cart (19), a page of comments (21) and share data (23). Unlike the other
 * handlers, it cancels the loading dialog before calling the base handleMessage, and it does so
 * for every code. For code 17 it fills the activity's goods object field by field, then sets up
 * the image lists and calls showGoodsInfo last, so the view is drawn only once everything is set.
 */
package com.xr.snatch.normalmall.goodsclassify;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.xr.snatch.bean.GuiGeBean;
import com.xr.snatch.entities.AddShoppingCartEventType;
import com.xr.snatch.server.XRHandler;
import com.xr.snatch.util.AppUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class DetailGoodsHandler extends XRHandler {

    final DetailGoodsActivity activity;

    DetailGoodsHandler(DetailGoodsActivity ctx, Context context) {
        super(context);
        activity = ctx;

    }

    @Override
    public void handleMessage(Message msg) {
        activity.loadingDialog.cancelProgress();
        super.handleMessage(msg);
        switch (msg.what) {

        // 商品详情
        case 17:
            activity.showMainView();
            List guige = (List) resultMap.get("m_guige");

            List<GuiGeBean> tmpList = new ArrayList<GuiGeBean>();

            // A missing or empty m_guige list leaves tmpList empty, so setGuiges never gets null.
            if (guige != null && !guige.isEmpty()) {
                for (Iterator iterator = guige.iterator(); iterator.hasNext();) {
                    Map tmpMap = (Map) iterator.next();
                    GuiGeBean tmpBean = new GuiGeBean();
                    tmpBean.setNo((String) tmpMap.get("m_no"));
                    tmpBean.setGg((String) tmpMap.get("m_gg"));
                    tmpBean.setId((String) tmpMap.get("m_id"));
                    tmpBean.setOlderPrice((String) tmpMap.get("m_olderpic"));
                    tmpBean.setPrice((String) tmpMap.get("m_price"));
                    tmpBean.setGuige((String) tmpMap.get("m_guige"));
                    tmpList.add(tmpBean);
                }
            }

            activity.goods.setToppics((ArrayList<String>) resultMap.get("m_apppic"));
            activity.goods.setDespics((ArrayList<String>) resultMap.get("m_description"));
            activity.goods.setTitle((String) resultMap.get("m_title"));
            // String concatenation turns a missing shop name into the text 商家：null.
            activity.goods.setShopname("商家：" + (String) resultMap.get("m_shopname"));
            activity.goods.setShopid((String) resultMap.get("m_shopid"));
            activity.goods.setGuigestyle((String) resultMap.get("m_guigestyle"));
            activity.goods.setShopQQ((String) resultMap.get("m_shopqq"));
            // Double.valueOf throws if m_yunfee is absent or not a number, and showGoodsInfo is
            // then never reached.
            activity.goods.setYunFee(Double.valueOf((String) resultMap.get("m_yunfee")));
            activity.goods.setFeeRule((String) resultMap.get("m_yunfeerule"));
            activity.goods.setId(activity.goodsId);

            activity.goods.setGuiges(tmpList);

            activity.urlList = new ArrayList<String>();
            activity.titleList = new ArrayList<String>();

            // 热图部分
            activity.urlList = (ArrayList<String>) resultMap.get("m_apppic");
            Log.i("INFO", "urlList___" + activity.urlList.toString());
            activity.imageUrls = activity.goods.getDespics();
            activity.showGoodsInfo();

            break;

        case 18:
            String errorInfo = (String) resultMap.get("ERRORDESTRIPTION");
            activity.showEmptyMessage(errorInfo);
            break;

        // 加入到购物车成功
        case 19:
            AppUtils.showToast(activity.context, "加入成功~");
            activity.guigePopup.dismiss();
            // eventBus 通知购物车
            EventBus.getDefault().post(new AddShoppingCartEventType("add"));
            break;

            // 评论
        case 21:
            // Page 1 replaces the comment list and later pages addAll onto it, so addComments
            // always gets every loaded comment: 10 on page 1 plus 10 on page 2 gives 20.
            if (activity.page == 1) {
                activity.comments = (List) resultMap.get("EVALUATEINFO");
            } else {
                activity.comments.addAll((List) resultMap.get("EVALUATEINFO"));
            }
            activity.addComments(activity.comments);
            break;

        case 23:
            // 分享信息
            activity.setShareInfo(resultMap);
            break;

        }
    }

}
