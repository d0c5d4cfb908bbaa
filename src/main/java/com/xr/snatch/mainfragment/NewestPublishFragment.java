/*
 * Shows a paged, pull-to-refresh list of recent draws, fetched through ServerDao with the
 * RECENT-RUNLOTTRY method and the current page in m_page. Replies reach onHandleMessage as
 * messages tagged refreshWhat or errorWhat. A page above 1 appends rows, and any other successful
 * reply replaces them. Rows whose m_flag is "0" run a CountDownTimer kept in the adapter's timers
 * map, and a finished timer asks for page 1 again through the same shared params and listener.
 * init needs the injected views, inflater and context, and it cancels the previous adapter's
 * timers before building a new one.
 */
package com.xr.snatch.mainfragment;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.xr.snatch.R;
import com.xr.snatch.base.BaseFragment;
import com.xr.snatch.config.ImageOptions;
import com.xr.snatch.server.ServerDao;
import com.xr.snatch.util.AppUtils;
import com.xr.snatch.util.TimeFormatter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewestPublishFragment extends BaseFragment{
	
	@ViewInject(R.id.np_loadFrame)
	private FrameLayout loadFrame;
	@ViewInject(R.id.listview)
	private PullToRefreshListView listView;
	private NewestPublishAdapter adapter;
	
	ServerDao serverDao;
	/**
	 * params is one map shared by init and every finishing timer, so a timer's m_page write
	 * changes what later requests send.
	 */
	Map params;
	Context context;
	public LayoutInflater mInflater;
	/**
	 * page is the 1-based page last requested; it is reset to 1 on reload and stepped back after a
	 * failed load.
	 */
	int page = 1;
	private List recentList;
	Message message;
	private Map result;
	
	/**
	 * refreshWhat replies carry a map with RECENTRUNLOTTERYLIST; errorWhat replies carry one with
	 * ERRORDESTRIPTION.
	 */
	private final int refreshWhat = 0x111;
	private final int errorWhat = 0x112;
	
	/**
	 * Created once per fragment and shared by init and every finishing timer.
	 */
	ServerDao.RequestListener requestListener = new NewestPublishRequestListener(this);

	@Override
	protected void onHandleMessage(Message msg) {
		result = (Map)msg.obj;
		// A pending pull gesture is ended before the switch, so it is closed for both reply kinds.
		if (listView.isRefreshing()) {
			listView.onRefreshComplete();
		}
		switch (msg.what) {
		case refreshWhat:
			// A page above 1 means a load-more, so rows are appended. Otherwise, or while the list
			// is still null (page 1 failed), the reply replaces the list.
			if (page>1 && recentList != null) {
				recentList.addAll((List)result.get("RECENTRUNLOTTERYLIST"));
			}else {
				recentList = (List)result.get("RECENTRUNLOTTERYLIST");
			}
			adapter.notifyDataSetChanged();
			showMainView();
			break;
		case errorWhat:
			String errordespction = (String)result.get("ERRORDESTRIPTION");
			AppUtils.showToast(context, errordespction);
			// Stepping back leaves page at the last page that loaded; at 1 it is not lowered, so
			// it stays at least 1.
			if (page>1) {
				page-=1;
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The null checks skip calls made before onCreateView has run; after that, each time the
		// fragment becomes visible the list reloads from page 1.
		if (isVisibleToUser && mInflater!=null && context!=null) {
			page = 1;
			init();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View convertView = inflater.inflate(R.layout.fragment_newestpublish, null);
		ViewUtils.inject(this, convertView);
		mInflater = inflater;
		context = getActivity();
		init();
		Log.i("INFO", "NPF-START");
		return convertView;
	}
	
	public void init() {
		// Old timers are cancelled first; otherwise they would keep ticking and, on finishing,
		// send extra page-1 requests after the adapter is replaced.
		if (adapter != null) {
			for (CountDownTimer timer : adapter.timers.values()) {
				timer.cancel();
			}
		}
		adapter = new NewestPublishAdapter();
		listView.setAdapter(adapter);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
		listView.setOnRefreshListener(new NewestPublishRefreshListener(this));
		listView.setOnItemClickListener(new NewestPublishItemClickListener(this));
		
		serverDao = new ServerDao(context);
		serverDao.setHessianTimeOut(20*1000);
		params = new HashMap();
		params.put("JUDGEMETHOD", "RECENT-RUNLOTTRY");
		params.put("m_page", ""+page);
		serverDao.ServerRequestCallback(params, requestListener);
		// The loading frame is shown once the request is sent; showMainView in the reply handler
		// switches to the list when rows arrive.
		setMainView(loadFrame);
		Log.i("INFO", "NPF-END-1");
	}
	
	@Override
	protected void loadData() {
	}
	
	@Override
	public void onResume() {
		super.onResume();
		StatService.onPageStart(getActivity(), "newestpublish");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPageEnd(getActivity(), "newestpublish");
	}
	
	class NewestPublishAdapter extends BaseAdapter{
		/**
		 * Keyed by goodsId_periodNo, e.g. "12_305", so a row keeps one running timer across
		 * redraws instead of restarting it.
		 */
		private final Map<String, CountdownTimerTask> timers = new HashMap<String, CountdownTimerTask>();

		@Override
		public int getCount() {
			return recentList == null ? 0 : recentList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row view is inflated on every call and the passed convertView is not reused,
			// so each call builds a fresh holder.
			NewestItemHolder holder = new NewestItemHolder();
			convertView = mInflater.inflate(R.layout.item_newestpublish, null);
			holder.showLayout = (LinearLayout)convertView.findViewById(R.id.np_showlinear);
			holder.shownLayout = (LinearLayout)convertView.findViewById(R.id.np_shownlinear);
			holder.flagImage = (ImageView)convertView.findViewById(R.id.np_flagimage);
			holder.allNeedText = (TextView)convertView.findViewById(R.id.allneed);
			holder.goodsImage = (ImageView)convertView.findViewById(R.id.np_gimage);
			holder.titleText = (TextView)convertView.findViewById(R.id.np_gtitle);
			holder.showingText = (TextView)convertView.findViewById(R.id.np_showing);
			holder.lastTimeText = (TextView)convertView.findViewById(R.id.np_lasttime);
			holder.luckUserText = (TextView)convertView.findViewById(R.id.np_luckuser);
			holder.luckNoText = (TextView)convertView.findViewById(R.id.np_luckno);
			holder.luckTakeTimeText = (TextView)convertView.findViewById(R.id.np_lucktaketime);
			holder.luckShownTimeText = (TextView)convertView.findViewById(R.id.np_luckshowntime);
			convertView.setTag(holder);
			
			if (recentList != null) {
				Map map = (Map)recentList.get(position);
				holder.goodsId = (String)map.get("m_goodsid");
				holder.periodNo = (String)map.get("m_numperion");
				final String imageurl = (String)map.get("m_piclist");
				final String title = (String)map.get("m_title");
				if (holder.goodsImage.getTag()==null || !holder.goodsImage.getTag().equals(imageurl)) {
					ImageLoader.getInstance().displayImage(imageurl, holder.goodsImage, ImageOptions.defaultOptions());
					holder.goodsImage.setTag(imageurl);
				}
				holder.titleText.setText("【第"+holder.periodNo+"期】"+title);
				// m_flag "0" shows the countdown block; any other value shows the winner block
				// with nickname, lucky number, join count and draw time.
				if (map.get("m_flag").equals("0")) {
					holder.flagImage.setVisibility(View.VISIBLE);
					holder.showLayout.setVisibility(View.VISIBLE);
					holder.shownLayout.setVisibility(View.GONE);
					
					// The value is multiplied by 1000 to give the countdown length, so it is read
					// as seconds left; e.g. "90" gives a 90000 ms countdown ticking every 10 ms.
					long buyTime = Long.valueOf((String)map.get("m_lottery_time"));
					String timerKey = holder.goodsId+"_"+holder.periodNo;
					CountdownTimerTask timer = timers.get(timerKey);
					if (timer == null) {
						timer = new CountdownTimerTask(buyTime*1000, 10, holder.lastTimeText);
						timers.put(timerKey, timer);
						timer.start();
					} else {
						timer.timeView = holder.lastTimeText;
					}
					holder.lastTimeText.setTag(imageurl);
				}else {
					holder.flagImage.setVisibility(View.GONE);
					holder.showLayout.setVisibility(View.GONE);
					holder.shownLayout.setVisibility(View.VISIBLE);
					String lucker = (String)map.get("m_nickname");
					holder.luckUserText.setText(lucker);
					String luckno = (String)map.get("m_luckno");
					String takeTime = (String)map.get("m_joinnum");
					String openTime = (String)map.get("m_kaijiangtime");
					holder.luckNoText.setText(luckno);
					holder.luckTakeTimeText.setText(takeTime);
					holder.luckShownTimeText.setText(TimeFormatter.formatTime(openTime));
				}
			}
			return convertView;
		}
		
		class CountdownTimerTask extends CountDownTimer {
			private TextView timeView;

			public CountdownTimerTask(long millisInFuture,long countDownInterval,TextView tv) {
				super(millisInFuture, countDownInterval);
				timeView = tv;
			}
			@Override
			public void onFinish() {
				this.cancel();
				// Removing itself from timers lets a later redraw of the same row start a fresh
				// timer.
				timers.values().remove(this);
				// With page set to 1, the reply to this request replaces the list rather than
				// appending to it.
				page = 1;
				params.put("m_page", ""+page);
				serverDao.ServerRequestCallback(params, requestListener);
			}
			@Override
			public void onTick(long millisUntilFinished) {
				if (millisUntilFinished>=0 && timeView!=null) {
					// Displayed as minutes:seconds:hundredths
					long ms = millisUntilFinished % 1000;
					// E.g. 125430 ms: ms = 430, second = 125 % 60 = 5, minute = (125 - 5) / 60 =
					// 2, shown as "02:05:43".
					long second = ((millisUntilFinished - ms) / 1000) % 60;
					long minute = ((millisUntilFinished - ms) / 1000 - second) / 60;
					String secondText = ms/10 < 10 ? "0"+ms/10 : String.valueOf(ms/10);
					String minuteText = second<10 ? "0"+second : String.valueOf(second);
					// A single "0" is put in front of a one-digit minute count.
					String hour = minute<10 ? "0"+minute : String.valueOf(minute);
					String timeText = hour+":"+minuteText+":"+secondText;
					timeView.setText(timeText);
				}
			}
			
		}
	}
	
	/**
	 * Holds one row's views plus the goodsId and periodNo that key its timer.
	 */
	class NewestItemHolder{
		private LinearLayout showLayout,shownLayout;
		private ImageView flagImage,goodsImage;
		private TextView allNeedText,titleText,showingText,lastTimeText,
						luckUserText,luckNoText,luckTakeTimeText,luckShownTimeText;
		String goodsId;
		String periodNo;
	}
}
