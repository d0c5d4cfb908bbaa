/*
 * Sends the same one-unit add-to-cart request for ClassifyDetailActivity2, but checks login first.
 * When session2 is empty or null, it only shows a "please log in first" toast and sends nothing.
 * Otherwise it posts the request with userId2 and session2 and shows a progress dialog, which
 * ClassifyDetailHandler dismisses on either add-to-cart outcome.
 */
package com.xr.snatch.home;

import android.util.Log;
import android.view.View;

import com.xr.snatch.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

/**分类-商品列表*/
class LoginCheckAddCartListener implements View.OnClickListener{
    final private String goodsId;
    final private String period;
    final ClassifyDetailActivity2.GoodsAdapter2 adapter;

    LoginCheckAddCartListener(ClassifyDetailActivity2.GoodsAdapter2 adapter, String goodsId, String period) {
        this.adapter = adapter;
        this.goodsId = goodsId;
        this.period = period;
    }

    @Override
    public void onClick(View v) {
        if(AppUtils.isEmptyOrNull(adapter.activity.session2)){
            AppUtils.showToast(adapter.activity,"请先登录");
            return;
        }
        Map<String,String> params = new HashMap<String, String>();
        params.put("JUDGEMETHOD", "SNATCHTREATURE-ADDCART");
        params.put("m_name", adapter.activity.userId2);
        params.put("m_session", adapter.activity.session2);
        params.put("m_goodsid", goodsId);
        params.put("m_num", "1");
        params.put("m_shopid", "0");
        params.put("m_flag", "1");
        params.put("m_period",period);
        Log.i("INFO", params.toString());
        adapter.activity.serverDao.ServerRequestCallback(params, adapter.activity.requestListener);
        adapter.activity.loadingDialog.showProgress("正在提交...");
    }
}
