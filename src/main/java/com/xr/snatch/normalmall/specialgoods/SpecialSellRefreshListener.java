/*
 * Pages the SpecialSell list from pull gestures: pulling down restarts at page 1 and pulling up
 * moves one page on. Each writes the page into the shared params map before sending it through the
 * activity's request listener.
 */
package com.xr.snatch.normalmall.specialgoods;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class SpecialSellRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

    final SpecialSellActivity activity;

    SpecialSellRefreshListener(SpecialSellActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

        activity.page = 1;
        activity.params.put("m_page", String.valueOf(activity.page));
        activity.serverDao.ServerRequestCallback(activity.params, activity.requestListener);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

        // The counter is raised before the request, so m_page names the page being fetched.
        activity.page += 1;
        activity.params.put("m_page", String.valueOf(activity.page));
        activity.serverDao.ServerRequestCallback(activity.params, activity.requestListener);
    }
}
