package com.xr.snatch.usercenter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
	 * 执行下拉刷新等回调函数
	 */
class OtherUserRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
    final OtherUserActivity activity;

    OtherUserRefreshListener(OtherUserActivity act) {
        this.activity = act;
    }

    @Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            activity.recordPage = 1;
        	activity.requestParams.put("m_page", activity.recordPage+"");
        	activity.serverDao.ServerRequestCallback(activity.requestParams, activity.requestListener);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            activity.recordPage++;
            activity.requestParams.put("m_page", activity.recordPage+"");
        	activity.serverDao.ServerRequestCallback(activity.requestParams, activity.requestListener);
	}
}
