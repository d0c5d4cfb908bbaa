/*
 * Handles server replies for the tour detail screen, switching on the message code after the base
 * handler runs and the loading dialog is cancelled. For a success reply, it copies the fields of
 * resultMap into the activity's goodsBean, picture lists and a list of GuiGeBean specs, then calls
 * bindGoods to render them. For an error reply, it shows the error description in the empty view.
 * For an add-to-cart success, it shows a toast, closes the spec popup and posts
 * AddShoppingCartEventType("add") on the default EventBus.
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
import java.util.List;
import java.util.Map;

class DetailTourHandler extends XRHandler{

    final DetailTourActivity activity;

    DetailTourHandler(DetailTourActivity detailTourActivity, Context context) {
        super(context);
        activity = detailTourActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The base handler runs before resultMap is read below. The progress dialog is cancelled
        // for every message code, including codes the switch does not handle.
        super.handleMessage(msg);

        //取消进度条
        activity.loadingDialog.cancelProgress();

        switch (msg.what) {
            case 17://成功
                activity.showMainView();

                Log.i("GoodsDebug", "___resultMap: " + resultMap.toString());

                //读取规格的list
                List<Map<String, String>> picInfoList = (List<Map<String, String>>) resultMap.get("m_guige");

                //规格的list（要往里添加Bean）
                List<GuiGeBean> guiges = new ArrayList<GuiGeBean>();

                //循环添加
                if (picInfoList!=null&&!picInfoList.isEmpty()) {
                    // Each spec map becomes one GuiGeBean, and a missing key passes null to its
                    // setter. A null or empty m_guige list yields an empty spec list rather than
                    // null.
                    for (Map<String, String> map : picInfoList) {
                        GuiGeBean guiGeBean = new GuiGeBean();
                        guiGeBean.setNo(map.get("m_no"));
                        guiGeBean.setGg(map.get("m_gg"));
                        guiGeBean.setId(map.get("m_id"));
                        guiGeBean.setOlderPrice(map.get("m_olderpic"));
                        guiGeBean.setPrice(map.get("m_price"));
                        guiGeBean.setGuige(map.get("m_guige"));
                        guiges.add(guiGeBean);
                    }
                }

                //讲数据赋予给商品信息类
                activity.goodsBean.setToppics((ArrayList<String>) resultMap.get("m_apppic")); // 获取顶部滚动图片集
                activity.goodsBean.setDespics((ArrayList<String>) resultMap.get("m_description")); // 获取商品描述图片集
                activity.goodsBean.setTitle((String) resultMap.get("m_title")); // 获取商品标题
                activity.goodsBean.setShopname("商家：" + (String) resultMap.get("m_shopname")); // 商家名
                activity.goodsBean.setShopid((String) resultMap.get("m_shopid")); // 商家ID号
                activity.goodsBean.setGuigestyle((String)resultMap.get("m_guigestyle"));// 规格展示的样式
                activity.goodsBean.setShopQQ((String)resultMap.get("m_shopqq"));// 商家QQ
                // m_yunfee must be a numeric string: Double.valueOf throws NumberFormatException
                // on other text and NullPointerException when the key is absent, before the spec
                // list, the id or bindGoods are reached.
                activity.goodsBean.setYunFee(Double.valueOf((String)resultMap.get("m_yunfee")));// 设置商品的运费
                activity.goodsBean.setFeeRule((String) resultMap.get("m_yunfeerule"));// 设置商品的运费规则
                // The product id comes from the activity, not from the reply.
                activity.goodsBean.setId(activity.goodsId);// 产品ID
                activity.goodsBean.setGuiges(guiges);// 规格
                activity.picUrls = (ArrayList<String>) resultMap.get("m_apppic");

                // 图文介绍为商品描述图片集
                activity.picList = activity.goodsBean.getDespics();

                //商品信息绑定
                activity.bindGoods();

                break;


            case 18://请求出错
                String errstr = (String) resultMap.get("ERRORDESTRIPTION");
                activity.showEmptyMessage(errstr);
                break;

            // The popup is dismissed only when one exists, so a cart add made without opening it
            // still gets the toast and the event.
            case 19: // 加入购物车成功
                AppUtils.showToast(activity.context, "加入成功~");
                if (activity.specPopup != null) activity.specPopup.dismiss();
                Log.i("GoodsDebug", "s+++AddShoppingCartEventType");
                EventBus.getDefault().post(new AddShoppingCartEventType("add"));
                break;

        }
    }
}
