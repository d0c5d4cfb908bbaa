/*
 * Shows one period of a prize item. On start it sends a detail request and a share-info request
 * through one ServerDao, and onHandleMessage handles the replies: it stores each reply map in
 * response and picks a branch by msg.what. showGoodsDetail turns the detail reply into the banner,
 * the title, one of three panels (countdown, sales progress or winner details), and the taken-in
 * or not-taken panel. While a draw is pending, LotteryCountdownTimer counts down and then resends
 * the same detail request so the page redraws. A single click handler shares the item, opens the
 * number dialogs, starts other screens or opens the count popup.
 */
package com.xr.snatch.mall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xr.snatch.HomeFragmentActivity;
import com.xr.snatch.R;
import com.xr.snatch.adapter.RobGoodsDetailAdapter;
import com.xr.snatch.application.App;
import com.xr.snatch.base.BaseActivity;
import com.xr.snatch.bean.RobGoodsDetailBean;
import com.xr.snatch.entities.RobDetailEventType;
import com.xr.snatch.server.AccessTokenKeeper;
import com.xr.snatch.server.ServerDao;
import com.xr.snatch.util.AppUtils;
import com.xr.snatch.util.FileUtils;
import com.xr.snatch.util.LoadingDialog;
import com.xr.snatch.util.TimeFormatter;
import com.xr.snatch.widget.BannerView;
import com.xr.snatch.widget.NoScrollListView;
import com.xr.snatch.widget.RecordListDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.activity_robdetail)
public class RobDetailActivity2 extends BaseActivity {

	@ViewInject(R.id.robdetail_layout)
	private LinearLayout bannerLayout;
	@ViewInject(R.id.rd_loadFrame)
	private FrameLayout loadFrame;
	@ViewInject(R.id.robdetail_left_btn)
	private RelativeLayout leftBtn;
	@ViewInject(R.id.robdetail_share_btn)
	private RelativeLayout shareBtn;
	@ViewInject(R.id.robdetail_state)
	private TextView stateText;
	@ViewInject(R.id.robdetail_title)
	private TextView titleText;
	@ViewInject(R.id.rd_cuttimelinear)
	private LinearLayout cutTimeLayout;
	@ViewInject(R.id.rd_countlinear)
	private LinearLayout countLayout;
	@ViewInject(R.id.rd_anwserlinear)
	private LinearLayout answerLayout;
	
	@ViewInject(R.id.rd_takeinlinear)
	private LinearLayout takeInLayout;
	@ViewInject(R.id.rd_notakelinear)
	private LinearLayout noTakeLayout;
	@ViewInject(R.id.rd_lasttime)
	private TextView lastTimeText;
	@ViewInject(R.id.robdetail_progress)
	private ProgressBar progressBar;
	@ViewInject(R.id.rd_upic)
	private ImageView userPicView;
	@ViewInject(R.id.rd_uid)
	private TextView userIdText;
	@ViewInject(R.id.rd_addr)
	private TextView addrText;
	@ViewInject(R.id.rd_utaketime)
	private TextView userTakeTimeText;
	@ViewInject(R.id.rd_when)
	private TextView whenText;
	@ViewInject(R.id.rd_lukyno)
	private TextView luckyNoText;
	@ViewInject(R.id.rd_showtakeno)
	private TextView takeNoText;
	@ViewInject(R.id.rd_showdetail)
	private TextView showDetailText;
	@ViewInject(R.id.rd_mytaketime)
	private TextView myTakeTimeText;
	@ViewInject(R.id.rd_showmyno)
	private TextView myNoText;
	@ViewInject(R.id.imagedetail)
	private LinearLayout imageDetailLayout;
	@ViewInject(R.id.jxbefore)
	private LinearLayout jxBeforeLayout;
	@ViewInject(R.id.trytext)
	private TextView tryText;
	@ViewInject(R.id.noListview)
	private NoScrollListView noListView;
	@ViewInject(R.id.rd_Linear)
	private LinearLayout linearLayout;
	/**
	 * Rebuilt on each tap of the try text; it hands the chosen count back to
	 * GoodsClickHandler.onResult.
	 */
	private JoinCountPopup selectPopup;

	private Context context;
	private String goodsId;
	/**
	 * FLAG extra; when it is present, a successful cart add on the goHome path also posts
	 * RobDetailEventType("OK") on EventBus.
	 */
	private String flag;
	private String dFlag;//显示标志
	/**
	 * GPOID extra: sent as m_period, shown in the title, and passed on to the cart request and the
	 * calculation screen.
	 */
	private String period;
	/**
	 * Winning number from the first DUOBAOLIST entry; it stays null until a drawn reply arrives,
	 * and is passed on as LNO.
	 */
	private String luckyNo;
	private String title;
	private String numPerson;// 参与商品的人数
	private List records;
	/**
	 * The current user's m_duobaolist; its size is the count shown, and the my-number dialog lists
	 * it.
	 */
	private List myRecords;
	/**
	 * m_othersluckno of the winning entry, listed by the lucky-number dialog.
	 */
	private List otherLuckNos;
	private RobGoodsDetailAdapter adapter;
	/**
	 * Reply of the last handled message; onHandleMessage overwrites it before every branch, so the
	 * show and update methods read the reply they were called for.
	 */
	private Map response;

	private String userId;
	private String session;
	private String shareUrl;
	private String shareTitle;
	private BannerView banner;
	/**
	 * pictures comes from m_picturedetail; bannerImages starts empty with that capacity and is
	 * handed to BannerView together with it.
	 */
	private ArrayList pictures;
	private ArrayList bannerImages;

	private LoadingDialog loadingDialog;

	private ServerDao serverDao;
	/**
	 * Kept as a field because loadData and the countdown's onFinish resend exactly this detail
	 * request.
	 */
	private Map requestParams;
	private Map shareParams;

	private Intent intent;
	/**
	 * Picks the cart-success path: true jumps to page 3 of the home screen, false only shows the
	 * server's message.
	 */
	private boolean goHome = false;

	/**
	 * Method names sent as JUDGEMETHOD, with the msg.what codes that onHandleMessage uses to tell
	 * their replies apart.
	 */
	private final String goodsDetailMethod = "SNATCHTREATURE-GOODSDETAIL";
	private final int goodsDetailWhat = 0x111;
	private final int goodsDetailErrorWhat = 0x112;

	private final String addCartMethod = "SNATCHTREATURE-ADDCART";
	private final int addCartOkWhat = 0X113;
	private final int addCartErrorWhat = 0X114;

	private final String shareInfoMethod = "SHAREURL-INFO";
	private final int shareInfoWhat = 0X117;
	private final int spareWhat = 0X118;

	/**
	 * Holds whichever number dialog was opened last; each tap replaces it.
	 */
	RecordListDialog numberDialog = null;

	/**
	 * Only one countdown runs at a time: showGoodsDetail cancels the old one before starting
	 * another, and onDestroy cancels it.
	 */
	private LotteryCountdownTimer uTimer;

	@Override
	protected void onHandleMessage(Message msg) {
		// Stored before the switch so the show methods read this message's reply; it can be null,
		// which the error branch checks.
		this.response = (Map) msg.obj;
		switch (msg.what) {
		case goodsDetailWhat:
			showGoodsDetail();
			showMainView();
			break;

		case goodsDetailErrorWhat:
			if (this.response != null) {
				String error = (String) response.get("ERRORDESTRIPTION");
				AppUtils.showToast(this, error);
			}
			showContent();

			break;

		case addCartOkWhat:
			loadingDialog.cancelProgress();
			// The home screen's indicator and pager are switched to page 3 first, then
			// HomeFragmentActivity is started with INDEX 3 and this screen closes.
			if (goHome) {
				HomeFragmentActivity.mIndicator.setIndicator(3);
				HomeFragmentActivity.mPager.setCurrentItem(3, false);
				intent = new Intent(context, HomeFragmentActivity.class);
				intent.putExtra("INDEX", 3);
				startActivity(intent);
				// The event is posted only when the screen was opened with a FLAG extra.
				if (flag != null) {
					EventBus.getDefault().post(new RobDetailEventType("OK"));
				}
				finish();
			} else {
				AppUtils.showToast(context, (String) response.get("ERRORDESTRIPTION"));
			}
			break;

		case addCartErrorWhat:
			AppUtils.showToast(context, (String) response.get("ERRORDESTRIPTION"));
			loadingDialog.cancelProgress();
			break;
		case shareInfoWhat:
			updateShareInfo();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.inflater = this.getLayoutInflater();
		this.context = this;

		// Views must be injected before the focus calls and initData, which both use the
		// @ViewInject fields.
		ViewUtils.inject(this);

		bannerLayout.setFocusable(true);
		// In touch mode requestFocus only succeeds on a view that is focusable in touch mode, so
		// both flags are set first.
		bannerLayout.setFocusableInTouchMode(true);
		bannerLayout.requestFocus();

		initData();

		bindClickListeners();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {

		// A missing extra stays null and is put into the request map as null.
		this.intent = getIntent();
		goodsId = intent.getStringExtra("GID");
		flag = intent.getStringExtra("FLAG");
		dFlag = intent.getStringExtra("DFLAG");
		period = intent.getStringExtra("GPOID");

		// User id and session come from the stored token map; the detail request sends the id as
		// m_name.
		Map userMap = AccessTokenKeeper.readAccessToken(this);
		this.userId = (String) userMap.get("m_userid");
		this.session = (String) userMap.get("m_session");

		serverDao = new ServerDao(this);
		requestParams = new HashMap();
		requestParams.put("JUDGEMETHOD", goodsDetailMethod);
		requestParams.put("m_goodsid", goodsId);
		requestParams.put("m_name", userId);
		requestParams.put("m_period", period);
		requestParams.put("m_disflag", dFlag);
		Log.i("SNATCH_LOG","___paraMap: " +requestParams.toString());
		// Both requests use the same listener; onHandleMessage tells their replies apart by
		// msg.what.
		serverDao.ServerRequestCallback(requestParams, requestListener);

		shareParams = new HashMap();
		shareParams.put("JUDGEMETHOD", shareInfoMethod);
		serverDao.ServerRequestCallback(shareParams, requestListener);

		// 示例数据
		loadDemoRecords();

		// The adapter starts with the sample records; the detail reply does not change records.
		adapter = new RobGoodsDetailAdapter(this, records);

		noListView.setAdapter(adapter);
		setMainView(loadFrame);
	}

	/**
	 * Fills records with four fixed sample beans, whose head-image URLs are empty.
	 */
	private void loadDemoRecords() {
		records = new ArrayList();
		RobGoodsDetailBean b1 = new RobGoodsDetailBean();
		b1.setUserheadImage("");
		b1.setUserPhone("123****1342");
		b1.setUserIp("68.717.62.65");
		b1.setJoinNumber("56");
		b1.setJoinTime("07:23:34:568");

		RobGoodsDetailBean b2 = new RobGoodsDetailBean();
		b2.setUserheadImage("");
		b2.setUserPhone("163****1642");
		b2.setUserIp("63.745.32.35");
		b2.setJoinNumber("6");
		b2.setJoinTime("07:553:54:558");

		RobGoodsDetailBean b3 = new RobGoodsDetailBean();
		b3.setUserheadImage("");
		b3.setUserPhone("143****3442");
		b3.setUserIp("68.712.22.63");
		b3.setJoinNumber("26");
		b3.setJoinTime("15:33:35:528");
		
		RobGoodsDetailBean b4 = new RobGoodsDetailBean();
		b4.setUserheadImage("");
		b4.setUserPhone("123****1546");
		b4.setUserIp("68.717.66.35");
		b4.setJoinNumber("56");
		b4.setJoinTime("17:26:24:568");

		records.add(b1);
		records.add(b2);
		records.add(b3);
		records.add(b4);
	}

	/**
	 * Set in a field initializer, so it already exists when onCreate calls initData.
	 */
	private ServerDao.RequestListener requestListener = new RobDetail2RequestListener(this);

	/**
	 * 显示详情
	 */
	private void showGoodsDetail() {
		// Expects m_kaijiangflag, m_flag and m_picturedetail to be present, since each is used
		// without a null check.
		numPerson = (String) response.get("m_numperion");

		String state = (String) response.get("m_flag");
		String kaijiangflag = (String) response.get("m_kaijiangflag");
		pictures = (ArrayList) response.get("m_picturedetail");
		bannerImages = new ArrayList(pictures.size());
		// The banner is half the screen width tall, a 2:1 shape; an App.width of 1080 gives a
		// height of 540.
		int bannerHeight = App.width / 2;
		// Cleared first because loadData and the countdown's onFinish call this method again, and
		// each call would otherwise add another banner.
		bannerLayout.removeAllViews();
		banner = new BannerView(context, pictures, bannerImages, bannerListener);

		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				bannerHeight);

		bannerLayout.addView(banner, lp1);
		title = (String) response.get("m_title");
		titleText.setText("【第"+period+"期】"+title);
		// m_kaijiangflag picks the panel: "0" countdown, "1" sales progress, "2" drawn result; any
		// other value shows none of them.
		if (kaijiangflag.equals("0")) {
			cutTimeLayout.setVisibility(View.VISIBLE);
			stateText.setTextColor(Color.RED);
			stateText.setBackground(getResources().getDrawable(R.drawable.bg_white_sideline_red_nr));
			stateText.setText("揭晓中");
			String utime = (String) response.get("m_lottery_time");
			// m_lottery_time is in seconds: "90" becomes a 90000 ms timer that ticks every 20 ms.
			long cutTime = Long.valueOf(utime);
			if (uTimer != null) {
				uTimer.cancel();
			}
			uTimer = new LotteryCountdownTimer(cutTime * 1000, 20, lastTimeText);
			uTimer.start();
		} else if (kaijiangflag.equals("1")) {
			countLayout.setVisibility(View.VISIBLE);
			String allNum = (String) response.get("m_allnum");
			String leftNum = (String) response.get("m_leftno");
			int cNum = Integer.valueOf(allNum);
			// Percent sold, using integer division: m_allnum "200" and m_leftno "50" give
			// (200-50)*100/200 = 75, and 199 left of 200 gives 0.
			int lNum = (cNum - Integer.valueOf(leftNum)) * 100 / cNum;
			progressBar.setProgress(lNum);
		} else if (kaijiangflag.equals("2")) {
			stateText.setTextColor(Color.RED);
			stateText.setText("已揭晓");
			stateText.setBackground(getResources().getDrawable(R.drawable.bg_white_sideline_red_nr));
			answerLayout.setVisibility(View.VISIBLE);
			List<Map<String, String>> all = new ArrayList<Map<String, String>>();
			all=(List)response.get("DUOBAOLIST");
			if (all.size()>0) {
				// Only the first entry is shown as the winner.
				Map<String,String> map = all.get(0);
				ImageLoader.getInstance().displayImage(map.get("m_headpicture"),userPicView);
				String addr = map.get("m_addess");
				// An address of "nullnull" is treated as missing and shown empty.
				if (addr == null || addr.isEmpty()||addr.equals("nullnull")) {
					addr = "";
				}
				userIdText.setText(map.get("m_nickname"));
				addrText.setText(addr);
				userTakeTimeText.setText(map.get("m_num"));
				String dealTime = map.get("m_dealtime");
				whenText.setText(TimeFormatter.format(dealTime));
				luckyNo = map.get("m_luckno");
				luckyNoText.setText(luckyNo);
				// Kept for the lucky-number dialog that rd_showtakeno opens.
				otherLuckNos=(List)((Map)map).get("m_othersluckno");	
			}
			
		}
		// m_flag "0" means the user did not take part; any other non-null value shows the taken-in
		// panel with the count of m_duobaolist entries.
		if (state.equals("0")) {// 未购买
			noTakeLayout.setVisibility(View.VISIBLE);
		} else {
			// 已购买
			takeInLayout.setVisibility(View.VISIBLE);
			myRecords = (List) response.get("m_duobaolist");//我的所有记录
			myTakeTimeText.setText(new StringBuilder().append(myRecords.size()).toString());
		}

	}

	/**
	 * 更新分享的信息
	 */
	private void updateShareInfo() {
		// Until this reply arrives shareTitle is null, and the share button does nothing.
		shareUrl = (String) response.get("m_urlinfo");
		shareTitle = (String) response.get("m_title");
	}

	/**
	 * 绑定控件的监听事件
	 */
	private void bindClickListeners() {
		// One handler instance serves all eight views and dispatches on the view id.
		GoodsClickHandler onClickListener = new GoodsClickHandler();
		leftBtn.setOnClickListener(onClickListener);
		shareBtn.setOnClickListener(onClickListener);
		takeNoText.setOnClickListener(onClickListener);
		showDetailText.setOnClickListener(onClickListener);
		myNoText.setOnClickListener(onClickListener);
		imageDetailLayout.setOnClickListener(onClickListener);
		jxBeforeLayout.setOnClickListener(onClickListener);
		tryText.setOnClickListener(onClickListener);
	}

	/**
	 * 增加商品到购物车
	 */
	private void addToCart() {
		// 显示正在加入购物车
		loadingDialog = new LoadingDialog((Activity) context);
		// The dialog can't be dismissed by an outside touch; both cart reply branches in
		// onHandleMessage cancel it.
		loadingDialog.setCancelOnTouchOutside(false);

		Map addCartParams = new HashMap();
		addCartParams.put("JUDGEMETHOD", addCartMethod);
		addCartParams.put("m_name", userId);
		addCartParams.put("m_session", session);
		addCartParams.put("m_goodsid", goodsId);
		// Adds one unit for this period; the shop id "0" and m_flag "1" are fixed.
		addCartParams.put("m_num", "1");
		addCartParams.put("m_shopid", "0");
		addCartParams.put("m_flag", "1");
		addCartParams.put("m_period", period);
		serverDao.ServerRequestCallback(addCartParams, requestListener);

		loadingDialog.showProgress("正在加入...");
	}

	@Override
	protected void onDestroy() {
		if (null != this.serverDao) {
			serverDao.exit = true;
		}
		// Cancelling keeps onFinish from sending a detail request after the screen is gone.
		if (uTimer != null) {
			uTimer.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Also implements StringCallback so JoinCountPopup can report the chosen count to onResult.
	 */
	class GoodsClickHandler implements View.OnClickListener, StringCallback {
		final RobDetailActivity2 activity = RobDetailActivity2.this;

		/**
		 * One Intent is reused for both screen starts, so extras set by one click are still
		 * present on the next.
		 */
		Intent intent = new Intent();

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.robdetail_left_btn:
				finish();
				break;
			case R.id.robdetail_share_btn:
				String tempTitle = null;
				String tempText = null;
				if (shareTitle == null) {
					break;
				}
				if (shareTitle.contains("@")) {// 标题与正文以@分隔
					// "A@B@C" gives the title "A" and the text "B", and later parts are dropped;
					// the -1 limit makes "A@" give an empty text rather than a missing element.
					String[] splitTitles = shareTitle.split("@", -1);
					tempTitle = splitTitles[0];
					tempText = splitTitles[1];
				} else {
					// Without "@" the body text stays null.
					tempTitle = shareTitle;
				}
				String tempUrl = shareUrl;
				OnekeyShare oks = new OnekeyShare();
				oks.setSilent(false);
				oks.setDialogMode();
				oks.setTitle(tempTitle);
				oks.setTitleUrl(tempUrl);
				oks.setText(tempText);
				// The image is a fixed file, sharedimage.JPEG, under FileUtils.SDPATH.
				oks.setImagePath(FileUtils.SDPATH + "/" + "sharedimage" + ".JPEG");
				oks.setUrl(tempUrl);
				oks.setComment(tempTitle);
				oks.setSiteUrl(shareUrl);
				oks.setSiteUrl(tempUrl);
				oks.show(RobDetailActivity2.this);
				break;
			case R.id.rd_showtakeno://夺宝号码
									 // 弹窗显示
				RecordListDialog.RecordListBuilder builder = new RecordListDialog.RecordListBuilder(context);
				builder.setTitle(title);
				// otherLuckNos is set only by a drawn reply; before that the dialog gets null.
				builder.setItems(otherLuckNos);//设置数据
				builder.setSureListener(new RobDetail2CancelListener(this));
				numberDialog = builder.create();//创建实例
				numberDialog.show();
				break;
			case R.id.rd_showdetail:// 查看计算详情
				// Goods id, period and lucky number go under GID, GPOID and LNO, the same keys
				// that RobSActivity reads.
				intent.setClass(context, CalculationDetailsActivity.class);
				intent.putExtra("GID", goodsId);
				intent.putExtra("GPOID", period);
				intent.putExtra("LNO", luckyNo);
				startActivity(intent);
				break;
			case R.id.rd_showmyno://我的号码
			//弹出显示
				RecordListDialog.RecordListBuilder builder2 = new RecordListDialog.RecordListBuilder(context);
				builder2.setTitle(title);
				builder2.setItems(myRecords);//设置数据
				builder2.setSureListener(new RobDetail2CancelListener2(this));
				numberDialog = builder2.create();//创建实例
				numberDialog.show();
				break;
			case R.id.imagedetail:// 往期中奖
				AppUtils.showToast(context, "往期中奖");
				break;
			case R.id.jxbefore://往期展示
				intent.setClass(context, ImageDetailActivity.class);
				intent.putExtra("GID", goodsId);
				startActivity(intent);
				break;
			case R.id.trytext:
				// A new popup is built on each tap, with this handler as its callback, and shown
				// at the bottom of rd_Linear.
				selectPopup = new JoinCountPopup(RobDetailActivity2.this, this);
				selectPopup.setOutsideTouchable(true);
				if (selectPopup.isShowing()) {
					selectPopup.dismiss();
				} else {
					selectPopup.showAtLocation((View) findViewById(R.id.rd_Linear), Gravity.BOTTOM, 0, 0);
				}
				break;
			default:
				break;
			}
		}

		@Override
		public void onResult(String result) {
			// result is the count chosen in the popup, echoed back in a toast.
			AppUtils.showToast(context, "选择了："+result+"份");
		}
	}

	/**
	 * Like requestListener, it is set in a field initializer, so it exists before showGoodsDetail
	 * passes it to BannerView.
	 */
	private BannerView.BannerClickListener bannerListener = new RobDetail2BannerListener(this);

	/**
	 * Counts down to the draw in lastTimeText, then reloads the detail.
	 */
	class LotteryCountdownTimer extends CountDownTimer {

		private TextView timeText;

		public LotteryCountdownTimer(long millisInFuture, long countDownInterval, TextView tview) {
			super(millisInFuture, countDownInterval);
			timeText = tview;
		}

		@Override
		public void onFinish() {
			cutTimeLayout.setVisibility(View.GONE);
			// Resending the same detail request lets its reply redraw the page in its next state.
			serverDao.ServerRequestCallback(requestParams, requestListener);
		}

		/**
		 * Splits the remaining time into minutes, seconds and hundredths. For 125678 ms, ms is
		 * 678, s is 5 and m is 2, shown as "02:05:67". One-digit minutes get a leading "0".
		 */
		@Override
		public void onTick(long millisUntilFinished) {
			// Returns without drawing if there is no view to write to.
			if (millisUntilFinished < 0 || timeText == null) {
				return;
			} else {
				long ms = millisUntilFinished % 1000;
				long s = (millisUntilFinished - ms) / 1000 % 60;// 剩余秒数
				long m = ((millisUntilFinished - ms) / 1000 - s) / 60;// 剩余分数
				// Hundredths are not zero-padded: 125005 ms shows as "02:05:0".
				String msl = new StringBuilder().append(ms / 10).toString();
				String ss = s < 10 ? "0" + s : new StringBuilder().append(s).toString();
				// Minutes are not capped at 60: 3723000 ms shows as "62:03:0".
				String ms1 = m < 10 ? "0" + m : new StringBuilder().append(m).toString();
				String time = new StringBuilder().append(ms1).append(":").append(ss).append(":").append(msl).toString();
				timeText.setText(time);
			}
		}
	}
	
	@Override
	protected void loadData() {
		// Resends the stored detail request; onHandleMessage redraws the page from its reply.
		serverDao.ServerRequestCallback(requestParams, requestListener);
	}
	
}
