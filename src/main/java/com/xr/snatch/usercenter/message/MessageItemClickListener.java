/*
 * Handles a tap on a message row: it marks that mid read, reloads the list, posts two EventBus
 * events and opens the detail screen. Row data comes from the clicked view's MessageViewHolder
 * tag, so it relies on what fillValues last bound. It writes through the activity's database,
 * which loadMessages must already have opened.
 */
package com.xr.snatch.usercenter.message;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.xr.snatch.entities.UserCenterEventType;
import com.xr.snatch.entities.UserCenterEventType2;

import de.greenrobot.event.EventBus;

class MessageItemClickListener implements AdapterView.OnItemClickListener {
    final MessageActivity activity;

    MessageItemClickListener(MessageActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        MessageActivity.MessageViewHolder mHolder = (MessageActivity.MessageViewHolder) view.getTag();
        ContentValues value = new ContentValues();
        value.put("flag", "y");
        // After the reload, flag "y" makes fillValues draw this row gray with no dot.
        activity.database.update("Message", value, "mid=?", new String[]{mHolder.messageId});
        activity.loadMessages();
        activity.adapter.notifyDataSetChanged();
        // Both events carry "msg" and are posted only after the update has been written.
        EventBus.getDefault().post(new UserCenterEventType("msg"));
        EventBus.getDefault().post(new UserCenterEventType2("msg"));
        Intent intent = new Intent(activity.context, MessageDetailActivity.class);
        intent.putExtra("title", mHolder.messageTitle);
        intent.putExtra("time", mHolder.messageTime);
        intent.putExtra("contt", mHolder.messageContent);
        activity.startActivity(intent);
    }
}
