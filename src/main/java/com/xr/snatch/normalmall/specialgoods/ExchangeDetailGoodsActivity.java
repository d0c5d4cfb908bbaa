/*
 * Shows one exchange-mall goods item and lets the user pick a spec, add it to the cart or buy it
 * now. On creation it reads the goods id, source flag and type from the intent, loads the stored
 * login, builds the banner and tabs, and requests the goods info; showGoods then paints the header
 * from goodsBean, urlList and strList once those hold the reply. The three tabs (pictures,
 * parameters, comments) each build their content once, guarded by a loaded flag, and later visits
 * only swap visibility. Goods-info, cart and comment replies all go to exchangeDetailHandler, told
 * apart by the code pairs 17/18, 19/20 and 21/22. The spec popup is made on demand, and its cart
 * and buy-now listeners read the chosen spec from the array given to setGuigeParams.
 */
package com.xr.snatch.normalmall.specialgoods;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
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
import com.xr.snatch.server.AccessTokenKeeper;
import com.xr.snatch.server.NMServerDao;
import com.xr.snatch.server.ServerDaoRequestListener;
import com.xr.snatch.server.XRHandler;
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

/**
 * 商品详情
 * 
 */
@ContentView(R.layout.activity_mall_exchangegoodsdetail)
public class ExchangeDetailGoodsActivity extends BaseFragmentActivity
{

	/** 整个页面的容器 */
	@ViewInject(R.id.gd_loadFrame)
	private FrameLayout loadFrame;

	/**
	 * Only one of these three indicator views is visible at a time, under the active tab: left for
	 * pictures, center for parameters, right for comments.
	 */
	@ViewInject(R.id.center_image)
	private View centerImage;

	@ViewInject(R.id.left_image)
	private View leftImage;

	@ViewInject(R.id.right_image)
	private View rightImage;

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

	/** 价格中的原价 */
	@ViewInject(R.id.prime_price)
	TextView primePrice;

	/** 规格文本 */
	@ViewInject(R.id.cd_guige)
	TextView guigeText;

	@ViewInject(R.id.autofragment)
	private LinearLayout autoFragmentLayout;

	@ViewInject(R.id.cd_title)
	private TextView titleText;

	@ViewInject(R.id.cd_price)
	TextView priceText;

	/** 网店名称 */
	@ViewInject(R.id.cd_shopname)
	private TextView shopnameText;

	/** 运费 */
	@ViewInject(R.id.cd_yunfee)
	private TextView yunfeeText;

	/** 包邮规则 */
	@ViewInject(R.id.cd_feerule)
	private TextView feeRuleText;

	/**
	 * The tabs in index order 0 pictures, 1 parameters, 2 comments; highlightTab indexes into this
	 * array.
	 */
	private TextView[] tabViews;

	Context context;

	/** banner */
	private BannerView banner;

	/**
	 * Banner image urls and their captions, handed to the banner by refreshBanner.
	 */
	ArrayList urlList;
	private ArrayList strList;

	NMGoodsBean goodsBean;

	private Intent intent;

	/** 传入的来源标记 */
	private String sourceFlag;

	String goodsId;

	private String userId;

	private String session;

	/** 规格选择弹窗 */
	GoodsSelectPopup guigePopup;

	/** 商品评论列表 */
	private GoodsDetailCommetAdapter commentAdapter;

	/** 获取商品评论请求参数 */
	Map commentParams;

	/** 商品评论列表 */
	List commentList;

	NMServerDao serverDao;

	/** 进度加载框 */
	LoadingDialog progressHelper;

	private ImageView[] imageViews;

	/** 图文详情图片是否已加载 */
	private boolean imagesLoaded = false;

	/** 商品详情参数是否已显示 */
	private boolean parameterLoaded = false;

	/** 商品评论是否已加载完 */
	private boolean commentsLoaded = false;

	/**
	 * Replaced in initData by the "GT" extra; the value "2" relabels the parameter tab.
	 */
	private String goodsType = "1";

	/**
	 * Page number sent with the comment request; on page 1, appendComments also adds the load-more
	 * row.
	 */
	int commentPage = 1;

	/**
	 * Cursor shared by imageViews and imageUrls while loadImages runs; it is reset to 0 before
	 * each load.
	 */
	private int imageIndex = 0;

	/** 存放在图文详情中的图片链接 */
	List imageUrls = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = this;
		// Injection has to run before initData, which uses the injected tabs and layouts right
		// away.
		ViewUtils.inject(this);
		// The inflater is needed later for the comment adapter and the load-more row.
		inflater = getLayoutInflater();
		initData();
	}

	private void initData()
	{
		intent = getIntent();
		goodsId = intent.getStringExtra("ID");
		sourceFlag = intent.getStringExtra("SF");
		// Callers must pass the "GT" extra, because equals is called on it directly below.
		goodsType = intent.getStringExtra("GT");
		if (goodsType.equals("2"))
		{
			parameterTab.setText("费用说明");
		}
		serverDao = new NMServerDao(context);
		progressHelper = new LoadingDialog(ExchangeDetailGoodsActivity.this);
		goodsBean = new NMGoodsBean();

		// The stored login gives the user id and session; the cart request sends both, and a null
		// or empty session stops it with a login prompt.
		Map map = AccessTokenKeeper.readAccessToken(context);
		userId = (String) map.get("m_userid");
		session = (String) map.get("m_session");

		/** banner设置 */
		banner = new BannerView(context, urlList, strList, bannerListener);
		// The banner fills the screen width and is half as high, so a width of 1080 gives a height
		// of 540.
		autoFragmentLayout.addView(banner, new LinearLayout.LayoutParams(
				App.width, App.width / 2));

		tabViews = new TextView[]
		{ presentTab, parameterTab, discussTab };
		TabClickListener tabListener = new TabClickListener();
		presentTab.setOnClickListener(tabListener);
		parameterTab.setOnClickListener(tabListener);
		discussTab.setOnClickListener(tabListener);

		urlList = new ArrayList();
		strList = new ArrayList();

		Map m = new HashMap();
		m.put("JUDGEMETHOD", "GOODSLIST-INFO");
		m.put("m_goodsid", goodsId);
		Log.i("INFO", m.toString());
		// exchangeDetailHandler also receives the cart (19/20) and comment (21/22) replies. Codes 17/18 mark
		// this one as the goods-info reply.
		serverDao.ServerRequestCallback(m,
				new ServerDaoRequestListener(exchangeDetailHandler, 17, 18));
		setMainView(loadFrame);
	}

	/**
	 * Paints the header from goodsBean and opens the pictures tab. When the goods have no specs it
	 * returns after the fee rule, shipping fee and shop name, so price, original price and spec
	 * text keep their layout values.
	 */
	final void showGoods()
	{
		refreshBanner();
		highlightTab(0);
		leftImage.setVisibility(View.VISIBLE);
		rightImage.setVisibility(View.INVISIBLE);
		centerImage.setVisibility(View.INVISIBLE);

		showIntroduce();
		titleText.setText(goodsBean.getTitle());
		String feeRule = goodsBean.getFeeRule();
		// The literal string "null" counts as a missing rule and hides the row, as do null and
		// empty.
		if (feeRule == null || feeRule.isEmpty() || feeRule.equals("null"))
		{
			feeRuleText.setVisibility(View.GONE);
		} else
		{
			feeRuleText.setText(feeRule);
		}

		/** 显示运费 */
		if (goodsBean.getYunFee() == 0.00)
		{
			yunfeeText.setText("包邮");
		} else
		{
			// A nonzero fee shows as the number plus a unit, e.g. 8.5 shows as "8.5 元"; exactly
			// 0.00 shows the free-shipping label instead.
			yunfeeText.setText(String.valueOf(goodsBean.getYunFee()) + " 元");
		}
		shopnameText.setText(goodsBean.getShopname());
		GuiGeBean tempBan;
		// The first spec sets the initial price, original price and spec name, when the goods have
		// any specs.
		if (goodsBean.getGuiges() == null || goodsBean.getGuiges().isEmpty())
		{
			return;
		}
		tempBan = (GuiGeBean) goodsBean.getGuiges().get(0);
		priceText.setText(tempBan.getPrice());

		// 原价标记中划线
		primePrice.setText("￥" + tempBan.getPrimePrice());
		// Strike-through is added to the paint's existing flags.
		primePrice.getPaint().setFlags(primePrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

		guigeText.setText(tempBan.getGuigeName());
	}

	/**
	 * As a field initializer this exists before onCreate runs, so initData can hand it to the
	 * banner.
	 */
	private BannerView.BannerClickListener bannerListener = new ExchangeDetailBannerListener(
			this);

	/**
	 * Pushes the current lists into the banner and rebuilds it, so it must run after urlList and
	 * strList hold the reply.
	 */
	public void refreshBanner()
	{
		banner.setUrlList(urlList);
		banner.setStrList(strList);
		banner.setupBanner();
	}

	private void showIntroduce()
	{
		introduceLayout.setVisibility(View.VISIBLE);
		commentLayout.setVisibility(View.GONE);
		parameterLayout.setVisibility(View.GONE);
		highlightTab(0);
		leftImage.setVisibility(View.VISIBLE);
		rightImage.setVisibility(View.INVISIBLE);
		centerImage.setVisibility(View.INVISIBLE);
		// The picture rows are built only once; later tab switches just show the existing views
		// again.
		if (!imagesLoaded)
		{
			introduceLayout.removeAllViews();
			if (imageUrls != null)
			{
				// One full-width, 60dp-high FIT_XY ImageView per url, in url order, so
				// imageViews[i] shows imageUrls[i].
				imageViews = new ImageView[imageUrls.size()];
				for (int j = 0; j < imageUrls.size(); j++)
				{
					ImageView imageView = new ImageView(context);
					imageView
							.setLayoutParams(new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									DensityUtil.dp2px(context, 60)));
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);
					imageViews[j] = imageView;
					introduceLayout.addView(imageView);
				}
				imageIndex = 0;
				loadImages();
				imagesLoaded = true;
			}
		}
	}

	/** 加载图片 */
	private void loadImages()
	{
		// A new BitmapUtils is made on each call: memory and disk cache on, three loader threads,
		// a 3000 ms connect timeout, and the empty-photo drawable shown both while loading and on
		// failure.
		BitmapUtils imageUtils = new BitmapUtils(ExchangeDetailGoodsActivity.this);
		imageUtils.configDefaultLoadingImage(R.drawable.empty_photo);
		imageUtils.configDefaultLoadFailedImage(R.drawable.empty_photo);
		imageUtils.configDefaultBitmapConfig(Bitmap.Config.ARGB_8888);

		imageUtils.configMemoryCacheEnabled(true);
		imageUtils.configDiskCacheEnabled(true);
		imageUtils.configThreadPoolSize(3);
		imageUtils.configDefaultConnectTimeout(3000);
		imageUtils.configDefaultShowOriginal(true);
		// The loop variable is unused; imageIndex moves forward once per pass, so urls a, b, c go
		// to views 0, 1, 2.
		for (String imageUrl : (List<String>) imageUrls)
		{
			imageUtils.display(imageViews[imageIndex], (String) imageUrls.get(imageIndex++),
					imageCallback);
		}
	}

	/**
	 * Receives the result of each picture load started in loadImages.
	 */
	com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack imageCallback = new ExchangeDetailImageLoadCallback(
			this);

	/**
	 * A field initializer, so the handler exists before initData sends the goods-info request.
	 */
	XRHandler exchangeDetailHandler = new ExchangeDetailHandler(
			this,
			ExchangeDetailGoodsActivity.this);

	private void showParameters()
	{
		introduceLayout.setVisibility(View.GONE);
		commentLayout.setVisibility(View.GONE);
		parameterLayout.setVisibility(View.VISIBLE);
		highlightTab(1);
		leftImage.setVisibility(View.INVISIBLE);
		rightImage.setVisibility(View.INVISIBLE);
		centerImage.setVisibility(View.VISIBLE);

		// The parameter rows are built once. A null or empty guigestyle returns before the flag is
		// set, so the check runs again on every visit to this tab.
		if (!parameterLoaded)
		{
			parameterLayout.setPadding(10, 10, 10, 10);
			String guigestyle = goodsBean.getGuigestyle();
			if (guigestyle == null || guigestyle.isEmpty())
			{
				return;
			}

			// Parameters are separated by "&&", and each one becomes its own 12sp black TextView
			// parsed as HTML; "a&&b" gives two rows, and text without the separator gives one.
			if (guigestyle.contains("&&"))
			{
				String[] guigestyles = guigestyle.split("&&");
				for (String oneguige : guigestyles)
				{
					TextView textView = new TextView(context);
					textView.setTextSize(12.0F);
					textView.setTextColor(Color.BLACK);
					textView.setText(Html.fromHtml(oneguige));
					parameterLayout.addView(textView);
				}
			} else
			{
				TextView textView = new TextView(context);
				textView.setTextSize(12.0F);
				textView.setTextColor(Color.BLACK);
				textView.setText(Html.fromHtml(guigestyle));
				parameterLayout.addView(textView);
			}
			parameterLoaded = true;
		}
	}

	private void showComments()
	{
		introduceLayout.setVisibility(View.GONE);
		commentLayout.setVisibility(View.VISIBLE);
		parameterLayout.setVisibility(View.GONE);
		highlightTab(2);
		leftImage.setVisibility(View.INVISIBLE);
		rightImage.setVisibility(View.VISIBLE);
		centerImage.setVisibility(View.INVISIBLE);

		// The list view and the page-1 request are set up only once; the reply comes back on codes
		// 21/22.
		if (!commentsLoaded)
		{
			// commentList may still be unset here; appendComments later replaces the adapter's
			// list with the reply.
			commentAdapter = new GoodsDetailCommetAdapter(inflater, commentList);

			NoScrollListView noScrollListView = new NoScrollListView(
					ExchangeDetailGoodsActivity.this);
			noScrollListView.setDivider(null);
			noScrollListView.setDividerHeight(0);
			noScrollListView.setAdapter(commentAdapter);
			commentLayout.addView(noScrollListView);

			commentParams = new HashMap();
			commentParams.put("JUDGEMETHOD", "SHOP-GOODSEVALUATE");
			commentParams.put("m_goodsid", goodsId);
			commentParams.put("m_page", String.valueOf(commentPage));
			serverDao.ServerRequestCallback(commentParams,
					new ServerDaoRequestListener(exchangeDetailHandler, 21, 22));

			commentsLoaded = true;
		}
	}

	/** 请求数据返回后调用 */
	void appendComments(List commentList)
	{
		if (commentPage == 1)
		{
			/** 第一页时添加“加载更多” */
			View loadMoreView = inflater.inflate(R.layout.commentlinear,
					null);
			loadMoreView.findViewById(R.id.more).setOnClickListener(
					new ExchangeDetailLoadMoreListener(this));
			commentLayout.addView(loadMoreView);
		}
		commentAdapter.list = commentList;
		commentAdapter.notifyDataSetChanged();
	}

	/**
	 * Resets all three tabs to black, then gives the one at index the titlebar color; index must
	 * be 0, 1 or 2.
	 */
	private void highlightTab(int index)
	{
		for (TextView view : tabViews)
		{
			view.setTextColor(Color.BLACK);
		}
		tabViews[index].setTextColor(getResources().getColor(
				R.color.titlebar));
	}

	@OnClick(R.id.bt_gd_back)
	private void back(View v)
	{
		finish();
	}

	@OnClick(R.id.goods_guige)
	private void changeGuige(View v)
	{
		showGuigeDialog();
	}

	@OnClick(R.id.goods_talk)
	private void QQTalk(View v)
	{
		QqUtils.openQqChat(goodsBean.getShopQQ(),
				context);
	}

	/**
	 * Asks PackageManager for the package info of this name; NameNotFoundException means the
	 * package is not installed and gives false.
	 */
	public static boolean isAppInstalled(Context context, String uri)
	{
		PackageManager pm = context.getPackageManager();
		boolean installed = false;
		try
		{
			pm.getPackageInfo(uri, 0);
			installed = true;
		} catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
			installed = false;
		}
		return installed;
	}

	@OnClick(R.id.bt_gd_share)
	private void share(View v)
	{
		// Opens the share dialog in dialog mode, not silent and with SSO off, filled with fixed
		// title, text, image path, comment and site values.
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

	@OnClick(R.id.bt_gd_close)
	void onCloseClick(View view)
	{
		closePage();
	}

	@OnClick(R.id.contact_qq)
	void onQqClick(View view)
	{
		QqUtils.openQqChat(goodsBean.getShopQQ(),
				context);
	}

	// 弹出加入购物车窗口，进行编辑，然后结算或跳转购物车
	@OnClick(R.id.goods_cart)
	private void add(View view)
	{
		Log.i("INFO", "addCar");
		showGuigeDialog();
	}

	// 弹出立即购买的窗口，进行编辑，然后结算或跳转购物车
	@OnClick(R.id.buy_now)
	private void buy(View view)
	{
		showGuigeDialog();
	}

	/**
	 * Does nothing when the goods have no specs. Otherwise each call builds a new popup with the
	 * spec list, guigeListener and fresh cart and buy-now listeners, and shows it at the bottom
	 * center of the page container.
	 */
	private void showGuigeDialog()
	{
		if (goodsBean.getGuiges() != null && !goodsBean.getGuiges().isEmpty())
		{
			guigePopup = new GoodsSelectPopup(
					goodsBean.getGuiges(), guigeListener,
					ExchangeDetailGoodsActivity.this,
					serverDao, new SubmitCartListener(),
					new BuyNowListener());
			guigePopup.showAtLocation((View) findViewById(R.id.gd_loadFrame),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}

	public class SubmitCartListener implements View.OnClickListener
	{
		/**
		 * Set by setGuigeParams: index 0 is the spec id and index 1 the count. onClick reads index
		 * 0 directly, so this must be set before any click.
		 */
		private String[] guigeParams;

		@Override
		public void onClick(View v)
		{
			// Login is checked before the spec choice. The request carries flag "2", and its reply
			// comes back on 19/20 while the progress dialog is showing.
			if (session != null && !session.isEmpty())
			{
				if (guigeParams[0] != null && !guigeParams[0].isEmpty())
				{
					Map addmap = new HashMap();
					addmap.put("JUDGEMETHOD", "SHOP-ADDTOCART");
					addmap.put("m_name", userId);
					addmap.put("m_session", session);
					addmap.put("m_goodsid", goodsBean.getId());
					addmap.put("m_guigeid", guigeParams[0]);
					addmap.put("m_num", guigeParams[1]);
					addmap.put("m_shopid", goodsBean.getShopid());
					addmap.put("m_flag", "2");
					serverDao.ServerRequestCallback(
							addmap,
							new ServerDaoRequestListener(exchangeDetailHandler, 19, 20));
					progressHelper.showProgress("正在提交...");
				} else
				{
					AppUtils.showToast(context, "请选择规格参数~");
				}
			} else
			{
				AppUtils.showToast(context, "请先登录~");
			}

		}

		public void setGuigeParams(String[] guigeParams)
		{
			this.guigeParams = guigeParams;
		}
	}

	public class BuyNowListener implements View.OnClickListener
	{
		/**
		 * Index 0 is the spec id, 1 the count and 2 the price. Count and price are parsed with
		 * Integer.valueOf and Double.valueOf, so both must be numeric.
		 */
		private String[] guigeParams;

		@Override
		public void onClick(View v)
		{
			if (guigeParams[0] != null && !guigeParams[0].isEmpty())
			{
				// Builds an order with one shop and one goods item: the shop gets this goods' shop
				// id, name and shipping fee, and goodsBean itself carries the chosen spec, count
				// and price.
				List sgbs = new ArrayList();
				ShopBean shopBean = new ShopBean();
				List sgbsList = new ArrayList();
				shopBean.setSid(goodsBean.getShopid());
				shopBean.setSname(goodsBean.getShopname());
				goodsBean.setGuigeid(guigeParams[0]);
				goodsBean.setGnum(Integer.valueOf(guigeParams[1]));
				goodsBean.setGprice(Double.valueOf(guigeParams[2]));
				sgbsList.add(goodsBean);
				shopBean.setSgoods(sgbsList);
				shopBean.setYunfee(goodsBean.getYunFee());
				sgbs.add(shopBean);

				/** 跳转支付页面 */
				Intent intent = new Intent(
						ExchangeDetailGoodsActivity.this,
						ExchangeNormalMallPayActivity.class);
				// The pay screen receives the order list under the "SBS" key.
				intent.putParcelableArrayListExtra("SBS",
						(ArrayList) sgbs);
				startActivity(intent);
				// Dismisses the popup made by the latest showGuigeDialog call.
				guigePopup.dismiss();
			} else
			{
				AppUtils.showToast(context, "请选择规格参数~");
			}
		}

		public void setGuigeParams(String[] guigeParams)
		{
			this.guigeParams = guigeParams;
		}
	}

	public void closePage()
	{
		finish();
	}

	/**
	 * Receives the chosen spec values as strings; the instance used here is an
	 * ExchangeDetailPriceUpdater.
	 */
	public interface GuigeCallback
	{
		void onGuigeSelected(String... params);
	}

	/** 规格选择监听器 */
	private GuigeCallback guigeListener = new ExchangeDetailPriceUpdater(this);

	@Override
	protected void loadData()
	{}

	/**
	 * Sends each tab's view id to its show method; any other id is ignored.
	 */
	class TabClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.goods_present:
				showIntroduce();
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

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (serverDao != null)
		{
			serverDao.exit = true;
		}
	}
}
