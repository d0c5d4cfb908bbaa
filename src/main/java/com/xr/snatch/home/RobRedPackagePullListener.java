/*
 * Drives paging for the red packet list. A pull down resets to page 1 and a pull up advances one
 * page. Both rewrite m_page in the activity's shared params map and resend it with the same
 * listener.
 */
package com.xr.snatch.home;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RobRedPackagePullListener implements PullToRefreshBase.OnRefreshListener2 {
    final RobRedPackageActivity activity;

    RobRedPackagePullListener(RobRedPackageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        //下拉刷新
        //获取页码，加载数据
        activity.refreshMode = "pulldown";
        // refreshMode is set before the request goes out, so it already holds the pull direction
        // when the reply arrives.
        activity.page = 1;
        activity.params
                .put("m_page", String.valueOf(activity.page));
        activity.dao.ServerRequestCallback(activity.params,
                activity.requestListener);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        //上拉加载
        activity.refreshMode = "pullup";
        ++activity.page;
        activity.params
                .put("m_page", String.valueOf(activity.page));
        activity.dao.ServerRequestCallback(activity.params,
                activity.requestListener);
    }
}
