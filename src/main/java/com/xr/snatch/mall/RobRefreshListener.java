/*
 * Drives paging of RobDetailActivity's record list from pull-to-refresh gestures. Both directions
 * write the activity's pageIndex into the shared joinRecordParams map as "m_page" and resend the
 * request with the activity's requestListener.
 */
package com.xr.snatch.mall;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RobRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

  final RobDetailActivity activity;

  RobRefreshListener(RobDetailActivity robDetailActivity) {
    this.activity = robDetailActivity;
  }

  @Override
  public void onPullDownToRefresh(PullToRefreshBase refreshView) {
    // 下拉刷新
    activity.pageIndex = 1;
    // Pulling down resets the page to 1 so the list reloads from the start.
    activity.joinRecordParams.put("m_page", activity.pageIndex + "");
    activity.serverDao.ServerRequestCallback(activity.joinRecordParams, activity.requestListener);
  }

  @Override
  public void onPullUpToRefresh(PullToRefreshBase refreshView) {
    // 上拉加载更多
    activity.pageIndex++;
    // Pulling up from page 1 sets pageIndex to 2 and sends "m_page"="2".
    activity.joinRecordParams.put("m_page", activity.pageIndex + "");
    activity.serverDao.ServerRequestCallback(activity.joinRecordParams, activity.requestListener);
  }

}
