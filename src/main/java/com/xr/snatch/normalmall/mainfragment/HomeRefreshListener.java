/*
 * Drives paging of the home goods list. Pulling down resets the page to 1 and pulling up advances
 * it. Both resend the fragment's shared request params with the new "m_page" value.
 */
package com.xr.snatch.normalmall.mainfragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 下拉刷新相应事件
 *
 */
class HomeRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

	final NMHomeFragment fragment;
	
	HomeRefreshListener(NMHomeFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		fragment.page = 1;
		fragment.params.put("m_page", String.valueOf(fragment.page));
		fragment.serverDao.ServerRequestCallback(fragment.params, fragment.requestListener);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		/** 加载更多 */
		fragment.page ++;
		fragment.params.put("m_page", String.valueOf(fragment.page));
		fragment.serverDao.ServerRequestCallback(fragment.params, fragment.requestListener);
	}
}
