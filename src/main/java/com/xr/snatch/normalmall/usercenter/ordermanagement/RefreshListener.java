/*
 * On pull-down, reloads the return list by resending the activity's saved requestParams, and
 * replies reach its handler as 17 or 18. Pulling up does nothing.
 */
package com.xr.snatch.normalmall.usercenter.ordermanagement;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.xr.snatch.server.ServerDaoRequestListener;

class RefreshListener implements PullToRefreshBase.OnRefreshListener2 {
	final MyOrderDrawbackActivity activity;

	RefreshListener(MyOrderDrawbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// 重新请求退货列表
		activity.serverDao.ServerRequestCallback(activity.requestParams,
				new ServerDaoRequestListener(activity.handler, 17, 18));
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
	}

}
