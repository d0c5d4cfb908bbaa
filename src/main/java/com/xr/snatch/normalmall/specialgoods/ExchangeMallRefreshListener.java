/*
 * Pages the exchange mall list from pull gestures: pulling down restarts at page 1 and pulling up
 * asks for the next page. Both write the page into the shared request parameters and send them
 * through the same request listener.
 */
package com.xr.snatch.normalmall.specialgoods;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ExchangeMallRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

    final ExchangeMallActivity activity;

    ExchangeMallRefreshListener(ExchangeMallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        activity.page = 1;
        activity.requestParams.put("m_page", String.valueOf(activity.page));
        activity.serverDao.ServerRequestCallback(activity.requestParams, activity.requestListener);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Raised before the request is sent. ExchangeMallHandler's message-18 branch lowers it
        // again.
        activity.page ++;
        activity.requestParams.put("m_page", String.valueOf(activity.page));
        activity.serverDao.ServerRequestCallback(activity.requestParams, activity.requestListener);
    }
}
