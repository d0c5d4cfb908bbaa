/*
 * Handles pull-to-refresh for AllRecordFragment by changing the fragment's page number and sending
 * its list request again. A pull-down resets the page to 1, and a pull-up moves on one page.
 * Either way, the page goes into the shared request parameters, the request is resent with the
 * fragment's listener, and the loading frame is shown.
 */
package com.xr.snatch.usercenter.record_robtreasure;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RecordRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
    final AllRecordFragment fragment;

    RecordRefreshListener(AllRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        fragment.pageNo = 1;
        fragment.requestParams.put("m_page", fragment.pageNo+"");
        fragment.serverDao.ServerRequestCallback(fragment.requestParams, fragment.requestListener);
        fragment.setMainView(fragment.loadFrame);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // The new page number is kept even if the request fails, so the next pull-up asks for the
        // page after it.
        fragment.pageNo += 1;
        fragment.requestParams.put("m_page", fragment.pageNo+"");
        fragment.serverDao.ServerRequestCallback(fragment.requestParams, fragment.requestListener);
        fragment.setMainView(fragment.loadFrame);
    }

}
