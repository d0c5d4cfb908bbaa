/*
 * Shows a paged, pull-to-refresh list of red packets, fetched through ServerDao with the
 * SNATCHTREATURE-GRABEREDPOCKET2 method, the page number and the stored user id. refreshMode
 * decides how a reply is applied in onHandleMessage: pulldown replaces the list, pullup appends to
 * it, and nopull replaces it and leaves the loading frame. A RedPacketEventType event from
 * EventBus reloads page 1 in nopull mode. The fragment registers on view creation and unregisters
 * in onDestroy. The gift screen opens only when a session is stored.
 */
package com.xr.snatch.mainfragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.xr.snatch.R;
import com.xr.snatch.base.BaseFragment;
import com.xr.snatch.entities.RedPacketEventType;
import com.xr.snatch.redpacket.LiBaoActivity;
import com.xr.snatch.server.AccessTokenKeeper;
import com.xr.snatch.server.ServerDao;
import com.xr.snatch.util.AppUtils;
import com.xr.snatch.util.TimeFormatter;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RobRedPacketFragment extends BaseFragment {

	@ViewInject(R.id.rr_loadFrame)
	private FrameLayout loadFrame;
	@ViewInject(R.id.pull_refresh_grid)
	private PullToRefreshListView listView;
	private RedPacketAdapter adapter;

	private List redPacketList;

	ServerDao serverDao;
	Map params;
	Context context;
	String session, refreshMode, userId;
	Message message;
	private Map result;
	int page = 1;	
	
	private final String pullDownMode = "pulldown", pullUpMode = "pullup",
			noPullMode = "nopull";
	private final int refreshWhat = 0x111;
	private final int errorWhat = 0x112;

	ServerDao.RequestListener requestListener = new RobRedPacketRequestListener(this);

	@Override
	protected void onHandleMessage(Message msg) {
		result = (Map) msg.obj;
		// refreshMode is compared with equals, so it must be set before any reply arrives;
		// initData sets it to nopull.
		switch (msg.what) {
		case refreshWhat:
			if (refreshMode.equals(pullDownMode)) {
				redPacketList = (List) result.get("REDPOCKERLIST");
				listView.onRefreshComplete();
			} else if (refreshMode.equals(pullUpMode)) {
				// Appending needs a non-null redPacketList; initData starts it as an empty list.
				redPacketList.addAll((List) result.get("REDPOCKERLIST"));
				listView.onRefreshComplete();
			} else {
				redPacketList = (List) result.get("REDPOCKERLIST");
				showMainView();
			}
			adapter.notifyDataSetChanged();
			break;
		case errorWhat:
			// A failed first load switches from the loading state to the content view, while a
			// failed pull only ends the refresh gesture.
			if (refreshMode.equals(noPullMode)) {
				showContent();
			} else {
				listView.onRefreshComplete();
			}
			// page is stepped back after a failure but is not lowered below 1.
			if (page>1) {
				page-=1;
			}
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View convertView = inflater.inflate(R.layout.fragment_robredpacket, null);
		ViewUtils.inject(this, convertView);
		// The isRegistered check stops a second registration if the view is created again for the
		// same fragment instance.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		this.inflater = inflater;
		initData();
		return convertView;
	}

	private void initData() {
		context = getActivity();
		refreshMode = noPullMode;
		redPacketList = new ArrayList();
		adapter = new RedPacketAdapter(inflater);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new RobRedPacketItemClickListener(this));
		listView.setOnRefreshListener(new RobRedPacketRefreshListener(this));

		Map accessTokenMap = AccessTokenKeeper.readAccessToken(context);
		userId = (String) accessTokenMap.get("m_userid");
		session = (String) accessTokenMap.get("m_session");

		serverDao = new ServerDao(context);
		params = new HashMap();
		params.put("JUDGEMETHOD", "SNATCHTREATURE-GRABEREDPOCKET2");
		params.put("m_page", "" + page);
		// The user id read above is sent as m_name; later reloads rewrite m_page in this same map.
		params.put("m_name", userId);
		serverDao.ServerRequestCallback(params, requestListener);
		setMainView(loadFrame);
	}

	@OnClick(R.id.rr_libao)
	private void libao(View v) {
		// A null or empty session means no login, so a toast asks the user to register and log in
		// and the activity is not started.
		if (session == null || session.isEmpty()) {
			AppUtils.showToast(context, "请先注册登录~");
			return;
		}
		startActivity(new Intent(context, LiBaoActivity.class));
	}

	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onEvent(RedPacketEventType event) {
		// The event resets to page 1 in nopull mode, so the reply replaces the list and calls
		// showMainView.
		refreshMode = noPullMode;
		page = 1;
		params.put("m_page", "" + page);
		serverDao.ServerRequestCallback(params, requestListener);
	}

	@Override
	protected void loadData() {
		// Resends whatever params currently hold, including the last m_page value, and shows the
		// loading frame.
		serverDao.ServerRequestCallback(params, requestListener);
		setMainView(loadFrame);
	}

	@Override
	public void onDestroy() {
		// serverDao is still null if the view was never created, so the check guards the exit flag
		// write.
		if (serverDao != null) {
			serverDao.exit = true;
		}
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onPageStart(getActivity(), "redpacket");
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPageEnd(getActivity(), "redpacket");
	}

	class RedPacketAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public RedPacketAdapter(LayoutInflater inflater) {
			this.inflater = inflater;
		}

		@Override
		public int getCount() {
			return redPacketList == null ? 0 : redPacketList.size();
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
			RedPacketHolder holder = null;
			// Rows are recycled: a new view and holder are built only when convertView is null,
			// and otherwise the holder is read back from the tag.
			if (convertView == null) {
				holder = new RedPacketHolder();
				convertView = inflater.inflate(
						R.layout.item_robredpacket_ptrlist, null);
				holder.timeView = (TextView) convertView
						.findViewById(R.id.rr_time);
				holder.whoView = (TextView) convertView
						.findViewById(R.id.rr_who);
				holder.who2View = (TextView) convertView
						.findViewById(R.id.rr_who2);
				holder.titleView = (TextView) convertView
						.findViewById(R.id.rr_title);
				convertView.setTag(holder);
			} else {
				holder = (RedPacketHolder) convertView.getTag();
			}
			if (redPacketList != null) {
				Map map = (Map) redPacketList.get(position);
				// String.valueOf turns a missing key into the text "null" instead of throwing.
				String timeStr = String.valueOf(map.get("m_buildtime"));
				holder.timeView.setText(TimeFormatter.formatTime(timeStr));
				holder.whoView.setText(String.valueOf(map.get("m_shopname")));
				holder.who2View.setText(String.valueOf(map.get("m_shopname")));
				holder.titleView.setText(String.valueOf(map.get("m_title")));
				// The packet id and price stay on the holder, which can be reached through the row
				// view's tag.
				holder.redPocketId = String.valueOf(map.get("m_redpocketid"));
				holder.price = String.valueOf(map.get("m_price"));
			}
			return convertView;
		}

	}

	class RedPacketHolder {
		public TextView timeView, whoView, who2View, titleView, extraView;
		public String redPocketId, price;
	}
}
