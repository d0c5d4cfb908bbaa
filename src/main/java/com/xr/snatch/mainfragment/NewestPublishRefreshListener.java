/*
 * Turns pull gestures into page requests: pull-down resets to page 1, pull-up advances one page,
 * and both reuse the fragment's params map and requestListener.
 */
package com.xr.snatch.mainfragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

//下拉刷新/上滑加载监听
class NewestPublishRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

    final NewestPublishFragment fragment;

    NewestPublishRefreshListener(NewestPublishFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // 下拉刷新
        fragment.page = 1;
        fragment.params.put("m_page", new StringBuilder().append(fragment.page).toString());
        fragment.serverDao.ServerRequestCallback(fragment.params, fragment.requestListener);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // 上滑加载
        fragment.page++;
        // The page is raised before the request is built, so from page 3 the request carries
        // m_page "4".
        fragment.params.put("m_page", new StringBuilder().append(fragment.page).toString());
        fragment.serverDao.ServerRequestCallback(fragment.params, fragment.requestListener);
    }
}
