/*
 * Handles pull gestures on the underway list: each sets the page, writes it into the shared
 * requestParams under m_page, re-sends the request through the server DAO and shows the loading
 * frame.
 */
package com.xr.snatch.usercenter.record_robtreasure;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class UnderwayRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
    final UnderwayFragment fragment;

    UnderwayRefreshListener(UnderwayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        fragment.page =1;
        fragment.requestParams.put("m_page", fragment.page + "");
        fragment.serverDao.ServerRequestCallback(fragment.requestParams, fragment.requestListener);
        fragment.setMainView(fragment.loadFrame);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Pulling up asks for the next page, e.g. page 2 becomes 3, while pulling down resets it
        // to 1.
        fragment.page = fragment.page + 1;
        fragment.requestParams.put("m_page", fragment.page + "");
        fragment.serverDao.ServerRequestCallback(fragment.requestParams, fragment.requestListener);
        fragment.setMainView(fragment.loadFrame);
    }
}
