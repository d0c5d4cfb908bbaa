/*
 * Pages the cart list. Pulling down resets the page to 1 and pulling up advances it, and both
 * resend fragment.params with the new "m_page" through serverDao. ShoppingCartHandler then
 * replaces or appends by that page.
 */
package com.xr.snatch.normalmall.mainfragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ShoppingCartRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

	final NMShoppingCartFragment fragment;
	
	ShoppingCartRefreshListener(NMShoppingCartFragment fragment) {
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
