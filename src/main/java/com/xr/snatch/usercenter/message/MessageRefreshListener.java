/*
 * Pull-to-refresh callbacks for the message list. Both bodies are empty, and initList sets the
 * list's mode to DISABLED, so pulls never reach them.
 */
package com.xr.snatch.usercenter.message;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class MessageRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
    final MessageActivity activity;

    MessageRefreshListener(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
    }
}
