/*
 * Shows one mall item's detail page: it reads the item id, source flag and type from the launching
 * intent and sends two server requests, one for the item and one for the share link. Replies come
 * back through detailGoodsHandler, which fills goods, imageUrls and the banner lists and then
 * calls showGoodsInfo, setShareInfo or addComments. Three tabs switch between the description
 * images, the parameter text and the comments, and each tab builds its content only the first time
 * it opens. The add-to-cart and buy buttons both open a spec popup. That popup hands the chosen
 * spec to AddToCartListener, which posts a cart request, or to BuyNowListener, which opens the
 * order-submission screen.
 */
package com.xr.snatch.normalmall.goodsclassify;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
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
import com.xr.snatch.adapter.GoodsDetailCommetAdapter;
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
import com.xr.snatch.util.FileUtils;
import com.xr.snatch.util.AppUtils;
import com.xr.snatch.util.DensityUtil;
import com.xr.snatch.util.LoadingDialog;
import com.xr.snatch.util.QqUtils;
import com.xr.snatch.widget.BannerView;
import com.xr.snatch.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.activity_mall_goodsdetail)
public class DetailGoodsActivity extends BaseFragmentActivity {

	@ViewInject(R.id.goodsIntroduce)
	private LinearLayout introduceLayout;
	@ViewInject(R.id.goodsParameter)
	private LinearLayout parameterLayout;
	@ViewInject(R.id.goodsComment)
	private LinearLayout commentLayout;
	@ViewInject(R.id.goods_present)
	private TextView presentTab;
	@ViewInject(R.id.goods_parameter)
	private TextView parameterTab;
	@ViewInject(R.id.goods_discuss)
	private TextView discussTab;

	@ViewInject(R.id.prime_price)
	TextView primePrice;// 商品原价
	@ViewInject(R.id.cd_guige)
	TextView guigeText;
	
	/**
	 * Ordered description, parameters, comments, so the indexes 0, 1 and 2 given to selectTab line
	 * up with the left, center and right indicator images.
	 */
	private TextView[] tabs;
	/**
	 * Each flag is set once its tab has been built, so switching back to a tab only changes
	 * visibility and does not rebuild views or repeat the comment request.
	 */
	private boolean introduceLoaded = false;
	private boolean parameterLoaded = false;
	private boolean commentLoaded = false;
	private BannerView banner;
	NMGoodsBean goods;// 商品详情
	private Intent intent;
	private String sourceFlag;
	private String goodsType = "1";// 商品类型
	Context context;
	/**
	 * These exact list objects are passed to the BannerView when it is created, and initBanner
	 * passes them again before rebuilding it.
	 */
	ArrayList urlList;
	ArrayList titleList;

	@ViewInject(R.id.autofragment)
	private LinearLayout bannerContainer;// 轮播图条
	private String userId;
	private String session;

	@ViewInject(R.id.yunfeeLinear)
	private LinearLayout yunfeeLayout;
	@ViewInject(R.id.fengexian)
	private View divider;

	@ViewInject(R.id.cd_title)
	private TextView titleText;
	@ViewInject(R.id.cd_price)
	TextView priceText;
	@ViewInject(R.id.cd_shopname)
	private TextView shopNameText;
	@ViewInject(R.id.cd_yunfee)
	private TextView yunfeeText;
	@ViewInject(R.id.cd_feerule)
	private TextView feeRuleText;
	/**
	 * A new popup is created on every showGuigeDialog call; BuyNowListener dismisses whichever one
	 * is current.
	 */
	GoodsSpecPopup guigePopup;

	/**
	 * When the item has no specs no popup opens, so the spec, add-to-cart and buy buttons all do
	 * nothing for such items.
	 */
	private void showGuigeDialog() {
		if (goods.getGuiges() == null || goods.getGuiges().isEmpty()) {
			return;
		}
		guigePopup = new GoodsSpecPopup(goods.getGuiges(), guigeCallback,
				(Activity) context, serverDao, new AddToCartListener(),
				new BuyNowListener());
		guigePopup.showAtLocation(
				(View) findViewById(R.id.gd_loadFrame), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
				0, 0);
	}

	@ViewInject(R.id.left_image)
	private View leftImage;
	@ViewInject(R.id.right_image)
	private View rightImage;
	@ViewInject(R.id.center_image)
	private View centerImage;
	@ViewInject(R.id.gd_loadFrame)
	private FrameLayout loadFrame;

	@OnClick(R.id.left_back_iv)
	private void back(View v) {
		finish();
	}

	@OnClick(R.id.cd_guige)
	private void changeGuige(View v) {
		showGuigeDialog();
	}

	@OnClick(R.id.cd_shopqq)
	private void startQQTalk(View v) {
		QqUtils.openQqChat(goods.getShopQQ(), context);
	}

	/**
	 * Used as the JUDGEMETHOD value of the share request made in initData.
	 */
	private final String shareInfoKey = "SHAREURL-INFO";
	private final int requestSuccessCode = 279;
	private final int requestFailCode = 280;
	private String shareUrl;
	private String shareTitle;

	/**
	 * Stores the server's link and title. Until this runs, shareTitle stays null and share()
	 * returns without doing anything.
	 */
	void setShareInfo(Map m) {
		shareUrl = (String) m.get("m_urlinfo");
		shareTitle = (String) m.get("m_title");
	}

	@OnClick(R.id.share_iv)
	private void share(View v) {
		String title = null;
		String comment = null;
		// The share info arrives with SHAREURL-INFO; until then there is nothing to share.
		if (shareTitle == null) {
			return;
		}
		// The title may pack a share text after "@". For example "Sale@Half off" gives the title
		// "Sale" and the text "Half off". The limit -1 keeps trailing empty parts, so "Sale@"
		// gives an empty text rather than a missing index. With "A@B@C" anything after B is
		// ignored.
		if (shareTitle.contains("@")) {
			String[] s = shareTitle.split("@", -1);
			title = s[0];
			comment = s[1];
		} else {
			title = shareTitle;
		}
		String url = shareUrl;
		OnekeyShare oks = new OnekeyShare();
		oks.setSilent(false);
		oks.setDialogMode();
		// title标题
		oks.setTitle(title);
		// titleUrl是标题的网络链接
		oks.setTitleUrl(url);
		// text是分享文本
		oks.setText(comment);
		// imagePath是图片的本地路径
		oks.setImagePath(FileUtils.SDPATH + "/" + "sharedimage"
				+ ".JPEG");
		// The same link is used as title link, content URL and site URL, and the title also serves
		// as the share comment.
		oks.setUrl(url);
		// comment是我对这条分享的评论
		oks.setComment(title);
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(shareUrl);
		oks.setSiteUrl(url);
		oks.show(this);
	}

	@OnClick(R.id.hdlt_home_ll)
	void onHomeClick(View v) {
		backToHome();
	}

	@OnClick(R.id.contact_qq)
	void contactQq(View v) {
		QqUtils.openQqChat(goods.getShopQQ(), context);
	}

	@OnClick(R.id.add_to_car)
	private void add(View v) {
		Log.i("INFO", "addCar");
		showGuigeDialog();
	}

	@OnClick(R.id.buy)
	private void buy(View v) {
		showGuigeDialog();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before injection and initData, because the listeners, the popup and the DAO all take
		// this field as their Context.
		context = this;
		ViewUtils.inject(this);
		inflater = getLayoutInflater();
		initData();
	}

	String goodsId;

	private void initData() {
		intent = getIntent();
		goodsId = intent.getStringExtra("ID");
		sourceFlag = intent.getStringExtra("SF");
		goodsType = intent.getStringExtra("GT");
		// Type "2" relabels the parameter tab as a fee explanation and hides the freight row and
		// its divider line.
		if (goodsType.equals("2")) {

			// 隐藏商品的运费一栏
			parameterTab.setText("费用说明");
			yunfeeLayout.setVisibility(View.GONE);
			divider.setVisibility(View.GONE);
		}

		serverDao = new NMServerDao(context);
		loadingDialog = new LoadingDialog(this);
		goods = new NMGoodsBean();
		// userId and session come from the stored login. The session is checked again when adding
		// to the cart, so a logged-out user can still browse and buy-now.
		Map data = AccessTokenKeeper.readAccessToken(context);
		userId = (String) data.get("m_userid");
		session = (String) data.get("m_session");
		tabs = new TextView[] { presentTab, parameterTab, discussTab };

		TabClickListener tabClickListener = new TabClickListener();
		presentTab.setOnClickListener(tabClickListener);
		parameterTab.setOnClickListener(tabClickListener);
		discussTab.setOnClickListener(tabClickListener);

		// 设置滚动广告栏的监听器
		urlList = new ArrayList();
		titleList = new ArrayList();
		banner = new BannerView(context, urlList, titleList, bannerListener);
		// The banner fills the screen width at half that height; with App.width 1080 it is 540
		// pixels tall.
		bannerContainer.addView(banner, new LinearLayout.LayoutParams(
				App.width, App.width / 2));

		// 向服务器请求商品信息
		Map params = new HashMap();
		// Item detail request; its reply codes are described below.
		params.put("JUDGEMETHOD", "GOODSLIST-INFO");
		params.put("m_goodsid", goodsId);
		Log.i("INFO", params.toString());
		// Replies arrive on detailGoodsHandler as what-codes 17 (success) or 18 (failure); share info uses
		// 23/24, comments 21/22 and add-to-cart 19/18.
		serverDao.ServerRequestCallback(params, new ServerDaoRequestListener(
				detailGoodsHandler, 17, 18));

		// 请求分享链接信息
		Map tempParams = new HashMap();
		tempParams.put("JUDGEMETHOD", shareInfoKey);
		serverDao.ServerRequestCallback(tempParams,
				new ServerDaoRequestListener(detailGoodsHandler, 23, 24));

		setMainView(loadFrame);

	}

	/**
	 * 显示商品信息。 利用保存在goods中的商品信息，显示轮播、介绍和价格等信息
	 */
	final void showGoodsInfo() {
		// 显示广告栏
		initBanner();
		// 显示 介绍
		selectTab(0);
		leftImage.setVisibility(View.VISIBLE);
		rightImage.setVisibility(View.INVISIBLE);
		centerImage.setVisibility(View.INVISIBLE);
		showIntroduce();

		titleText.setText(goods.getTitle());
		String feeRule = goods.getFeeRule();
		// The literal text "null" is treated like a missing rule, so the rule line is hidden in
		// that case too.
		if (feeRule == null || feeRule.isEmpty() || feeRule.equals("null")) {
			feeRuleText.setVisibility(View.GONE);
		} else {
			feeRuleText.setText(feeRule);
		}

		// A zero fee shows the free-shipping label; any other value is shown followed by 元.
		if (goods.getYunFee() == 0) {
			yunfeeText.setText("包邮");
		} else {
			yunfeeText.setText(String.valueOf(goods.getYunFee()) + " 元");
		}

		shopNameText.setText(goods.getShopname());
		// The first spec supplies the shown price, struck-through original price and spec name,
		// when the goods have any specs.
		if (goods.getGuiges() == null || goods.getGuiges().isEmpty()) {
			return;
		}
		GuiGeBean guige = (GuiGeBean) goods.getGuiges().get(0);
		priceText.setText(guige.getPrice());
		primePrice.setText("￥" + guige.getPrimePrice());
		// ORing the flag adds the strike-through while keeping the paint's other flags.
		primePrice.getPaint().setFlags(primePrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		guigeText.setText(guige.getGuigeName());
	}

	/**
	 * Call only after urlList and titleList are filled, because setupBanner builds the slides from
	 * whatever the lists hold at that moment.
	 */
	public void initBanner() {
		// 设置轮播
		banner.setUrlList(urlList);
		banner.setStrList(titleList);
		banner.setupBanner();
	}

	private void showIntroduce() {
		introduceLayout.setVisibility(View.VISIBLE);
		commentLayout.setVisibility(View.GONE);
		parameterLayout.setVisibility(View.GONE);

		selectTab(0);
		leftImage.setVisibility(View.VISIBLE);
		rightImage.setVisibility(View.INVISIBLE);
		centerImage.setVisibility(View.INVISIBLE);

		// Once built, the images stay; later calls only restore visibility and the indicator.
		if (introduceLoaded) {
			return;
		}

		introduceLayout.removeAllViews();

		// 显示详情图片
		if (imageUrls == null) {
			return;
		}

		// A null list returns before the flag is set, so a later call tries again. An empty list
		// builds nothing but still marks the tab as loaded. Each image starts 60dp tall and
		// stretched with FIT_XY until its bitmap arrives.
		imageViews = new ImageView[imageUrls.size()];
		for (int i = 0; i < imageUrls.size(); i++) {
			ImageView imageView = new ImageView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					DensityUtil.dip2px(context, 60));
			imageView.setLayoutParams(params);
			imageView.setScaleType(ScaleType.FIT_XY);
			imageViews[i] = imageView;
			introduceLayout.addView(imageView);
		}

		// loadImages uses imageIndex as its position in imageViews, so it must restart at 0 each
		// time the views are rebuilt.
		imageIndex = 0;
		loadImages();
		introduceLoaded = true;

	}

	private ImageView[] imageViews;
	private int imageIndex = 0;

	/**
	 * Image views and URLs are paired by position: up to three downloads run at once, each with a
	 * 3000 ms connect timeout, memory and disk caching, and the empty photo shown while loading or
	 * after a failure. Results go to bitmapCallback.
	 */
	private void loadImages() {
		BitmapUtils bitmapUtils = new BitmapUtils(this);
		bitmapUtils.configDefaultLoadingImage(R.drawable.empty_photo);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.empty_photo);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.ARGB_8888);
		bitmapUtils.configMemoryCacheEnabled(true);
		bitmapUtils.configDiskCacheEnabled(true);
		bitmapUtils.configThreadPoolSize(3);
		bitmapUtils.configDefaultConnectTimeout(3000);
		bitmapUtils.configDefaultShowOriginal(true);

		for (String url : (List<String>) imageUrls) {
			bitmapUtils.display(imageViews[imageIndex], (String) imageUrls.get(imageIndex),
					bitmapCallback);
			imageIndex++;
		}
	}

	List imageUrls = new ArrayList();

	private void showParameter() {
		introduceLayout.setVisibility(View.GONE);
		commentLayout.setVisibility(View.GONE);
		parameterLayout.setVisibility(View.VISIBLE);

		selectTab(1);
		leftImage.setVisibility(View.INVISIBLE);
		rightImage.setVisibility(View.INVISIBLE);
		centerImage.setVisibility(View.VISIBLE);

		if (parameterLoaded) {
			return;
		}

		// Padding is in raw pixels, not dp, and it is applied before the empty-style check, so it
		// is set even when no text follows.
		parameterLayout.setPadding(10, 10, 10, 10);

		String style = goods.getGuigestyle();
		// With no spec style nothing is added and the flag stays false, so the tab is checked
		// again the next time it opens.
		if (style == null || style.isEmpty()) {
			return;
		}
		// Each "&&"-separated part becomes its own HTML-rendered line, so "<b>Size</b> M&&Color
		// red" shows two 12sp black lines.
		if (style.contains("&&")) {
			String[] array = style.split("&&");
			TextView paramterText;
			for (String parameter : array) {
				paramterText = new TextView(context);
				paramterText.setTextSize(12);
				paramterText.setTextColor(Color.BLACK);
				paramterText.setText(Html.fromHtml(parameter));
				parameterLayout.addView(paramterText);
			}
		} else {
			TextView paramterText = new TextView(context);
			paramterText.setTextSize(12);
			paramterText.setTextColor(Color.BLACK);
			paramterText.setText(Html.fromHtml(style));
			parameterLayout.addView(paramterText);
		}

		parameterLoaded = true;
	}

	List comments;
	private GoodsDetailCommetAdapter commentAdapter;
	Map commentParams;

	private void showComments() {
		introduceLayout.setVisibility(View.GONE);
		commentLayout.setVisibility(View.VISIBLE);
		parameterLayout.setVisibility(View.GONE);

		selectTab(2);
		leftImage.setVisibility(View.INVISIBLE);
		rightImage.setVisibility(View.VISIBLE);
		centerImage.setVisibility(View.INVISIBLE);

		if (commentLoaded) {
			return;
		}

		// The adapter is built before any comments arrive; addComments later swaps in its list.
		commentAdapter = new GoodsDetailCommetAdapter(inflater, comments);
		NoScrollListView listView = new NoScrollListView(context);
		listView.setDivider(null);
		listView.setDividerHeight(0);
		listView.setAdapter(commentAdapter);
		commentLayout.addView(listView);

		commentParams = new HashMap();
		commentParams.put("JUDGEMETHOD", "SHOP-GOODSEVALUATE");
		commentParams.put("m_goodsid", goodsId);
		// The page is 1 on the first request; the reply arrives as code 21 for success or 22 for
		// failure.
		commentParams.put("m_page", String.valueOf(page));
		serverDao.ServerRequestCallback(commentParams,
				new ServerDaoRequestListener(detailGoodsHandler, 21, 22));

		commentLoaded = true;

	}

	/**
	 * The "more" footer is added only while page is 1, so it appears once. The list replaces the
	 * adapter's data instead of being added to it, so the caller must pass every comment to show.
	 */
	void addComments(List list) {
		if (page == 1) {
			View view = inflater.inflate(R.layout.commentlinear, null);
			view.findViewById(R.id.more).setOnClickListener(
					new LoadMoreClickListener(this));
			commentLayout.addView(view);
		}
		commentAdapter.list = list;
		commentAdapter.notifyDataSetChanged();
	}

	int page = 1;

	/**
	 * All tabs are reset to black before the chosen one is colored, so exactly one tab is
	 * highlighted at a time.
	 */
	private void selectTab(int index) {
		for (TextView tab : tabs) {
			tab.setTextColor(Color.BLACK);
		}
		tabs[index].setTextColor(getResources().getColor(R.color.titlebar));
	}

	/**
	 * Maps each tab's view id to its show method; other ids are ignored.
	 */
	class TabClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.goods_present:// 介绍
				showIntroduce();
				break;
			case R.id.goods_parameter:// 参数
				showParameter();
				break;
			case R.id.goods_discuss:// 评论
				showComments();
				break;

			}

		}

	}

	/**
	 * Handed to the BannerView in initData, so it must already be set when initData runs; field
	 * initializers run before onCreate.
	 */
	private BannerView.BannerClickListener bannerListener = new DetailGoodsBannerListener(this);

	private GuigeCallback guigeCallback = new DetailGoodsInfoBinder(this);

	/**
	 * The popup reports the chosen spec through this callback as a variable list of strings.
	 */
	public interface GuigeCallback {
		void onSelected(String... params);
	}

	LoadingDialog loadingDialog;
	NMServerDao serverDao;

	// 获取handler对象
	XRHandler detailGoodsHandler = new DetailGoodsHandler(this, this);

	BitmapLoadCallBack bitmapCallback = new DetailGoodsImageCallback(this);

	/**
	 * 把商品加入购物车
	 */
	public class AddToCartListener implements View.OnClickListener {
		/**
		 * Set by setParams before a click: index 0 is the spec id and index 1 the quantity.
		 */
		private String[] guigeParams;

		@Override
		public void onClick(View v) {
			// Login is checked before the spec, so a logged-out user sees only the login prompt.
			if (session == null || session.isEmpty()) {
				AppUtils.showToast(context, "请先登录~");
				return;
			}
			if (guigeParams[0] == null || guigeParams[0].isEmpty()) {
				AppUtils.showToast(context, "请选择规格参数~");
				return;
			}

			Map params = new HashMap();
			params.put("JUDGEMETHOD", "SHOP-ADDTOCART");
			params.put("m_name", userId);
			params.put("m_session", session);
			params.put("m_goodsid", goods.getId());
			params.put("m_guigeid", guigeParams[0]);
			params.put("m_num", guigeParams[1]);
			params.put("m_shopid", goods.getShopid());
			params.put("m_flag", "2");
			serverDao.ServerRequestCallback(params,
					new ServerDaoRequestListener(detailGoodsHandler, 19, 18));
			// The progress dialog appears after the request is sent; success arrives as code 19
			// and failure as 18, the same failure code as the item request.
			loadingDialog.showProgress("正在提交...");
		}

		public void setParams(String[] params) {
			guigeParams = params;
		}

	}

	/**
	 * 立即购买 的监听器，选择规格后点击，跳转提交订单界面
	 */
	public class BuyNowListener implements View.OnClickListener {
		/**
		 * Indexes 0, 1 and 2 are the spec id, the quantity and the unit price.
		 */
		private String[] guigeParams;

		@Override
		public void onClick(View v) {
			if (guigeParams[0] == null || guigeParams[0].isEmpty()) {
				AppUtils.showToast(context, "请选择规格参数~");
				return;
			}

			// 构造订单需要的参数
			List shopList = new ArrayList();
			ShopBean shop = new ShopBean();
			List goodsList = new ArrayList();
			shop.setSid(goods.getShopid());
			shop.setSname(goods.getShopname());
			// 为商品设置规格，数量，价格
			goods.setGuigeid(guigeParams[0]);
			// A quantity or price that is not numeric makes valueOf throw NumberFormatException,
			// so the order screen never opens.
			goods.setGnum(Integer.valueOf(guigeParams[1]));
			goods.setGprice(Double.valueOf(guigeParams[2]));
			goodsList.add(goods);
			shop.setSgoods(goodsList);
			shop.setYunfee(goods.getYunFee());
			shopList.add(shop);

			// 跳转提交订单界面
			Intent intent = new Intent(DetailGoodsActivity.this,
					SubmitOrderActivity.class);

			// The order screen gets a one-shop list under "SBS". That shop holds this activity's
			// own goods object, which has just been updated with the chosen spec, quantity, price
			// and the item's freight.
			intent.putParcelableArrayListExtra("SBS",
					(ArrayList) shopList);

			// The popup is dismissed before the order screen starts.
			guigePopup.dismiss();

			startActivity(intent);

		}

		public void setParams(String[] params) {
			guigeParams = params;
		}

	}

	/**
	 * Sets the home screen's tab to index 2 through a static call, then closes this page.
	 */
	public void backToHome() {
		NormalMallHomeFragmentActivity.setFragmentIndicator(2);
		finish();
	}

	/**
	 * Left empty because all loading starts in initData.
	 */
	@Override
	protected void loadData() {

	}
}
