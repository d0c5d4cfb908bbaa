/*
 * Pages OtherUserActivity's record list: pulling down resets recordPage to 1 and pulling up
 * increments it. Both write the page as the m_page string into the shared recordParams and send
 * them again through requestListener.
 */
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
        	activity.recordParams.put("m_page", activity.recordPage+"");
        	activity.serverDao.ServerRequestCallback(activity.recordParams, activity.requestListener);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // For example, after page 1 the first pull-up requests m_page "2".
            activity.recordPage++;
            activity.recordParams.put("m_page", activity.recordPage+"");
        	activity.serverDao.ServerRequestCallback(activity.recordParams, activity.requestListener);
	}
}
