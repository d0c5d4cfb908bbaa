/*
 * Shows a paged list of the signed-in user's orders, requested with m_sign "1". onCreateView finds
 * the views and calls loadData7. loadData7 wires UnderwayAdapter and the listeners, sends a
 * SNATCHTREASURE-ORDERLIST request through ServerDao, and shows the loading frame. The reply comes
 * back to onHandleMessage as a Message whose what is successWhat or errorWhat. On success, each
 * order map becomes a RecordBean in records, and the adapter draws each row in one of three
 * layouts chosen by its flag. The listener objects built here receive the fragment itself, and
 * requestParams, records and page are package-private fields.
 */
package com.xr.snatch.usercenter.record_robtreasure;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xr.snatch.R;
import com.xr.snatch.base.BaseFragment;
import com.xr.snatch.bean.RecordBean;
import com.xr.snatch.config.ImageOptions;
import com.xr.snatch.server.AccessTokenKeeper;
import com.xr.snatch.server.ServerDao;
import com.xr.snatch.util.AppUtils;
import com.xr.snatch.util.TimeFormatter;
import com.xr.snatch.widget.RecordListDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UnderwayFragment extends BaseFragment{
    private PullToRefreshListView listView;
	private View rootView;
	private UnderwayAdapter adapter;
	ServerDao serverDao;
	Map requestParams;
	/**
	 * Null until the first successful reply; getCount reports 0 while it is null.
	 */
	List records;
	Context context;
	FrameLayout loadFrame;
	String mode = "1";
	/**
	 * Sent as m_page. A reply is treated as a fresh first page only while this is 1.
	 */
	int page = 1;
	RecordListDialog loader = null;
	private Map responseData ;
	private List orderList;
	/**
	 * These two values are matched against msg.what: 0x111 is 273 and 0x112 is 274.
	 */
	private final int successWhat = 0x111;// 成功执行时
	private final int errorWhat = 0x112;// 错误
	Message message;

	@Override
	protected void onHandleMessage(Message msg) {
		// Kept before the switch because both branches read from this map.
		responseData = (Map) msg.obj;
		// Ends any running pull gesture before handling the result, whether it succeeded or
		// failed.
		if (listView.isRefreshing()) {
			listView.onRefreshComplete();
		}
		switch (msg.what) {
		case successWhat:// 执行成功
			// Page 1 replaces the whole list; later pages are added after the rows already loaded.
			if (page == 1) records = new ArrayList<RecordBean>();
			// When DUOBAOORDERLIST is absent, orderList is null. The iterator call then throws
			// inside the try, and no rows are added.
			orderList = (List) responseData.get("DUOBAOORDERLIST");
			// A parse failure, for example a non-String field, is only logged. The entries added
			// before it stay in records, the adapter is still notified, and showMainView still runs.
			try {
				Iterator lter = orderList.iterator();
				while (lter.hasNext()) {
					RecordBean b = new RecordBean();
					// A non-Map element throws ClassCastException and ends the page's parsing in
					// the catch.
					Map rd = (Map) lter.next();
					Object mId = rd.get("m_goodsid");
					Object image = rd.get("m_picture");
					Object title = rd.get("m_title");
					Object atOnce = rd.get("m_userid");
					Object laskCount = rd.get("m_luckno");
					Object rewardCount = rd.get("m_dejiangjoinnum");
					Object groupCount = rd.get("m_lottery_time");
					Object values2 = rd.get("m_joinnum");
					Object values3 = rd.get("m_flag");
					Object partFlag = rd.get("m_allnum");
					Object luckyUser = rd.get("m_saled");
					Object luckyNo = rd.get("m_numperion");
					Object texing = rd.get("m_listlotteyno");
					
					// Only m_goodsid has no fallback. When it is absent, the bean keeps its own
					// default id.
					if (mId != null) {
						b.setmId((String) mId);
					}
					if (image != null) {
						b.setmImage((String) image);
					} else {
						b.setmImage("ABC");
					}
					if (title != null) {
						b.setmTitle((String) title);
					} else {
						b.setmTitle("ABC");
					}
					// Missing text fields become fixed fallback strings. A missing m_flag becomes
					// "0", which picks the flag-0 layout.
					if (atOnce != null) {
						b.setLuckyUser((String) atOnce);
					} else {
						b.setLuckyUser("ABC");
					}
					if (laskCount != null) {
						b.setLuckyNo((String) laskCount);
					} else {
						b.setLuckyNo("ABC");
					}
					if (rewardCount != null) {
						b.setLuckyTakeTimes((String) rewardCount);
					} else {
						b.setLuckyTakeTimes("ABC");
					}
					if (groupCount != null) {
						b.setLuckyShowTime((String) groupCount);
					} else {
						b.setLuckyShowTime("ABC");
					}
					if (values2 != null) {
						b.setMtakeTimes((String) values2);
					} else {
						b.setMtakeTimes("88");
					}
					if (values3 != null) {
						b.setmShowFlag((String) values3);
					} else {
						b.setmShowFlag("0");
					}
					if (partFlag != null) {
						// For a flag-"1" row, these strings are parsed as integers. The fallbacks
						// give 5620 total and 3650 sold.
						b.setmAllcount((String) partFlag);
					} else {
						b.setmAllcount("5620");
					}
					if (luckyUser != null) {
						b.setmSellcount((String) luckyUser);
					} else {
						b.setmSellcount("3650");
					}
					if (texing != null) {
						b.setmRobTreasureNos((List) texing);
					} else {
						// An absent list becomes an empty ArrayList, never null. getView relies on
						// this by calling size() without a null check.
						b.setmRobTreasureNos(new ArrayList());
					}
                    if (luckyNo!= null) {
                        b.setmPeriod( (String) luckyNo);
                    } else {
                        b.setmPeriod(null);
                    }
					
					records.add(b);
					 
				 }

				// One notification after the whole page, so the list redraws once.
				adapter.notifyDataSetChanged();
			} catch (Exception e) {
				Log.e("ERROR", "AllRecordFragment——返回结果解析出错~");
				adapter.notifyDataSetChanged();
			}
			showMainView();
			break;
		case errorWhat:// 执行过程中有错误
			// The server's ERRORDESTRIPTION text is shown as a toast.
			String errorDestription = (String) responseData
					.get("ERRORDESTRIPTION");
			// 提示错误
			AppUtils.showToast(activity, errorDestription);
			showMainView();
			break;
 
		}
	}

    /**
     *
     * @param inflater  此fragment使用的布局加载器
     * @param container 顶层view
     */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated without a parent and returned from onCreateView.
		rootView = inflater.inflate(R.layout.fragment_record_all, null);
		// Kept in the base-class field because UnderwayAdapter inflates its rows with it.
		this.inflater = inflater;
		context = getActivity();

		findViews();
        // Runs after findViews because it uses listView and loadFrame.
        loadData7();
		return rootView;
	}

    /**
     * 向服务器请求数据
     */
	private void loadData7() {
		adapter = new UnderwayAdapter();
		// The adapter is attached before the request, so the reply always has an adapter to
		// notify.
		listView.setAdapter(adapter);
		// BOTH lets the user pull down to reload and pull up for more.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new UnderwayRefreshListener(this));
		listView.setOnItemClickListener(new UnderwayItemClickListener(this));

		Map accessToken = AccessTokenKeeper.readAccessToken(context);

		// The stored m_userid is sent under the key m_name.
		String m_name = (String) accessToken.get("m_userid");
		String m_session = (String) accessToken.get("m_session");
		
		
		serverDao = new ServerDao(context);
		requestParams = new HashMap();
		requestParams.put("JUDGEMETHOD", "SNATCHTREASURE-ORDERLIST");
		requestParams.put("m_name", m_name);
		requestParams.put("m_session", m_session);
		requestParams.put("m_page", page+"");
		// This value is "1" here and "2" in ShownFragment. No other request parameter differs
		// between them.
		requestParams.put("m_sign", "1");
		serverDao.ServerRequestCallback(requestParams, requestListener);
		// The loading frame stays until showMainView runs in onHandleMessage.
		this.setMainView(loadFrame);
		 
	}

    /**
     * Unused by this fragment, which loads through loadData7.
     */
    @Override
    protected void loadData() {

    }



    private void findViews() {
		loadFrame = (FrameLayout) rootView
				.findViewById(R.id.re_all_loadFrame);
		listView = (PullToRefreshListView) rootView
				.findViewById(R.id.re_all_ptrListView);

	}
	/**
	 * Initialised when the fragment is constructed, so it exists before loadData7 sends the first
	 * request.
	 */
	ServerDao.RequestListener requestListener = new UnderwayRequestListener(UnderwayFragment.this);
 
	class UnderwayAdapter extends BaseAdapter {
		final UnderwayFragment fragment = UnderwayFragment.this;

		@Override
		public int getCount() {

			return records == null ? 0 : records.size();
		}

		@Override
		public Object getItem(int position) {

			// No item or id is exposed; rows are read from records by position.
			return null;
		}

		@Override
		public long getItemId(int position) {

			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			UnderwayViewHolder holder;
			// A new row is inflated and its views found once, then the holder is reused through
			// the view tag.
			if (convertView == null) {
				holder = new UnderwayViewHolder();
				convertView = inflater.inflate(
						R.layout.item_fragment_record_all, null);
				holder.image = (ImageView) convertView
						.findViewById(R.id.re_gimage);
				holder.titleView = (TextView) convertView
						.findViewById(R.id.re_gtitle);
				holder.progressBar = (ProgressBar) convertView
						.findViewById(R.id.re_progressBar);

				holder.allCountView = (TextView) convertView
						.findViewById(R.id.re_allcount);
				holder.lastCountView = (TextView) convertView
						.findViewById(R.id.re_lastcount);
				holder.takeTimesView = (TextView) convertView
						.findViewById(R.id.re_taketimes);
				holder.showRBNoView = (TextView) convertView
						.findViewById(R.id.re_showRBNo);

				holder.lastLinear = (LinearLayout) convertView
						.findViewById(R.id.re_lastLinear);
				holder.showLinear = (LinearLayout) convertView
						.findViewById(R.id.re_showLinear);
				holder.luckyUserView = (TextView) convertView
						.findViewById(R.id.re_luckyuser);

				holder.luckyNoView = (TextView) convertView
						.findViewById(R.id.re_luckyno);
				holder.luckyTakeTimeView = (TextView) convertView
						.findViewById(R.id.re_luckytaketime);
				holder.luckyShowView = (TextView) convertView
						.findViewById(R.id.re_luckyshow);
				holder.showingLinear = (LinearLayout) convertView
						.findViewById(R.id.re_showinglinear);
				holder.notShowingLinear = (LinearLayout) convertView
						.findViewById(R.id.re_notshowinglinear);

				convertView.setTag(holder);
			} else {
				holder = (UnderwayViewHolder) convertView.getTag();
			}

			if (records != null) {
				final RecordBean record = (RecordBean) records.get(position);
				String showFlag = record.getmShowFlag();
				Log.i("YIREN", showFlag);
				// Flag values "0", "1" and "2" choose the row layout. Each branch sets the
				// visibilities of its blocks, so recycled rows show the right one.
				if (showFlag.equals("0")) {
					holder.showingLinear.setVisibility(View.VISIBLE);
					holder.notShowingLinear.setVisibility(View.GONE);
				} else if (showFlag.equals("1")) {

					holder.notShowingLinear.setVisibility(View.VISIBLE);
					holder.showingLinear.setVisibility(View.GONE);
					holder.progressBar.setVisibility(View.VISIBLE);
					holder.showLinear.setVisibility(View.GONE);
					holder.lastLinear.setVisibility(View.VISIBLE);

					String allCount = record.getmAllcount();
					String sellCount = record.getmSellcount();
					// A string that is not a number throws here, while the row is being bound.
					int iAllCount = Integer.valueOf(allCount);
					int iSellCount = Integer.valueOf(sellCount);

					holder.allCountView.setText(allCount);
					holder.lastCountView.setText((iAllCount - iSellCount) + "");
					// The division is done in ints, so the percentage is truncated. For example,
					// 3650 of 5620 gives 64, and 1970 is shown as remaining.
					int percent = Math.round((iSellCount * 100) / iAllCount);
					holder.progressBar.setProgress(percent);

				} else if (showFlag.equals("2")) {

					String allCount = record.getmAllcount();
					holder.allCountView.setText(allCount);
					holder.notShowingLinear.setVisibility(View.VISIBLE);
					holder.showingLinear.setVisibility(View.GONE);
					holder.lastLinear.setVisibility(View.GONE);
					holder.showLinear.setVisibility(View.VISIBLE);
					holder.progressBar.setVisibility(View.GONE);

					holder.luckyUserView.setText(record.getLuckyUser());
					holder.luckyNoView.setText(record.getLuckyNo());
					holder.luckyTakeTimeView.setText(record
							.getLuckyTakeTimes());
					// The lottery time string is formatted by TimeFormatter before it is shown.
					String showDate = TimeFormatter.formatTime(record.getLuckyShowTime());
					holder.luckyShowView.setText(showDate);

				}

				// The tag remembers the URL already requested, so a recycled row with the same
				// image skips reloading.
				if (holder.image.getTag() == null
						|| !holder.image.getTag().equals(record.getmImage())) {
					ImageLoader.getInstance().displayImage(record.getmImage(),
							holder.image, ImageOptions.defaultOptions());
					holder.image.setTag(record.getmImage());
				}

				holder.titleView.setText("【第"+record.getmPeriod()+"期】"+record.getmTitle());
				// The count of lottery numbers. The parser stores an empty list in place of a
				// missing one, so this is 0 when the field is absent.
				holder.takeTimesView.setText(record.getmRobTreasureNos().size()+""); 
				// A fresh listener per bind ties the click to this row's record, not the one the
				// recycled view held before.
				holder.showRBNoView
						.setOnClickListener(new UnderwayLuckyClickListener(this,
								record));

			}

			return convertView;
		}

	}

	/**
	 * Holds one row's child views. It is created with the row and kept in the row view's tag.
	 */
	class UnderwayViewHolder {
		public ImageView image;
		public TextView titleView;
		public TextView allCountView;
		public TextView lastCountView;
		public TextView takeTimesView;
		public TextView showRBNoView;
		public TextView luckyUserView;
		public TextView luckyNoView;
		public TextView luckyTakeTimeView;
		public TextView luckyShowView;
		public ProgressBar progressBar;
		public LinearLayout lastLinear;
		public LinearLayout showLinear;
		public LinearLayout showingLinear;
		public LinearLayout notShowingLinear;

	}

}
