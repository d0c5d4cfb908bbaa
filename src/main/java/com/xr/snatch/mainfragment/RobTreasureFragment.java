/*
 * Builds the treasure-snatch home screen, which requests a goods page, a banner carousel, recent
 * lottery results, a user record and a winner ticker, all through one shared requestListener.
 * onCreateView injects the views and creates the ServerDao, then runs initViews, loadSwitchers and
 * setupRefresh in that order. These must follow the ServerDao, because each of them issues
 * requests. onHandleMessage switches on msg.what to fill the adapters, rebuild the banner, feed
 * the scrolling text or show toasts. The page and sign fields hold the paging and sort state
 * shared by the tab listeners, the load-more click and the goods branches.
 */
package com.xr.snatch.mainfragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.xr.snatch.R;
import com.xr.snatch.adapter.RobTreasureGoodsGridViewAdapter;
import com.xr.snatch.adapter.RobTreasureNSGridViewAdapter;
import com.xr.snatch.application.App;
import com.xr.snatch.base.BaseFragment;
import com.xr.snatch.bean.BannerBean;
import com.xr.snatch.bean.InfoBean;
import com.xr.snatch.entities.HomeEventType;
import com.xr.snatch.home.ClassifyActivity;
import com.xr.snatch.home.RobRedPackageActivity;
import com.xr.snatch.home.SearchActivity;
import com.xr.snatch.home.ShareOrderActivity;
import com.xr.snatch.server.AccessTokenKeeper;
import com.xr.snatch.server.ServerDao;
import com.xr.snatch.usercenter.message.MessageActivity;
import com.xr.snatch.usercenter.record_robtreasure.RobTreasureRecordActivity;
import com.xr.snatch.usercenter.record_win.GetWinActivity;
import com.xr.snatch.util.AppUtils;
import com.xr.snatch.util.BaiDuLocUtil;
import com.xr.snatch.widget.AutoScrollTextView;
import com.xr.snatch.widget.BannerView;
import com.xr.snatch.widget.NoScrollGridView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RobTreasureFragment extends BaseFragment {
	
	/**
	 * Read from AccessTokenKeeper in initViews and read again each time the fragment becomes
	 * visible; requestUserRecord sends it as m_name.
	 */
	private String userId;
	@ViewInject(R.id.gridheader1)
	private LinearLayout gridHeader1;
	@ViewInject(R.id.btimage1)private ImageView image1;
	@ViewInject(R.id.btimage2)private ImageView image2;
	@ViewInject(R.id.btimage3)private ImageView image3;
	@ViewInject(R.id.btimage4)private ImageView image4;
	
	/**
	 * Called from initViews without a check on userId, so the first request may carry a null or
	 * empty m_name; setUserVisibleHint sends it only for a non-empty id.
	 */
	private void requestUserRecord(){
		Map m=new HashMap();
		m.put("JUDGEMETHOD", "ASGSRAHASDGEANFGJYYGJNF");
		m.put("m_name", userId);
		serverDao.ServerRequestCallback(m,requestListener);
	}
	
	@ViewInject(R.id.btimage11)private ImageView image11;
	@ViewInject(R.id.btimage22)private ImageView image22;
	@ViewInject(R.id.btimage33)private ImageView image33;
	@ViewInject(R.id.btimage44)private ImageView image44;
	/**
	 * Indicator images under the top and bottom radio groups, index-aligned with tab positions 0
	 * to 3; TabClickListener shows only the one at the clicked position in each row.
	 */
	private ImageView[] topTabImages,bottomTabImages;
	
	@ViewInject(R.id.goodsgrid)
	private NoScrollGridView goodsGrid;
	@ViewInject(R.id.moredetail)private TextView moreDetailText;
	
	private  RobTreasureGoodsGridViewAdapter goodsAdapter;
	private  RobTreasureNSGridViewAdapter nsGridAdapter;
	@ViewInject(R.id.id_framelayout)
	private FrameLayout frameLayout;
	@ViewInject(R.id.nsGridViewFM)
	private FrameLayout nsGridFrame;
	@ViewInject(R.id.rt_nogoodsTv)private TextView noGoodsText;
	
	/**
	 * errorWhat and errorWhat2 are handled the same way: each shows the reply's ERRORDESTRIPTION
	 * text as a toast.
	 */
	private final int errorWhat=277;
	private final int errorWhat2=278;
	/**
	 * JUDGEMETHOD value for the paged goods list, sent by loadGoodsData, the tab listeners and the
	 * load-more click through the shared goodsParams map.
	 */
	private final String allListKey="FIRSTPAGE-ALLLIST";
	private final int allListWhat=19;
	private final int allListErrorWhat=20;
	
	private final String carouselKey="SNATCHTREATURE-CAROUSEPIC";
	private final int carouselWhat=23;
	
	@ViewInject(R.id.switcher)
	private AutoScrollTextView switcher;
	
	/**
	 * resultMap is reused by both the success and the error branch of the goods list.
	 */
	private Map resultMap,errorMap;
	/**
	 * goodsList is replaced on page 1 and appended to on later pages, and each time it is handed
	 * to goodsAdapter.alllist; switcherList is created in loadSwitchers.
	 */
	private List goodsList,switcherList;
	
	private final String addCartKey="SNATCHTREATURE-ADDCART";
	private final int addCartWhat=24;
	
	private final String recentRunLotteryKey="FIRSTPAGE-RECENTRUNLOTTRY";
	private final int recentRunLotteryWhat=25;
	private final int noRevealWhat=32;
	
	@ViewInject(R.id.publish)
	private NoScrollGridView publishGrid;
	@ViewInject(R.id.city)
	private TextView cityText;

	
	Message message;
	Map goodsParams,recentParams,switcherParams;
	
	/**
	 * sign is the sort flag sent as m_sign; page is the 1-based page sent as m_page, reset by tab
	 * clicks, raised by load-more and lowered again when a later page fails.
	 */
	int sign=1;
	int page=1;
	
	ServerDao serverDao;
	Context context;

	@ViewInject(R.id.layout_01)
	private LinearLayout bannerContainer;
	
	@ViewInject(R.id.homescrollview)
	private PullToRefreshScrollView scrollView;
	@ViewInject(R.id.gridheader)
	private LinearLayout gridHeader;
	@ViewInject(R.id.orderRadio)
	private RadioGroup topRadioGroup;
	@ViewInject(R.id.orderRadio1)
	private RadioGroup bottomRadioGroup;
	private RadioButton[] topTabRadios,bottomTabRadios;
	private BannerView bannerView;
	private int screenWidth;
	private List headPicList;
	private Map headMap;
	private Map recentMap;
	/**
	 * bannerImageUrls and bannerItems are filled in parallel by the carousel branch, one entry per
	 * HEADPICLIST item, so their indexes match.
	 */
	private ArrayList bannerImageUrls,bannerLinks;
	List<BannerBean> bannerItems;
	private View rootView;
	
	private final String switcherKey="HOME-SWITCHER";
	private final int switcherWhat=33;
	
	private final int broadcastWhat=34;
	
	@Override
	protected void onHandleMessage(Message msg) {
		switch (msg.what) {
		case switcherWhat:
			Map switchMap=(Map) msg.obj;
			try {
				// Each m_switchers entry becomes one InfoBean: value1 holds the winner text,
				// value2 the age label, value4 the goods id and value5 the period. If the Long
				// casts fail, the catch logs the error and setTexts is never reached.
				List<Map> items=(List<Map>) switchMap.get("m_switchers");
				for (Map maps : items) {
					InfoBean bean=new InfoBean();
					String period=String.valueOf(maps.get("m_period"));
					String gid=String.valueOf(maps.get("m_goodsid"));
					String gname=String.valueOf(maps.get("m_gname"));
					long current=(Long) maps.get("m_currenttime");
					long theTme=(Long) maps.get("m_publishtime");
					// Age of the win in milliseconds, taken from the server's current time so that
					// the device clock plays no part.
					long offset=current-theTme;
					String user=String.valueOf(maps.get("m_uname"));
					bean.setValue5(period);
					bean.setValue4(gid);
					bean.setValue1("恭喜"+user);
					// The age is bucketed in 5-minute steps, each label naming the lower bound: 12
					// minutes is 720000 ms, which falls in [600000, 900000) and gives the
					// 10-minute label. Anything from 3600000 up gives the one-hour label, and a
					// negative offset leaves value2 unset.
					if (offset>=0 && offset<5*1000*60) {
						bean.setValue2("刚刚获得了"+gname);
					}else if (offset>=5*1000*60 && offset<10*1000*60) {
						bean.setValue2("5分钟前获得了"+gname);
					}else if (offset>=10*1000*60 && offset<15*1000*60) {
						bean.setValue2("10分钟前获得了"+gname);
					}else if (offset>=15*1000*60 && offset<20*1000*60) {
						bean.setValue2("15分钟前获得了"+gname);
					}else if (offset>=20*1000*60 && offset<25*1000*60) {
						bean.setValue2("20分钟前获得了"+gname);
					}else if (offset>=25*1000*60 && offset<30*1000*60) {
						bean.setValue2("25分钟前获得了"+gname);
					}else if (offset>=30*1000*60 && offset<35*1000*60) {
						bean.setValue2("30分钟前获得了"+gname);
					}else if (offset>=35*1000*60 && offset<40*1000*60) {
						bean.setValue2("35分钟前获得了"+gname);
					}else if (offset>=40*1000*60 && offset<45*1000*60) {
						bean.setValue2("40分钟前获得了"+gname);
					}else if (offset>=45*1000*60 && offset<50*1000*60) {
						bean.setValue2("45分钟前获得了"+gname);
					}else if (offset>=50*1000*60 && offset<55*1000*60) {
						bean.setValue2("50分钟前获得了"+gname);
					}else if (offset>=55*1000*60 && offset<60*1000*60) {
						bean.setValue2("55分钟前获得了"+gname);
					}else if (offset>=60*1000*60) {
						bean.setValue2("1小时前获得了"+gname);
					}
					switcherList.add(bean);
				}
				// The ticker receives the whole accumulated list, with a 200 duration, the title
				// bar color in front and gray behind.
				switcher.setTexts(switcherList);
				switcher.setmDuration(200);
				switcher.setFrontColor(getResources().getColor(R.color.titlebar));
				switcher.setBackColor(Color.GRAY);
				switcher.setOnClickLitener(new RobTreasureScrollTextListener(this));
			} catch (Exception e) {
				Log.e("INFO", "广播数据解析出错~");
				e.printStackTrace();
			}
			break;
		case carouselWhat:
			headMap=(Map) msg.obj;
			headPicList=(List) headMap.get("HEADPICLIST");
			// Each HEADPICLIST map adds its m_headpiclist URL to bannerImageUrls and a matching
			// BannerBean to bannerItems.
			for (int i = 0; i < headPicList.size(); i++) {
				Map map=(Map) headPicList.get(i);
				bannerImageUrls.add((String) map.get("m_headpiclist"));
				BannerBean bean=new BannerBean();
				bean.flag=(String) map.get("m_flag");
				bean.imgurl=(String) map.get("m_headpiclist");
				bean.url=(String) map.get("m_url");
				bean.gid=(String) map.get("m_goodsid");
				bean.gperiod=(String) map.get("m_period");
				bannerItems.add(bean);
			}
			
			// Replaces the banner built in setupRefresh, which had no URLs at that point, with one
			// built from the filled list.
			setupBanner();
			
			break;
		case noRevealWhat:
			AppUtils.showToast(context, "暂无揭晓~");
			break;
		case recentRunLotteryWhat:
			recentMap=(Map) msg.obj;
			// Recent results replace the adapter's list wholesale instead of merging into it.
			nsGridAdapter.goodsList=(List) recentMap.get("RECENTRUNLOTTERYLIST");
			nsGridAdapter.notifyDataSetChanged();
			break;
		case errorWhat2:
			errorMap=(Map) msg.obj;
			String error2=(String) errorMap.get("ERRORDESTRIPTION");
			AppUtils.showToast(context, error2);
			break;
		case errorWhat:
			errorMap=(Map) msg.obj;
			String error=(String) errorMap.get("ERRORDESTRIPTION");
			AppUtils.showToast(context, error);
			break;
		case allListWhat:
			// Both goods branches end the pull-to-refresh animation, so the indicator stops
			// whether the request succeeded or failed.
			if (scrollView.isRefreshing()) {
				scrollView.onRefreshComplete();
			}
			
			resultMap=(Map) msg.obj;
			
			// A page above 1 means load-more, so the rows are appended; page 1 points goodsList at
			// the reply's own list, which later appends then extend.
			if (page>1) {
				goodsList.addAll((List) resultMap.get("FIRSTPAGEGOODSINFO"));
			}else{
				goodsList=(List) resultMap.get("FIRSTPAGEGOODSINFO");
			}
			
			moreDetailText.setText("加载更多...");
			
			goodsAdapter.alllist=goodsList;
			goodsAdapter.notifyDataSetChanged();
			
			// The error branch hides the grid when nothing has loaded yet, so a later success has
			// to show it again.
			if (goodsGrid.getVisibility()==View.GONE) {
				goodsGrid.setVisibility(View.VISIBLE);
			}
			
			showMainView();
			
			break;
		case allListErrorWhat:
			if (scrollView.isRefreshing()) {
				scrollView.onRefreshComplete();
			}
			resultMap=(Map) msg.obj;
			String error_=(String) resultMap.get("ERRORDESTRIPTION");
			AppUtils.showToast(context, error_);
			// Undoes the increment made by moredetail, so the next load-more asks for the same
			// page again: a failed page 3 returns page to 2.
			if (page>1) {
				page-=1;
			}
			// With no list in the adapter, the empty-state text takes the grid's place.
			if (goodsAdapter.alllist==null) {
				noGoodsText.setVisibility(View.VISIBLE);
				goodsGrid.setVisibility(View.GONE);
			}
			
			moreDetailText.setText("加载更多...");
			
			showMainView();
			break;
		// The first m_pickering entry is a String array read by fixed index: 3 title, 2 image path
		// appended to m_picurlstr, 5 goods id, 6 period, 1 time and 10 ODO. The array must
		// therefore hold at least 11 elements. The Intent is not started here; it is posted on
		// EventBus inside a HomeEventType tagged "home".
		case 10010:
			Map pickMap=(Map) msg.obj;
			List pickList=(List) pickMap.get("m_pickering");
			String headStr=(String) pickMap.get("m_picurlstr");
			if (pickList!=null && pickList.size()>0) {
				String[] s=(String[]) pickList.get(0);
				Intent intent=new Intent(getActivity(),GetWinActivity.class);
				intent.putExtra("TITLE",s[3]);
				intent.putExtra("IMG", headStr+s[2]);
				intent.putExtra("GID", s[5]);
				intent.putExtra("PERIOD", s[6]);
				intent.putExtra("TIME", s[1]);
				intent.putExtra("ODO", s[10]);
				HomeEventType type=new HomeEventType("home");
				type.setmIntent(intent);
				EventBus.getDefault().post(type);
			}
			break;
			
		}
	}
	
	@Override
	protected void loadData() {
		
	}
	
	/**
	 * One instance is attached to each radio button in both groups, with matching positions, so a
	 * click in either row updates both rows and both indicator sets.
	 */
	class TabClickListener implements View.OnClickListener{
		private int position;
		
		public TabClickListener(int position){
			this.position=position;
		}
		
		@SuppressWarnings("deprecation")
		@Override
		public void onClick(View v) {
			
			for (int i = 0; i < topTabImages.length; i++) {
				topTabImages[i].setVisibility(View.INVISIBLE);
				bottomTabImages[i].setVisibility(View.INVISIBLE);
			}
			
			topTabImages[position].setVisibility(View.VISIBLE);
			bottomTabImages[position].setVisibility(View.VISIBLE);
			
			((RadioButton)topRadioGroup.getChildAt(position)).setChecked(true);
			((RadioButton)bottomRadioGroup.getChildAt(position)).setChecked(true);
			
			// tabs 1 and 2 use swapped sort flags
			if (position==1) {
				// The resulting mapping from position to sign is 0 to 1, 1 to 3, 2 to 2 and 3 to
				// 4.
				sign=3;
			}else if (position==2) {
				sign=2;
			}else {
				sign=position+1;
			}
			
			// Switching tabs restarts paging. goodsParams is the map built in loadGoodsData and
			// still carries its JUDGEMETHOD, so that method must run before any tab click.
			page=1;
			
			goodsParams.put("m_page", "1");
			goodsParams.put("m_sign", String.valueOf(sign));
			serverDao.ServerRequestCallback(goodsParams, requestListener);
			
		}
	}
	
	@OnClick(R.id.fenlei)
	private void fenlei(View v){
		startActivity(new Intent(context,ClassifyActivity.class));
	}
	
	@OnClick(R.id.share)
	private void share(View v){
		startActivity(new Intent(context,ShareOrderActivity.class));
	}
	
	@OnClick(R.id.problem)
	private void problem(View v){
		startActivity(new Intent(context,RobRedPackageActivity.class));
	}
	
	@OnClick(R.id.record)
	private void record(View v){
		startActivity(new Intent(context,RobTreasureRecordActivity.class));
	}
	
	@OnClick(R.id.moredetail)
	private void moredetail(View v){
		// page is raised before the request is sent, and the goods branches restore the label when
		// the reply arrives.
		moreDetailText.setText("正在为您加载...");
		page+=1;
		goodsParams.put("m_page", String.valueOf(page));
		serverDao.ServerRequestCallback(goodsParams, requestListener);
	}
	
	@OnClick(R.id.search)
	private void search(View v){
		Intent intent=new Intent(getActivity(),SearchActivity.class);
		startActivity(intent);
	}
	
	@OnClick(R.id.msin)
	private void msg(View v){
		Intent intent=new Intent(activity,MessageActivity.class);
		startActivity(intent);
	}
	
	public class LocationListener implements com.baidu.location.BDLocationListener{

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Writes the city reported by the location SDK straight into the header label.
			String city=location.getCity();
			cityText.setText(city);
		}
		
	}
	
	private void startLocation() {
		// Each call creates a new BaiDuLocUtil and hands it this fragment's listener.
		new BaiDuLocUtil().onCreate(context, new LocationListener());
	}
	
	@Override
	public void onDestroy() {
		if (serverDao!=null) {
			// Sets the exit flag on the shared ServerDao before the base class tears down.
			serverDao.exit=true;
		}
		super.onDestroy();
	}
	
	public interface RefreshCallback{
		void onCallback();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	/**
	 * Built at field initialization, before onCreateView, and passed to every BannerView that
	 * setupBanner creates.
	 */
	private BannerView.BannerClickListener bannerListener=new RobTreasureBannerListener(this);
	
	private void initViews() {
		userId=AccessTokenKeeper.readUserID(context);

		screenWidth=App.width;
		bannerItems=new ArrayList();
		bannerImageUrls=new ArrayList();
		bannerLinks=new ArrayList();
		goodsList=new ArrayList();
		
		nsGridAdapter=new RobTreasureNSGridViewAdapter(inflater);
		publishGrid.setAdapter(nsGridAdapter);
		
		publishGrid.setOnItemClickListener(new RobTreasureItemClickListener(this));
		
		// The adapter also gets requestListener and handler, so it can send requests that use the
		// same listener as the fragment.
		goodsAdapter=new RobTreasureGoodsGridViewAdapter(inflater, screenWidth, context, goodsList,requestListener,handler);	
		
		goodsGrid.setAdapter(goodsAdapter);
		
		// pauseOnScroll is false and pauseOnFling is true, so image loading pauses only while the
		// grid is flung.
		goodsGrid.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(),false, true));
		goodsGrid.setOnItemClickListener(new RobTreasureGoodsItemClickListener(this));
		
		// Each RadioGroup must hold RadioButtons as its children 0 to 3, or the getChildAt casts
		// fail.
		topTabRadios=new RadioButton[4];
		topTabImages=new ImageView[4];
		
		topTabImages[0]=image1;
		topTabImages[1]=image2;
		topTabImages[2]=image3;
		topTabImages[3]=image4;
		
		for (int i = 0; i < this.topTabRadios.length;i++) {
			topTabRadios[i]=(RadioButton) topRadioGroup.getChildAt(i);
			topTabRadios[i].setOnClickListener(new TabClickListener(i));
		}
		
		bottomTabRadios=new RadioButton[4];
		bottomTabImages=new ImageView[4];
		
		bottomTabImages[0]=image11;
		bottomTabImages[1]=image22;
		bottomTabImages[2]=image33;
		bottomTabImages[3]=image44;
		
		for (int i = 0; i < this.bottomTabRadios.length;i++) {
			bottomTabRadios[i]=(RadioButton) bottomRadioGroup.getChildAt(i);
			bottomTabRadios[i].setOnClickListener(new TabClickListener(i));
		}
		
		// goodsParams is built here, so loadGoodsData must run before any tab or load-more click.
		loadGoodsData();
		
		requestUserRecord();
		
		startLocation();
		
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Picks up a login that happened after the fragment was built; a null serverDao means
		// onCreateView has not run yet, so nothing is requested.
		if (isVisibleToUser && serverDao!=null) {
			userId=AccessTokenKeeper.readUserID(context);// 首页建好后才登录的用户
		}
		if (isVisibleToUser && serverDao!=null && userId!=null && !userId.isEmpty()) {
			requestUserRecord();
		}
	}
	
	private void setupRefresh(){
		// The banner starts out built from the still-empty URL lists; the carousel branch rebuilds
		// it later.
		setupBanner();
		// Mode BOTH allows pulling from the top and from the bottom of the scroll view.
		scrollView.setMode(PullToRefreshBase.Mode.BOTH);
		scrollView.setOnRefreshListener(new RobTreasureRefreshListener(this));
	}
	
	private void setupBanner() {
		bannerContainer.removeAllViews();
		bannerView=new BannerView(context, bannerImageUrls, bannerLinks, bannerListener);
		// The banner height is screenWidth / 2.5, so a width of 1080 gives 432 px.
		bannerContainer.addView(bannerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(screenWidth/2.5)));
		bannerContainer.setFocusable(true);
		bannerContainer.setFocusableInTouchMode(true);
		bannerContainer.requestFocus();
	}
	
	private void loadGoodsData() {
		// The map is kept in a field so the tabs and load-more can reuse it, changing only m_page
		// and m_sign.
		goodsParams=new HashMap();
		goodsParams.put("JUDGEMETHOD",allListKey);
		goodsParams.put("m_page", String.valueOf(page));
		goodsParams.put("m_sign", String.valueOf(sign));
		
		serverDao.ServerRequestCallback(goodsParams, requestListener);
		
		Map bannerParams=new HashMap();
		bannerParams.put("JUDGEMETHOD", carouselKey);
		serverDao.ServerRequestCallback(bannerParams, requestListener);
		
		recentParams=new HashMap();
		recentParams.put("JUDGEMETHOD", recentRunLotteryKey);
		serverDao.ServerRequestCallback(recentParams, requestListener);
		
		setMainView(frameLayout);
	}

	/**
	 * Shared by every request in this class and by goodsAdapter; it is created at field
	 * initialization, before onCreateView runs.
	 */
	ServerDao.RequestListener requestListener=new RobTreasureRequestListener(this);
	
	public RobTreasureFragment() {
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView=inflater.inflate(R.layout.fragment_robtreasure, null);
		ViewUtils.inject(this,rootView);
		// Stored in the base class field before initViews, which passes it to both adapters.
		super.inflater=inflater;
		this.context=getActivity();
		this.serverDao=new ServerDao(context);

		initViews();
		loadSwitchers();
		setupRefresh();
		return rootView;
	}

	final void loadSwitchers() {
		// Each call makes a new list and a new parameter map and always asks for page 1.
		switcherList=new ArrayList();
		switcherParams=new HashMap();
		switcherParams.put("JUDGEMETHOD", switcherKey);
		switcherParams.put("m_page", "1");
		
		serverDao.ServerRequestCallback(switcherParams, requestListener);
	}

}
