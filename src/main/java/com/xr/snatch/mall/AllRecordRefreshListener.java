/*
 * Drives paging of the all-records list from pull gestures by writing the activity's page counter,
 * loadMode and shared params map, then resending the request with the activity's reply listener.
 */
package com.xr.snatch.mall;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class AllRecordRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
    
    final AllRecordActivity activity;
    
    AllRecordRefreshListener(AllRecordActivity activity) {
        this.activity = activity;
    }
    

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Pull-down records "down" in loadMode and restarts at page 1 before m_page is rewritten
		// in the reused params map.
		activity.loadMode = "down";
		activity.page = 1;
		activity.params.put("m_page", activity.page + "");
		activity.serverDao.ServerRequestCallback(activity.params, activity.listener);
	}

	/**
	 * Pulling up asks for the next page; a failed reply steps page back.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		activity.loadMode = "up";
		activity.page++;
		activity.params.put("m_page", activity.page + "");
		activity.serverDao.ServerRequestCallback(activity.params, activity.listener);
	}

}
