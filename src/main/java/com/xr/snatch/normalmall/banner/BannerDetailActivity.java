/*
 * Shows the goods of one promotion, chosen by the PID extra, as a header image above a grid, with
 * the title from the TITLE extra. loadData3 wires the grid adapter, the click and scroll listeners
 * and the pull-to-refresh listener, then asks NMServerDao for page 1; the reply reaches
 * BannerHandler as message 17 on success or 18 on failure. BannerHandler fills classifyList and
 * goodsList and refreshes the adapter, while BannerRefreshListener changes page and resends the
 * same request map. These helpers read and write the package-private fields directly, so page,
 * requestParams, requestListener, serverDao, goodsList and adapter are state shared among them.
 */
package com.xr.snatch.normalmall.banner;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.xr.snatch.R;
import com.xr.snatch.application.App;
import com.xr.snatch.base.BaseActivity;
import com.xr.snatch.bean.NMGoodsBean;
import com.xr.snatch.server.NMServerDao;
import com.xr.snatch.server.ServerDaoRequestListener;
import com.xr.snatch.server.XRHandler;
import com.xr.snatch.util.ImageLoader2;
import com.xr.snatch.widget.NoScrollGridView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Goods of a promotion banner, loaded page by page with pull to refresh.
 */
@ContentView(R.layout.activity_special_sell)
public class BannerDetailActivity extends BaseActivity {
    /**
     * Static so GoodsItemClickListener can use it as the Intent context; onDestroy clears it only
     * while it still points at this instance.
     */
    public static Context mContext;

    @ViewInject(R.id.stitle)
    private TextView titleView;
    @ViewInject(R.id.nm_picked_pull_refresh_scrollview)
    PullToRefreshScrollView refreshScrollView;
    @ViewInject(R.id.special_gridView)
    private NoScrollGridView gridView;
    @ViewInject(R.id.special_image)
    ImageView imageView;
    GoodsAdapter adapter;

    private String pid;
    private Intent intent;
    /**
     * Raw server rows, one map per goods item, accumulated across pages by BannerHandler.
     */
    List classifyList;
    /**
     * NMGoodsBean list rebuilt from classifyList; GoodsAdapter shows no rows while it is null or
     * empty.
     */
    List goodsList;
    NMServerDao serverDao;
    Map requestParams;
    ServerDaoRequestListener requestListener;
    /**
     * Current page, starting at 1: pull-down resets it, pull-up increments it, and a failed load
     * past page 1 steps it back.
     */
    int page = 1;
    @ViewInject(R.id.sm_loadFrame)
    private FrameLayout loadFrame;
    /**
     * Created during construction, before onCreate, with this activity as both owner and context.
     */
    private XRHandler bannerHandler = new BannerHandler(this, this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Injection must run before loadData3, which uses the injected views.
        ViewUtils.inject(this);
        loadData3();
    }

    private void loadData3() {
        intent = getIntent();
        pid = intent.getStringExtra("PID");
        String title = intent.getStringExtra("TITLE");
        titleView.setText(title);
        // Header height is two fifths of App.width, e.g. 1080 wide gives 432 high; FIT_XY
        // stretches the image to fill that box.
        final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(App.width, App.width * 2 / 5);
        imageView.setLayoutParams(lp);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader2.getInstance(this).load(null);
        serverDao = new NMServerDao(mContext);

        // 17 and 18 are the message codes BannerHandler handles as success and error.
        requestListener = new ServerDaoRequestListener(bannerHandler, 17, 18);
        adapter = new GoodsAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, false));
        gridView.setOnItemClickListener(new GoodsItemClickListener(this));
        // BOTH enables pull-down to reload page 1 and pull-up to load the next page.
        refreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshScrollView.setOnRefreshListener(new BannerRefreshListener(this));
        // The same map is reused by BannerRefreshListener, which only overwrites m_page.
        requestParams = new HashMap();
        requestParams.put("JUDGEMETHOD", "FIRSTPAGE-PROMOTIONINFO");
        requestParams.put("m_picid", pid);
        requestParams.put("m_page", String.valueOf(page));
        serverDao.ServerRequestCallback(requestParams, requestListener);
        setMainView(loadFrame);
    }

    @Override
    protected void onResume() {
        super.onResume();
        imageView.setFocusableInTouchMode(true);
    }

    @OnClick(R.id.back_img)
    private void back(View view) {
        finish();
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static only if no newer instance has replaced it.
        if (mContext == this) {
            mContext = null;
        }
        if (serverDao != null) {
            serverDao.exit = true;
        }
    }

    class GoodsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Zero rows while goodsList is null or empty.
            if (goodsList != null && !goodsList.isEmpty()) {
                return goodsList.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the bean; the click listener reads the goods id
            // from the row's view holder instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GoodsViewHolder viewHolder;
            // Recycled rows reuse the holder stored in the view's tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(BannerDetailActivity.this).inflate(R.layout.item_specialgridview, null);
                viewHolder = new GoodsViewHolder();
                viewHolder.imageView = (ImageView) convertView.findViewById(R.id.special_image);
                viewHolder.titleView = (TextView) convertView.findViewById(R.id.special_texttitle);
                viewHolder.priceView = (TextView) convertView.findViewById(R.id.specialprice);
                viewHolder.oldPriceView = (TextView) convertView.findViewById(R.id.primeprice);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (GoodsViewHolder) convertView.getTag();
            }
            // Matches getCount, which reports no rows in the opposite case.
            if (goodsList != null && !goodsList.isEmpty()) {
                NMGoodsBean bean = (NMGoodsBean) goodsList.get(position);
                ImageLoader.getInstance().displayImage(bean.getImage(), viewHolder.imageView);
                viewHolder.titleView.setText(bean.getTitle());
                viewHolder.priceView.setText(bean.getPrice());
                viewHolder.oldPriceView.setText(bean.getOlderprice());
                // Kept so GoodsItemClickListener can read the id from the tapped row's tag.
                viewHolder.goodsId = bean.getId();
            }
            // OR-ing adds strike-through while keeping the other paint flags, and repeating it on
            // recycled rows changes nothing further.
            viewHolder.oldPriceView.getPaint().setFlags(viewHolder.oldPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            return convertView;
        }

    }

    /**
     * Per-row views cached in the row's tag, plus the id of the goods currently bound to that row.
     */
    class GoodsViewHolder {
        private ImageView imageView;
        private TextView titleView;
        private TextView priceView;
        private TextView oldPriceView;
        String goodsId;
    }


}
