/*
 * Search screen that asks the server for hot search words when it is created and, on the search
 * button, opens ClassifyDetailActivity2 with the typed text as the content extra. Server replies
 * go to a SearchRequestListener, and a SearchHandler is created; both are built with this
 * activity. Baidu StatService is told of resume, pause and each search click.
 */
package com.xr.snatch.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.xr.snatch.R;
import com.xr.snatch.server.AccessTokenKeeper;
import com.xr.snatch.server.ServerDao;
import com.xr.snatch.util.AppUtils;
import com.xr.snatch.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@ContentView(R.layout.activity_search)
public class SearchActivity extends Activity {
    @ViewInject(R.id.search_edt)
    private EditText searchEdit;

    @ViewInject(R.id.gridview)
    NoScrollGridView gridView;

    private Map result;

    ArrayList<String> hotWords;
    ArrayAdapter adapter;

    private ServerDao dao;
    private Map params;
    private String userId;
    private String session;
    /**
     * Static reference to the live activity. onDestroy clears it only if it still points to this
     * instance, so a newer SearchActivity keeps its own value.
     */
    public static Context mContext;

    Handler handler = new SearchHandler(this);
    private ServerDao.RequestListener requestListener = new SearchRequestListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        mContext = this;

        initData();

    }

    @Override
    protected void onDestroy() {
        if (mContext == this) {
            mContext = null;
        }
        super.onDestroy();
    }

    private void initData() {
        dao = new ServerDao(this);

        Map firstMap = AccessTokenKeeper.readAccessToken(this);
        userId = (String) firstMap.get("m_userid");
        session = (String) firstMap.get("m_session");

        // SERVER Params
        params = new HashMap();
        // The hot-search request carries only JUDGEMETHOD, with no page or user fields.
        params.put("JUDGEMETHOD", "SNATCHTREATURE-HOTSEARCH");

        dao.ServerRequestCallback(params, requestListener);
    }

    @OnClick(R.id.search_back)
    private void backOnClick(View v){
        finish();
    }

    @OnClick(R.id.search_searchBtn)
    private void searchOnClick(View v){
        // The click is counted before the input is checked, so empty searches are counted too.
        StatService.onEvent(mContext, "searchclick", "eventLabel");
        // Input that AppUtils.isEmptyOrNull rejects shows a toast and stops here.
        if (AppUtils.isEmptyOrNull(searchEdit.getText().toString())) {
            AppUtils.showToast(this, "请输入搜索内容");
            return;
        }
        String search = searchEdit.getText().toString();

        Intent intent = new Intent(this, ClassifyDetailActivity2.class);
        intent.putExtra("content", search);

        startActivity(intent);
    }


    @Override
    public void onResume() {
        // The resume and pause calls to StatService pair with each other for each visit to the
        // screen.
        StatService.onResume(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        StatService.onPause(this);
        super.onPause();
    }

}
