/*
 * Pull-to-refresh listener for the tourism classify screen: pulling down resets page to 1 and
 * pulling up advances it by one. In both cases the page is changed before requestGoodsList is
 * called.
 */
package com.xr.snatch.normalmall.goodsclassify;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class TourismClassifyRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
    final TourismClassifyDetailActivity activity;

    TourismClassifyRefreshListener(TourismClassifyDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        activity.page = 1;
        activity.requestGoodsList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        activity.page++;
        activity.requestGoodsList();
    }
}
