/*
 * Sends an add-to-cart request for one goods item and period when its view is clicked. It uses the
 * user id, session, server access object and response listener held by the adapter's activity,
 * then shows a "submitting" progress dialog while the response is pending.
 */
package com.xr.snatch.home;

import android.util.Log;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**分类-商品列表*/
class AddCartClickListener implements View.OnClickListener{
    final private String goodsId;
    final private String period;
    final ClassifyDetailActivity.GoodsAdapter adapter;

    AddCartClickListener(ClassifyDetailActivity.GoodsAdapter adapter,String goodsId,String period) {
        this.adapter = adapter;
        this.goodsId = goodsId;
        this.period = period;
    }

    @Override
    public void onClick(View v) {
        Map<String,String> params = new HashMap<String, String>();
        params.put("JUDGEMETHOD", "SNATCHTREATURE-ADDCART");
        params.put("m_name", adapter.activity.userId);
        params.put("m_session", adapter.activity.session);
        params.put("m_goodsid", goodsId);
        // Each click adds exactly one unit, and shop id and flag are sent as fixed strings.
        params.put("m_num", "1");
        params.put("m_shopid", "0");
        params.put("m_flag", "1");
        params.put("m_period",period);
        Log.i("INFO", params.toString());
        adapter.activity.serverDao.ServerRequestCallback(params, adapter.activity.requestListener);
        adapter.activity.loading.showProgress("正在提交...");
    }
}
