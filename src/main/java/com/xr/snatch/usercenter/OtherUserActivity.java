/*
 * Shows another user's profile header and three lists of that user's activity: all participation
 * records, won goods and share orders. initData reads the user details from the launching Intent,
 * builds one request map per list and opens the records tab. TabClickListener switches the visible
 * list; the first time a tab is shown, it creates that tab's adapter and sends its map through
 * ServerDao with the shared requestListener. onHandleMessage gets the results as Messages whose
 * what value picks which list field to fill and which adapter to notify. The adapters read those
 * list fields directly, so each list is changed only on that handler path.
 */
package com.xr.snatch.usercenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xr.snatch.R;
import com.xr.snatch.base.BaseActivity;
import com.xr.snatch.bean.RecordBean;
import com.xr.snatch.config.ImageOptions;
import com.xr.snatch.server.ServerDao;
import com.xr.snatch.util.AppUtils;
import com.xr.snatch.util.ImageLoader2;
import com.xr.snatch.util.TimeFormatter;
import com.xr.snatch.widget.CircularImage;
import com.xr.snatch.widget.NoScrollGridView;
import com.xr.snatch.widget.RecordListDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查看他人信息
 * 
 */
@ContentView(R.layout.activity_otheruser)
public class OtherUserActivity extends BaseActivity {

	/**
	 * userId:恩，传递进来的是ID和名字
	 */
	private String userId;
	/**
	 * Read from the "ID" extra and only used for display; no request map includes it.
	 */
	private String goodsId;
	
	@ViewInject(R.id.ab_back)
	private RelativeLayout backLayout;
	@ViewInject(R.id.o_all)
	private TextView allTab;
	@ViewInject(R.id.o_underway)
	private TextView underwayTab;
	@ViewInject(R.id.o_shown)
	private TextView shownTab;

	@ViewInject(R.id.uicon)
	private ImageView userIcon;
	@ViewInject(R.id.uname)
	private TextView userName;
	@ViewInject(R.id.uid)
	private TextView userIdView;

	@ViewInject(R.id.o_bg_1)
	private View allIndicator;
	@ViewInject(R.id.o_bg_2)
	private View underwayIndicator;
	@ViewInject(R.id.o_bg_3)
	private View shownIndicator;
	@ViewInject(R.id.roblistview)
	private PullToRefreshListView robListView;
	@ViewInject(R.id.winlistview)
	private ListView winListView;
	@ViewInject(R.id.sholistview)
	private ListView shareListView;

	/**
	 * Holds RecordBean objects built in onHandleMessage; it stays null until the first record
	 * response, and getCount treats null as an empty list.
	 */
	private List recordList;// 参与记录
	/**
	 * Raw response maps for won goods; each response replaces the whole list.
	 */
	private List winGoodsList;// 中奖商品
	/**
	 * Share-order maps: page 1 replaces the list and later pages append to it.
	 */
	private List shareOrderList;

	/**
	 * Payload of the latest message, overwritten by every message.
	 */
	private Map response;
	/**
	 * The what values that onHandleMessage switches on: one for errors and one for each list.
	 */
	private final int msgError = 0x112;
	private final int msgRecordList = 0x113;
	private final int msgWinList = 0x114;
	private final int msgShareList = 0x115;

	/**
	 * Each flag is set as soon as its tab's first request is sent, not when the reply arrives, so
	 * returning to a tab reuses its adapter and sends nothing new.
	 */
	private boolean recordLoaded = false;// 所有参与
	private boolean winLoaded = false;// 中奖
	private boolean shareLoaded = false;// 晒单

	private RecordAdapter recordAdapter;
	private WinAdapter winAdapter;
	private ShareOrderAdapter shareOrderAdapter;
	Context context;
	RecordListDialog recordListDialog;
	Message message;
	ServerDao serverDao;

	/**
	 * Built once in initData. Its m_page entry holds recordPage as a string from that moment, so a
	 * later change to recordPage reaches the server only if the entry is rewritten.
	 */
	Map recordParams;// 所有参与的参数
	private Map goodsParams;// 中奖商品的参数
	private Map shareOrderParams;// 晒单的参数

	/**
	 * While this is 1, onHandleMessage starts a new recordList; at any other value it appends.
	 */
	int recordPage = 1;// 所有参与的当前页数
	private int sharePage = 1;// 晒单的当前页数

	/**
	 * Last raw record list from the server, kept after it has been parsed into beans.
	 */
	private List orderList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views must be injected before initData touches them, and inflater7 must be set before
		// any adapter's getView inflates a row.
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		context = this;
		inflater7 = getLayoutInflater();
		initData();
		initListeners();
	}

	private void initData() {
		Intent in = this.getIntent();
		userId = in.getStringExtra("UID");
		goodsId = in.getStringExtra("ID");
		String username = in.getStringExtra("NAME");
		String img = in.getStringExtra("PIC");

		userIdView.setText(goodsId);
		userName.setText(username);
		ImageLoader.getInstance().displayImage(
				AppUtils.validateIconUrl(img), userIcon);

		// ServerDao is given context, which has already been set above.
		serverDao = new ServerDao(context);

		/**
		 * 查看中奖(已获得)
		 * name: 要查看用户的ID
		 * session: 当前用户的SessionID
		 */
		goodsParams = new HashMap();
		// All three maps send the viewed user's ID as m_name and a single space as m_session.
		goodsParams.put("JUDGEMETHOD",
				"SNATCHTREATURE-GETLOTTERYLIST");
		goodsParams.put("m_page", "1");
		goodsParams.put("m_name", userId);
		goodsParams.put("m_session", " ");

		/**
		 * 夺宝记录
		 * name: 要查看用户的ID
		 * session: 当前用户的SessionID
		 * sign:0为所有参与的商品列表
		 */
		recordParams = new HashMap();
		recordParams.put("JUDGEMETHOD",
				"SNATCHTREASURE-ORDERLIST");
		recordParams.put("m_name", userId);
		recordParams.put("m_session", " ");
		// recordPage is still 1 at this point, so the first request asks for page 1.
		recordParams.put("m_page", recordPage+"");
		recordParams.put("m_sign", "0");

		/**
		 * 晒单、
		 * m_name: 要查看用户的ID
		 * m_session: 当前用户的SessionID
		 */
		shareOrderParams = new HashMap();
		shareOrderParams.put("JUDGEMETHOD",
				"SNATCHTREATURE-USERSHOWORDER");
		shareOrderParams.put("m_page", sharePage + "");
		shareOrderParams.put("m_name", userId);
		shareOrderParams.put("m_session", " ");

		// Opening the records tab here sends the first request without waiting for a tab click.
		showRecordTab();// 标题切换过程中的显示
	}

	// 显示夺宝记录
	void showRecordTab() {// 显示夺宝列表
		robListView.setVisibility(View.VISIBLE);
		winListView.setVisibility(View.GONE);
		shareListView.setVisibility(View.GONE);

		if (recordLoaded == false) {
			// BOTH allows both pull-down and pull-up refresh on the records list; the refresh
			// listener is given this activity.
			robListView.setMode(Mode.BOTH);// 上拉、下拉刷新模式
			robListView.setOnRefreshListener(new OtherUserRefreshListener(this));
			recordAdapter = new RecordAdapter();
			robListView.setAdapter(recordAdapter);
			serverDao.ServerRequestCallback(recordParams, requestListener);// 回调接口_参数(recordParams)
			recordLoaded = true;
		}
	}

	// 显示中奖
	void showWinTab() {
		robListView.setVisibility(View.GONE);
		winListView.setVisibility(View.VISIBLE);
		shareListView.setVisibility(View.GONE);

		if (winLoaded == false) {
			winAdapter = new WinAdapter();
			winListView.setAdapter(winAdapter);
			serverDao.ServerRequestCallback(goodsParams, requestListener);// 回调接口_参数(goodsParams)
			winLoaded = true;
		}
	}
	
	// 显示晒单列表
	void showShareTab() {
		robListView.setVisibility(View.GONE);
		winListView.setVisibility(View.GONE);
		shareListView.setVisibility(View.VISIBLE);

		if (shareLoaded == false) {
			shareOrderAdapter = new ShareOrderAdapter();
			shareListView.setAdapter(shareOrderAdapter);
			serverDao.ServerRequestCallback(shareOrderParams, requestListener);
			shareLoaded = true;
		}
	}

	/**
	 * 注册点击事件
	 * backLayout：返回
	 * allTab：所有记录
	 * underwayTab：中奖纪录
	 * shownTab：晒单分享
	 */
	private void initListeners() {
		// A single listener serves all four views and tells them apart by view ID.
		TabClickListener tabListener = new TabClickListener();
		backLayout.setOnClickListener(tabListener);
		allTab.setOnClickListener(tabListener);
		underwayTab.setOnClickListener(tabListener);
		shownTab.setOnClickListener(tabListener);
	}

	/**
	 * 上部TAB栏的切换事件
	 * 
	 */
	class TabClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// Resetting every indicator and color first means only the clicked tab ends up
			// highlighted; the back case also runs this reset before finish.
			allIndicator.setVisibility(View.INVISIBLE);
			underwayIndicator.setVisibility(View.INVISIBLE);
			shownIndicator.setVisibility(View.INVISIBLE);

			allTab.setTextColor(getResources().getColor(R.color.black));
			underwayTab.setTextColor(getResources().getColor(R.color.black));
			shownTab.setTextColor(getResources().getColor(R.color.black));

			switch (v.getId()) {
			case R.id.ab_back:// 回退
				finish();
				break;
			case R.id.o_all:// 所有夺宝纪录
				allTab.setTextColor(getResources().getColor(R.color.titlebar));
				allIndicator.setVisibility(View.VISIBLE);
				showRecordTab();
				break;
			case R.id.o_underway:// 中奖纪录
				underwayTab.setTextColor(getResources().getColor(R.color.titlebar));
				underwayIndicator.setVisibility(View.VISIBLE);
				showWinTab();
				break;
			case R.id.o_shown:// 晒单分享
				shownTab.setTextColor(getResources().getColor(R.color.titlebar));
				shownIndicator.setVisibility(View.VISIBLE);
				showShareTab();
				break;
			}
		}

	}

	/**
	 * 所有参与（夺宝的所有纪录）
	 * 
	 */
	class RecordAdapter extends BaseAdapter {
		final OtherUserActivity activity = OtherUserActivity.this;

		@Override
		public int getCount() {
			// recordList stays null until the first record reply, so the list starts empty.
			return recordList == null ? 0 : recordList.size();
		}

		@Override
		public Object getItem(int positon) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Rows are recycled through RecordViewHolder. Each flag branch sets the visibilities of its
		 * blocks, so they do not carry over to the next row that reuses this view.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RecordViewHolder holder;
			if (convertView == null) {
				holder = new RecordViewHolder();
				convertView = inflater7.inflate(
						R.layout.item_fragment_record_all, null);
				holder.goodsImage = (ImageView) convertView
						.findViewById(R.id.re_gimage);
				holder.title = (TextView) convertView.findViewById(R.id.re_gtitle);
				holder.progressBar = (ProgressBar) convertView
						.findViewById(R.id.re_progressBar);
				holder.allCount = (TextView) convertView.findViewById(R.id.re_allcount);
				holder.lastCount = (TextView) convertView
						.findViewById(R.id.re_lastcount);
				holder.takeTimes = (TextView) convertView.findViewById(R.id.re_taketimes);
				holder.showRbNo = (TextView) convertView.findViewById(R.id.re_showRBNo);
				holder.lastLinear = (LinearLayout) convertView
						.findViewById(R.id.re_lastLinear);// 剩余次数的布局
				holder.showLinear = (LinearLayout) convertView
						.findViewById(R.id.re_showLinear);// 完成时的一些信息布局
				holder.luckyUser = (TextView) convertView.findViewById(R.id.re_luckyuser);
				holder.luckyNo = (TextView) convertView.findViewById(R.id.re_luckyno);
				holder.luckyTakeTime = (TextView) convertView
						.findViewById(R.id.re_luckytaketime);
				holder.luckyShow = (TextView) convertView.findViewById(R.id.re_luckyshow);
				holder.showingLinear = (LinearLayout) convertView
						.findViewById(R.id.re_showinglinear);
				holder.notShowingLinear = (LinearLayout) convertView
						.findViewById(R.id.re_notshowinglinear);
				convertView.setTag(holder);
			} else {
				holder = (RecordViewHolder) convertView.getTag();
			}

			if (recordList != null) {
				RecordBean bean = (RecordBean) recordList.get(position);
				String flag = bean.getmShowFlag();// 状态标志
				// Beans built in onHandleMessage get "0" when m_flag is missing, so the flag read
				// here is never null for them.
				if (flag.equals("0")) {
					holder.showingLinear.setVisibility(View.VISIBLE);
					holder.notShowingLinear.setVisibility(View.GONE);
				} else if (flag.equals("1")) {// 进行中时的布局
					holder.notShowingLinear.setVisibility(View.VISIBLE);
					holder.showingLinear.setVisibility(View.GONE);
					holder.progressBar.setVisibility(View.VISIBLE);
					holder.showLinear.setVisibility(View.GONE);
					holder.lastLinear.setVisibility(View.VISIBLE);
					String allcount = bean.getmAllcount();// 商品所需次数
					String sellcount = bean.getmSellcount();// 已出售次数
					int all = Integer.valueOf(allcount);
					int sell = Integer.valueOf(sellcount);
					holder.allCount.setText(allcount);// 商品总次数
					holder.lastCount.setText((all - sell) + "");// 剩余次数
					// The percentage uses whole-number division: selling 30 of 120 gives 3000 /
					// 120 = 25, and selling 1 of 3 gives 100 / 3 = 33.
					int progress = Math.round(sell * 100 / all);
					holder.progressBar.setProgress(progress);
				} else if (flag.equals("2")) {// 已开奖的布局显示
					String allcount = bean.getmAllcount();
					holder.allCount.setText(allcount);
					holder.notShowingLinear.setVisibility(View.VISIBLE);
					holder.showingLinear.setVisibility(View.GONE);
					holder.lastLinear.setVisibility(View.GONE);// 剩余次数不见了
					holder.showLinear.setVisibility(View.VISIBLE);// 完成参与的时候展示
					holder.progressBar.setVisibility(View.GONE);// 进度条不见了
					holder.luckyUser.setText(bean.getLuckyUser());
					holder.luckyNo.setText((bean.getLuckyNo()));
					holder.luckyTakeTime.setText((bean.getLuckyTakeTimes()));
					holder.luckyShow.setText(TimeFormatter.formatTime(bean
							.getLuckyShowTime()));
				}

				// The image URL is stored as the ImageView tag. A recycled row that already shows
				// the same URL skips a new load, and a fresh view with a null tag always loads.
				if (holder.goodsImage.getTag() == null || !holder.goodsImage.getTag().equals(bean.getmImage())) {
					// 加载商品图片
					ImageLoader.getInstance().displayImage(bean.getmImage(),
							holder.goodsImage, ImageOptions.defaultOptions());
					holder.goodsImage.setTag(bean.getmImage());
				}

				// A period of "12" and a title of "Phone" give "【第12期】Phone".
				holder.title.setText("【第" + bean.getmPeriod() + "期】"
						+ bean.getmTitle());
				// Shows how many lottery numbers the bean holds, or "0" when it has no list.
				holder.takeTimes
						.setText(bean.getmRobTreasureNos() == null ? "0" : bean.getmRobTreasureNos().size() + "");
				// A new listener is made on every bind, so the dialog gets this row's bean and not
				// the bean that the recycled view showed before.
				holder.showRbNo.setOnClickListener(new RecordDialogClickListener(this, bean));
			}
			return convertView;
		}
	}

	/////////////////////////////////////////////////////////////////
	/**
	 * 中奖列表记录
	 * 
	 */
	class WinAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return winGoodsList == null ? 0 : winGoodsList.size();
		}

		@Override
		public Object getItem(int positon) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			WinViewHolder holder;
			if (convertView == null) {
				holder = new WinViewHolder();
				convertView = inflater7
						.inflate(R.layout.item_activity_win, null);
				holder.goodsImage = (ImageView) convertView
						.findViewById(R.id.wl_gimage);
				holder.title = (TextView) convertView.findViewById(R.id.wl_gtitle);
				holder.luckyNo = (TextView) convertView.findViewById(R.id.wl_luckno);
				holder.takeTime = (TextView) convertView
						.findViewById(R.id.wl_lucktaketime);
				holder.showTime = (TextView) convertView
						.findViewById(R.id.wl_luckshowntime);
				holder.orderState = (TextView) convertView
						.findViewById(R.id.wl_orderstate);
				holder.showState = (TextView) convertView
						.findViewById(R.id.wl_showstate);
				holder.stateLinear = (LinearLayout) convertView
						.findViewById(R.id.statelinear);
				// The state block is hidden once, when the row is inflated, and this adapter never
				// shows it, so recycled rows keep it hidden.
				holder.stateLinear.setVisibility(View.GONE);
				convertView.setTag(holder);
			} else {
				holder = (WinViewHolder) convertView.getTag();
			}

			if (winGoodsList != null) {
				// If a value is not a String, the cast fails and the error is logged. The row then
				// keeps whatever a recycled view last displayed.
				try {
					Map obj = (Map) winGoodsList.get(position);
					String image = (String) obj.get("m_picture");
					String mTitle = "【第" + (String) obj.get("m_period") + "期】"
							+ (String) obj.get("m_title");
					String lucky = (String) obj.get("m_luckno");
					String taketime = (String) obj.get("m_joinnum");
					String showTime = (String) obj.get("m_lotterytime");

					ImageLoader.getInstance().displayImage(image,
							holder.goodsImage);
					holder.title.setText(mTitle);
					holder.luckyNo.setText(lucky);
					holder.takeTime.setText(taketime);
					holder.showTime.setText(showTime);
				} catch (Exception e) {
					Log.e("error", "数据解析出错~");
				}

			}
			return convertView;
		}

	}
	
	/////////////////////////////////////////////////////////////////

	/**
	 * 晒单分享
	 * 
	 */
	class ShareOrderAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return shareOrderList == null ? 0 : shareOrderList.size();
		}

		@Override
		public Object getItem(int positon) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ShareOrderViewHolder holder;
			if (convertView == null) {
				convertView = inflater7.inflate(R.layout.item_shareorder, null);
				holder = new ShareOrderViewHolder();
				holder.userImg = (CircularImage) convertView
						.findViewById(R.id.user_img);
				holder.number = (TextView) convertView.findViewById(R.id.number);
				holder.goodsName = (TextView) convertView
						.findViewById(R.id.goodsname);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				holder.content = (TextView) convertView.findViewById(R.id.content);
				holder.gridView = (NoScrollGridView) convertView
						.findViewById(R.id.gridview);
				convertView.setTag(holder);
			} else {
				holder = (ShareOrderViewHolder) convertView.getTag();
			}
			if (shareOrderList != null) {
				Map map = (Map) shareOrderList.get(position);

				String img_user = (String) map.get("m_headpicture");// 用户头像
				ImageLoader.getInstance().displayImage(img_user,
						holder.userImg);

				String time = (String) map.get("m_showtime");
				holder.time.setText(TimeFormatter.formatTime(time));

				holder.goodsName.setText((String) map.get("m_goodstitle"));
				holder.title.setText((String) map.get("m_title"));
				holder.content.setText((String) map.get("m_content"));
				holder.number.setText((String) map.get("m_numperion"));

				// The empty list is replaced at once by the map value; MyGridAdapter treats a null
				// picture list as empty.
				List picList = new ArrayList();
				picList = (List) map.get("m_showpic");// 晒单展示图片表
				// Each bind gives the nested grid a new adapter built from that order's pictures.
				holder.gridView.setAdapter(new MyGridAdapter(picList));
			}

			return convertView;
		}
	}

	/////////////////////////////////////////////////////////////////
	/**
	 * 数据绑定
	 * 
	 */
	@Override
	protected void onHandleMessage(Message msg) {
		// Every what value expects a Map payload.
		response = (Map) msg.obj;
		// A reply for any tab ends a pending pull-to-refresh on the records list.
		if (robListView.isRefreshing()) {
			robListView.onRefreshComplete();
		}

		switch (msg.what) {
		case msgError:
			// The server's error description is read from the ERRORDESTRIPTION key and shown as a
			// toast.
			String error = (String) response.get("ERRORDESTRIPTION");
			AppUtils.showToast(context, error);
			break;
		case msgRecordList:// 夺宝所有纪录
			// Page 1 discards earlier entries by starting a new list; any other page appends to
			// the existing one.
			if (recordPage == 1) {// 如果是等于1,则创建一个空list
				recordList = new ArrayList();
			}
			
			orderList = (List) response.get("DUOBAOORDERLIST");
			
			// Every missing field except goods ID, period and lottery numbers is given a fixed
			// fallback value before the bean is added.
			try {
				
				// If DUOBAOORDERLIST is missing, iterating null throws inside the try and is
				// caught below, and recordList keeps its earlier contents.
				for (Object mob : orderList) {
					Map map = (Map) mob;

					RecordBean bean = new RecordBean();

					Object picture = map.get("m_picture");// 商品图片
					Object title = map.get("m_title");// 商品名称
					Object luckyUser = map.get("m_userid");// 幸运用户
					Object luckyNo = map.get("m_luckno");// 幸运号码
					Object luckyTakeTimes = map.get("m_dejiangjoinnum");// 幸运参与
					Object luckyShowTime = map.get("m_lottery_time");// 开奖时间
					Object takeTimes = map.get("m_joinnum");// 参与次数
					Object showFlag = map.get("m_flag");// 商品参与标志
					Object allCount = map.get("m_allnum");// 商品所需总次数
					Object sellCount = map.get("m_saled");// 已售出次数
					Object robTreasureNos = map.get("m_listlotteyno");// 夺宝号码列表
					Object period = map.get("m_numperion");
					Object goodID = map.get("m_goodsid");


					if (goodID != null) {
						bean.setmId((String) goodID);
					}
					if (picture != null) {
						bean.setmImage((String) picture);
					} else {
						bean.setmImage("ABC");
					}
					if (title != null) {
						bean.setmTitle((String) title);
					} else {
						bean.setmTitle("ABC");
					}
					if (luckyUser != null) {
						bean.setLuckyUser((String) luckyUser);
					} else {
						bean.setLuckyUser("ABC");
					}
					if (luckyNo != null) {
						bean.setLuckyNo((String) luckyNo);
					} else {
						bean.setLuckyNo("ABC");
					}
					if (luckyTakeTimes != null) {
						bean.setLuckyTakeTimes((String) luckyTakeTimes);
					}else {
						bean.setLuckyTakeTimes("ABC");
					}
					if (luckyShowTime != null) {
						bean.setLuckyShowTime((String) luckyShowTime);
					}else {
						bean.setLuckyShowTime("ABC");
					}
					if (takeTimes != null) {
						bean.setMtakeTimes((String) takeTimes);
					} else {
						bean.setMtakeTimes("88");
					}
					if (showFlag != null) {
						bean.setmShowFlag((String) showFlag);
					} else {
						bean.setmShowFlag("0");
					}
					if (allCount != null) {
						bean.setmAllcount((String) allCount);
					} else {
						bean.setmAllcount("5620");
					}
					if (sellCount != null) {
						bean.setmSellcount((String) sellCount);
					} else {
						bean.setmSellcount("3650");
					}
					if (period != null) {
						bean.setmPeriod((String) period);
					} else {
						bean.setmPeriod(null);
					}
					if (robTreasureNos != null) {
						bean.setmRobTreasureNos((List) robTreasureNos);
					} else {
						bean.setmRobTreasureNos(null);
					}
					// Beans added before a failing entry stay in the list, because the catch only
					// logs.
					recordList.add(bean);
				}
				recordAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				Log.e("ERROR", "OtherUserActivity——返回结果解析出错~");
			}

			// Notifying again outside the try refreshes the list even when parsing stopped partway
			// through.
			recordAdapter.notifyDataSetChanged();
			break;
		case msgWinList:// 已获得/中奖纪录
			// The won-goods list has no paging; each reply replaces it.
			winGoodsList = (List) response.get("GETLOTTERYGOODSLIST");
			winAdapter.notifyDataSetChanged();
			break;
		case msgShareList:// 晒单分享
			// On pages after the first, addAll needs shareOrderList to already exist from an
			// earlier page-1 reply.
			if (sharePage == 1) {
				shareOrderList = (List) response.get("m_showorderlist");
			} else {
				shareOrderList.addAll((List) response.get("m_showorderlist"));
			}
			Log.i("OTHERUSER", "___shoReslist:" + shareOrderList.toString());
			shareOrderAdapter.notifyDataSetChanged();
			break;
		}
		
	}
	/////////////////////////////////////////////////////////////////
	ServerDao.RequestListener requestListener = new OtherUserRequestListener(this);

	/**
	 * Assigned in onCreate; all four adapters inflate their rows through it.
	 */
	private LayoutInflater inflater7;

	/**
	 * Does nothing; requests are sent by the three tab-showing methods.
	 */
	@Override
	protected void loadData() {
	}

	///////////////////////////////////////////////////////////////
	private class ImageHolder {
		public ImageView image;
	}

	/**
	 * Binds the picture URLs of one share order to grid cells and loads each one through
	 * ImageLoader2.
	 */
	private class MyGridAdapter extends BaseAdapter {

		public List list;

		public MyGridAdapter(List list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageHolder holder = null;
			if (convertView == null) {
				convertView = inflater7.inflate(R.layout.item_goods_img, null);
				holder = new ImageHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.img);
				convertView.setTag(holder);
			} else {
				holder = (ImageHolder) convertView.getTag();
			}
			if (list != null) {
				String img = (String) list.get(position);
				// The URL is compared with the view's tag, so a fresh view with a null tag always
				// loads and a recycled cell showing the same URL skips the load.
				if (!img.equals(holder.image.getTag())) {
					ImageLoader2.getInstance(context).displayImage(holder.image, img);
					holder.image.setTag(img);
				}
			}
			return convertView;
		}

	}

	private final class ShareOrderViewHolder {
		public CircularImage userImg;
		public TextView number;
		public TextView goodsName;
		public TextView title;
		public TextView time;
		public TextView content;
		public NoScrollGridView gridView;
	}
	
	/**
	 * 中奖纪录
	 * 
	 */
	class WinViewHolder {
		public ImageView goodsImage;
		public TextView title;
		public TextView luckyNo;
		public TextView takeTime;
		public TextView showTime;
		public TextView orderState;
		public TextView showState;
		public LinearLayout stateLinear;

		public String extra;
	}
	
	class RecordViewHolder {
		
		public ImageView goodsImage;
		public TextView allCount;// 所以参与次数
		public TextView lastCount;//剩余次数
		public TextView title;// 标题
		public ProgressBar progressBar;
		public TextView takeTimes;
		public TextView showRbNo;
		public TextView luckyUser;
		public TextView luckyNo;
		public TextView luckyTakeTime;
		public TextView luckyShow;
		public LinearLayout lastLinear;
		public LinearLayout showLinear;
		public LinearLayout showingLinear;
		public LinearLayout notShowingLinear;
	}
	
	@Override
	public void onResume() {
		// 页面开始
		StatService.onResume(this);
		super.onResume();
	}

	@Override
	public void onPause() {
		// 页面停止
		StatService.onPause(this);
		super.onPause();
	}
	
}
