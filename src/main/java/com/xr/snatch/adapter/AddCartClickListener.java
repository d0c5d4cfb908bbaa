package com.xr.snatch.adapter;

import android.view.View;

import com.xr.snatch.server.AccessTokenKeeper;
import com.xr.snatch.server.ServerDao;

import java.util.HashMap;
import java.util.Map;

/**
 * 夺宝列表添加购物车点击监听器
 */
class AddCartClickListener implements View.OnClickListener {
    private final String goodsId;
    private final String period;
    final RobTreasureGoodsGridViewAdapter adapter;

    AddCartClickListener(RobTreasureGoodsGridViewAdapter adapter, String goodsId, String period) {
        this.adapter = adapter;
        this.goodsId = goodsId;
        this.period = period;
    }

    @Override
    public void onClick(View v) {
        // This adds one unit of goodsId for the given period to the cart. The user id and session
        // are read from the saved login at click time, so a login made after the home was built
        // counts. The reply goes to the adapter's requestListener.
        ServerDao serverDao = new ServerDao(adapter.context);
        Map<String, String> pro = new HashMap<>();
        Map token = AccessTokenKeeper.readAccessToken(adapter.context);

        pro.put("JUDGEMETHOD", "SNATCHTREATURE-ADDCART");
        pro.put("m_name", (String) token.get("m_userid"));
        pro.put("m_session", (String) token.get("m_session"));
        pro.put("m_goodsid", goodsId);
        pro.put("m_num", "1");
        pro.put("m_shopid", "0");
        pro.put("m_flag", "1");
        pro.put("m_period", period);//期号
        serverDao.ServerRequestCallback(pro, adapter.requestListener);
    }
}
