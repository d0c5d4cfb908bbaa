/*
 * Screen listing account records from the server under two tabs. initData shows the saved balance,
 * attaches an empty adapter and sends the SNATCHTREATURE-BAOBIDETAILIST-TWO request with m_flag 0;
 * the two tabs resend the same params with m_flag 0 or 1. onHandleMessage reads msg.obj as the
 * reply map. On 273 it swaps the returned BAOBILIST into the adapter, and on 274 it shows
 * ERRORDESTRIPTION as a toast; either way it then shows the main view.
 */
package com.xr.snatch.usercenter;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.xr.snatch.R;
import com.xr.snatch.base.BaseActivity;
import com.xr.snatch.server.AccessTokenKeeper;
import com.xr.snatch.server.ServerDao;
import com.xr.snatch.util.AppUtils;
import com.xr.snatch.util.DateUtils2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountDetailActivity extends BaseActivity {
	
	private FrameLayout mainContainer;
	private RelativeLayout backButton;
	private TextView incomeTab, expenseTab;
	private PullToRefreshListView listView;
	private MyListAdapter adapter;
	private List records;
	
	private TextView balanceText;
	
	private ServerDao serverDao;
	/**
	 * One map serves every request; tab clicks only overwrite m_flag, so m_name and m_session stay
	 * as read in initData.
	 */
	private Map requestParams;
	private Map sessionInfo;
	private Map response;
	
	Message pendingMessage;
	private final int successWhat = 273;
	private final int errorWhat = 274;

	private int titleColor;
	
	private boolean firstLoad = true, loadingMore = false;
	private ServerDao.RequestListener requestListener;
	
	public AccountDetailActivity() {
	    // Built in the constructor, before onCreate, and shared by the first load and all tab
	    // requests.
	    requestListener = new AccountDetailRequestListener(this);
	}
	
	@Override
	protected void onHandleMessage(Message msg) {
		response = (Map) msg.obj;		
		// A running refresh is ended before either outcome is handled.
		if (listView.isRefreshing()) {
			listView.onRefreshComplete();
		}
	
		switch (msg.what) {
		case successWhat:
				// The adapter's list is replaced, not appended; a reply without BAOBILIST yields
				// null, which the adapter shows as no rows.
				records = (List) response.get("BAOBILIST");
				adapter.list = records;
				adapter.notifyDataSetChanged();
				showMainView();
				break;

		case errorWhat:
				AppUtils.showToast(this, (String) response.get("ERRORDESTRIPTION"));
				showMainView();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_accountdetail);
		inflater = getLayoutInflater();
		titleColor = getResources().getColor(R.color.titlebar);
		// Order matters: findViews must run before initData and setListeners, which both use the
		// found views.
		findViews();
		initData();
		setListeners();
	}



	@Override
	protected void loadData() {
	}

	private void initData() {
		balanceText.setText(AccessTokenKeeper.readBaoBiCount(this));
		adapter = new MyListAdapter(null);
		listView.setAdapter(adapter);
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		requestParams = new HashMap();
		sessionInfo = new HashMap();
		// The saved token map replaces the empty map created above; its m_userid and m_session go
		// into the request.
		sessionInfo = AccessTokenKeeper.readAccessToken(this);
		serverDao = new ServerDao(this);		
		requestParams.put("JUDGEMETHOD", "SNATCHTREATURE-BAOBIDETAILIST-TWO");
		requestParams.put("m_name", sessionInfo.get("m_userid"));
		requestParams.put("m_session", sessionInfo.get("m_session"));
		// Flag 0 is also what the ruzhang tab sends, so the first load matches that tab; chuzhang
		// sends 1.
		requestParams.put("m_flag", "0");
		serverDao.ServerRequestCallback(requestParams, requestListener);
		setMainView(mainContainer);
	}

	private void findViews() {
		balanceText = (TextView) findViewById(R.id.count);
		incomeTab = (TextView) findViewById(R.id.ruzhang);
		expenseTab = (TextView) findViewById(R.id.chuzhang);
		listView = (PullToRefreshListView) findViewById(R.id.listview);
		backButton = (RelativeLayout) findViewById(R.id.back);
		mainContainer = (FrameLayout) findViewById(R.id.detail_maincontain);
	}

	private void setListeners() {
		TabClickListener listener = new TabClickListener();
		backButton.setOnClickListener(listener);
		incomeTab.setOnClickListener(listener);
		expenseTab.setOnClickListener(listener);
	}
	
	private class TabClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.ruzhang:
				// Colors switch at once, while the list changes only when the reply for the new
				// flag arrives.
				incomeTab.setTextColor(titleColor);
				expenseTab.setTextColor(Color.BLACK);
				requestParams.put("m_flag", "0");
				serverDao.ServerRequestCallback(requestParams, requestListener);
				break;
			case R.id.chuzhang:
				expenseTab.setTextColor(titleColor);
				incomeTab.setTextColor(Color.BLACK);
				requestParams.put("m_flag", "1");
				serverDao.ServerRequestCallback(requestParams, requestListener);
				break;
			}
		}
	}
	
	final private class RecordViewHolder {
		public TextView timeText;
		public TextView typeText;
		public TextView countText;
	}
	
	private class MyListAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		public List list;

		public MyListAdapter(List list) {
			this.inflater = LayoutInflater.from(AccountDetailActivity.this);
			this.list = list;
		}

		@Override
		public int getCount() {
			// A null list, as before the first reply, counts as zero rows.
			return null == list ? 0 : list.size();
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
		public View getView(int position, View v, ViewGroup parent) {
			RecordViewHolder holder;

			// A row view is inflated and its three TextViews cached in the tag only when no
			// recycled view is passed in.
			if (v == null) {
				v = inflater.inflate(R.layout.item_accountdetail,null);
				holder = new RecordViewHolder();
				holder.timeText = (TextView) v.findViewById(R.id.time);
				holder.typeText = (TextView) v.findViewById(R.id.type);
				holder.countText = (TextView) v.findViewById(R.id.count);

				v.setTag(holder);
			} else {
				holder = (RecordViewHolder) v.getTag();
			}

			if (list != null) {
				Map o = (Map) list.get(position);
				String strTime = (String) o.get("m_buildtime");
				// m_buildtime goes through DateUtils2.formatDateTimeMinute; m_instructions and
				// m_baobi are shown unchanged.
				String strTime_ = DateUtils2.formatDateTimeMinute(strTime);
				holder.timeText.setText(strTime_);
				holder.typeText.setText((String) o.get("m_instructions"));
				holder.countText.setText((String) o.get("m_baobi"));
			}
			return v;
		}
	}

}
