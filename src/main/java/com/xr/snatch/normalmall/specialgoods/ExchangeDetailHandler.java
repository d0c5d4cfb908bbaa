/*
 * Applies server replies to ExchangeDetailGoodsActivity, choosing the work by msg.what after the
 * inherited handleMessage runs. Code 17 fills the activity's goodsBean, picture lists and spec
 * list and then shows the goods. Code 18 shows the error text in the empty view, 19 confirms a
 * cart addition, and 21 stores a page of comments. Each message first cancels the activity's
 * progress indicator, so an unmatched code still clears it.
 */
package com.xr.snatch.normalmall.specialgoods;

import android.content.Context;
import android.os.Message;

import com.xr.snatch.bean.GuiGeBean;
import com.xr.snatch.entities.AddShoppingCartEventType;
import com.xr.snatch.server.XRHandler;
import com.xr.snatch.util.AppUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class ExchangeDetailHandler
        extends XRHandler {
    /**
     * Each case reads and writes this activity's fields, and resultMap comes from the base class;
     * the handler keeps no other state.
     */
    final ExchangeDetailGoodsActivity activity;

    ExchangeDetailHandler(ExchangeDetailGoodsActivity paramexchangeDetailGoodsActivity, Context paramContext) {
        super(paramContext);
        this.activity = paramexchangeDetailGoodsActivity;
    }

    public void handleMessage(Message msg1) {
        super.handleMessage(msg1);
        this.activity.progressHelper.cancelProgress();
        List localList;
        switch (msg1.what) {
            case 17:
                // The goods replace the loading view (startLoadTask ends in showContent, the retry pane).
                this.activity.showMainView();
                // Each m_guige entry is a map of strings that becomes one GuiGeBean; a null or
                // empty list gives an empty spec list, not null.
                localList = (List) this.resultMap.get("m_guige");
                ArrayList localArrayList = new ArrayList();
                if ((localList != null) && (!localList.isEmpty())) {
                    Iterator localIterator = localList.iterator();
                    while (localIterator.hasNext()) {
                        Map localMap = (Map) localIterator.next();
                        GuiGeBean localGuiGeBean = new GuiGeBean();
                        localGuiGeBean.setNo((String) localMap.get("m_no"));
                        localGuiGeBean.setGg((String) localMap.get("m_gg"));
                        localGuiGeBean.setId((String) localMap.get("m_id"));
                        localGuiGeBean.setOlderPrice((String) localMap.get("m_olderpic"));
                        localGuiGeBean.setPrice((String) localMap.get("m_price"));
                        localGuiGeBean.setGuige((String) localMap.get("m_guige"));
                        localArrayList.add(localGuiGeBean);
                    }
                }
                this.activity.goodsBean.setToppics((ArrayList) this.resultMap.get("m_apppic"));
                this.activity.goodsBean.setDespics((ArrayList) this.resultMap.get("m_description"));
                this.activity.goodsBean.setTitle((String) this.resultMap.get("m_title"));
                // The shop name is stored with a fixed label in front, so goodsBean holds display
                // text rather than the bare name.
                this.activity.goodsBean.setShopname("商家：" + (String) this.resultMap.get("m_shopname"));
                this.activity.goodsBean.setShopid((String) this.resultMap.get("m_shopid"));
                this.activity.goodsBean.setGuigestyle((String) this.resultMap.get("m_guigestyle"));
                this.activity.goodsBean.setShopQQ((String) this.resultMap.get("m_shopqq"));
                // A missing or non-numeric m_yunfee makes Double.valueOf throw, which ends this
                // case before showGoods runs.
                this.activity.goodsBean.setYunFee(Double.valueOf((String) this.resultMap.get("m_yunfee")));
                this.activity.goodsBean.setFeeRule((String) this.resultMap.get("m_yunfeerule"));
                this.activity.goodsBean.setId(this.activity.goodsId);
                this.activity.goodsBean.setGuiges(localArrayList);
                // urlList gets the same m_apppic list object that was passed to setToppics.
                this.activity.urlList = ((ArrayList) this.resultMap.get("m_apppic"));
                this.activity.imageUrls = this.activity.goodsBean.getDespics();
                this.activity.showGoods();
                break;
            case 18:
                String localString = (String) this.resultMap.get("ERRORDESTRIPTION");
                this.activity.showEmptyMessage(localString);
                break;
            case 19:
                // A successful add shows a toast and closes the spec popup. It then posts an event
                // on the default EventBus so that any registered subscriber can react.
                AppUtils.showToast(this.activity.context, "加入成功~");
                this.activity.guigePopup.dismiss();
                EventBus.getDefault().post(new AddShoppingCartEventType("add"));
                break;
            case 21:
                // Page 1 replaces commentList with the reply's EVALUATEINFO list, and later pages
                // append to it. appendComments therefore gets every comment loaded so far; for
                // example, 10 comments and then 10 more give 20.
                if (this.activity.commentPage == 1) {
                    this.activity.commentList = ((List) this.resultMap.get("EVALUATEINFO"));
                } else {
                    this.activity.commentList.addAll((List) this.resultMap.get("EVALUATEINFO"));
                }
                this.activity.appendComments(this.activity.commentList);
                break;
            default:
                break;
        }
    }
}
