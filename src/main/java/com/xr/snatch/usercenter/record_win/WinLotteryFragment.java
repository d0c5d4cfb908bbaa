/*
 * Shows the same prize-record list inside a fragment. onCreateView inflates the layout, registers
 * with EventBus once, binds the views, requests page 1, binds the listeners and returns rootView.
 * Replies reach onHandleMessage, which stores the GETLOTTERYGOODSLIST rows and refreshes
 * LotteryAdapter, and RecordWinEventType events repeat the page-1 request. onDestroy sets
 * serverDao.exit and unregisters. Rows read m_flag through String.valueOf, so numeric flags also
 * map to labels.
 */
package com.xr.snatch.usercenter.record_win;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xr.snatch.R;
import com.xr.snatch.base.BaseFragment;
import com.xr.snatch.entities.RecordWinEventType;
import com.xr.snatch.server.AccessTokenKeeper;
import com.xr.snatch.server.ServerDao;
import com.xr.snatch.util.AppUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获奖记录
 * 
 * */
public class WinLotteryFragment extends BaseFragment {
	private FrameLayout loadFrame;
	private PullToRefreshListView listView;
	private RelativeLayout backButton; //返回
	private LotteryAdapter adapter;
	private LayoutInflater inflater9;
	
	private String userId;
	private String session;

	ServerDao serverDao;
	ServerDao.RequestListener listener = new WinLotteryResponseListener(this);
	Context context;
	Map requestParams;
	private List lotteryList;
	Message msg;
	private Map resultMap;
	private final int MSG_LOTTERY_LIST = 0x111;
	private final int MSG_ERROR = 0x112;
	int page = 1;
	/**
	 * Set in onCreateView; bindViews looks up all of its views inside it.
	 */
	private View rootView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null root, so the container's layout parameters are not applied to the
		// root view.
		rootView = inflater.inflate(R.layout.activity_record_win, null);
		
		// The host activity serves as the context for reading the token and for ServerDao.
		context = getActivity();
		inflater9 = inflater;
		this.inflater = inflater;
		// onCreateView can run again for the same fragment while onDestroy unregisters only once,
		// so the check avoids registering it twice.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// bindViews needs the rootView set above, and loadData9 uses listView and loadFrame, so
		// this order is required.
		bindViews();
		loadData9();
		bindListeners();
		return rootView;
	}

	@Override
	protected void loadData() {

	}

	private void bindViews() {
		backButton = (RelativeLayout) rootView.findViewById(R.id.wa_backbtn);
		loadFrame = (FrameLayout) rootView.findViewById(R.id.wa_loadFrame);
		listView = (PullToRefreshListView) rootView.findViewById(R.id.wa_pull_refresh_grid);
	}

	private void bindListeners() {
		BackClickListener backListener = new BackClickListener();
		backButton.setOnClickListener(backListener);

		listView.setOnRefreshListener(new WinLotteryRefreshListener(this));
	}

	private void loadData9() {

		Map localUserInfo = AccessTokenKeeper.readAccessToken(context);
		userId = (String) localUserInfo.get("m_userid");
		session = (String) localUserInfo.get("m_session");

		adapter = new LotteryAdapter();
		listView.setAdapter(adapter);
		// Pulling is disabled, so in this class reloads come from onEvent.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);

		serverDao = new ServerDao(context);
		
		requestParams = new HashMap();
		requestParams.put("JUDGEMETHOD", "SNATCHTREATURE-GETLOTTERYLIST");
		requestParams.put("m_page", page + "");
		requestParams.put("m_name", userId);
		requestParams.put("m_session", session);
		serverDao.ServerRequestCallback(requestParams, listener);

		setMainView(loadFrame);
	}
	
	@SuppressWarnings("unchecked")
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onEvent(RecordWinEventType event)// 参数表示表示消息的传递
	{
		// Resets to page 1 and resends the stored map, whose m_name and m_session were read in the
		// last loadData9.
		page = 1;
		requestParams.put("m_page", page + "");
		serverDao.ServerRequestCallback(requestParams, listener);
	}

	@Override
	public void onDestroy() {
		// serverDao is null when onCreateView never ran, because it is created in loadData9.
		if (serverDao != null) {
			serverDao.exit = true;
		}
		// Unregistering here rather than when the view is destroyed keeps events arriving while
		// the fragment has no view.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void onHandleMessage(Message msg) {
		resultMap = (Map) msg.obj;
		// Any pending refresh is completed for each reply, whether it is a success or an error.
		if (listView.isRefreshing()) {
			listView.onRefreshComplete();
		}
		switch (msg.what) {
		case 0x111:
			// The reply's rows replace lotteryList entirely.
			lotteryList = (List) resultMap.get("GETLOTTERYGOODSLIST");
			Log.i("YIREN", "___resultList:" + lotteryList.toString());
			adapter.notifyDataSetChanged();
			showMainView();
			break;
		case 0x112:
			String error = (String) resultMap.get("ERRORDESTRIPTION");
			// The error text comes from ERRORDESTRIPTION, and lotteryList keeps the rows of the
			// last good reply.
			AppUtils.showToast(context, error);
			showMainView();
			break;
		default:
			break;
		}
	}

	class LotteryAdapter extends BaseAdapter {
		final WinLotteryFragment fragment = WinLotteryFragment.this;

		@Override
		public int getCount() {
			// There are zero rows until a list reply sets lotteryList.
			return lotteryList == null ? 0 : lotteryList.size();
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
			ItemViewHolder holder;
			// Views are looked up once per inflated row and cached in the tag.
			if (convertView == null) {
				holder = new ItemViewHolder();
				convertView = inflater9.inflate(
						R.layout.item_activity_win, null);
				
				holder.picture = (ImageView) convertView
						.findViewById(R.id.wl_gimage);
				holder.title = (TextView) convertView
						.findViewById(R.id.wl_gtitle);
				holder.luckNo = (TextView) convertView
						.findViewById(R.id.wl_luckno);
				holder.takeTime = (TextView) convertView
						.findViewById(R.id.wl_lucktaketime);
				holder.shownTime = (TextView) convertView
						.findViewById(R.id.wl_luckshowntime);
				holder.orderState= (TextView) convertView
						.findViewById(R.id.wl_orderstate);
				holder.showState= (TextView) convertView
						.findViewById(R.id.wl_showstate);
				convertView.setTag(holder);

			} else {
				holder = (ItemViewHolder) convertView.getTag();
			}

			if (lotteryList != null) {
				// Any exception while reading a row, such as a value that is not a String, is logged and the
				// row keeps the texts it already had.
				try{
					Map data = (Map) lotteryList.get(position);
					
					String picture = (String) data .get("m_picture");
					// Example: m_period "7" and m_title "Watch" give "【第7期】Watch".
					String title = "【第" + (String) data.get("m_period") + "期】" + (String) data.get("m_title");
					String luckNo = (String) data.get("m_luckno");
					String takeTime = (String) data.get("m_joinnum");
					String shownTime = (String) data.get("m_lotterytime");
					// String.valueOf turns a missing m_flag into "null" and an Integer 3 into "3",
					// so numeric flags still match the cases below.
					String status = String.valueOf(data.get("m_flag"));
					String orderNo = (String) data.get("m_orderno");
					String productId = (String) data.get("m_goodsid");
					String issue = (String) data.get("m_period");
					String orderState = null;
					
					// Values "1" to "6" each pick a label; anything else, such as "null", leaves
					// orderState null, and TextView.setText(null) shows empty text.
					if(status.equals("1")){
						orderState="开始夺宝";
					}else if (status.equals("2")){
						orderState="获得奖品";
					}else if(status.equals("3")){
						orderState="确认收货地址";
					}else if (status.equals("4")){
						orderState="奖品派发";
					}else if(status.equals("5")){
						orderState="确认收货 ";
					}else if (status.equals("6")){
						orderState="晒单分享";
					}
					ImageLoader.getInstance().displayImage(picture, holder.picture);
					holder.title.setText(title);
					holder.luckNo.setText(luckNo);
					holder.takeTime.setText(takeTime);
					holder.shownTime.setText(shownTime);
					holder.orderState.setText(orderState);
					// The listener is set again on each bind so that a recycled row's click
					// carries this row's order data; here this refers to the adapter.
					holder.showState.setOnClickListener(new WinLotteryItemClickListener(this, orderNo,picture,title,luckNo,takeTime,shownTime,productId,issue));
				}catch(Exception ex){
					Log.e("error", "数据解析出错~");
				}
			}
			return convertView;
		}

	}
	
	/**
	 * Caches one row's views so that findViewById runs only when a row is inflated.
	 */
	class ItemViewHolder {
		public ImageView picture;
		public TextView title;
		public TextView luckNo;
		public TextView takeTime;
		public TextView shownTime;
		public String orderNo;
		public TextView orderState;
		public TextView showState;
	}
	
	class BackClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The switch has only a default branch, so clicking the back button has no effect
			// here.
			switch (v.getId()) {
			default:
				break;
			}
		}

	}
}
