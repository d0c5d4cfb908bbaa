/*
 * Pages PickedGoodsActivity's pull-to-refresh list. Either pull writes the activity's page into
 * its shared params map as m_page and sends the request again with its serverDao and
 * requestListener.
 */
package com.xr.snatch.normalmall.specialgoods;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PickedGoodsRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
    final PickedGoodsActivity activity;

    PickedGoodsRefreshListener(PickedGoodsActivity paramPickedGoodsActivity) {
        this.activity = paramPickedGoodsActivity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase paramPullToRefreshBase) {
        this.activity.page = 1;
        this.activity.params.put("m_page", String.valueOf(this.activity.page));
        this.activity.serverDao.ServerRequestCallback(this.activity.params, this.activity.requestListener);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase paramPullToRefreshBase) {
        // Pulling up advances to the next page (page 1 becomes 2), while pulling down restarts
        // from page 1.
        this.activity.page += 1;
        this.activity.params.put("m_page", String.valueOf(this.activity.page));
        this.activity.serverDao.ServerRequestCallback(this.activity.params, this.activity.requestListener);
    }
}
