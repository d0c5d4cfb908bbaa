/*
 * Turns pull gestures on the banner scroll view into page requests that reuse the activity's
 * request map and listener.
 */
package com.xr.snatch.normalmall.banner;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class BannerRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
    final BannerDetailActivity owner;

    BannerRefreshListener(BannerDetailActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down restarts at page 1, so BannerHandler replaces the rows instead of appending.
        owner.page = 1;
        owner.requestParams.put("m_page", String.valueOf(owner.page));
        owner.serverDao.ServerRequestCallback(owner.requestParams, owner.requestListener);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Incremented before the request returns; BannerHandler decrements it again if the load
        // fails with code 18.
        owner.page += 1;
        owner.requestParams.put("m_page", String.valueOf(owner.page));
        owner.serverDao.ServerRequestCallback(owner.requestParams, owner.requestListener);

    }
}
