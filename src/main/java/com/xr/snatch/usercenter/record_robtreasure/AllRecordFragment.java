/*
 * Shows the user's treasure-draw order records in a pull-to-refresh list. When the view is
 * created, loadRecords reads the stored token and sends one order-list request through ServerDao
 * with requestListener as the callback. Replies come back to onHandleMessage as a message whose
 * obj is a response Map. It turns each order map into a RecordBean in recordList and then notifies
 * RecordAdapter. The adapter reads recordList directly and picks one of three row layouts from
 * each bean's show flag.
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

public class AllRecordFragment extends BaseFragment {

	Context context;
	FrameLayout loadFrame;
	private View rootView;
	private PullToRefreshListView listView;
	private RecordAdapter adapter;

	/**
	 * Request parameters are kept in a field, so the same map holds the last page value sent.
	 */
	Map requestParams;
	String page = "1";

	ServerDao serverDao;
	private final int MSG_LIST_OK = 0x111;
	private final int MSG_ERROR = 0x112;
	/**
	 * Page number sent as m_page. When a list reply arrives, 1 starts a fresh recordList and any
	 * other value appends to the existing one.
	 */
	int pageNo = 1;
	Message message;
	private Map responseData;
	/**
	 * Stays null until the first successful list reply. Until then the adapter reports zero rows.
	 */
	List recordList;
	private List orderList;
	RecordListDialog loadingDialog = null;
	ServerDao.RequestListener requestListener = new RecordRequestListener(this);

	@Override
	protected void onHandleMessage(Message msg) {
		// Any reply ends a running pull-to-refresh before the branch runs. A what value other than
		// the two handled ones does nothing beyond that.
		responseData = (Map) msg.obj;
		if (listView.isRefreshing())
			listView.onRefreshComplete();
		switch (msg.what) {
		case MSG_LIST_OK:
			if (pageNo == 1) {
				recordList = new ArrayList<RecordBean>();
			}
			// A missing order list makes iterator() throw inside the try, so the reply is logged
			// as a parse error and the adapter is still notified.
			orderList = (List) responseData.get("DUOBAOORDERLIST");
			try {
				for (Iterator iterator = orderList.iterator(); iterator
						.hasNext();) {
					Map map = (Map) iterator.next();
					RecordBean recordBean = new RecordBean();

					Object m_picture = map.get("m_picture");
					Object m_title = map.get("m_title");
					Object m_userid = map.get("m_userid");
					Object m_luckyno = map.get("m_luckno");
					Object m_taketimes = map.get("m_dejiangjoinnum");
					Object m_locktime = map.get("m_lottery_time");
					Object m_mydejiangnum = map.get("m_joinnum");
					Object m_dejiangflag = map.get("m_flag");
					Object allnum = map.get("m_allnum"); // 总需
					Object saled = map.get("m_saled");// 已售出
					Object robTreasureNos = map.get("m_listlotteyno");
					Object m_period = map.get("m_numperion");
					Object m_goodsid = map.get("m_goodsid");

					if (m_goodsid != null) {
						// Every value is cast to String, or to List for the number list. A value
						// of another type throws and stops parsing the rest of the page; rows
						// already added stay in recordList and are shown.
						recordBean.setmId((String) m_goodsid);
					}

					if (m_picture != null) {
						recordBean.setmImage((String) m_picture);
					} else {
						recordBean.setmImage("ABC");
					}

					if (m_title != null) {
						recordBean.setmTitle((String) m_title);
					} else {
						recordBean.setmTitle("ABC");
					}

					if (m_userid != null) {
						recordBean.setLuckyUser((String) m_userid);
					} else {
						recordBean.setLuckyUser("ABC");
					}
					if (m_luckyno != null) {
						recordBean.setLuckyNo((String) m_luckyno);
					} else {
						recordBean.setLuckyNo("ABC");
					}
					if (m_taketimes != null) {
						recordBean.setLuckyTakeTimes((String) m_taketimes);
					} else {
						recordBean.setLuckyTakeTimes("ABC");
					}
					if (m_locktime != null) {
						recordBean.setLuckyShowTime((String) m_locktime);
					} else {
						recordBean.setLuckyShowTime("ABC");
					}
					if (m_mydejiangnum != null) {
						recordBean.setMtakeTimes((String) m_mydejiangnum);
					} else {
						recordBean.setMtakeTimes("88");
					}

					if (m_dejiangflag != null) {
						recordBean.setmShowFlag((String) m_dejiangflag);
					} else {
						recordBean.setmShowFlag("0");
					}

					if (allnum != null) {
						recordBean.setmAllcount((String) allnum);
					} else {
						recordBean.setmAllcount("5620");
					}
					if (saled != null) {
						recordBean.setmSellcount((String) saled);
					} else {
						recordBean.setmSellcount("3650");
					}

					if (m_period != null) {
						recordBean.setmPeriod((String) m_period);
					} else {
						// Period and the number list stay null when absent; getView counts a
						// missing number list as 0.
						recordBean.setmPeriod(null);
					}
					if (robTreasureNos != null) {
						recordBean
								.setmRobTreasureNos((List) robTreasureNos);
					} else {
						recordBean.setmRobTreasureNos(null);
					}
					recordList.add(recordBean);
				}

				// The adapter is notified on success and in the catch, so rows parsed before a
				// failure still show and the spinner is cleared.
				adapter.notifyDataSetChanged();
			} catch (Exception e) {
				Log.e("ERROR", "AllRecordFragment——返回结果解析出错~");
				adapter.notifyDataSetChanged();
			}
			// showMainView runs in both branches, matching the setMainView(loadFrame) made when
			// the request was sent.
			showMainView();// 显示主界面
			break;

		case MSG_ERROR:
			// 错误提示
			String des = (String) responseData.get("ERRORDESTRIPTION");
			AppUtils.showToast(activity, des);
			showMainView();// 显示主界面
			break;
		}
	}

	@Override
	protected void loadData() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Keeps the inflater in the inherited field, because RecordAdapter inflates its rows with
		// it.
		rootView = inflater.inflate(R.layout.fragment_record_all, null);
		this.inflater = inflater;
		context = getActivity();
		findViews();
		// This runs on every view creation, so a rebuilt view gets a new adapter and page pageNo
		// is requested again.
		loadRecords();
		return rootView;
	}

	/**
	 * Sets up the list before the request is sent, so the adapter and listeners exist when a reply
	 * arrives. Mode BOTH allows pulling from either end of the list.
	 */
	private void loadRecords() {
		adapter = new RecordAdapter();
		listView.setAdapter(adapter);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new RecordRefreshListener(this));
		listView.setOnItemClickListener(new AllRecordItemClickListener(this));
		// 加载数据
		Map readAccessToken = AccessTokenKeeper.readAccessToken(context);
		String customerCode = (String) readAccessToken.get("m_userid");
		String fromOauth = (String) readAccessToken.get("m_session");
		serverDao = new ServerDao(context);
		requestParams = new HashMap();
		requestParams.put("JUDGEMETHOD", "SNATCHTREASURE-ORDERLIST");
		requestParams.put("m_name", customerCode);
		requestParams.put("m_session", fromOauth);
		requestParams.put("m_page", pageNo + "");
		requestParams.put("m_sign", "0");
		// The result reaches onHandleMessage through requestListener, carrying MSG_LIST_OK or
		// MSG_ERROR.
		serverDao.ServerRequestCallback(requestParams, requestListener);
		setMainView(loadFrame);
	}

	private void findViews() {
		loadFrame = (FrameLayout) rootView
				.findViewById(R.id.re_all_loadFrame);
		listView = (PullToRefreshListView) rootView
				.findViewById(R.id.re_all_ptrListView);
	}

	/**
	 * Inner class, so it reads the fragment's recordList and inflater directly. Any change to
	 * recordList needs notifyDataSetChanged to show.
	 */
	class RecordAdapter extends BaseAdapter {
		final AllRecordFragment fragment = AllRecordFragment.this;

		@Override
		public int getCount() {
			return recordList == null ? 0 : recordList.size();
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
			ViewHolder holder;
			// A new row view gets its child views looked up once and stored in a tag. A recycled
			// row reuses that tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.item_fragment_record_all, null);
				holder.image = (ImageView) convertView
						.findViewById(R.id.re_gimage);
				holder.title = (TextView) convertView
						.findViewById(R.id.re_gtitle);
				holder.progressBar = (ProgressBar) convertView
						.findViewById(R.id.re_progressBar);
				holder.allCount = (TextView) convertView
						.findViewById(R.id.re_allcount);
				holder.lastCount = (TextView) convertView
						.findViewById(R.id.re_lastcount);
				holder.takeTimes = (TextView) convertView
						.findViewById(R.id.re_taketimes);
				holder.showRobNo = (TextView) convertView
						.findViewById(R.id.re_showRBNo);

				// 下面是布局
				holder.lastLinear = (LinearLayout) convertView
						.findViewById(R.id.re_lastLinear);
				holder.showLinear = (LinearLayout) convertView
						.findViewById(R.id.re_showLinear);
				holder.luckyUser = (TextView) convertView
						.findViewById(R.id.re_luckyuser);
				holder.luckyNo = (TextView) convertView
						.findViewById(R.id.re_luckyno);
				holder.luckyTakeTime = (TextView) convertView
						.findViewById(R.id.re_luckytaketime);
				holder.luckyShowTime = (TextView) convertView
						.findViewById(R.id.re_luckyshow);
				holder.showingLinear = (LinearLayout) convertView
						.findViewById(R.id.re_showinglinear);
				holder.notShowingLinear = (LinearLayout) convertView
						.findViewById(R.id.re_notshowinglinear);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (recordList != null) {
				RecordBean recordBean = (RecordBean) recordList.get(position);
				String flag = recordBean.getmShowFlag();
				Log.i("YIREN", flag);
				// Only flags "0", "1" and "2" are handled. Each branch sets the visibilities of its
				// blocks, so a recycled row does not keep the previous row's layout.
				if (flag.equals("0")) {
					holder.showingLinear.setVisibility(View.VISIBLE);
					holder.notShowingLinear.setVisibility(View.GONE);
				} else if (flag.equals("1")) {
					holder.notShowingLinear.setVisibility(View.VISIBLE);
					holder.showingLinear.setVisibility(View.GONE);
					holder.progressBar.setVisibility(View.VISIBLE);
					holder.showLinear.setVisibility(View.GONE);
					holder.lastLinear.setVisibility(View.VISIBLE);

					// 剩余=总需-已售
					String allString = recordBean.getmAllcount();// 获取总需
					String soldString = recordBean.getmSellcount();// 获取已售
					int allNeed = Integer.valueOf(allString);
					int sold = Integer.valueOf(soldString);

					holder.allCount.setText(allString);
					holder.lastCount.setText((allNeed - sold) + "");

					// 进度条设置
					int processNum = Math.round((sold * 100) / allNeed);
					holder.progressBar.setProgress(processNum);

				} else if (flag.equals("2")) {
					// 已揭晓
					String allString = recordBean.getmAllcount();// 获取总需
					holder.allCount.setText(allString);

					holder.notShowingLinear.setVisibility(View.VISIBLE);
					holder.showingLinear.setVisibility(View.GONE);
					holder.lastLinear.setVisibility(View.GONE);
					holder.showLinear.setVisibility(View.VISIBLE);
					holder.progressBar.setVisibility(View.GONE);

					holder.luckyUser.setText(recordBean.getLuckyUser());
					holder.luckyNo.setText(recordBean.getLuckyNo());
					holder.luckyTakeTime.setText(recordBean
							.getLuckyTakeTimes());
					holder.luckyShowTime
							.setText(TimeFormatter.formatTime(recordBean
									.getLuckyShowTime()));
				}

				// 设置一些全局信息
				// 图片
				if (holder.image.getTag() == null
						|| !holder.image.getTag().equals(
								recordBean.getmImage())) {
					ImageLoader.getInstance().displayImage(
							recordBean.getmImage(), holder.image,
							ImageOptions.defaultOptions());
					holder.image.setTag(recordBean.getmImage());
				}

				// 标题
				holder.title.setText("【第" + recordBean.getmPeriod() + "期】"
						+ recordBean.getmTitle());

				// 参与人次
				List mylist = recordBean.getmRobTreasureNos();

				holder.takeTimes.setText((mylist == null ? 0 : mylist.size()) + "");

				// 我的码
				holder.showRobNo
						.setOnClickListener(new AllRecordLuckyClickListener(
								this, recordBean));
			}
			return convertView;
		}

	}

	/**
	 * Holds one row's child views. The two paired layouts are toggled by flag in getView.
	 */
	class ViewHolder {
		public ImageView image;
		public TextView title;
		public ProgressBar progressBar;
		public TextView allCount;
		public TextView lastCount;
		public TextView takeTimes;
		public TextView showRobNo;

		// 差别内容
		public LinearLayout lastLinear;// 进度条的布局

		public LinearLayout showLinear;// 揭晓后布局

		public TextView luckyUser;
		// 幸运用户
		public TextView luckyNo;
		// 幸运码
		public TextView luckyTakeTime;
		// 本次参与
		public TextView luckyShowTime;
		// 揭晓时间

		public LinearLayout showingLinear;
		// 自己的揭晓栏
		public LinearLayout notShowingLinear;// 未进行期显示的布局

	}
}
