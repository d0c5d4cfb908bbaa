/*
 * Drives paging of the cart list from pull gestures on NMShoppingCartFragment2's refresh view.
 * Both directions need a non-empty session. Pull-down resets page to 1 and pull-up advances it.
 * Each writes the page into requestParams as m_page before resending the shared request with the
 * fragment's requestListener, and CartLoadHandler later uses that page to choose between replacing
 * and appending.
 */
package com.xr.snatch.normalmall.mainfragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.xr.snatch.util.AppUtils;

class CartRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
    final NMShoppingCartFragment2 fragment;

    CartRefreshListener(NMShoppingCartFragment2 fragment1) {
        fragment = fragment1;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        if (fragment.session == null || fragment.session.isEmpty()) {
            AppUtils.showToast(fragment.activity, "请先登录~");

            // Without a session, message 24 goes to cartLoadHandler and no request is sent.
            fragment.cartLoadHandler.sendEmptyMessage(24);
        } else {
            fragment.page = 1;
            fragment.requestParams.put("m_page", String.valueOf(fragment.page));
            fragment.serverDao.ServerRequestCallback(fragment.requestParams, fragment.requestListener);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        if (fragment.session != null && !fragment.session.isEmpty()) {
            // page is raised before the request is sent; if this page comes back as message 18,
            // CartLoadHandler lowers it again.
            fragment.page++;
            fragment.requestParams.put("m_page", String.valueOf(fragment.page));
            fragment.serverDao.ServerRequestCallback(fragment.requestParams, fragment.requestListener);
        } else {
            AppUtils.showToast(fragment.activity, "请先登录~");

            fragment.cartLoadHandler.sendEmptyMessage(24);
        }
    }
}
