/*
 * Shows one message's title, time and content, which MessageItemClickListener passes in as Intent
 * string extras. The xUtils ContentView annotation supplies the layout, and ViewUtils.inject fills
 * the three text views. The fields can only be used after that call.
 */
package com.xr.snatch.usercenter.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xr.snatch.R;

/**
 * 消息详情页
 */
@ContentView(R.layout.activity_message_detail)
public class MessageDetailActivity extends Activity {

    @ViewInject(R.id.title)
    TextView titleView;
    @ViewInject(R.id.time)
    TextView timeView;
    @ViewInject(R.id.content)
    TextView contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        Intent intent = getIntent();
        String messageTitle = intent.getStringExtra("title");
        String messageTime = intent.getStringExtra("time");
        // The content is read under the key "contt", the same key the list's click listener
        // writes.
        String messageContent = intent.getStringExtra("contt");
        titleView.setText(messageTitle);
        timeView.setText(messageTime);
        contentView.setText(messageContent);
    }
    public void back(View v) {
        finish();
    }
}
