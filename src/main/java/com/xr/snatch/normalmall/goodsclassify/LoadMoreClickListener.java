package com.xr.snatch.normalmall.goodsclassify;

import android.view.View;

import com.xr.snatch.server.ServerDaoRequestListener;

class LoadMoreClickListener implements View.OnClickListener {
    final DetailGoodsActivity activity;

    LoadMoreClickListener(DetailGoodsActivity detailTourActivity) {
        this.activity = detailTourActivity;
    }

    /**
     * The page is advanced before sending, so the request asks for the next comment page. Replies
     * go to detailGoodsHandler with codes 21 and 22.
     */
    @Override
    public void onClick(View v) {
        activity.page++;
        activity.commentParams.put("m_page", String.valueOf(activity.page));
        activity.serverDao.ServerRequestCallback(activity.commentParams,
                new ServerDaoRequestListener(activity.detailGoodsHandler, 21,
                        22));
    }
}
