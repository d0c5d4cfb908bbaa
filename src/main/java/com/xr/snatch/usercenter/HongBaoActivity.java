/*
 * Shows the user's red-packet records as a paged list. loadData5 reads the user id, session,
 * nickname and avatar from the stored token, sends the first page request through
 * HongBaoRequestListener, and installs an empty adapter. Both refresh callbacks reuse the same
 * request map and only rewrite m_page, so the user id and session stay as set at startup.
 * Pull-to-refresh starts disabled.
 */
package com.xr.snatch.usercenter;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.xr.snatch.R;
import com.xr.snatch.base.BaseActivity;
import com.xr.snatch.server.AccessTokenKeeper;
import com.xr.snatch.server.ServerDao;
import com.xr.snatch.util.DateUtils2;
import com.xr.snatch.util.ImageLoader2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 红包
 *
 */
@ContentView(R.layout.activity_redpackage)
public class HongBaoActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

	@ViewInject(R.id.red_maincontain)
	private FrameLayout loadFrame;
	@ViewInject(R.id.name_tv)
	private TextView nameView;
	@ViewInject(R.id.headimg)
	private ImageView headImage;
	
	@ViewInject(R.id.count_tv)
	TextView countView;
	
	@ViewInject(R.id.listview)
	PullToRefreshListView listView;
	
	private String userId;
	private String session;
	private String nickname;

	private Map requestParams;

	private ServerDao serverDao;
	MyListAdapter adapter;

	List list;

	/**
	 * A 1-based page number sent as m_page; it is reset to 1 on pull-down and incremented before
	 * each pull-up request.
	 */
	private int pageNo = 1;
	
	private int totalAmount = 0;
	
	Handler hongBaoHandler = new HongBaoHandler(this);
	
	/**
	 * 处理Server返回数据接口
	 */
	private ServerDao.RequestListener requestListener = new HongBaoRequestListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before loadData5, which uses listView, nameView and headImage.
		ViewUtils.inject(this);

		loadData5();
	}

	/**
	 * 查询红包详情
	 */
	private void loadData5() {
		Map map = AccessTokenKeeper.readAccessToken(this);
		this.userId = (String) map.get("m_userid");
		this.session = (String) map.get("m_session");
		nickname = (String) map.get("m_nickname");
		serverDao = new ServerDao(this);

		requestParams = new HashMap();

		requestParams.put("JUDGEMETHOD", "SNATCHTREATURE-REDPOCKETLIST");
		requestParams.put("m_page", pageNo+"");
		requestParams.put("m_name", userId);
		requestParams.put("m_session", session);
		// The request goes out before the adapter exists; its reply arrives later through
		// requestListener.
		serverDao.ServerRequestCallback(requestParams, requestListener);

		// 适配数据
		adapter = new MyListAdapter(null);
		// Starts with a null list, so getCount returns 0 until a reply supplies data.
		listView.setAdapter(adapter);
		
		// With mode DISABLED the refresh gestures do not fire, so the two refresh callbacks run
		// only after the mode is changed.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		listView.setOnRefreshListener(this);

		
		nameView.setText(nickname);
		ImageLoader2.getInstance(this).displayImage(headImage, (String)map.get("m_headpicture"));

		this.setMainView(loadFrame);
	}
	
	@OnClick(R.id.backLayout)
	private void backOnClick(View v){
		this.finish();
	}

	@Override
	protected void loadData() {

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageNo = 1;
		requestParams.put("m_page", pageNo+"");
		serverDao.ServerRequestCallback(requestParams, requestListener);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page advances before the request; because the map is shared, its other entries carry
		// over unchanged.
		pageNo++;
		
		requestParams.put("m_page", pageNo+"");
		serverDao.ServerRequestCallback(requestParams, requestListener);
	}
	
	/**
	 * Each row is a Map read for m_baobi and m_buildtime; a null list yields no rows.
	 */
	class MyListAdapter extends BaseAdapter {
		private LayoutInflater inflater = LayoutInflater
				.from(HongBaoActivity.this);
		public List list;

		public MyListAdapter(List list) {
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
			ViewHolder viewHolder;
			// Inflates a row layout only when no recycled view is given, and caches the child
			// lookups in a ViewHolder stored as the view's tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_redpackage, null);
				viewHolder = new ViewHolder();
				viewHolder.titleView = (TextView) convertView
						.findViewById(R.id.title);
				viewHolder.timeView = (TextView) convertView
						.findViewById(R.id.time);
				viewHolder.countView = (TextView) convertView
						.findViewById(R.id.count);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			if (list != null) {
				Map map = (Map) list.get(position);
				
				String count = (String)map.get("m_baobi");
				
				// 合计由 HongBaoHandler 用 m_allbaobi 显示
				viewHolder.countView.setText(count);

				String str = (String)map.get("m_buildtime"); // 获取时间
				viewHolder.timeView.setText(DateUtils2.formatDateDay(DateUtils2.formatCompactDate(str)));
			}

			return convertView;
		}
	}
	
	private final class ViewHolder {
		public TextView titleView;
		public TextView timeView;
		public TextView countView;
	}
}
