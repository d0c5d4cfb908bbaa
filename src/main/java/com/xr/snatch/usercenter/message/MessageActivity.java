/*
 * Shows the locally stored messages in a swipeable list and lets the user open or delete them.
 * onCreate reads the colors and finds the list view, then initList fills messages from the Message
 * table through loadMessages before the adapter is attached. The activity shares its messages
 * list, adapter and open database with the row listeners in this package. Item clicks mark a row
 * read and delete clicks remove it, and both then reload through loadMessages and notify the
 * adapter. onDestroy closes whichever database the last load opened.
 */
package com.xr.snatch.usercenter.message;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.xr.snatch.R;
import com.xr.snatch.bean.DetailBean;
import com.xr.snatch.db.DBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心
 */
public class MessageActivity extends Activity {
    /**
     * Holds DetailBean rows, newest mid first. loadMessages replaces it with a new list on each
     * call, and fillValues and DeleteClickListener index it by adapter position.
     */
    List messages;
    private PullToRefreshListView listView;
    MessageAdapter adapter;
    /**
     * Resolved once in onCreate. fillValues paints unread names black and read names gray.
     */
    private int blackColor;
    private int grayColor;
    private int lightGrayColor;
    private int whiteColor;
    /**
     * Set to this activity in onCreate. generateView inflates rows with it and
     * MessageItemClickListener builds its Intent from it.
     */
    Context context;
    /**
     * Opened in loadMessages and kept open until the next load or destroy; the item click and
     * delete listeners update and delete through it.
     */
    SQLiteDatabase database;

    /**
     * The colors and context must be set before initList, because the adapter reads them when it
     * builds and binds rows.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        context = this;
        blackColor = getResources().getColor(R.color.black);
        grayColor = getResources().getColor(R.color.gray);
        lightGrayColor = getResources().getColor(R.color.lightgray);
        whiteColor = getResources().getColor(R.color.white);
        listView = (PullToRefreshListView) findViewById(R.id.ptrlist);
        initList();
    }

    /**
     * Loads data before the adapter exists, so the first getCount already sees the rows.
     * Mode.DISABLED turns the pull gesture off, so the refresh listener attached below receives no
     * pulls.
     */
    private void initList() {
        loadMessages();
        adapter = new MessageAdapter();
        listView.setAdapter(adapter);
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setOnItemClickListener(new MessageItemClickListener(this));
        listView.setOnRefreshListener(new MessageRefreshListener(this));
    }

    /**
     * Rebuilds messages from every Message row, ordered by mid descending. DetailBean mapping:
     * value1 title, value2 time, value3 mid, value4 flag, value5 content. Each call closes the
     * previous database and opens a new helper and writable database.
     */
    final void loadMessages() {
        // getCount and fillValues read this field on every call, so assigning a new list is enough
        // for the next notifyDataSetChanged to show it.
        messages = new ArrayList();
        DBHelper dbHelper = new DBHelper(this, "YiRenData.db", null, 1);
        // The previous connection is closed before a new one is opened, so repeated reloads keep
        // at most one database open in this activity.
        if (database != null) {
            database.close();
        }
        database = dbHelper.getWritableDatabase();
        // Reads all columns with no filter, sorted by mid descending. On an empty table
        // moveToFirst is false, messages stays empty and getCount returns 0.
        Cursor cursor = database.query("Message", null, null, null, null, null, "mid desc");
        if (cursor.moveToFirst()) {
            do {
                String title = cursor.getString(cursor.getColumnIndex("title"));
                String mid = cursor.getString(cursor.getColumnIndex("mid"));
                String time = cursor.getString(cursor.getColumnIndex("time"));
                String content = cursor.getString(cursor.getColumnIndex("content"));
                String flag = cursor.getString(cursor.getColumnIndex("flag"));
                DetailBean messageBean = new DetailBean();
                messageBean.setValue1(title);
                messageBean.setValue3(mid);
                messageBean.setValue2(time);
                messageBean.setValue4(flag);
                messageBean.setValue5(content);
                messages.add(messageBean);
            } while (cursor.moveToNext());
        }
        // Only the cursor is closed here. The database stays open so the click and delete
        // listeners can write through it.
        cursor.close();
    }

    /**
     * Finishes the activity. It takes a View so it can serve as a click handler.
     */
    public void back(View view) {
        finish();
    }

    @Override
    public void onResume() {
        // The StatService calls in onResume and onPause are paired and mark when this page is
        // visible for the Baidu statistics SDK.
        StatService.onResume(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        StatService.onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Closes the connection left open by the last loadMessages.
        if (database != null) {
            database.close();
        }
        super.onDestroy();
    }

    /**
     * generateView builds a row's views and holder once, and fillValues binds that row to a
     * position each time it is shown. Any state tied to a position must therefore be set again in
     * fillValues.
     */
    class MessageAdapter extends BaseSwipeAdapter {
        // the enclosing activity, used by the row listeners
        final MessageActivity activity = MessageActivity.this;

        @Override
        public int getSwipeLayoutResourceId(int position) {
            // Returns the same id for every position. generateView and fillValues both look up the
            // row's SwipeLayout with it.
            return R.id.main_swipelayout;
        }

        @Override
        public View generateView(int position, ViewGroup viewGroup) {
            // The row is inflated with a null parent, so it is not attached to the list here.
            View v = LayoutInflater.from(context).inflate(R.layout.item_activity_message, null);
            SwipeLayout swipeLayout = (SwipeLayout) v.findViewById(getSwipeLayoutResourceId(position));
            swipeLayout.addSwipeListener(new MessageSwipeListener(this));
            if (v != null) {
                MessageViewHolder holder = new MessageViewHolder();
                holder.nameView = (TextView) v.findViewById(R.id.name);
                holder.timeView = (TextView) v.findViewById(R.id.time);
                holder.noticeDot = (ImageView) v.findViewById(R.id.noticedot);
                holder.titleView = (TextView) v.findViewById(R.id.title);
                holder.msgLayout = (LinearLayout) v.findViewById(R.id.msglinear);
                holder.cancelView = (TextView) v.findViewById(R.id.cancel);
                // This listener carries the position that was current when the row was generated.
                // fillValues replaces it on every bind.
                holder.cancelView.setOnClickListener(new DeleteClickListener(this,position, swipeLayout));
                // The holder is stored as the row's tag so that fillValues and
                // MessageItemClickListener can reach the views and the last bound values.
                v.setTag(holder);
            }
            return v;
        }

        @Override
        public void fillValues(int position, View convertView) {
            // convertView comes from generateView, so its tag is the MessageViewHolder stored
            // there.
            MessageViewHolder holder = (MessageViewHolder) convertView.getTag();
            if (messages != null) {
                DetailBean detailBean = (DetailBean) messages.get(position);
                // The holder keeps the bound mid and texts so a tap can act on them without
                // indexing messages again.
                holder.messageId = detailBean.getValue3();
                holder.messageTime = detailBean.getValue2();
                holder.messageContent = detailBean.getValue1();
                holder.messageTitle = detailBean.getValue5();
                // 行会复用，删除按钮按当前位置重新绑定
                holder.cancelView.setOnClickListener(new DeleteClickListener(this, position,
                        (SwipeLayout) convertView.findViewById(getSwipeLayoutResourceId(position))));
                holder.timeView.setText(detailBean.getValue2());
                holder.titleView.setText(detailBean.getValue1());
                holder.nameView.setText(detailBean.getValue5());
                // A flag of "n" means unread: black name and a visible dot. Any other value, such
                // as the "y" written on click, gives a gray name and hides the dot.
                if (detailBean.getValue4().equals("n")) {
                    holder.nameView.setTextColor(blackColor);
                    holder.noticeDot.setVisibility(View.VISIBLE);
                } else {
                    holder.nameView.setTextColor(grayColor);
                    holder.noticeDot.setVisibility(View.GONE);
                }
            }

        }

        @Override
        public int getCount() {
            // Returns zero while messages is null.
            return messages == null ? 0 : messages.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }
    }

    /**
     * Per-row cache of the views, plus the mid, time and two text values bound last. The row
     * listeners read it back.
     */
    class MessageViewHolder {
        public TextView nameView;
        public TextView timeView;
        public ImageView noticeDot;
        public TextView titleView;
        public LinearLayout msgLayout;
        public TextView cancelView;
        public String messageId;
        public String messageTime;
        public String messageContent;
        public String messageTitle;

    }
}
