/*
 * Shows the detail page for one goods item. onCreate injects the views and calls initData, which
 * reads the goods ID and source flag from the intent and the saved user ID and session, then sends
 * a goods-info request whose reply goes to resultHandler under codes 17 and 18. bindGoods fills
 * the banner, title, fee rule, shop name and first-spec prices from goodsBean, which this class
 * itself only creates empty, so the bean must be filled before that call. Three tabs switch
 * between the picture introduction, the parameter text and the comment area, and each tab builds
 * its content only on its first visit. The quantity counter feeds both the add-to-cart request
 * (codes 19 and 20) and buy, which passes a one-shop order list to SubmitOrderActivity.
 */
package com.xr.snatch.normalmall.goodsclassify;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.xr.snatch.R;
import com.xr.snatch.application.App;
import com.xr.snatch.base.BaseFragmentActivity;
import com.xr.snatch.bean.GuiGeBean;
import com.xr.snatch.bean.NMGoodsBean;
import com.xr.snatch.bean.ShopBean;
import com.xr.snatch.normalmall.NormalMallHomeFragmentActivity;
import com.xr.snatch.server.AccessTokenKeeper;
import com.xr.snatch.server.NMServerDao;
import com.xr.snatch.server.ServerDaoRequestListener;
import com.xr.snatch.server.XRHandler;
import com.xr.snatch.util.AppUtils;
import com.xr.snatch.util.DensityUtil;
import com.xr.snatch.util.LoadingDialog;
import com.xr.snatch.widget.BannerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品详情
 */
@ContentView(R.layout.activity_mall_tourdetail)
public class DetailTourActivity extends BaseFragmentActivity {

    /**
     * Passed to setMainView as the last step of initData.
     */
    @ViewInject(R.id.gd_loadFrame)
    private FrameLayout loadFrame;
    /**
     * Marker under the tabs: left is shown for the introduction tab, center for parameters and
     * right for comments, and the other two are hidden each time.
     */
    @ViewInject(R.id.center_image)
    private View centerImage;
    @ViewInject(R.id.left_image)
    private View leftImage;
    @ViewInject(R.id.right_image)
    private View rightImage;
    /**
     * Only one of these three content layouts is visible at a time; each show method sets all
     * three.
     */
    @ViewInject(R.id.goodsIntroduce)
    private LinearLayout introduceLayout;
    @ViewInject(R.id.goodsParameter)
    private LinearLayout parameterLayout;
    @ViewInject(R.id.goodsComment)
    private LinearLayout commentLayout;
    /**
     * Tab order must match the tabViews indexes 0, 1 and 2 that selectTab uses.
     */
    @ViewInject(R.id.goods_present)
    private TextView presentTab;
    @ViewInject(R.id.goods_parameter)
    private TextView parameterTab;
    @ViewInject(R.id.goods_discuss)
    private TextView discussTab;
    /**
     * bindGoods draws this price with a strike-through.
     */
    @ViewInject(R.id.prime_price)
    private TextView primePriceView;
    /**
     * initBanner adds a new BannerView here, App.width wide and half as tall, so a width of 1080
     * gives 1080 by 540.
     */
    @ViewInject(R.id.autofragment)
    private LinearLayout bannerContainer;
    @ViewInject(R.id.mins)
    private ImageView minsButton;
    @ViewInject(R.id.plus)
    private ImageView plusButton;
    @ViewInject(R.id.cd_title)
    private TextView titleView;
    @ViewInject(R.id.cd_price)
    private TextView priceView;
    @ViewInject(R.id.cd_shopname)
    private TextView shopNameView;
    @ViewInject(R.id.goodsCounts)
    private TextView countView;
    /**
     * Hidden when the goods have no usable fee rule.
     */
    @ViewInject(R.id.cd_feerule)
    private TextView feeRuleView;
    private TextView[] tabViews;

    Context context;
    private BannerView bannerView;
    /**
     * The banner's URL list; initBanner replaces it with goodsBean.getToppics() after the banner
     * is built.
     */
    ArrayList picUrls;
    /**
     * String positions "0", "1", ... with one entry per top picture, passed to the banner with the
     * URLs.
     */
    private ArrayList picIndexes;
    NMGoodsBean goodsBean;
    private Intent intent;
    private String fromFlag;
    String goodsId;
    private String userId, session;

    GoodsSpecPopup specPopup;

    private NMServerDao serverDao;
    LoadingDialog loadingDialog;
    private ImageView[] picViews;

    /**
     * Each flag makes its tab build content once; later visits only change visibility.
     */
    private boolean picsLoaded = false, paramsLoaded = false, commentsLoaded = false;
    /**
     * Cursor into picViews and picList while loadPictures runs; showPresent resets it to 0 first.
     */
    private int picIndex = 0;
    /**
     * Introduction picture URLs; when it is empty, showPresent creates no picture views.
     */
    List picList = new ArrayList();

    /**
     * Never drops below 1; minsClick stops at 1 and plusClick has no upper bound.
     */
    private int quantity = 1; // 要购买的商品数量

    /**
     * Receives server replies for both the goods-info and add-to-cart requests, told apart by
     * their codes.
     */
    private XRHandler resultHandler = new DetailTourHandler(DetailTourActivity.this, this);

    BitmapLoadCallBack bitmapCallback = new DetailTourImageCallback(
            DetailTourActivity.this);

    private BannerView.BannerClickListener bannerListener = new DetailTourBannerListener(
            DetailTourActivity.this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before initData, which passes context to the DAO, the token reader and the
        // views.
        context = this;
        // Injection must happen before initData, which attaches listeners to the injected tabs.
        ViewUtils.inject(this);
        inflater = getLayoutInflater();
        initData();
    }

    private void initData() {
        intent = getIntent();
        // A missing "ID" extra gives null, which is then sent as m_goodsid.
        goodsId = intent.getStringExtra("ID");
        // Only closeAndReturn reads this flag.
        fromFlag = intent.getStringExtra("SF");

        serverDao = new NMServerDao(context);
        loadingDialog = new LoadingDialog(this);
        goodsBean = new NMGoodsBean();

        // userId and session may be null when no one is logged in; add checks session before
        // sending.
        Map userInfo = AccessTokenKeeper.readAccessToken(context);
        userId = (String) userInfo.get("m_userid");
        session = (String) userInfo.get("m_session");

        // Array order sets the index each tab has in selectTab.
        tabViews = new TextView[]{presentTab, parameterTab, discussTab};
        TabClickListener listener = new TabClickListener();
        presentTab.setOnClickListener(listener);
        parameterTab.setOnClickListener(listener);
        discussTab.setOnClickListener(listener);

        /*** 轮播条 ***/
        picUrls = new ArrayList();
        // Both lists start empty and are filled in initBanner after the banner is created.
        picIndexes = new ArrayList();

        Map request = new HashMap();
        request.put("JUDGEMETHOD", "GOODSLIST-INFO");
        request.put("m_goodsid", goodsId);
        Log.i("INFO", request.toString());
        // Codes 17 and 18 differ from the 19 and 20 that add uses, so the handler can tell the two
        // replies apart.
        serverDao.ServerRequestCallback(request, new ServerDaoRequestListener(
                resultHandler, 17, 18));

        setMainView(loadFrame);
    }

    // 绑定商品
    final void bindGoods() {
        // 绑定轮播条
        initBanner();

        /*** 商品基本信息绑定 ***/
        selectTab(0);
        leftImage.setVisibility(View.VISIBLE);
        rightImage.setVisibility(View.INVISIBLE);
        centerImage.setVisibility(View.INVISIBLE);

        showPresent();

        titleView.setText(goodsBean.getTitle());
        String feeRule = goodsBean.getFeeRule();
        // The literal text "null" counts as missing, just like null or an empty string.
        if (feeRule != null && !feeRule.isEmpty() && !feeRule.equals("null"))
            feeRuleView.setText(feeRule);
        else
            feeRuleView.setVisibility(View.GONE);

        shopNameView.setText(goodsBean.getShopname());
        // The first spec entry supplies the prices, when the goods have any specs. buy() reads the
        // same first entry.
        if (goodsBean.getGuiges() == null || goodsBean.getGuiges().isEmpty()) {
            // Goods with no specs keep whatever the price views show from the layout.
            return;
        }
        GuiGeBean data = (GuiGeBean) goodsBean.getGuiges().get(0);
        // getValue5 fills the current price and getValue6 the prime price, with a ¥ prefix added.
        priceView.setText(data.getValue5());
        primePriceView.setText("￥" + data.getValue6());
        // OR-ing keeps the paint's existing flags and adds only the strike-through.
        primePriceView.getPaint().setFlags(primePriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @OnClick(R.id.mins)
    private void minsClick(View v) {
        // At quantity 1 the tap is ignored, so the count never reaches 0.
        if (quantity > 1) {
            quantity--;
            countView.setText(String.valueOf(quantity));
        }
    }

    @OnClick(R.id.plus)
    private void plusClick(View v) {
        quantity++;
        countView.setText(String.valueOf(quantity));
    }

    // ////// 初始化轮播条 //////
    public void initBanner() {
        // The banner is built with empty lists and filled afterwards. picUrls is then reassigned
        // to the top pictures (m_apppic), so setUrlList must pass the new list.
        bannerView = new BannerView(context, picUrls, picIndexes,
                bannerListener);
        bannerContainer.addView(bannerView, new LinearLayout.LayoutParams(App.width, App.width / 2));

        // With three top pictures the loop adds "0", "1" and "2" to picIndexes.
        picUrls = goodsBean.getToppics();
        for (int i = 0; i < picUrls.size(); i++) {
            picIndexes.add(String.valueOf(i));
        }
        bannerView.setUrlList(picUrls);
        bannerView.setStrList(picIndexes);
        // Runs after both lists are set, so the banner is built from the filled data.
        bannerView.setupBanner();
    }

    private void showPresent() {
        introduceLayout.setVisibility(View.VISIBLE);
        commentLayout.setVisibility(View.GONE);
        parameterLayout.setVisibility(View.GONE);

        selectTab(0);
        leftImage.setVisibility(View.VISIBLE);
        rightImage.setVisibility(View.INVISIBLE);
        centerImage.setVisibility(View.INVISIBLE);

        // Once built, returning to this tab only switches visibility and the pictures are not
        // reloaded.
        if (picsLoaded)
            return;
        introduceLayout.removeAllViews();
        if (picList != null) {
            picViews = new ImageView[picList.size()];
            for (int i = 0; i < picList.size(); i++) {
                ImageView view = new ImageView(context);
                view.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 60.0F)));
                view.setScaleType(ImageView.ScaleType.FIT_XY);
                picViews[i] = view;
                introduceLayout.addView(view);
            }
            // Reset so loadPictures starts at the first view; picsLoaded is set afterwards, so
            // this runs once.
            picIndex = 0;
            loadPictures();
            picsLoaded = true;
        }
    }

    // 加载商品图文介绍图片
    private void loadPictures() {
        // A new loader is created on each call, with shared defaults set before any display call.
        BitmapUtils BitmapUtils = new BitmapUtils(
                this);
        BitmapUtils.configDefaultLoadingImage(R.drawable.empty_photo);
        BitmapUtils.configDefaultLoadFailedImage(R.drawable.empty_photo);
        BitmapUtils.configDefaultBitmapConfig(Bitmap.Config.ARGB_8888);
        BitmapUtils.configMemoryCacheEnabled(true);
        BitmapUtils.configDiskCacheEnabled(true);
        // Three loading threads and a 3000 ms connect timeout.
        BitmapUtils.configThreadPoolSize(3);
        BitmapUtils.configDefaultConnectTimeout(3000);
        BitmapUtils.configDefaultShowOriginal(true);

        // picIndex advances in step with the loop, so entry i of picList is shown in picViews[i].
        for (String url : (List<String>) picList) {
            BitmapUtils.display(picViews[picIndex], (String) picList.get(picIndex),
                    bitmapCallback);
            picIndex++;
        }
    }

    private void showParameters() {
        introduceLayout.setVisibility(View.GONE);
        commentLayout.setVisibility(View.GONE);
        parameterLayout.setVisibility(View.VISIBLE);

        selectTab(1);
        leftImage.setVisibility(View.INVISIBLE);
        rightImage.setVisibility(View.INVISIBLE);
        centerImage.setVisibility(View.VISIBLE);

        if (paramsLoaded)
            return;
        // Padding is in pixels, not dp.
        parameterLayout.setPadding(10, 10, 10, 10);

        String guigestyle = goodsBean.getGuigestyle();
        // Returning here leaves paramsLoaded false, so each later visit checks the string again.
        if (guigestyle == null || guigestyle.isEmpty())
            return;
        // "A&&B" gives two lines, "A" and "B"; a string without "&&" gives one line with the whole
        // text.
        if (guigestyle.contains("&&")) {
            String[] proArray = guigestyle.split("&&");
            for (String pro : proArray) {
                TextView textView = new TextView(context);
                textView.setTextSize(12);
                textView.setTextColor(Color.BLACK);
                textView.setText(pro);
                parameterLayout.addView(textView);
            }
        } else {
            TextView textView = new TextView(context);
            textView.setTextSize(12);
            textView.setTextColor(Color.BLACK);
            textView.setText(guigestyle);
            parameterLayout.addView(textView);
        }

        paramsLoaded = true;
    }

    private void showComments() {
        introduceLayout.setVisibility(View.GONE);
        commentLayout.setVisibility(View.VISIBLE);
        parameterLayout.setVisibility(View.GONE);

        selectTab(2);
        leftImage.setVisibility(View.INVISIBLE);
        rightImage.setVisibility(View.VISIBLE);
        centerImage.setVisibility(View.INVISIBLE);

        if (commentsLoaded)
            return;

        // Only the flag is set; the comment layout keeps its content from the layout file.
        commentsLoaded = true;
    }

    private void selectTab(int idx) {
        // Every tab is reset to black first, so only the chosen tab keeps the title-bar color.
        for (TextView tabView : tabViews) {
            tabView.setTextColor(Color.BLACK);
        }
        tabViews[idx].setTextColor(getResources().getColor(
                R.color.titlebar));
    }

    /**
     * Left empty; this page loads its data in initData.
     */
    @Override
    protected void loadData() {

    }

    @OnClick(R.id.back)
    private void back(View view) {
        finish();
    }

    /**
     * 跳转QQ聊天
     */
    @OnClick(R.id.QQtalk)
    private void QQTalk(View view) {
        String myqq = goodsBean.getShopQQ();
        // With no shop chat number set, a toast is shown and nothing is opened.
        if (AppUtils.isEmptyOrNull(myqq)) {
            AppUtils.showToast(DetailTourActivity.this, "暂无商家QQ");
            return;
        }
        String url = "http://wpa.qq.com/msgrd?v=3&uin=" + myqq + "&site=qq&menu=yes";
        // When the named package is installed, its own URI scheme replaces the web URL.
        if (isAppInstalled(context, "com.tencent.mobileqq"))
            url = "mqqwpa://im/chat?chat_type=wpa&uin=" + myqq + "&version=1&src_type=web&web_src=oicqzone.com";
        Log.i("SHOP", url);
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, which turns
     * the result to false.
     */
    public static boolean isAppInstalled(Context context, String packagename) {
        boolean installed = true;
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            installed = false;
        }
        return installed;
    }

    @OnClick(R.id.share)
    private void share(View view) {
        // All share fields are fixed strings; none are taken from goodsBean.
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setSilent(false);
        oks.setDialogMode();

        oks.setTitle("示例商城");
        oks.setTitleUrl("http://www.mall.example");
        oks.setText("我是分享文本");
        oks.setImagePath("/sdcard/test.jpg");
        oks.setUrl("http://www.mall.example");
        oks.setComment("我是测试评论文本");
        oks.setSite("示例商城");
        oks.setSiteUrl("http://www.mall.example");

        // 启动分享GUI
        oks.show(this);
    }

    @OnClick(R.id.guigeSelect_close)
    void onCloseClick(View $view) {
        closeAndReturn();
    }

    // 空白区域点击，不做处理
    @OnClick(R.id.emptyLayout)
    void onEmptyClick(View $view) {
    }

    @OnClick(R.id.addcart)
    private void add(View view) {
        Log.i("INFO", "addCar");
        // Without a session the request is not sent and the user is asked to log in.
        if (session == null || session.isEmpty()) {
            AppUtils.showToast(context, "请先登录~");
            return;
        }

        // 加入购物车
        Map map = new HashMap();
        map.put("JUDGEMETHOD", "SHOP-ADDTOCART");
        map.put("m_name", userId);
        map.put("m_session", session);
        map.put("m_goodsid", goodsBean.getId());
        // Sent with an empty spec ID, flag "2", and the quantity as text, so a count of 3 is sent
        // as "3".
        map.put("m_guigeid", "");
        map.put("m_num", quantity + "");
        map.put("m_shopid", goodsBean.getShopid());
        map.put("m_flag", "2");
        serverDao.ServerRequestCallback(map, new ServerDaoRequestListener(
                resultHandler, 19, 20));

        // The progress dialog is shown after the request is handed to the DAO.
        loadingDialog.showProgress("正在提交...");
    }

    // /立即购买，生成待支付商家数据
    @OnClick(R.id.buy)
    private void buy(View view) {
        // Goods without specs cannot be bought here, since the price comes from the first spec.
        if (goodsBean.getGuiges() == null || goodsBean.getGuiges().isEmpty()) {
            return;
        }
        List<ShopBean> shopsList = new ArrayList<ShopBean>();
        ShopBean bean = new ShopBean();
        List<NMGoodsBean> goodsList = new ArrayList<NMGoodsBean>();

        // 添加商家数据
        bean.setSid(goodsBean.getShopid());
        bean.setSname(goodsBean.getShopname());
        // 添加商品数据
        goodsBean.setGuigeid("");
        goodsBean.setGnum(quantity);
        // value5 must parse as a double, so "12.5" becomes 12.5.
        goodsBean.setGprice(Double.valueOf(((GuiGeBean) goodsBean.getGuiges().get(0)).getValue5()));

        goodsList.add(goodsBean);
        bean.setSgoods(goodsList);
        bean.setYunfee(goodsBean.getYunFee());

        shopsList.add(bean);

        Intent intent = new Intent(this, SubmitOrderActivity.class);
        // The list is cast to ArrayList to match putParcelableArrayListExtra; SubmitOrderActivity
        // reads it under "SBS".
        intent.putParcelableArrayListExtra("SBS", (ArrayList) shopsList);
        startActivity(intent);
    }

    public void closeAndReturn() {
        // Finishes the listing activity that opened this page, picked by fromFlag through its
        // static mContext. Any other or missing flag, or a cleared mContext, skips this step.
        if (fromFlag != null && !fromFlag.isEmpty()) {
            if (fromFlag.equals("BB")) {
                if (ClassifyDetailActivity.mContext != null) {
                    ((Activity) ClassifyDetailActivity.mContext).finish();
                }
            } else if (fromFlag.equals("CC")) {
                if (TourismClassifyDetailActivity.mContext != null) {
                    ((Activity) TourismClassifyDetailActivity.mContext).finish();
                }
            }
        }
        // The home indicator is set to 2 before this activity finishes.
        NormalMallHomeFragmentActivity.setFragmentIndicator(2);
        finish();
    }

    class TabClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Maps each tab's ID to its show method; any other ID does nothing.
            switch (view.getId()) {
                case R.id.goods_present:
                    showPresent();
                    break;
                case R.id.goods_parameter:
                    showParameters();
                    break;
                case R.id.goods_discuss:
                    showComments();
                    break;
            }
        }
    }
}
