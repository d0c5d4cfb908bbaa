/*
 * Shows the user's prize records as a list. onCreate binds the views, then loadData8 reads the
 * stored user id and session, attaches the adapter and requests page 1 of the lottery list; a
 * RecordWinEventType event on EventBus repeats that request. onHandleMessage takes each reply,
 * stores the GETLOTTERYGOODSLIST rows in lotteryList and refreshes the adapter. The adapter builds
 * each row from those maps and gives its showState view a click listener that carries the row's
 * order data. onDestroy sets serverDao.exit and unregisters from EventBus.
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
import com.xr.snatch.base.BaseActivity;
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
 */
public class WinInLotteryActivity extends BaseActivity {
	private FrameLayout loadFrame;
	private PullToRefreshListView listView;
	private RelativeLayout backButton; //返回
	private LotteryAdapter adapter;
	private LayoutInflater inflater8;
	
	private String userId;
	private String session;

	ServerDao serverDao;
	ServerDao.RequestListener listener = new WinInLotteryResponseListener(this);
	Context context;
	/**
	 * The map is built once in loadData8 and reused by onEvent, which only rewrites m_page, so the
	 * user id and session stay the ones read at creation.
	 */
	Map requestParams;
	private List lotteryList;
	Message msg;
	private Map resultMap;
	/**
	 * 0x111 and 0x112 are the codes onHandleMessage switches on, where they are written as
	 * literals.
	 */
	private final int MSG_LOTTERY_LIST = 0x111;
	private final int MSG_ERROR = 0x112;
	/**
	 * Sent as m_page; it is 1 at start and is set back to 1 by onEvent.
	 */
	int page = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record_win);

		context = this;
		inflater8 = getLayoutInflater();
		inflater = inflater8;
		// Registration happens before the first request and is undone in onDestroy, so onEvent can
		// reload the list for as long as the activity lives.
		EventBus.getDefault().register(this);
		// bindViews must run first, because loadData8 uses listView and loadFrame and
		// bindListeners needs backButton and listView.
		bindViews();
		loadData8();
		bindListeners();
	}

	@Override
	protected void loadData() {

	}

	private void bindViews() {
		backButton = (RelativeLayout) findViewById(R.id.wa_backbtn);
		loadFrame = (FrameLayout) findViewById(R.id.wa_loadFrame);
		listView = (PullToRefreshListView) findViewById(R.id.wa_pull_refresh_grid);
	}

	private void bindListeners() {
		BackClickListener backListener = new BackClickListener();
		backButton.setOnClickListener(backListener);

		listView.setOnRefreshListener(new WinInLotteryRefreshListener(this));
	}

	private void loadData8() {

		Map localUserInfo = AccessTokenKeeper.readAccessToken(context);
		userId = (String) localUserInfo.get("m_userid");
		session = (String) localUserInfo.get("m_session");

		adapter = new LotteryAdapter();
		listView.setAdapter(adapter);
		// Pull gestures are off, so pulling does not start the refresh listener set in
		// bindListeners.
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
		// Resets to page 1 and resends the same request map, so when the reply arrives lotteryList
		// is replaced by the first page.
		page = 1;
		requestParams.put("m_page", page + "");
		serverDao.ServerRequestCallback(requestParams, listener);
	}

	@Override
	protected void onDestroy() {
		if (serverDao != null) {
			serverDao.exit = true;
		}
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void onHandleMessage(Message msg) {
		resultMap = (Map) msg.obj;
		// A pending refresh is completed for every reply, whether it is a success or an error.
		if (listView.isRefreshing()) {
			listView.onRefreshComplete();
		}
		switch (msg.what) {
		case 0x111:
			// The whole list is replaced by the reply's rows, not appended to.
			lotteryList = (List) resultMap.get("GETLOTTERYGOODSLIST");
			Log.i("YIREN", "___resultList:" + lotteryList.toString());
			adapter.notifyDataSetChanged();
			showMainView();
			break;
		case 0x112:
			String error = (String) resultMap.get("ERRORDESTRIPTION");
			AppUtils.showToast(context, error);
			// Both outcomes end in showMainView; on error, lotteryList keeps the rows of the last
			// good reply.
			showMainView();
			break;
		default:
			break;
		}
	}

	class LotteryAdapter extends BaseAdapter {
		final WinInLotteryActivity activity = WinInLotteryActivity.this;

		@Override
		public int getCount() {
			// There are no rows until the first list reply sets lotteryList.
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
			// Rows are inflated once and their views cached in an ItemViewHolder tag, so recycled
			// rows reuse them.
			if (convertView == null) {
				holder = new ItemViewHolder();
				convertView = inflater8.inflate(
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
				// Any exception while reading a row is logged and the row keeps the texts it
				// already had.
				try{
					Map data = (Map) lotteryList.get(position);
					
					String picture = (String) data .get("m_picture");
					// Example: m_period "12" and m_title "Phone" give "【第12期】Phone".
					String title = "【第" + (String) data.get("m_period") + "期】" + (String) data.get("m_title");
					String luckNo = (String) data.get("m_luckno");
					String takeTime = (String) data.get("m_joinnum");
					String shownTime = (String) data.get("m_lotterytime");
					// A missing m_flag becomes "", which matches none of the cases below.
					String status = data.get("m_flag") == null ? "" : (String) data.get("m_flag");
					String orderNo = (String) data.get("m_orderno");
					String productId = (String) data.get("m_goodsid");
					String issue = (String) data.get("m_period");
					String orderState = null;
					
					// Values "1" to "6" each pick a label; any other value leaves orderState null,
					// and TextView.setText(null) shows empty text.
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
					// A new listener is set on every bind so that a recycled row carries the
					// current row's order data; here this is the adapter, not the activity.
					holder.showState.setOnClickListener(new WinInLotteryItemClickListener(this, orderNo,picture,title,luckNo,takeTime,shownTime,productId,issue));
				}catch(Exception ex){
					Log.e("error", "数据解析出错~");
				}
			}
			return convertView;
		}

	}
	
	/**
	 * Holds one row's views so that findViewById runs only when a row is inflated.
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
	
	// 返回
	class BackClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Only the wa_backbtn id finishes the activity; other ids fall to default and do
			// nothing.
			switch (v.getId()) {
			case R.id.wa_backbtn:
				finish();
				break;
			default:
				break;
			}
		}

	}
}
