/*
 * Asks the server for the next page of comments on the detail screen when its button is clicked.
 * The reply goes to the detail handler, not to this listener.
 */
package com.xr.snatch.normalmall.specialgoods;

import android.view.View;

import com.xr.snatch.server.ServerDaoRequestListener;

class ExchangeDetailLoadMoreListener implements View.OnClickListener{

    final ExchangeDetailGoodsActivity activity;

    ExchangeDetailLoadMoreListener(ExchangeDetailGoodsActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {

        // The counter is raised before the map is updated, so m_page always carries the page being
        // fetched.
        activity.commentPage++;
        activity.commentParams.put("m_page", String.valueOf(activity.commentPage));
        activity.serverDao.ServerRequestCallback(activity.commentParams, new ServerDaoRequestListener(activity.exchangeDetailHandler, 21, 22));
    }
}
