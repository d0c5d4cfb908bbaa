/*
 * Pages the share-order list: pulling down resets to page 1 and pulling up advances one page. Each
 * pull writes m_page into the activity's shared params, resends the request, and then calls
 * setMainView with the activity's frame.
 */
package com.xr.snatch.home;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ShareOrderPullListener implements PullToRefreshBase.OnRefreshListener2 {
    final ShareOrderActivity activity;

    ShareOrderPullListener(ShareOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        //下拉刷新
        activity.page = 1;
        activity.params.put("m_page",
                String.valueOf(activity.page));
        activity.dao.ServerRequestCallback(activity.params,
                activity.requestListener);
        activity.setMainView(activity.frame);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        //上拉加载
        ++activity.page;
        activity.params.put("m_page",
                String.valueOf(activity.page));
        activity.dao.ServerRequestCallback(activity.params,
                activity.requestListener);
        activity.setMainView(activity.frame);
    }
}
