/*
 * Pull-to-refresh handler for the in-lottery list that pages through the activity's shared request
 * map. Pulling down resets to page 1 and pulling up moves forward one page. Both then resend that
 * map with the activity's response listener.
 */
package com.xr.snatch.usercenter.record_win;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class WinInLotteryRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

	final WinInLotteryActivity activity;
	
	WinInLotteryRefreshListener(WinInLotteryActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		//顶部刷新
		activity.page = 1;
		// The page is stored as a string, so page 3 becomes "3"; the map's other entries are left
		// unchanged.
		activity.requestParams.put("m_page", activity.page+"");
		activity.serverDao.ServerRequestCallback(
				activity.requestParams, activity.listener);
	}

	 
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		//底部刷新
		activity.page++;
		activity.requestParams.put("m_page", activity.page+"");
		activity.serverDao.ServerRequestCallback(
				activity.requestParams, activity.listener);
	}

}
