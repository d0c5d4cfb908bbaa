/*
 * Handles pull gestures for the red packet list: it records which gesture ran in refreshMode, sets
 * the page, and resends the shared params through the fragment's requestListener.
 */
package com.xr.snatch.mainfragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

//刷新监听器
class RobRedPacketRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

    final RobRedPacketFragment fragment;

    RobRedPacketRefreshListener(RobRedPacketFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // refreshMode is set before the request goes out, so it already holds "pulldown" or
        // "pullup" when the reply arrives.
        fragment.refreshMode = "pulldown";
        // 下拉刷新
        fragment.page = 1;
        fragment.params.put("m_page", new StringBuilder().append(fragment.page)
                .toString());
        fragment.serverDao.ServerRequestCallback(fragment.params,
                fragment.requestListener);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        fragment.refreshMode = "pullup";
        // 上滑加载
        fragment.page++;
        // Pull-up raises the page first, so from page 2 the request carries m_page "3".
        fragment.params.put("m_page", new StringBuilder().append(fragment.page)
                .toString());
        fragment.serverDao.ServerRequestCallback(fragment.params,
                fragment.requestListener);
    }
}
