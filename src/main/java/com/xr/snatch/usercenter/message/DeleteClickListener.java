package com.xr.snatch.usercenter.message;

import android.view.View;

import com.daimajia.swipe.SwipeLayout;
import com.xr.snatch.bean.DetailBean;

class DeleteClickListener implements View.OnClickListener {
    private final int position;
    final MessageActivity.MessageAdapter adapter;

    private final SwipeLayout swipeLayout;

    DeleteClickListener(MessageActivity.MessageAdapter adapter, int position, SwipeLayout swipeLayout) {
        this.adapter = adapter;
        this.position = position;
        this.swipeLayout = swipeLayout;
    }

    /**
     * Deletes by the mid of the item at the position this row was last bound to. The list is
     * reloaded only if a row was removed.
     */
    public void onClick(View view) {
        int deleted = adapter.activity.database.delete("Message", "mid=?", new String[]{((DetailBean) adapter.activity.messages.get(position)).getValue3()});
        if (deleted > 0) {
            adapter.activity.loadMessages();
            adapter.activity.adapter.notifyDataSetChanged();
        }
        swipeLayout.close();
    }
}
