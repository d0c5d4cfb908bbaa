/*
 * Lists the goods of one tourism category under a header image and title taken from the ID, PIC
 * and TITLE intent extras. setupViews wires the adapter, the pull-to-refresh listener and the item
 * click handler, then requests the first page; MALL-GOODSLIST replies go to TourismClassifyHandler
 * as code 17 or 18. page and goodsList are package-visible fields: GoodsListAdapter reads
 * goodsList and requestGoodsList reads page. Tapping a row opens DetailGoodsActivity for the goods
 * id held in that row.
 */
package com.xr.snatch.normalmall.goodsclassify;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xr.snatch.R;
import com.xr.snatch.base.BaseActivity;
import com.xr.snatch.bean.GoodsBean;
import com.xr.snatch.config.ImageOptions;
import com.xr.snatch.server.NMServerDao;
import com.xr.snatch.server.ServerDaoRequestListener;
import com.xr.snatch.server.XRHandler;
import com.xr.snatch.widget.NoScrollListView;

import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.activity_tourismclassifydetail)
public class TourismClassifyDetailActivity extends BaseActivity {

    private Intent intent;
    // 获取头部的ID值
    private String classifyId;
    private String picUrl;
    
    /**
     * Static and set in onCreate. It points at the most recently created instance of this screen,
     * and is cleared when that instance is destroyed.
     */
    public static Context mContext;

    @ViewInject(R.id.tour_title)
    private TextView titleText;

    @ViewInject(R.id.tour_headpic)
    private ImageView headPic;

    @ViewInject(R.id.tour_ptrscrollview)
    PullToRefreshScrollView scrollView;

    @ViewInject(R.id.tour_list)
    private NoScrollListView listView;

    @ViewInject(R.id.tour_loadFrame)
    private FrameLayout loadFrame;

    private XRHandler tourismClassifyHandler = new TourismClassifyHandler(this, this);

    private Map params;

    private NMServerDao serverDao;

    GoodsListAdapter adapter;

    /**
     * Starts at 1; requestGoodsList sends its current value as m_page.
     */
    int page = 1;

    /**
     * Null until assigned; the adapter treats null as no rows.
     */
    List extraList, goodsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        // inflater is an inherited field, and it is set before setupViews because the adapter
        // inflates rows with it.
        inflater = getLayoutInflater();
        // Assigned before setupViews, which builds the NMServerDao from mContext.
        mContext = this;

        setupViews();

    }

    @Override
    protected void onDestroy() {
        // Clearing only when the field still points here keeps an older screen's destroy from
        // wiping the reference to a newer one.
        if (mContext == this) {
            mContext = null;
        }
        super.onDestroy();
    }

    private void setupViews() {

        intent = getIntent();
        classifyId = intent.getStringExtra("ID");
        picUrl = intent.getStringExtra("PIC");
        String title = intent.getStringExtra("TITLE");
        titleText.setText(title);
        ImageLoader.getInstance().displayImage(picUrl, headPic);

        serverDao = new NMServerDao(mContext);
        // 设置刷新模式
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);

        adapter = new GoodsListAdapter();
        listView.setAdapter(adapter);
        // Image loading pauses during a fling but not during a plain scroll.
        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
        listView.setOnItemClickListener(new GoodsClickListener());
        scrollView.setOnRefreshListener(new TourismClassifyRefreshListener(this));

        // The first page is requested during setup, while page is still 1.
        requestGoodsList();

        setMainView(loadFrame);

    }

    // 商品列表点击事件
    class GoodsClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The id comes from the row's holder, which getView sets, not from goodsList by
            // position.
            GoodsViewHolder tmpHolder = (GoodsViewHolder) view.getTag();
            Intent intent = new Intent(mContext, DetailGoodsActivity.class);
            intent.putExtra("ID", tmpHolder.goodsId);
            intent.putExtra("SF", "CC");
            intent.putExtra("GT", "2"); // type 2
            startActivity(intent);

        }

    }

    /**
     * Builds a new params map on each call, so m_page carries whatever page the caller set just
     * before; m_sign is always "1".
     */
    final void requestGoodsList() {
        params = new HashMap();
        params.put("JUDGEMETHOD", "MALL-GOODSLIST");
        params.put("m_classifyid", classifyId);
        params.put("m_sign", "1");
        params.put("m_page", String.valueOf(page));

        serverDao.ServerRequestCallback(params, new ServerDaoRequestListener(tourismClassifyHandler, 17, 18));
    }

    @OnClick(R.id.leftBtn)
    private void leftOnClick(View view) {
        this.finish();
    }

    @Override
    protected void loadData() {

    }

    class GoodsListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return goodsList == null ? 0 : goodsList.size();
        }

        @Override
        public Object getItem(int position) {
            return goodsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GoodsViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_classifydetail_turlist, null);
                holder = new GoodsViewHolder();
                holder.picture = (ImageView) convertView.findViewById(R.id.goodspic);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.price = (TextView) convertView.findViewById(R.id.price);
                convertView.setTag(holder);
            } else {
                holder = (GoodsViewHolder) convertView.getTag();
            }
            if (goodsList != null) {
                GoodsBean goodsBean = (GoodsBean) goodsList.get(position);
                ImageLoader.getInstance().displayImage(goodsBean.getmImage(), holder.picture, ImageOptions.defaultOptions());
                holder.name.setText(goodsBean.getmTitle());
                holder.price.setText("\uffe5" + goodsBean.getmPrice());
                // Rewritten on every bind, so a recycled row carries the id of the goods it now
                // shows.
                holder.goodsId = goodsBean.getmId();
            }

            return convertView;
        }

    }

    /**
     * Row views plus the goods id that GoodsClickListener reads back from the tag.
     */
    private class GoodsViewHolder {
        public ImageView picture;
        public TextView name;
        public TextView price;
        public String goodsId;
    }

}
