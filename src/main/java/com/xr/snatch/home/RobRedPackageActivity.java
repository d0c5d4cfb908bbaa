/*
 * Shows a pull-to-refresh list of red packets that the server returns page by page. initData
 * builds the request params once, and later requests reuse them after m_page changes.
 * onHandleMessage reads refreshMode to decide whether a reply replaces the list, is appended to
 * it, or only ends the refresh spinner. refreshMode, page and params are package-private, so code
 * elsewhere in the package can change them between requests. The adapter reads the activity's
 * redPackets field directly, so the list must be updated before notifyDataSetChanged.
 */
package com.xr.snatch.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.xr.snatch.R;
import com.xr.snatch.base.BaseActivity;
import com.xr.snatch.entities.RedPacketEventType;
import com.xr.snatch.redpacket.LiBaoActivity;
import com.xr.snatch.server.AccessTokenKeeper;
import com.xr.snatch.server.ServerDao;
import com.xr.snatch.util.AppUtils;
import com.xr.snatch.util.TimeFormatter;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.fragment_robredpacket)
public class RobRedPackageActivity extends BaseActivity {
    @ViewInject(R.id.pull_refresh_grid)
    private PullToRefreshListView refreshList;
    @ViewInject(R.id.rr_loadFrame)
    private FrameLayout loadFrame;

    Context context;

    private Map result;
    private List redPackets;
    private RedPacketAdapter adapter;

    String userId;
    String session;

    int page = 1;

    /**
     * Must hold one of the three constants below before any reply arrives, since onHandleMessage
     * calls equals on it.
     */
    String refreshMode;                  // pulldown 下拉刷新，pullup 上拉加载
    private final String PULL_DOWN = "pulldown";
    private final String PULL_UP = "pullup";
    private final String NO_PULL = "nopull";

    Message message;
    private final int WHAT_SUCCESS = 0x111;
    private final int WHAT_FAIL = 0x112;

    ServerDao dao;
    /**
     * Built during field initialization, so it exists before initData sends the first request.
     */
    ServerDao.RequestListener requestListener = new RobRedPackageRequestListener(this);

    /**
     * A single map shared by every request, so changing m_page here changes what the next request
     * sends.
     */
    Map params;

    @Override protected void onHandleMessage(Message msg){
        // The switch handles only WHAT_SUCCESS (0x111) and WHAT_FAIL (0x112); any other code just
        // updates result.
        result = (Map) msg.obj;
        switch (msg.what){
            case WHAT_SUCCESS:
                // Pull-down and no-pull replace the list with the reply's page, while pull-up
                // appends to it; only the pull modes call onRefreshComplete.
                if(refreshMode.equals(PULL_DOWN)) {
                    redPackets = (List) result.get("REDPOCKERLIST");
                    refreshList.onRefreshComplete();
                }else if(refreshMode.equals(PULL_UP)){
                    // Appending keeps the earlier pages: page 1 and page 2 of ten items each give
                    // twenty rows.
                    redPackets.addAll((List) result.get("REDPOCKERLIST"));
                    refreshList.onRefreshComplete();
                }else{
                    redPackets = (List) result.get("REDPOCKERLIST");
                }
                adapter.notifyDataSetChanged();

                showMainView();
                break;
            case WHAT_FAIL:
                // On failure a no-pull load calls showContent, while a pull only ends the spinner
                // and keeps the current rows.
                if (refreshMode.equals(NO_PULL)) {
                    showContent();
                }else{
                    refreshList.onRefreshComplete();
                }
                break;
        }



    }

    @Override protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        context = this;

        // Pairs with unregister in onDestroy; without this call onEvent is never delivered.
        EventBus.getDefault().register(this);

        // inflater is the base class field the adapter uses to build rows, so it must be set
        // before the list draws.
        inflater = getLayoutInflater();

        initData();
    }

    private void initData() {
        refreshMode = NO_PULL;

        redPackets = new ArrayList<Map>();
        adapter = new RedPacketAdapter();

        refreshList.setMode(PullToRefreshBase.Mode.BOTH);//下拉刷新和上拉加载都有
        refreshList.setAdapter(adapter);
        refreshList.setOnItemClickListener(new RobRedPackageItemClickListener(this));
        refreshList.setOnRefreshListener(new RobRedPackagePullListener(this));

        // The stored token supplies m_userid, sent as m_name, and m_session, which gates opening
        // LiBaoActivity.
        Map token = AccessTokenKeeper.readAccessToken(this);
        userId = (String) token.get("m_userid");
        session = (String) token.get("m_session");

        dao = new ServerDao(this);

        // Server Request
        params = new HashMap();
        params.put("JUDGEMETHOD", "SNATCHTREATURE-GRABEREDPOCKET2");
        params.put("m_page", String.valueOf(page));
        params.put("m_name", userId);

        Log.i("INFO", "___resultMap: " + params.toString());

        dao.ServerRequestCallback(params, requestListener);

        setMainView(loadFrame);
    }

    @OnClick(R.id.hb_back) private void hb_back(View v){
        finish();
    }

    @OnClick(R.id.rr_libao)
    private void libao(View v){
        // A null or empty session shows a login toast instead of opening LiBaoActivity.
        if (session == null || session.isEmpty()) {
            AppUtils.showToast(context, "请先注册登录~");
            return;
        }

        Intent intent = new Intent(context, LiBaoActivity.class);
        startActivity(intent);
    }


    /**
     * Any RedPacketEventType restarts at page 1 in no-pull mode, so the reply replaces the list
     * instead of being appended.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(RedPacketEventType eventType){
        refreshMode = NO_PULL;
        page = 1;
        params.put("m_page", String.valueOf(page));

        dao.ServerRequestCallback(params, requestListener);
    }

    /**
     * Re-sends the shared params, keeping whatever page and refreshMode the last request set.
     */
    @Override protected void loadData() {
        dao.ServerRequestCallback(params, requestListener);
        setMainView(loadFrame);
    }

    @Override
    public void onDestroy(){
        if (dao != null) dao.exit = true;

        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /** Adapter
     */
    class RedPacketAdapter extends BaseAdapter{
        @Override public int getCount() {
            // With no list the adapter reports three rows, and getView leaves them as inflated,
            // with no data.
            return redPackets == null ? 3 : redPackets.size() ;
        }

        @Override public Object getItem(int position) {
            return null;
        }

        @Override public long getItemId(int position) {
            return 0;
        }

        /**
         * A new row looks up its TextViews once and stores them in a RedPacketHolder tag; a
         * recycled row reuses that holder.
         */
        @Override public View getView(int position, View convertView, ViewGroup parent) {
            RedPacketHolder holder;
            if (convertView == null){
                holder = new RedPacketHolder();
                convertView = inflater.inflate(R.layout.item_robredpacket_ptrlist, null);

                holder.timeView = (TextView) convertView.findViewById(R.id.rr_time);
                holder.whoView = (TextView) convertView.findViewById(R.id.rr_who);
                holder.who2View = (TextView) convertView.findViewById(R.id.rr_who2);
                holder.titleView = (TextView) convertView.findViewById(R.id.rr_title);

                convertView.setTag(holder);
            }else{
                holder = (RedPacketHolder) convertView.getTag();
            }

            if (redPackets != null){
                // String.valueOf writes a missing value as the text "null" instead of throwing.
                Map item = (Map) redPackets.get(position);

                String time = String.valueOf(item.get("m_buildtime"));
                holder.timeView.setText(TimeFormatter.format(time));

                holder.whoView.setText(String.valueOf(item.get("m_shopname")));
                holder.who2View.setText(String.valueOf(item.get("m_shopname")));

                holder.titleView.setText(String.valueOf(item.get("m_title")));

                holder.redPacketId = String.valueOf(item.get("m_redpocketid"));
                holder.price = String.valueOf(item.get("m_price"));
            }

            return convertView;
        }

    }

    class RedPacketHolder{
        public TextView timeView;
        public TextView whoView;
        public TextView who2View;
        public TextView titleView;
        public TextView infoView;

        public String redPacketId;
        public String price;
    }
}
