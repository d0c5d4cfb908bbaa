/*
 * Lists past lottery results for one goods period in a pull-to-refresh list. initData reads GID
 * and GPOID, creates an empty records list and sends SNATCHTREATURE-OLDOPENLIST for page 1;
 * loadData resends the same params with page reset to 1. onHandleMessage decides by page alone:
 * page 1 replaces records with OLDLOTTERYGOODSLIST, a higher page appends, and an error steps page
 * back. PublishAdapter reads records directly, so each change is followed by notifyDataSetChanged.
 */
package com.xr.snatch.mall;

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

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xr.snatch.R;
import com.xr.snatch.base.BaseActivity;
import com.xr.snatch.server.ServerDao;
import com.xr.snatch.util.AppUtils;
import com.xr.snatch.util.TimeFormatter;
import com.xr.snatch.widget.CircularImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 往期揭晓
 */
@ContentView(R.layout.activity_mall_beforejx)
public class BeforePublishActivity extends BaseActivity {
	// 加载页
	@ViewInject(R.id.bjx_loadFrame)
	private FrameLayout loadFrame;
	// 商品往期揭晓展示
	@ViewInject(R.id.publishlistView)
	private PullToRefreshListView publishListView;
	private PublishAdapter adapter;
	private Intent intent;
	private Map result;
	private Context context;
	private String goodsId;
	private String periodId;
	ServerDao serverDao;
	Message message;
	/**
	 * Built once in initData and reused; later requests only overwrite m_page, so the goods and
	 * period keys carry over.
	 */
	Map params;
	/**
	 * Page of the latest request; onHandleMessage uses it alone to choose between replacing and
	 * appending rows.
	 */
	int page = 1;
	/**
	 * Starts as an empty list in initData, so getCount reports zero until the first reply arrives.
	 */
	private List records;
	private final int successWhat = 0x111;
	private final int errorWhat = 0x112;

	// 服务器请求监听
	ServerDao.RequestListener listener = new BeforePublishRequestListener(this);

	/**
	 * Reloads from the first page: resetting page makes the next success replace records, e.g. a
	 * list built from pages 1 to 3 shrinks back to page 1's rows.
	 */
	@Override
	protected void loadData() {
		page = 1;
		params.put("m_page", page + "");
		serverDao.ServerRequestCallback(params, listener);
	}

	@Override
	protected void onHandleMessage(Message msg) {
		result = (Map) msg.obj;
		switch (msg.what) {
		case successWhat:
			publishListView.onRefreshComplete();
			// Page 1 replaces the list; a later page appends, e.g. 10 rows shown plus a 10-row
			// page 2 make 20.
			if (page == 1) {
				records = (List) result.get("OLDLOTTERYGOODSLIST");
			} else {
				records.addAll((List) result.get("OLDLOTTERYGOODSLIST"));
			}
			adapter.notifyDataSetChanged();
			showMainView();
			break;
		case errorWhat:
			publishListView.onRefreshComplete();
			String errorInfo = (String) result.get("ERRORDESTRIPTION");
			AppUtils.showToast(context, errorInfo);
			// A failed later page steps page back by one, e.g. 3 to 2; a failed page 1 stays at 1.
			if (page > 1) {
				page--;
			}
			showMainView();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = getLayoutInflater();
		context = this;
		// Views are injected before initData, which sets up publishListView.
		ViewUtils.inject(this);
		initData();
	}

	private void initData() {
		intent = getIntent();
		goodsId = intent.getStringExtra("GID");
		periodId = intent.getStringExtra("GPOID");
		serverDao = new ServerDao(context);
		records = new ArrayList();
		adapter = new PublishAdapter();
		publishListView.setAdapter(adapter);
		// Both pull directions are enabled; the refresh callbacks go to a listener built with this
		// activity.
		publishListView.setMode(PullToRefreshBase.Mode.BOTH);
		publishListView.setOnRefreshListener(new BeforePublishRefreshListener(this));
		params = new HashMap();
		params.put("JUDGEMETHOD", "SNATCHTREATURE-OLDOPENLIST");
		params.put("m_page", page + "");
		params.put("m_goodsid", goodsId);
		params.put("m_period", periodId);
		serverDao.ServerRequestCallback(params, listener);
		setMainView(loadFrame);
	}

	/**
	 * 返回上一页
	 * 
	 * @param v
	 */
	@OnClick(R.id.bjxback)
	private void back(View v) {
		finish();
	}

	@Override
	public void onDestroy() {
		// Raises ServerDao's exit flag as the screen is destroyed; the null check covers a
		// serverDao that was never created.
		if (serverDao != null) {
			serverDao.exit = true;
		}
		super.onDestroy();
	}

	class PublishAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return records == null ? 0 : records.size();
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
			PublishHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_mall_jxbefore, null);
				holder = new PublishHolder();
				holder.numberText = (TextView) convertView
						.findViewById(R.id.before_number);
				holder.timeText = (TextView) convertView
						.findViewById(R.id.before_time);
				holder.awardedIdText = (TextView) convertView
						.findViewById(R.id.awared_id);
				holder.addressText = (TextView) convertView
						.findViewById(R.id.user_adress);
				holder.trustNumberText = (TextView) convertView
						.findViewById(R.id.trust_number);
				holder.timerText = (TextView) convertView
						.findViewById(R.id.timer);
				holder.avatarImage = (CircularImage) convertView
						.findViewById(R.id.user_image);
				convertView.setTag(holder);
			} else {
				holder = (PublishHolder) convertView.getTag();
			}
			if (records != null) {
				Map record = new HashMap();
				record = (Map) records.get(position);
				// This local periodId is the row's m_numperion and hides the activity field of the
				// same name inside getView.
				String periodId = (String) record.get("m_numperion");
				String lotteryTime = (String) record.get("m_lotterytime");
				String nickName = (String) record.get("m_nickname");
				String lotteryNo = (String) record.get("m_luckno");
				String uId = (String) record.get("m_uid");
				String joinNum = (String) record.get("m_joinnum");
				String selfPictureUrl = (String) record.get("m_headpicture");
				ImageLoader.getInstance().displayImage(AppUtils.validateIconUrl(selfPictureUrl), holder.avatarImage);
				holder.numberText.setText(periodId);
				holder.timeText.setText(TimeFormatter
						.formatDate(lotteryTime));
				// Text views and fields pair as set here: awardedIdText shows the nickname,
				// addressText m_uid, trustNumberText m_luckno and timerText m_joinnum.
				holder.awardedIdText.setText(nickName);
				holder.addressText.setText(uId);
				holder.trustNumberText.setText(lotteryNo);
				holder.timerText.setText(joinNum);
			}
			return convertView;
		}

		class PublishHolder {
			private TextView numberText;
			private TextView timeText;
			private TextView awardedIdText;
			private TextView addressText;
			private TextView trustNumberText;
			private TextView timerText;
			private CircularImage avatarImage;
		}
	}
}
