/*
 * Shows how a lottery result is worked out for one goods period. initData shows the LNO extra and
 * sends a COUNT-REGULATIONLIST request for the GID and GPOID goods period. On the success code,
 * showResult shows the lottery number with its period, hands the m_buyrecord list to DetailAdapter
 * and sums the tail of each record's m_buildtime into total, shown as the calculation result. A
 * toggle button opens and closes the layout holding the record list.
 */
package com.xr.snatch.mall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.xr.snatch.R;
import com.xr.snatch.base.BaseActivity;
import com.xr.snatch.server.ServerDao;
import com.xr.snatch.util.AppUtils;
import com.xr.snatch.util.TimeFormatter;
import com.xr.snatch.widget.NoScrollListView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 查看计算详情界面(查看计算)
 */
@ContentView(R.layout.activity_calulationdetail)
public class CalculationDetailsActivity extends BaseActivity {
	// 加载页面FrameLayout
	@ViewInject(R.id.cd_cLoadFrame)
	private FrameLayout loadFrame;
	// 计算结果
	@ViewInject(R.id.cd_calresult)
	private TextView calResultText;
	// 展开/闭合计算纪录
	@ViewInject(R.id.cd_showrecords)
	private ImageView showRecordsButton;
	// 计算纪录展示
	@ViewInject(R.id.cd_nslist)
	private NoScrollListView recordList;
	private DetailAdapter adapter;
	// 幸运号码(获奖)
	@ViewInject(R.id.cd_lotteryno)
	private TextView lotteryNoText;
	@ViewInject(R.id.cd_result)
	private TextView resultText;
	// 计算纪录
	@ViewInject(R.id.cd_showLinear)
	private LinearLayout recordsLayout;
	private List records;
	private Context context;
	private ServerDao serverDao;
	private Map params;
	Message message;
	Map result;
	/**
	 * Sum of the buy-time tails, shown in calResultText; it starts at 0 and is only ever added to.
	 */
	private long total;
	private Intent intent;
	private final int successWhat = 0x111;
	private final int errorWhat = 0x112;

	private ServerDao.RequestListener listener = new CalculationRequestListener(this);

	@Override
	protected void onHandleMessage(Message msg) {
		switch (msg.what) {
		case successWhat:
			// result is not assigned anywhere in this class; showResult runs only when it is
			// non-null as the success code arrives.
			if (result != null) {
				showResult();
			}
			showMainView();
			break;
		case errorWhat:
			String errorInfo = (String) result.get("ERRORDESTRIPTION");
			AppUtils.showToast(context, errorInfo);
			showMainView();
			break;

		default:
			break;
		}
	}

	@Override
	protected void loadData() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		// inflater must be set before rows are drawn, since DetailAdapter.getView inflates through
		// it.
		inflater = getLayoutInflater();
		context = this;
		initData();
	}

	private void initData() {
		intent = getIntent();
		String lNo = intent.getStringExtra("LNO");
		String gId = intent.getStringExtra("GID");
		String period = intent.getStringExtra("GPOID");
		// The LNO extra is shown at once, before the server replies.
		resultText.setText(lNo);
		adapter = new DetailAdapter();
		recordList.setAdapter(adapter);
		serverDao = new ServerDao(this);
		params = new HashMap();
		params.put("JUDGEMETHOD", "COUNT-REGULATIONLIST");
		params.put("m_goodsid", gId);
		// The period is sent under the key m_peroid, while the other requests in this package use
		// m_period.
		params.put("m_peroid", period);
		Log.i("CALC", "-----initView--3---" + params.toString());
		serverDao.ServerRequestCallback(params, listener);
		setMainView(loadFrame);
		
	}

	/**
	 * Builds the lottery line, e.g. m_lotteryno 10000123 and m_periodnum 5 give "10000123 (第5期)";
	 * a missing m_lotteryno shows as the text null.
	 */
	private void showResult() {
		String number = new StringBuilder(String.valueOf((String) result.get("m_lotteryno")))
				.append(" (第")
				.append((String) result.get("m_periodnum")).append("期)").toString();
		lotteryNoText.setText(number);
		records = (List) result.get("m_buyrecord");
		adapter.notifyDataSetChanged();
		Iterator it = records.iterator();
		while (it.hasNext()) {
			Map record = (Map) it.next();
			String buyTime = (String) record.get("m_buildtime");
			// Each m_buildtime must have at least 8 characters followed by digits only; the tail
			// after the eighth character is summed, e.g. tails 100 and 250 add 350.
			String time = buyTime.substring(8);
			total += Long.valueOf(time);
		}
		calResultText.setText(total + "");
	}

	/**
	 * 返回上一页
	 * 
	 * @param v
	 */
	@OnClick(R.id.cdback)
	private void back(View v) {
		finish();
	}

	/**
	 * 展开/收起计算纪录
	 * 
	 * @param v
	 */
	@OnClick(R.id.cd_showrecords)
	private void showRecords(View v) {
		// The layout's visibility is the toggle state: from GONE it opens and the arrow points up,
		// from anything else it closes.
		if (recordsLayout.getVisibility() == View.GONE) {
			showRecordsButton.setImageResource(R.drawable.to_top);
			recordsLayout.setVisibility(View.VISIBLE);
		} else {
			showRecordsButton.setImageResource(R.drawable.to_buttom);
			recordsLayout.setVisibility(View.GONE);
		}
	}

	class DetailAdapter extends BaseAdapter {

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
			Log.i("CALC", "-----getView--1---");
			DetailHolder holder;
			if (convertView == null) {
				holder = new DetailHolder();
				convertView = inflater.inflate(R.layout.item_activity_calculation, null);
				holder.timeText = (TextView) convertView.findViewById(R.id.cd_i_time);
				holder.timeNumText = (TextView) convertView.findViewById(R.id.cd_i_timenum);
				holder.userText = (TextView) convertView.findViewById(R.id.cd_i_user);
				convertView.setTag(holder);
			} else {
				holder = (DetailHolder) convertView.getTag();
			}
			Log.i("CALC", "-----getView--2---");
			if (records != null) {
				Map record = (Map) records.get(position);
				String buyTime = (String) record.get("m_buildtime");
				String userName = (String) record.get("m_nickname");
				long time = Long.valueOf(buyTime.substring(8));
				total += time;
				// The time text gets the whole m_buildtime formatted, while timeNumText shows the
				// same tail that showResult sums.
				holder.timeText.setText(TimeFormatter.formatDateTime(buyTime));
				holder.timeNumText.setText(buyTime.substring(8));
				holder.userText.setText(userName);
				Log.i("CALC", "-----getView--3---");
			}
			return convertView;
		}

	}

	class DetailHolder {
		private TextView timeText;
		private TextView timeNumText;
		private TextView userText;
	}

}
