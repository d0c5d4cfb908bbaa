/*
 * Shows one detail page built from a list of strings fetched with the ID extra from the launching
 * intent. On success onHandleMessage stores the DESIGNERTHREEPAGE list, and fillContent turns it
 * into views. Entry 0 is the title and entry 1 a time formatted by TimeFormatter. Each later entry
 * becomes a TextView or an ImageView added to contentLayout in order. On failure showContent is
 * called, and loadData re-sends the same params.
 */
package com.xr.snatch.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.xr.snatch.R;
import com.xr.snatch.base.BaseActivity;
import com.xr.snatch.server.ServerDao;
import com.xr.snatch.util.TimeFormatter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeletextDetailActivity extends BaseActivity {
    private RelativeLayout backLayout;
    private FrameLayout loadFrame;
    private LinearLayout contentLayout;
    private TextView titleView;
    private TextView timeView;


    private Intent intent;
    private Map result;
    private List lines;
    Message message;
    private ServerDao dao;
    private Map params;

    private final int WHAT_SUCCESS = 0x111;
    private final int WHAT_FAIL = 0x112;

    @Override
    protected void onHandleMessage(Message msg) {
        result = (Map) msg.obj;

        switch (msg.what){
            case WHAT_SUCCESS:
                lines = (List) result.get("DESIGNERTHREEPAGE");
                fillContent();

                showMainView();
                break;
            case WHAT_FAIL:
                showContent();
                break;
            default:
                break;
        }


    }

    /**
     * When lines is non-null it needs at least two entries; get(0) or get(1) throws on a shorter
     * list.
     */
    private void fillContent() {
        if(lines == null){
            return;
        }
        titleView.setText((CharSequence) lines.get(0));
        String time = (String) lines.get(1);
        timeView.setText(TimeFormatter.format(time));
        // Entries that match neither test below add no view.
        for(int i = 2; i < lines.size(); i++){
            // Text needs a leading "0:"; otherwise an entry containing "1:" is an image.
            // substring(2) always drops the first two characters: "0:Hello" shows "Hello".
            if(((String)lines.get(i)).startsWith("0:")){
                // Each text entry gets MATCH_PARENT width, WRAP_CONTENT height, 3-pixel margins,
                // black text and size 11 in scaled pixels.
                LinearLayout.LayoutParams LP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                TextView textView = new TextView(this);
                LP.setMargins(3, 3, 3, 3);
                textView.setLayoutParams(LP);
                textView.setTextColor(Color.BLACK);
                textView.setTextSize(11);
                String str = ((String)lines.get(i)).substring(2);
                textView.setText(str);
                // Views are appended in list order, so the content reads top to bottom in the
                // order the server sent it.
                contentLayout.addView(textView);
            }
            else if(((String)lines.get(i)).contains("1:")){
                ImageView image = new ImageView(TeletextDetailActivity.this);
                String url = ((String)lines.get(i)).substring(2);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // The loading listener gets this activity and the same ImageView that was just
                // created.
                ImageLoader.getInstance().displayImage(url, image, new TeletextImageLoadingListener(TeletextDetailActivity.this, image));
                contentLayout.addView(image);
            }
        }
    }

    private ServerDao.RequestListener requestListener = new TeletextDetailRequestListener(this);

    @Override protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teletextdetail);
        inflater = getLayoutInflater();

        initData();
    }

    private void initData() {
        intent = getIntent();
        // A missing ID extra gives null, and that null is sent as LUNBOTUID.
        String itemID = intent.getStringExtra("ID");
        backLayout = (RelativeLayout) findViewById(R.id.td_back);
        loadFrame =(FrameLayout) findViewById(R.id.td_loadFrame);
        contentLayout = (LinearLayout) findViewById(R.id.td_linear);
        titleView = (TextView) findViewById(R.id.td_title);
        timeView = (TextView) findViewById(R.id.td_time);
        backLayout.setOnClickListener(new TeletextBackClickListener(this));


        // 发送服务器请求
        dao = new ServerDao(this);
        // Server 传递参数
        params = new HashMap();
        params.put("JUDGEMETHOD", "MYCENTER-LUNBOTUDETAIL");
        params.put("LUNBOTUID", itemID);
        dao.ServerRequestCallback(params, requestListener);

        setMainView(loadFrame);
    }

    @Override protected void onDestroy() {
        // The null check covers a destroy that happens before initData created the dao.
        if(dao != null) {
            dao.exit = true;
        }
        super.onDestroy();
    }

    @Override
    protected void loadData() {
        // Unlike the first load, this sends the request without calling setMainView.
        dao.ServerRequestCallback(params, requestListener);
    }
}
