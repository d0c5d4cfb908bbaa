/*
 * Builds the mall home page: a carousel banner, four zone entries and a grid of recommended goods
 * inside a pull-to-refresh scroll view. initView sends two requests at once, and both listeners
 * are built on NMHomeHandler. The first asks for page one of the recommended list with codes
 * 17/18, and the second asks for the carousel pictures with 19/20. showBanner turns bannerImages
 * and bannerLinks into a BannerView, and ExchangeAdapter draws the grid from exchangeGoods.
 * Refresh and grid clicks go to listener classes that receive this fragment. Each zone button
 * opens SpecialSellActivity with its own TITLE and SIGN extras.
 */
package com.xr.snatch.normalmall.mainfragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.xr.snatch.HomeFragmentActivity;
import com.xr.snatch.R;
import com.xr.snatch.application.App;
import com.xr.snatch.base.BaseFragment;
import com.xr.snatch.bean.NMGoodsBean;
import com.xr.snatch.normalmall.specialgoods.SpecialSellActivity;
import com.xr.snatch.server.AccessTokenKeeper;
import com.xr.snatch.server.NMServerDao;
import com.xr.snatch.server.ServerDaoRequestListener;
import com.xr.snatch.server.XRHandler;
import com.xr.snatch.widget.BannerView;
import com.xr.snatch.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * （多购）首页
 */
public class NMHomeFragment extends BaseFragment {

    /**
     * Visible only when the stored m_close setting is exactly "n". Clicking it leads back to
     * HomeFragmentActivity.
     */
    @ViewInject(R.id.right_btn)
    private RelativeLayout rightButton;

    ArrayList bannerImages;
    ArrayList bannerLinks;

    List pageList;
    List exchangeGoods;
    List itemList;
    List extraList; // 推荐商品原始数据，分页累加（NMHomeHandler）
    List goodsList; // 轮播图对应的 BannerBean（BannerClickListener）

    Context context;
    NMServerDao serverDao;
    ServerDaoRequestListener requestListener;

    @ViewInject(R.id.layout_nm)
    private LinearLayout bannerLayout;
    private BannerView banner;

    /**
     * Both home requests report here: the recommended list with codes 17/18 and the carousel with
     * 19/20.
     */
    private XRHandler homeHandler = new NMHomeHandler(this,getActivity());

    @ViewInject(R.id.nm_LoadFrame)
    private FrameLayout loadFrame;

    @ViewInject(R.id.nm_nsgridview)
    private NoScrollGridView gridView;
    ExchangeAdapter adapter;
    private LayoutInflater inflater2;
    Intent intent;
    @ViewInject(R.id.nm_ptrscrollview)
    PullToRefreshScrollView scrollView;

    /**
     * Page counter sent as m_page, starting at 1. Its string is taken when the map entry is put,
     * so later changes to page do not alter params by themselves.
     */
    int page = 1;
    /**
     * Held in a field, so the recommended-goods request map stays reachable after initView. The
     * carousel map in initView is a local that shadows it.
     */
    Map params;

    /**
     * 顶部的轮播图
     */
    private BannerView.BannerClickListener bannerListener = new BannerClickListener(this);

    /**
     * Left empty, because this fragment starts its requests from initView.
     */
    @Override
    protected void loadData() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nmhome,null);
        ViewUtils.inject(this, view);

        // context must be set before initView, which passes it to AccessTokenKeeper and
        // NMServerDao; showBanner later passes it to BannerView.
        context = getActivity();
        inflater2 = inflater;
        initView();

        return view;
    }

    private void initView() {
        // Any value other than "n" hides the button, including null when the setting is absent,
        // because equals is called on the literal.
        String showmall = AccessTokenKeeper.readSetting(context, "m_close");
        if ("n".equals(showmall)) {
            rightButton.setVisibility(View.VISIBLE);
        } else {
            rightButton.setVisibility(View.GONE);
        }

        serverDao = new NMServerDao(context);
        // Held in a field, unlike the carousel's listener, which is created inline.
        requestListener = new ServerDaoRequestListener(homeHandler, 17, 18);
        adapter = new ExchangeAdapter();
        gridView.setAdapter(adapter);
        // With these flags, image loading pauses while the grid is scrolled but keeps running
        // during a fling.
        gridView.setOnScrollListener(new PauseOnScrollListener(
                ImageLoader.getInstance(),
                true, false));
        gridView.setOnItemClickListener(new HomeGoodsClickListener(this));
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);//设置支持上下拉刷新
        scrollView.setOnRefreshListener(new HomeRefreshListener(this));

        //请求参数，推荐，分页加载
        params = new HashMap();
        params.put("JUDGEMETHOD","FIRSTPAGE-YOURSENJOY");
        params.put("m_sign","D");
        params.put("m_page", String.valueOf(page));
        serverDao.ServerRequestCallback(params,
                requestListener);

        Map params = new HashMap();
        params.put("JUDGEMETHOD", "FIRSTPAGE-CAROUSEPIC");//获取首页轮播图
        //轮播图片请求的回调
        serverDao.ServerRequestCallback(params,
                new ServerDaoRequestListener(homeHandler, 19, 20));

        // Hands loadFrame to BaseFragment's setMainView right after both requests are queued,
        // before any reply.
        setMainView(loadFrame);

    }


    final void showBanner() {//展示轮播图
        // A new BannerView is built on every call from the current bannerImages and bannerLinks,
        // so both lists must be filled first.
        banner = new BannerView(this.context,bannerImages,bannerLinks,bannerListener);
        bannerLayout.removeAllViews();
        // Height is half the screen width, e.g. an App.width of 1080 gives a 1080 by 540 banner.
        // The removeAllViews above keeps repeated calls from stacking banners.
        bannerLayout.addView(banner, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,App.width/ 2));
        bannerLayout.setFocusable(true);
        bannerLayout.setFocusableInTouchMode(true);
        bannerLayout.requestFocus();//给linearLayout首先获取焦点，如果不加这行，则banner的焦点在中间，最左边的那个图片不能移动到中间，无法滑动

    }

    @OnClick(R.id.right_btn)
    private void rightbtn(View v) {//在多购中如果想返回到首页
        // Records the sctodb event with Baidu StatService before leaving.
        StatService.onEvent(context, "sctodb", "eventLabel");
        intent = new Intent(context, HomeFragmentActivity.class);
        startActivity(intent);
        // Finishing the current activity keeps it from sitting beneath HomeFragmentActivity on the
        // back stack.
        getActivity().finish();
    }


    ///////////////////////////////////////////////////////////////////////////
    // 点击进入各专区
    ///////////////////////////////////////////////////////////////////////////
    @OnClick(R.id.singlemall_freeday)
    private void toRobMall(View v) {
        // The four zone handlers differ only in the TITLE and SIGN extras they pass to
        // SpecialSellActivity.
        Intent intent = new Intent();
        intent.setClass(getActivity(), SpecialSellActivity.class);
        intent.putExtra("TITLE", "新品推荐");
        intent.putExtra("SIGN", "Z");

        startActivity(intent);
    }
    @OnClick(R.id.singlemall_fulldiscount)
    private void duiHuanMall(View v) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), SpecialSellActivity.class);
        intent.putExtra("TITLE", "热卖商品");
        intent.putExtra("SIGN", "Y");

        startActivity(intent);
    }
    @OnClick(R.id.singlemall_selectedgoods)
    private void jingXuanMall(View v) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), SpecialSellActivity.class);
        intent.putExtra("TITLE", "精选好货");
        intent.putExtra("SIGN", "B");

        startActivity(intent);
    }
    @OnClick(R.id.singlemall_promotionzone)
    private void teMaibMall(View v) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), SpecialSellActivity.class);
        intent.putExtra("TITLE", "特卖专区");
        intent.putExtra("SIGN", "C");

        startActivity(intent);
    }

    /**
     * Grid adapter over exchangeGoods, whose elements are cast to NMGoodsBean. getItem and
     * getItemId both return the position, not the bean.
     */
    class ExchangeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list counts as empty, so the grid shows nothing until exchangeGoods is set.
            return null == exchangeGoods ? 0 : exchangeGoods.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ExchangeHolder holder;
            // Holder pattern: views are looked up once for each new row and recovered through the
            // tag when a row is recycled.
            if (null == convertView) {
                convertView = inflater2.inflate(R.layout.item_exchangemall, null);
                holder = new ExchangeHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.exchange_image);
                holder.title = (TextView) convertView.findViewById(R.id.exchange_texttitle);
                holder.moneyType = (TextView) convertView.findViewById(R.id.moneytype);
                holder.price = ((TextView) convertView.findViewById(R.id.exchangeprice));
                holder.exchangeNow = (RelativeLayout) convertView.findViewById(R.id.exchange_now);

                convertView.setTag(holder);
            } else {
                holder = (ExchangeHolder) convertView.getTag();
            }
            // These are reset on every bind because a recycled row may still show another
            // position's state. The buy-now area is always hidden here.
            holder.moneyType.setText("¥ ");
            holder.moneyType.setTextColor(Color.RED);
            holder.exchangeNow.setVisibility(View.GONE );

            // getCount already returns 0 for a null list, so this guard only skips binding when
            // the list is empty at the time getView runs.
            if (null != exchangeGoods && !exchangeGoods.isEmpty()) {
                NMGoodsBean exchangeGoodBean = (NMGoodsBean) exchangeGoods.get(position);
                ImageLoader.getInstance().displayImage(exchangeGoodBean.getImage(),
                        holder.image);
                holder.title.setText(exchangeGoodBean.getTitle());
                holder.price.setText(exchangeGoodBean.getPrice());
                // The goods id and isTour flag are stored on the holder, which the row carries as
                // its tag.
                holder.goodsId = exchangeGoodBean.getId();
                holder.isTour = exchangeGoodBean.getIsTour();
            }

            return convertView;
        }
    }

    /**
     * Per-row view cache for the grid, plus the bound goods id and isTour value.
     */
    class ExchangeHolder {
        private ImageView image;
        private TextView title;
        private TextView price;
        private TextView moneyType;
        private RelativeLayout exchangeNow;
        String goodsId;
        String isTour;

    }
}
