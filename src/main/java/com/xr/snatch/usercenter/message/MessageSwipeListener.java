/*
 * Swipe listener that generateView adds to each message row. onOpen and onClose only defer to
 * SimpleSwipeListener, so row swipes get its default handling.
 */
package com.xr.snatch.usercenter.message;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;

class MessageSwipeListener extends SimpleSwipeListener {
    final MessageActivity.MessageAdapter adapter;

    MessageSwipeListener(MessageActivity.MessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onOpen(SwipeLayout layout) {
        super.onOpen(layout);
    }

    @Override
    public void onClose(SwipeLayout layout) {
        super.onClose(layout);
    }
}
