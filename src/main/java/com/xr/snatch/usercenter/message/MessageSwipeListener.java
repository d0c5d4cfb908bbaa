package com.xr.snatch.usercenter.message;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;

/**
 * Each override only calls the superclass, so swipes behave as in SimpleSwipeListener.
 */
class MessageSwipeListener extends SimpleSwipeListener {
    final MessageActivity.MessageAdapter adapter;

    MessageSwipeListener(MessageActivity.MessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void b(SwipeLayout layout) {
        super.b(layout);
    }

    @Override
    public void d(SwipeLayout layout) {
        super.d(layout);
    }
}
