/*
 * Lists users' shared orders in a pull-to-refresh list. Each row shows an avatar, goods title,
 * period, time, text, a grid of pictures and a buy button. initData sends the first page request
 * with shared params. onHandleMessage ends any running refresh, then replaces the list on page 1
 * or appends later pages; on failure it shows the server's error text and moves page back by one.
 * The outer adapter holds the same list object as orders, and each row builds its own
 * MyGridAdapter for its pictures.
 */
package com.xr.snatch.home;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xr.snatch.R;
import com.xr.snatch.base.BaseActivity;
import com.xr.snatch.server.ServerDao;
import com.xr.snatch.util.AppUtils;
import com.xr.snatch.util.ImageLoader2;
import com.xr.snatch.util.TimeFormatter;
import com.xr.snatch.widget.CircularImage;
import com.xr.snatch.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareOrderActivity extends BaseActivity {
    private RelativeLayout backButton;
    FrameLayout frame;
    private PullToRefreshListView refreshList;
    private MyListAdapter adapter;

    ServerDao dao;
    Map params;
    Message message;
    private Map result;
    private List orders;
    /**
     * onHandleMessage decides replace or append from page == 1 (or no list yet), so page must be set
     * before a request is sent.
     */
    int page = 1;

    private final int WHAT_SUCCESS = 0x111;
    private final int WHAT_FAIL = 0x112;

    @Override protected void onHandleMessage(Message msg){
        result = (Map) msg.obj;

        // Ending the refresh before the switch means a failed reply also stops the spinner.
        if (refreshList.isRefreshing()){
            refreshList.onRefreshComplete();
        }

        switch (msg.what){
            case WHAT_SUCCESS:
                // With no list yet (page 1 failed), a later page replaces instead of appending.
                if (page==1 || orders == null){
                    orders = (List) result.get("m_showorderlist");
                }else{
                    orders.addAll((List) result.get("m_showorderlist"));
                }

                // After an append, orders is already the adapter's list; after a replace it is a
                // new list, so this assignment is needed.
                adapter.list = orders;
                adapter.notifyDataSetChanged();

                showMainView();
                break;
            case WHAT_FAIL:
                AppUtils.showToast(ShareOrderActivity.this, (String) result.get("ERRORDESTRIPTION"));
                // A failed page 3 sets page back to 2, the last page that loaded; page 1 never
                // drops to 0.
                if (page > 1) {
                    page--;
                }
                showMainView();
                break;
            default:
                break;
        }
    }

    /**
     * Field initializers run before onCreate, so the listener exists before initData sends its
     * request.
     */
    ServerDao.RequestListener requestListener = new ShareOrderRequestListener(this);

    @Override protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // initViews must run first, because initData and bindEvents use the views it finds.
        setContentView(R.layout.activity_share_order);
        // This is the base class field; the two adapters each make their own LayoutInflater.
        inflater = getLayoutInflater();

        initViews();

        initData();

        bindEvents();
    }

    private void bindEvents() {
        BackClickListener listener = new BackClickListener();
        backButton.setOnClickListener(listener);

        refreshList.setOnRefreshListener(new ShareOrderPullListener(this));
    }

    private void initViews() {
        // inflate
        backButton = (RelativeLayout) findViewById(R.id.share_left);
        frame = (FrameLayout) findViewById(R.id.share_maincontain);
        refreshList = (PullToRefreshListView) findViewById(R.id.share_listview);
    }

    private void initData() {
        // adapter setting
        adapter = new MyListAdapter(null);
        refreshList.setAdapter(adapter);
        refreshList.setMode(PullToRefreshBase.Mode.BOTH);

        params = new HashMap();
        dao = new ServerDao(this);
        params.put("JUDGEMETHOD", "FJFJFYKFHBGFHRTJKGJYYGJNF");
        params.put("m_page", String.valueOf(page));
        dao.ServerRequestCallback(params, requestListener);

        setMainView(frame);
    }


    /**
     * 监听
     */
    private class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Only share_left is handled; any other id does nothing.
            switch (v.getId()){
                case R.id.share_left:
                    ShareOrderActivity.this.finish();
                    break;
            }
        }
    }


    final private class ShareOrderHolder{
        public CircularImage avatar;
        public TextView userName;
        public TextView goodsName;
        public TextView periodView;
        public TextView timeView;
        public TextView contentView;
        public TextView buyButton;
        public NoScrollGridView imageGrid;
    }

    /**
     * Empty, so a call to loadData sends no request on this screen.
     */
    @Override protected void loadData() {}

    /** Adapters 适配器
     */
    class MyListAdapter extends BaseAdapter {
        /**
         * Gives code that holds this adapter a reference to the outer activity.
         */
        final ShareOrderActivity activity = ShareOrderActivity.this;
        /**
         * Holds the activity's orders list by reference, so appends made in onHandleMessage show
         * here after notifyDataSetChanged.
         */
        public List list;
        private LayoutInflater inflater = LayoutInflater.from(ShareOrderActivity.this);

        public MyListAdapter(List list) {
            this.list = list;
        }

        @Override public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override public Object getItem(int position) {
            return list.get(position);
        }

        @Override public long getItemId(int position) {
            return position;
        }

        @Override public View getView(int position, View convertView, ViewGroup parent) {
            ShareOrderHolder holder;

            // A new row looks up its views once and keeps them in a ShareOrderHolder tag; a
            // recycled row takes the holder from the tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_home_shareorder, null);

                holder = new ShareOrderHolder();

                holder.avatar = (CircularImage) convertView.findViewById(R.id.user_img);
                holder.userName = (TextView) convertView.findViewById(R.id.user);
                holder.goodsName = (TextView) convertView.findViewById(R.id.goodsname);
                holder.periodView = (TextView) convertView.findViewById(R.id.title);
                holder.timeView = (TextView) convertView.findViewById(R.id.time);
                holder.contentView = (TextView) convertView.findViewById(R.id.content);
                holder.buyButton = (TextView) convertView.findViewById(R.id.buy);
                holder.imageGrid = (NoScrollGridView) convertView.findViewById(R.id.gridview);
                convertView.setTag(holder);
            } else {
                holder = (ShareOrderHolder) convertView.getTag();
            }

            if (list != null) {
                Map item = (Map) list.get(position);

                String avatarUrl = (String) item.get("m_headpicture");
                // Every bind reloads the avatar and sets a new grid adapter and buy listener,
                // because a recycled row may now show another item.
                ImageLoader.getInstance().displayImage(avatarUrl, holder.avatar);

                String date = (String) item.get("m_showtime");
                holder.timeView.setText(TimeFormatter.format(date));

                String goodsName = (String) item.get("m_gtitle");
                holder.goodsName.setText(goodsName);

                String period = (String) item.get("m_period");
                // A missing m_period shows as "期号：null", since string concatenation writes null
                // that way.
                holder.periodView.setText("期号：" + period);

                String content = (String) item.get("m_content");
                holder.contentView.setText(content);

                String name = (String) item.get("m_nickname");
                holder.userName.setText("用户：" + name);

                List<String> images = new ArrayList<String>();
                // The cast assumes m_showpic holds URL strings; a missing list gives an empty
                // grid, because MyGridAdapter then counts 0.
                images = (List<String>) item.get("m_showpic");
                holder.imageGrid.setAdapter(new MyGridAdapter(images));

                // Each row gets a new listener holding this adapter and that row's item map.
                holder.buyButton.setOnClickListener(new ShareOrderItemClickListener(this, item));
            }

            return convertView;
        }
    }


    /** GridView Adapter inner class
     */
    private class MyGridAdapter extends BaseAdapter{
        public List list;
        private LayoutInflater inflater = LayoutInflater.from(ShareOrderActivity.this);

        public MyGridAdapter(List list){this.list = list;}

        @Override public int getCount() {
            return list==null ? 0 : list.size();
        }

        @Override public Object getItem(int position) {
            return list.get(position);
        }

        @Override public long getItemId(int position) {
            return position;
        }

        @Override public View getView(int position, View convertView, ViewGroup parent) {
            ImageHolder holder;
            if (convertView == null){
                convertView = inflater.inflate(R.layout.item_goods_img, null);

                holder = new ImageHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.img);

                convertView.setTag(holder);
            }else{
                holder = (ImageHolder) convertView.getTag();
            }

            if (list != null){
                String url = (String) list.get(position);
                // The URL is kept as the image view's tag, so a recycled cell already showing that
                // URL is not loaded again. For example, a cell still tagged "a.jpg" that is bound
                // to "a.jpg" skips the load, while "b.jpg" loads and replaces the tag.
                if (!url.equals(holder.image.getTag())){
                    ImageLoader2.getInstance(ShareOrderActivity.this).displayImage(holder.image, url);
                    holder.image.setTag(url);
                }
            }

            return convertView;

        }
    }

    private class ImageHolder{
        public ImageView image;
    }

}
