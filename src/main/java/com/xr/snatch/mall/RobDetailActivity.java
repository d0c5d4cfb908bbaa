/*
 * Shows the detail page for one goods period of a snatch draw and lets the user join it, exchange
 * points for it or share it. initData reads the goods id, period and flags from the launching
 * Intent and sends several server requests through one shared requestListener: detail, share link,
 * join records and points balance. Each reply arrives in onHandleMessage, which stores the message
 * map in the shared response field and then dispatches on the message code. The draw state picks
 * one of three views: a countdown that re-requests detail when it ends, a sold-progress bar, or
 * the winner. ClickHandler routes taps, and its onResult turns a popup's result into either an
 * exchange request or a PayActivity launch.
 */
package com.xr.snatch.mall;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xr.snatch.HomeFragmentActivity;
import com.xr.snatch.R;
import com.xr.snatch.adapter.RobGoodsDetailAdapter;
import com.xr.snatch.application.App;
import com.xr.snatch.base.BaseActivity;
import com.xr.snatch.bean.GoodsBean;
import com.xr.snatch.bean.RobGoodsDetailBean;
import com.xr.snatch.entities.RobDetailEventType;
import com.xr.snatch.pay.PayActivity;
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

/**
 * The layout comes from the ContentView annotation, and views are bound by ViewUtils.inject in
 * onCreate, so every ViewInject field stays null until that call has run.
 */
@ContentView(R.layout.activity_robdetail)
public class RobDetailActivity extends BaseActivity{
	
	@ViewInject(R.id.rd_Linear)
	private LinearLayout rootLayout;
	@ViewInject(R.id.robdetail_left_btn)
	private RelativeLayout leftButton;
	@ViewInject(R.id.robdetail_share_btn)
	private RelativeLayout shareButton;
	@ViewInject(R.id.robdetail_state)
	private TextView stateView;
	@ViewInject(R.id.robdetail_title)
	private TextView titleView;
	@ViewInject(R.id.rd_cuttimelinear)
	private LinearLayout cutTimeLayout;
	@ViewInject(R.id.rd_countlinear)
	private LinearLayout countLayout;
	@ViewInject(R.id.rgd_countlinear)
	private LinearLayout progressCountLayout;
	@ViewInject(R.id.rd_anwserlinear)
	private LinearLayout answerLayout;
	@ViewInject(R.id.rd_takeinlinear)
	private LinearLayout takeInLayout;
	@ViewInject(R.id.rd_notakelinear)
	private LinearLayout noTakeLayout;
	@ViewInject(R.id.rd_lasttime)
	private TextView lastTimeView;
	@ViewInject(R.id.rd_upic)
	private ImageView userPic;
	@ViewInject(R.id.rd_uid)
	private TextView userName;
	@ViewInject(R.id.rd_addr)
	private TextView userAddress;
	@ViewInject(R.id.rd_utaketime)
	private TextView userTakeTime;
	@ViewInject(R.id.rd_when)
	private TextView luckyTime;
	@ViewInject(R.id.rd_lukyno)
	private TextView luckyNoView;
	@ViewInject(R.id.rd_showtakeno)
	private TextView showTakeNoView;
	@ViewInject(R.id.rd_showdetail)
	private TextView showDetailView;
	@ViewInject(R.id.rd_mytaketime)
	private TextView myTakeTime;
	@ViewInject(R.id.rd_showmyno)
	private TextView showMyNoView;
	@ViewInject(R.id.robgoods_allcount)
	private TextView goodsAllCount;
	@ViewInject(R.id.robgoods_leftcount)
	private TextView goodsLeftCount;
	@ViewInject(R.id.exchange_allcount)
	private TextView exchangeAllCount;
	@ViewInject(R.id.exchange_leftcount)
	private TextView exchangeLeftCount;
	@ViewInject(R.id.robggodsnumber_progress)
	private ProgressBar goodsNumberProgress;
	@ViewInject(R.id.robdetail_progress)
	private ProgressBar detailProgress;
	@ViewInject(R.id.robdetail_layout)
	private LinearLayout bannerLayout;
	@ViewInject(R.id.rd_loadFrame)
	private FrameLayout loadFrame;
	@ViewInject(R.id.imagedetail)
	private LinearLayout imageDetailLayout;
	@ViewInject(R.id.jxbefore)
	private LinearLayout beforeLayout;
	@ViewInject(R.id.robdetail)
	private LinearLayout robDetailLayout;
	@ViewInject(R.id.scrollview)
	private PullToRefreshScrollView scrollView;
	@ViewInject(R.id.trytext)
	private TextView tryText;
	@ViewInject(R.id.exchange)
	private TextView exchangeView;
	
	@ViewInject(R.id.noListview)
	private NoScrollListView noScrollList;
	
	Context context;
	private Intent intent;
	/**
	 * Raw list taken from m_picturedetail; goToPay uses its first entry as the item image, so it
	 * must be filled and non-empty before a pay flow starts.
	 */
	private ArrayList pictures;
	private ArrayList bannerPictures;
	private BannerView banner;
	private LoadingDialog loadingDialog;
	ServerDao serverDao;
	
	private String session;
	private String userId;
	private String noticeFlag;
	
	private String period;
	private String goodsId;
	private String goodsTitle;
	private String luckyNo;

	private String disFlag;
	
	/**
	 * Holds the map of the message being handled and is overwritten on every message, so the
	 * helpers that read it must run inside the same onHandleMessage call.
	 */
	private Map response;
	private Map shareParams;
	private Map requestParams;
	/**
	 * Join records start at page 1; a pageIndex of 1 makes the 1001 handler replace the list
	 * instead of appending to it.
	 */
	int pageIndex = 1;
	Map joinRecordParams;
	/**
	 * Stays null until the first join-record reply, so the adapter is built with a null list and
	 * is given the real list later.
	 */
	private List joinRecords;
	private RobGoodsDetailAdapter goodsAdapter;
	
	private boolean exchangeDone = false;
	RecordListDialog numberDialog = null;
	private String shareUrl;
	private String shareTitle;
	private JoinCountPopup tryPopup;
	private CountDownTick countDownTick;
	
	String winnerName = null;
	String winnerUid = null;
	String winnerUserId = null;
	String winnerHeadPic = null;
	private List otherLuckyNos;
	private List myJoinList;
	
	/**
	 * exchangeScore is read from m_duihuanscore and chargeScore from m_charge; the exchange popup
	 * opens only when exchangeScore <= chargeScore.
	 */
	private int exchangeScore;
	private int chargeScore;

	private final String goodsDetailMethod = "SNATCHTREATURE-GOODSDETAIL";
	/**
	 * Sent instead of goodsDetailMethod when the launching Intent's "int" extra is 0 or absent.
	 */
	private final String altGoodsDetailMethod = "KYJFNNKJTRHDBTYHFBDFJRYFH";
	private final int MSG_GOODS_DETAIL = 273;
	private final int MSG_GOODS_DETAIL_FAIL = 274;
	
	private final String addCartMethod = "SNATCHTREATURE-ADDCART";
	private final int MSG_EXCHANGE_OK = 275;
	private final int MSG_EXCHANGE_FAIL = 276;
	
	private final String shareUrlMethod = "SHAREURL-INFO";
	private final int MSG_SHARE_INFO = 279;
	
	private final int msgCode280 = 280;
	
	@Override
	protected void onHandleMessage(Message m) {

		// Stored before the switch so that bindGoodsInfo and loadShareInfo, which take no
		// argument, read this message's map.
		response = (Map) m.obj;
		switch (m.what) {
		case MSG_GOODS_DETAIL:
			bindGoodsInfo();
			showMainView();
			break;

		case MSG_GOODS_DETAIL_FAIL:
			// The failure message may carry no map, so the toast is shown only when one exists;
			// showContent runs either way.
			if (response != null) {
				String oResponse = (String) response.get("ERRORDESTRIPTION");
				AppUtils.showToast(this, oResponse);
			}
			showContent();
			
			break;
		
		case MSG_SHARE_INFO:
			loadShareInfo();
			break;
			
		case 2: {
			// String concatenation turns a numeric or string value into text for Integer.valueOf;
			// a missing key gives "null" and throws NumberFormatException.
			exchangeScore = Integer.valueOf("" + response.get("m_duihuanscore"));
			if (exchangeScore == 0) {
				countLayout.setVisibility(View.GONE);
			} else {
				countLayout.setVisibility(View.VISIBLE);
				exchangeAllCount.setText("0");
				exchangeLeftCount.setText(exchangeScore + "");
				detailProgress.setProgress(0);
			}
			break;
		}
		case MSG_EXCHANGE_OK:{
			
			loadingDialog.cancelProgress();
			// exchangeDone starts false; only when it is true does the page jump to home tab 3 and
			// close, otherwise the server's error text is shown as a toast.
			if (exchangeDone) {
				HomeFragmentActivity.mIndicator.setIndicator(3);//指示器位置
				HomeFragmentActivity.mPager.setCurrentItem(3, false);
				intent=new Intent(context, HomeFragmentActivity.class);
				intent.putExtra("INDEX", 3);
				startActivity(intent);
				// The OK event is posted only when the page was opened with a FLAG extra.
				if(noticeFlag != null){
					EventBus.getDefault().post(new RobDetailEventType("OK"));

				}
				
				finish();
			} else {
				String oResponse = (String) response.get("ERRORDESTRIPTION");
				AppUtils.showToast(context, oResponse);
			}
			break;
		}
		case MSG_EXCHANGE_FAIL:{
			String oResponse = (String) response.get("ERRORDESTRIPTION");
			AppUtils.showToast(context, oResponse);
			loadingDialog.cancelProgress();
			break;
		}
		case 1: {
			// Stops the pull-up spinner even on failure, so the scroll view can accept another
			// refresh.
			if (scrollView.isRefreshing()) {
				scrollView.onRefreshComplete();
			}
			if (response != null) {
				String oResponse = (String) response.get("ERRORDESTRIPTION");
				AppUtils.showToast(this, oResponse);
			}
			break;
		}
		case 1001: {
			if (scrollView.isRefreshing()) {
				scrollView.onRefreshComplete();
			}
			// Page 1 starts a new list; later pages (pull-up) are appended.
			List plist = (List) response.get("DUOBAOJOINLIST");
			if (pageIndex == 1 || joinRecords == null) {
				joinRecords = new ArrayList<>();
			}
			for (int i = 0; i < plist.size(); i++) {
				RobGoodsDetailBean joinBean = new RobGoodsDetailBean();
				joinBean.setUserheadImage("" + ((Map) plist.get(i)).get("m_picturelist"));
				// The user id is shown masked, e.g. 13812345678 becomes 138****5678.
				joinBean.setUserPhone(maskMiddle("" + ((Map) plist.get(i)).get("m_userid")));
				joinBean.setJoinNumber("" + ((Map) plist.get(i)).get("m_num"));
				joinBean.setJoinTime(TimeFormatter.format("" + ((Map) plist.get(i)).get("m_time")));
				joinRecords.add(joinBean);
			}
			goodsAdapter.list = joinRecords;
			goodsAdapter.notifyDataSetChanged();
		}
			break;

		case 1002: {
			exchangeScore = Integer.valueOf("" + response.get("m_duihuanscore"));
			if (exchangeScore == 0) {
				countLayout.setVisibility(View.GONE);
			} else {
				countLayout.setVisibility(View.VISIBLE);
				// m_charge is read only when exchangeScore is non-zero, and that check also keeps
				// the division below from dividing by zero.
				chargeScore = Integer.valueOf("" + response.get("m_charge"));
				exchangeAllCount.setText(chargeScore + "");
				exchangeLeftCount.setText((exchangeScore - chargeScore) + "");
				// Integer percent done, e.g. chargeScore 30 and exchangeScore 120 give 3000 / 120
				// = 25, with 90 shown as left.
				int p = (int) (chargeScore * 100 / exchangeScore);
				detailProgress.setProgress(p);
			}
			break;
		}
		case 1003:{
			AppUtils.showToast(context, "兑换成功！");
			Map params = new HashMap();
			params.put("JUDGEMETHOD", "USERDUIHUANSCORE");
			params.put("m_name", userId);
			params.put("m_goodsid", goodsId);
			// Asks again for the points state after a successful exchange, so the counts and
			// progress are redrawn by case 1002.
			serverDao.ServerRequestCallback(params, requestListener);
			break;
		}
		default:
			break;
		}

	}

	/**
	 * Masks the four characters that come before the last three. The loop first enters the branch
	 * at i = length - 3, and the four 1-based positions i-1 to i-4 map to indexes length-4 down to
	 * length-7. For 11 characters, i = 8 stars indexes 6, 5, 4 and 3.
	 */
	private String maskMiddle(String sourceString){
		for (int i = 0; i < sourceString.length(); i++) {
			if (i > sourceString.length() - 4) {
				try {
					sourceString = replaceCharAt(sourceString, i-1, "*");
					sourceString = replaceCharAt(sourceString, i-2, "*");
					sourceString = replaceCharAt(sourceString, i-3, "*");
					sourceString = replaceCharAt(sourceString, i-4, "*");
					return sourceString;
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}
		// Reached when the loop body never runs, for example on an empty string, so callers get
		// null.
		return null;
	}
	
	// replacePosition is 1-based: the character at index replacePosition - 1 is replaced
	private String replaceCharAt(String sourceString,int replacePosition,String replaceSymbol){
		String s1 = "";
		String s2 = "";
		try{
			// A position below 1 or past the end makes substring throw; the catch only prints a
			// trace, and the pieces not yet assigned stay empty, so the result is built from
			// whatever was set.
			s1 = sourceString.substring(0, replacePosition - 1);
			System.out.println("s1===" + s1);
			s2 = sourceString.substring(replacePosition,sourceString.length());
		}catch(Exception e){
			try {
				throw new Throwable("替换的位数大于字符串的位数");
			} catch (Throwable e1) {
				e1.printStackTrace();
			}
		}
		// The replacement text is inserted whole, so a longer symbol makes the string longer.
		return s1 + replaceSymbol + s2;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		inflater = this.getLayoutInflater();
		context = this;
		ViewUtils.inject(this);// 注入view

		// Focus is put on the banner container before any data loads.
		bannerLayout.setFocusable(true);
		bannerLayout.setFocusableInTouchMode(true);
		bannerLayout.requestFocus();
		initData();
		bindClickListeners();
	}

	private void initData() {
		
		intent = getIntent();
		// Selects which detail method name is sent; 0 is also the default when the extra is
		// missing.
		int flag = intent.getIntExtra("int", 0);
		goodsId = intent.getStringExtra("GID");
		noticeFlag = intent.getStringExtra("FLAG");
		disFlag = intent.getStringExtra("DFLAG");
		period = intent.getStringExtra("GPOID");
		Map mm = AccessTokenKeeper.readAccessToken(RobDetailActivity.this);
		userId = (String) mm.get("m_userid");
		session = (String) mm.get("m_session");
		serverDao = new ServerDao(this);
		requestParams = new HashMap();
		if (flag == 0 ){
			requestParams.put("JUDGEMETHOD", altGoodsDetailMethod);
		}else{
			requestParams.put("JUDGEMETHOD", goodsDetailMethod);
		}
		requestParams.put("m_goodsid", goodsId);
		requestParams.put("m_name", userId);
		requestParams.put("m_period", period);
		requestParams.put("m_disflag", disFlag);
		
		//request goods detail info first
		serverDao.ServerRequestCallback(requestParams, requestListener);
		
		//request share url info
		shareParams = new HashMap();
		// The share request carries only the method name; its reply fills shareUrl and shareTitle
		// in loadShareInfo.
		shareParams.put("JUDGEMETHOD", shareUrlMethod);
		serverDao.ServerRequestCallback(shareParams, requestListener);
		
		joinRecordParams = new HashMap();
		joinRecordParams.put("JUDGEMETHOD", "SNATCHTREATURE-JOINJIRECORD");
		joinRecordParams.put("m_goodsid", goodsId);
		joinRecordParams.put("m_period",period);
		joinRecordParams.put("m_page", pageIndex + "");
		// The page number is fixed into the map here at pageIndex 1.
		serverDao.ServerRequestCallback(joinRecordParams, requestListener);
		
		// Only pulling up from the bottom triggers a refresh, which matches appending further
		// join-record pages.
		scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		scrollView.setOnRefreshListener(new RobRefreshListener(this));
		goodsAdapter = new RobGoodsDetailAdapter(this, joinRecords);
		noScrollList.setAdapter(goodsAdapter);
		
		setMainView(loadFrame);
		Map map280 = new HashMap();
		map280.put("JUDGEMETHOD", "USERDUIHUANSCORE");
		map280.put("m_name", userId);
		map280.put("m_goodsid", goodsId);
		// Points-state request; its reply is handled in case 1002.
		serverDao.ServerRequestCallback(map280, requestListener);

	}
	
	private void bindGoodsInfo(){
		String flag = (String) response.get("m_flag");
		String kaijiangFlag = (String) response.get("m_kaijiangflag");// 开奖的标识
		pictures = (ArrayList) response.get("m_picturedetail");
		// Created empty with the pictures' size as capacity and handed to BannerView together with
		// the source list.
		bannerPictures = new ArrayList(pictures.size());
		int screenWidth = App.width;
		bannerLayout.removeAllViews();
		banner = new BannerView(context, pictures, bannerPictures, bannerListener);
		// Banner height is half the screen width stored in App.width, giving a 2:1 frame.
		bannerLayout.addView(banner, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenWidth / 2));
		goodsTitle = (String) response.get("m_title");
		titleView.setText("【第" + period + "期】" + goodsTitle);

		if (kaijiangFlag.equals("0")) {// 未开奖
			cutTimeLayout.setVisibility(View.VISIBLE);
			stateView.setTextColor(Color.RED);
			stateView.setBackground(getResources().getDrawable(R.drawable.bg_white_sideline_red_nr));
			stateView.setText("揭晓中");

			// m_lottery_time is read as seconds and multiplied by 1000 for the timer; a timer left
			// from an earlier reply is cancelled first so that only one runs.
			long time = Long.valueOf((String) response.get("m_lottery_time"));
			if (countDownTick != null) {
				countDownTick.cancel();
			}
			countDownTick = new CountDownTick(time * 1000, 20, lastTimeView);
			countDownTick.start();
			
		} else if (kaijiangFlag.equals("1")) {// 进行中
			progressCountLayout.setVisibility(View.VISIBLE);
			String allGoods = (String) response.get("m_allnum");
			String leftGoods = (String) response.get("m_leftno");
			
			// Percent sold, e.g. m_allnum 100 and m_leftno 40 give (100 - 40) * 100 / 100 = 60; an
			// m_allnum of 0 would divide by zero.
			int progress = (int) ((((Integer.valueOf(allGoods) - Integer.valueOf(leftGoods))) * 100) / Integer
					.valueOf(allGoods));
			
			goodsAllCount.setText(allGoods);
			goodsLeftCount.setText(leftGoods);
			goodsNumberProgress.setProgress(progress);

		} else if (kaijiangFlag.equals("2")) {// 已揭晓
			stateView.setTextColor(Color.RED);
			stateView.setText("已揭晓");
			stateView.setBackground(getResources().getDrawable(R.drawable.bg_white_sideline_red_nr));
			answerLayout.setVisibility(View.VISIBLE);
			List<Map<String, Object>>  objs = new ArrayList<Map<String, Object>>();
			objs = (List<Map<String, Object>>)response.get("DUOBAOLIST");

			// Only the first entry of DUOBAOLIST is used as the winner; an empty list leaves the
			// winner fields as they were.
			if (objs.size() > 0){
				Map m = objs.get(0);
				winnerHeadPic = (String) m.get("m_headpicture");
				winnerName = (String) m.get("m_nickname");
				winnerUid = String.valueOf(m.get("m_uid"));
				winnerUserId = (String) m.get("m_userid");
				ImageLoader.getInstance().displayImage(AppUtils.validateIconUrl(winnerHeadPic), userPic);
				String address = (String) m.get("m_addess");
				// A missing, empty or "nullnull" address is shown as blank text.
				if(address == null || address.isEmpty() || address.equals("nullnull")){
					address = "";
				}
				userName.setText(winnerName);
				userAddress.setText(address);
				userTakeTime.setText((String) m.get("m_num"));
				String date = (String) m.get("m_dealtime");
				luckyTime.setText(TimeFormatter.format(date));
				luckyNo = (String) m.get("m_luckno");
				luckyNoView.setText(luckyNo);
				otherLuckyNos = (List) m.get("m_othersluckno");
			}
			
			answerLayout.setOnClickListener(new RobOpenUserListener(this));
		}

		// m_flag "0" shows the not-joined block; any other value shows the joined block, whose
		// count is the number of entries in m_duobaolist.
		if (flag.equals("0")) {
			noTakeLayout.setVisibility(View.VISIBLE);
		} else {
			takeInLayout.setVisibility(View.VISIBLE);
			myJoinList = (List) response.get("m_duobaolist");
			myTakeTime.setText(myJoinList.size() + "");
		}
	}
	
	private void loadShareInfo(){
		// Until this reply arrives shareTitle stays null, and the share button then does nothing.
		shareUrl = (String) response.get("m_urlinfo");
		shareTitle = (String) response.get("m_title");
	}
	
	private void bindClickListeners() {
		ClickHandler handler = new ClickHandler();
		leftButton.setOnClickListener(handler);
		shareButton.setOnClickListener(handler);
		showTakeNoView.setOnClickListener(handler);
		showDetailView.setOnClickListener(handler);
		showMyNoView.setOnClickListener(handler);
		imageDetailLayout.setOnClickListener(handler);
		beforeLayout.setOnClickListener(handler);
		tryText.setOnClickListener(handler);
		exchangeView.setOnClickListener(handler);
		robDetailLayout.setOnClickListener(handler);
	}
	
	/**
	 * Created in a field initializer, so it already exists when bindGoodsInfo passes it to the
	 * BannerView.
	 */
	private BannerView.BannerClickListener bannerListener = new RobBannerListener(this);
	
	private void goToPay(String takeCount){
		    
			List<GoodsBean> goods = new ArrayList<GoodsBean>();
			GoodsBean goodsBean = new GoodsBean();
			goodsBean = new GoodsBean();
			// Needs pictures to be set and non-empty, and takeCount to be numeric text, or this
			// throws.
			goodsBean.setmImage((String) pictures.get(0));
			goodsBean.setmTakeTimes(Integer.valueOf(takeCount));
			goodsBean.setmTitle(goodsTitle);
			goodsBean.setmId(goodsId);
			goodsBean.setmCartid("");
			goodsBean.setmPeriod(period);
			
			goodsBean.setmIsChecked(false);
			goods.add(goodsBean);

			Intent intent = new Intent();
			Bundle bBundle = new Bundle();
			// GoodsBean must be Parcelable for this list to reach PayActivity; TMONEY repeats the
			// take count as an int.
			bBundle.putParcelableArrayList("GOODS", (ArrayList<? extends Parcelable>) goods);// 传递的商品信息
			bBundle.putInt("TMONEY", Integer.valueOf(takeCount));
			intent.putExtras(bBundle);
			
			intent.setClass(RobDetailActivity.this, PayActivity.class);
			startActivity(intent);
		
	}

	class ClickHandler implements View.OnClickListener, StringCallback {
		final RobDetailActivity activity = RobDetailActivity.this;

		/**
		 * A single Intent is reused for every navigation click, so extras put for one target stay
		 * on it for later clicks.
		 */
		Intent tIntent = new Intent();

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.robdetail_left_btn:
				finish();
				break;

			case R.id.robdetail_share_btn:
				
				// share title and text are separated by "@"
				String content = null;
				String pTitle = null;
				// The share info may not have arrived yet; in that case the tap is ignored.
				if (shareTitle == null) {
					break;
				}
				if(shareTitle.contains("@")){
					// A limit of -1 keeps empty trailing parts, e.g. "Title@Body" gives title
					// "Title" and text "Body", and "Title@" gives empty text. Without "@", content
					// stays null.
					String[] _t = shareTitle.split("@", -1);
					pTitle = _t[0];
					content = _t[1];
				}else{
					pTitle = shareTitle;
				}
				String shareUrlTemp = RobDetailActivity.this.shareUrl;
				OnekeyShare oks = new OnekeyShare();
				oks.setSilent(false);
				
				oks.setDialogMode();
				
				oks.setTitle(pTitle);
				oks.setTitleUrl(shareUrlTemp);
				
				oks.setText(content);
				oks.setImagePath(FileUtils.SDPATH + "/"+ "sharedimage" + ".JPEG");
				
				oks.setUrl(shareUrlTemp);
				oks.setComment(pTitle);
				oks.setSiteUrl(RobDetailActivity.this.shareUrl);
				oks.setSiteUrl(shareUrlTemp);

				oks.setCallback(new RobDetailShareListener(this));
				
				oks.show(RobDetailActivity.this);
				
				break;
			case R.id.exchange:
			{
				// The popup is shown only when exchangeScore <= chargeScore; otherwise a toast
				// reports too few points.
				if(exchangeScore <= chargeScore){
					ExchangePopup popup = new ExchangePopup(RobDetailActivity.this, exchangeScore, chargeScore, this);
					popup.setOutsideTouchable(true);
					if (popup.isShowing()) {
						popup.dismiss();
					} else {
						popup.showAtLocation((View) findViewById(R.id.rd_Linear), Gravity.CENTER,0, 0);
					}
				}else{
					AppUtils.showToast(context, "您当前的积分不足");
				}
				break;
			}
			case R.id.rd_showtakeno:

				RecordListDialog.RecordListBuilder builder1 = new RecordListDialog.RecordListBuilder(context);
				builder1.setTitle(goodsTitle);
				// Both number dialogs mark luckyNo as the selected item; it is null until a
				// drawn-state reply has set it.
				builder1.setSelectedItem(luckyNo);
				builder1.setItems(otherLuckyNos);
				builder1.setSureListener(new RobDetailCancelListener(this));
				
				numberDialog = builder1.create();
				numberDialog.show();
	
				break;
			case R.id.rd_showdetail:
	
				tIntent.setClass(context, CalculationDetailsActivity.class);
				tIntent.putExtra("GID", goodsId);
				tIntent.putExtra("GPOID", period);
				tIntent.putExtra("LNO", luckyNo);
				startActivity(tIntent);
				break;
			case R.id.rd_showmyno:
	
				RecordListDialog.RecordListBuilder builder2 = new RecordListDialog.RecordListBuilder(context);
				builder2.setTitle(goodsTitle);
				builder2.setSelectedItem(luckyNo);
				builder2.setItems(myJoinList);
				builder2.setSureListener(new RobDetailCancelListener2(this));
				
				numberDialog = builder2.create();
				numberDialog.show();
				break;
			case R.id.imagedetail:
				tIntent.setClass(context, BeforePublishActivity.class);
				tIntent.putExtra("GID", goodsId);
				tIntent.putExtra("GPOID", period);
				startActivity(tIntent);
				break;
			case R.id.jxbefore:
				tIntent.setClass(context, ImageDetailActivity.class);
				tIntent.putExtra("GID", goodsId);
				startActivity(tIntent);
				break;
			case R.id.robdetail:
				tIntent.setClass(context, RobSActivity.class);
				tIntent.putExtra("GID", goodsId);
				tIntent.putExtra("GPOID", period);
				tIntent.putExtra("LNO", luckyNo);
				startActivity(tIntent);
				break;
			case R.id.trytext:
				tryPopup= new JoinCountPopup(RobDetailActivity.this,this);
				tryPopup.setOutsideTouchable(true);
				if (tryPopup.isShowing()) {
					tryPopup.dismiss();
				} else {
					tryPopup.showAtLocation((View) findViewById(R.id.rd_Linear), Gravity.BOTTOM,
							0, 0);
				}
				break;
			default:
				break;
			}
		}

		@Override
		public void onResult(String oResult) {

			// The popups send either the literal "exchange" or a take count; the exchange
			// request's reply is handled in cases 1003 and MSG_EXCHANGE_FAIL.
			if ("exchange".equals(oResult)) {
				// 执行兑换的请求
				
				Map parameters = new HashMap();
				parameters.put("JUDGEMETHOD", "USERDUIHUANREVORED");
				parameters.put("m_name", userId);
				parameters.put("m_goodsid", goodsId);
				parameters.put("m_gtitle", goodsTitle);
				parameters.put("m_period", period);
				serverDao.ServerRequestCallback(parameters, requestListener);
				
			} else {
				// Any other result is treated as a numeric take count.
				goToPay(oResult);
			}
		}

	}
	
	/**
	 * One listener handles every request sent from this page, so the message code is the only
	 * thing that tells the replies apart.
	 */
	ServerDao.RequestListener requestListener = new RobResponseListener(this);
	
	@Override
	protected void onDestroy() {
		if (serverDao != null){
			// Sets the ServerDao's exit flag before the activity goes away.
			serverDao.exit = true;
		}
		// Cancelling the timer stops onFinish from sending a detail request after the page is
		// destroyed.
		if (countDownTick != null) {
			countDownTick.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Sends the same detail request that initData sent, reusing its parameters.
	 */
	@Override
	protected void loadData() {
		//request goods detail info again
		serverDao.ServerRequestCallback(requestParams, requestListener);
	}
	
	
	/**
	 * Counts down to the draw on the given TextView every 20 ms, and when time runs out hides the
	 * countdown and asks for the detail again so the page can switch to its drawn state.
	 */
	class CountDownTick extends CountDownTimer {

		private TextView countdownView;

		public CountDownTick(long millisInFuture, long countDownInterval, TextView textView) {
			super(millisInFuture, countDownInterval);
			this.countdownView = textView;
		}

		@Override
		public void onFinish() {
			cutTimeLayout.setVisibility(View.GONE);
			
			//Refresh goods detail data
			serverDao.ServerRequestCallback(requestParams, requestListener);
			
		}

		@Override
		public void onTick(long millisUntilFinished) {

			if (millisUntilFinished >= 0 && countdownView != null) {

				// Splits the remaining time into minutes, seconds and hundredths, e.g. 125437 ms
				// gives 437 ms, 5 s and 2 min, shown as 02:05:43.
				long ms = millisUntilFinished % 1000;

				long seconds = (millisUntilFinished - ms) / 1000;
				seconds = seconds % 60;

				long minutes = ((millisUntilFinished - ms) / 1000 - seconds) / 60;
				String strMs;
				// ms / 10 gives hundredths from 0 to 99, and values below 10 get a leading zero.
				if ((ms / 10) < 10) {
					strMs = "0" + ms / 10;
				} else {
					strMs = String.valueOf(ms / 10);
				}
				
				String strSeconds;
				if (seconds < 10) {
					strSeconds = "0" + seconds;
				} else {
					strSeconds = seconds + "";
				}

				String strMinutes;
				if (minutes < 10) {
					strMinutes = "0" + minutes;
				} else {
					strMinutes = String.valueOf(minutes);
				}

				// Minutes have no upper limit, so 3700 s shows as 61:40 followed by the
				// hundredths.
				String format = strMinutes + ":" + strSeconds + ":" + strMs;
				countdownView.setText(format);
			}
		}
	}
}
