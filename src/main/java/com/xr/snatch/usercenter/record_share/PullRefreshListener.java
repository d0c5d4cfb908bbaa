/*
 * Handles both pull gestures by editing the activity's shared request state and resending it with
 * the same listener, so replies flow through onHandleMessage just like the first load.
 */
package com.xr.snatch.usercenter.record_share;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2
{
	final OrderShareActivity activity;

	PullRefreshListener(OrderShareActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) // pull-down
	{
		activity.pageNumber = 1;
		activity.requestParams.put("m_page", activity.pageNumber + "");
		activity.serverDao.ServerRequestCallback(activity.requestParams, activity.requestListener);
		activity.setMainView(activity.mainContainer);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) // pull-up
	{
		// The page is incremented before sending, so from page 1 the first pull-up asks for page
		// 2.
		activity.pageNumber++;
		activity.requestParams.put("m_page", activity.pageNumber + "");
		activity.serverDao.ServerRequestCallback(activity.requestParams, activity.requestListener);
		activity.setMainView(activity.mainContainer);
	}
}
