/*
 * Shows one special-sale list, selected by the SIGN extra, as a goods grid under a banner inside a
 * pull-to-refresh scroll view. initData sends two requests through NMServerDao: one for the paged
 * goods list and one for the banner picture. SpecialSellHandler merges list replies into
 * rawGoodsList and converts them into goodsList, which GoodsAdapter reads directly. page and
 * params are fields so that code holding this activity, such as the refresh listener, can reach
 * them.
 */
package com.xr.snatch.normalmall.specialgoods;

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
import com.xr.snatch.widget.NoScrollGridView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: SpecialSellActivity
 */
@ContentView(R.layout.activity_special_sell)
public class SpecialSellActivity extends BaseActivity {

    @ViewInject(R.id.stitle)
    private TextView titleView;
    @ViewInject(R.id.sm_loadFrame)
    private FrameLayout loadFrame;
    @ViewInject(R.id.special_gridView)
    private NoScrollGridView gridView;
    /**
     * Package-private because SpecialSellHandler loads the banner into it and completes the
     * refresh on refreshScrollView.
     */
    @ViewInject(R.id.special_image)
    ImageView bannerImage;
    @ViewInject(R.id.nm_picked_pull_refresh_scrollview)
    PullToRefreshScrollView refreshScrollView;

    Context context;
    NMServerDao serverDao;
    ServerDaoRequestListener requestListener;
    /**
     * rawGoodsList holds the reply maps gathered across pages. goodsList holds the beans built
     * from them and is what GoodsAdapter shows. Both stay null until the first list reply.
     */
    List goodsList, rawGoodsList;
    GoodsAdapter adapter;
    /**
     * The current list page, starting at 1. SpecialSellHandler steps it back when a request for a
     * later page fails.
     */
    int page = 1;
    Map params;
    private String sign;
    /**
     * Created during field initialisation with this activity as both its target and its context,
     * so it exists before initData builds the request listeners.
     */
    private XRHandler specialSellHandler = new SpecialSellHandler(this, this);

    @Override
    protected void loadData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Injection must come before initData, which uses titleView, bannerImage, gridView and
        // refreshScrollView straight away.
        ViewUtils.inject(this);
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        String title = intent.getStringExtra("TITLE");
        // sign is sent as m_sign in both the list request and the banner request.
        sign = intent.getStringExtra("SIGN");
        titleView.setText(title);
        // The banner is as wide as the screen and two fifths as tall; a width of 1080 gives a
        // height of 432.
        bannerImage.setLayoutParams(new LinearLayout.LayoutParams(App.width, App.width * 2 / 5));
        bannerImage.setScaleType(ImageView.ScaleType.FIT_XY);
        serverDao = new NMServerDao(context);
        // 17 and 18 are the codes SpecialSellHandler treats as a list reply and an error.
        requestListener = new ServerDaoRequestListener(specialSellHandler, 17, 18);
        adapter = new GoodsAdapter();
        gridView.setAdapter(adapter);
        // Image loading pauses while the grid scrolls (pauseOnScroll true) but not during a fling
        // (pauseOnFling false).
        gridView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, false));
        gridView.setOnItemClickListener(new SpecialSellItemClickListener(this));
        refreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshScrollView.setOnRefreshListener(new SpecialSellRefreshListener(this));
        params = new HashMap();
        params.put("JUDGEMETHOD", "FIRSTPAGE-GOODSLIST");
        params.put("m_sign", sign);
        params.put("m_page", String.valueOf(page));
        serverDao.ServerRequestCallback(params, requestListener);
        Map pp = new HashMap();
        pp.put("JUDGEMETHOD", "FIRSTPAGE-GOODSLISTPIC");
        pp.put("m_sign", sign);
        // The banner reply uses codes 19 and 21. SpecialSellHandler shows the banner on 19 and has
        // no case for 21, so that message only ends any refresh and shows the main view.
        serverDao.ServerRequestCallback(pp, new ServerDaoRequestListener(specialSellHandler, 19, 21));
        setMainView(loadFrame);
    }

    @Override
    protected void onResume() {
        super.onResume();
        bannerImage.setFocusableInTouchMode(true);
    }

    @OnClick(R.id.sm_back)
    private void back(View v) {
        finish();
    }

    class GoodsAdapter extends BaseAdapter {

        /**
         * The grid has zero rows while goodsList is null or empty, so the adapter can be attached
         * before the first reply arrives.
         */
        public int getCount() {
            if (goodsList != null && !goodsList.isEmpty())
                return goodsList.size();
            return 0;
        }

        /**
         * Returns the position, not the bean; a goods id has to come from the row's ViewHolder.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are recycled. A new view is inflated and its ViewHolder stored as the tag only when
         * convertView is null; otherwise the existing holder is reused.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(SpecialSellActivity.this).inflate(R.layout.item_specialgridview, null);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.special_image);
                holder.title = (TextView) convertView.findViewById(R.id.special_texttitle);
                holder.price = (TextView) convertView.findViewById(R.id.specialprice);
                holder.oldPrice = (TextView) convertView.findViewById(R.id.primeprice);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (goodsList != null && !goodsList.isEmpty()) {
                NMGoodsBean goodsBean = (NMGoodsBean) goodsList.get(position);
                ImageLoader.getInstance().displayImage(goodsBean.getImage(), holder.image);
                holder.title.setText(goodsBean.getTitle());
                holder.price.setText(goodsBean.getPrice());
                holder.oldPrice.setText(goodsBean.getOlderprice());
                holder.goodsId = goodsBean.getId();
                holder.isTwoHands = goodsBean.getIsTwoHandsFlag();
            }
            // Strike-through is added to the paint's existing flags. It runs on each bind,
            // so recycled rows keep it.
            holder.oldPrice.getPaint().setFlags(holder.oldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            return convertView;
        }
    }

    /**
     * Per-row view cache kept as each row's tag. goodsId is package-private, while the other
     * fields are private to the activity.
     */
    class ViewHolder {
        private ImageView image;
        private TextView title, price, oldPrice;
        String goodsId;
        private String isTwoHands;
    }

}
