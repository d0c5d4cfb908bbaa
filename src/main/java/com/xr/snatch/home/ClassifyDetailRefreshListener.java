/*
 * On pull-up it loads the next page of the classify detail list by bumping the activity's page
 * counter and re-sending its stored request params; pull-down does nothing.
 */
package com.xr.snatch.home;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ClassifyDetailRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
    final ClassifyDetailActivity activity;

    ClassifyDetailRefreshListener(ClassifyDetailActivity act){
        this.activity = act;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // 下拉刷新

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        activity.loadingDialog = true;
        activity.page++;

        // 发送服务器请求
        if(activity.params != null) {
            if(activity.serverDao != null) {
                // The activity's params map is changed in place, so any later request from the
                // activity reuses this page number.
                activity.params.put("m_page", String.valueOf(activity.page));
                activity.serverDao.ServerRequestCallback(activity.params, activity.requestListener);
            }
        }

    }
}
