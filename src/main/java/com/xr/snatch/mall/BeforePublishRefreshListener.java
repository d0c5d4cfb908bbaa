package com.xr.snatch.mall;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class BeforePublishRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
    
    final BeforePublishActivity activity;
    
    BeforePublishRefreshListener(BeforePublishActivity activity) {
        this.activity = activity;
    }
    
	/**
	 * Pulling down restarts at page 1, reusing the activity's shared params map.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		activity.page = 1;
		activity.params.put("m_page", activity.page + "");
		activity.serverDao.ServerRequestCallback(activity.params, activity.listener);
		
	}

	/**
	 * Pulling up requests the next page; a failed request steps page back, so the next pull asks
	 * for it again.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		activity.page++;
		activity.params.put("m_page", activity.page + "");
		activity.serverDao.ServerRequestCallback(activity.params, activity.listener);
	}
}
