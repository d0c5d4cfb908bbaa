/*
 * Pull-to-refresh handler for the win list fragment that pages through the fragment's shared
 * request map. Pulling down resets to page 1 and pulling up moves forward one page. Both then
 * resend that map with the fragment's response listener.
 */
package com.xr.snatch.usercenter.record_win;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class WinLotteryRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

	final WinLotteryFragment fragment;
	
	WinLotteryRefreshListener(WinLotteryFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		//顶部刷新
		fragment.page = 1;
		// The page is stored as a string, so page 2 becomes "2"; the map's other entries are left
		// unchanged.
		fragment.requestParams.put("m_page", fragment.page+"");
		fragment.serverDao.ServerRequestCallback(
				fragment.requestParams, fragment.listener);
	}

	 
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		//底部刷新
		fragment.page++;
		fragment.requestParams.put("m_page", fragment.page+"");
		fragment.serverDao.ServerRequestCallback(
				fragment.requestParams, fragment.listener);
	}

}
