/*
 * Builds a delete request for one cart entry of NMShoppingCartFragment2 and sends it through the
 * fragment's serverDao, showing a progress dialog while it runs.
 */
package com.xr.snatch.normalmall.mainfragment;

import android.view.View;

import com.xr.snatch.bean.NMGoodsBean;
import com.xr.snatch.server.ServerDaoRequestListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends a delete request for this single cart entry; the reply goes to cartLoadHandler as 20 on success
 * or 21 on failure.
 */
class GoodsDeleteClickListener implements View.OnClickListener {
    private final NMGoodsBean goods;
    final NMShoppingCartFragment2.GoodsAdapter holder;

    GoodsDeleteClickListener(NMShoppingCartFragment2.GoodsAdapter holder1, NMGoodsBean goods1) {
        holder = holder1;
        goods = goods1;
    }

    @Override
    public void onClick(View arg0) {

        Map<String, Object> params = new HashMap<>();

        params.put("JUDGEMETHOD", "SNATCHREASURED-DELETECART");
        // m_cartid is sent as a one-element list rather than a bare string.
        List<String> cartCode = new ArrayList<>();
        cartCode.add(goods.getCartid());
        params.put("m_cartid", cartCode);
        // The request carries the fragment's userId and session as they are at click time.
        params.put("m_name", holder.fragment.userId);
        params.put("m_session", holder.fragment.session);

        // A fresh ServerDaoRequestListener is made per click; on success, cartLoadHandler resends
        // the fragment's load request so the list refreshes.
        holder.fragment.serverDao.ServerRequestCallback(params, new ServerDaoRequestListener(holder.fragment.cartLoadHandler, 20, 21));
        // cartLoadHandler dismisses this dialog, since it calls dismissProgress for each message
        // it handles.
        holder.fragment.loadingDialog.showProgress("正在删除...");
    }
}
