/*
 * Shows how a draw result was worked out. initData sends one COUNT-REGULATIONLIST request for the
 * goods id and period passed in, and shows the lucky number from the LNO extra right away. On the
 * result code, showLotteryResult shows the lottery number with its period and hands the
 * m_buyrecord list to RecordAdapter. It also adds up the digits from index 8 on of each record's
 * m_buildtime. The arrow icon folds the record list open and shut.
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
import java.util.List;
import java.util.Map;

@ContentView(R.layout.activity_calulationdetail2)
public class RobSActivity extends BaseActivity {

	@ViewInject(R.id.cd_cLoadFrame)
	private FrameLayout loadFrame;
	@ViewInject(R.id.cd_calresult)
	private TextView calResultText;
	@ViewInject(R.id.cd_showrecords)
	private ImageView recordsIcon;
	@ViewInject(R.id.cd_nslist)
	private NoScrollListView recordListView;
	@ViewInject(R.id.cd_lotteryno)
	private TextView lotteryNoText;
	@ViewInject(R.id.cd_result)
	private TextView resultText;
	@ViewInject(R.id.cd_showLinear)
	private LinearLayout recordsLayout;

	private Context context;
	private long timeSum;
	/**
	 * The m_buyrecord list of maps; it is null until a result arrives, and RecordAdapter treats
	 * null as empty.
	 */
	private List records;
	private RecordAdapter recordAdapter;

	private Intent intent;

	/**
	 * Reply map read by onHandleMessage and showLotteryResult; this class never assigns it.
	 */
	Map response;
	Message message;

	private ServerDao serverDao;
	private Map requestParams;
	private final int resultWhat = 0x111;
	private final int errorWhat = 0x112;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		// inflater is the BaseActivity field that RecordAdapter.getView uses to inflate rows.
		this.inflater = this.getLayoutInflater();
		this.context = this;
		initData();
	}

	@Override
	protected void onHandleMessage(Message msg) {
		switch (msg.what) {
		case resultWhat:
			// A null response skips drawing the result, but the main view is shown either way.
			if (response != null) {
				showLotteryResult();
			}
			showMainView();
			break;

		case errorWhat:
			String error = (String) response.get("ERRORDESTRIPTION");
			AppUtils.showToast(context, error);
			showMainView();
			break;

		default:
			break;
		}
	}

	private ServerDao.RequestListener requestListener = new RobSRequestListener(this);

	/**
	 * 初始化数据
	 */
	private void initData() {
		intent = getIntent();
		String luckyNo = intent.getStringExtra("LNO");
		String goodsId = intent.getStringExtra("GID");
		String period = intent.getStringExtra("GPOID");
		
		resultText.setText(luckyNo);
		recordAdapter = new RecordAdapter();
		
		// Attached before any data arrives; getCount returns 0 while records is null.
		recordListView.setAdapter(recordAdapter);

		serverDao = new ServerDao(this);
		requestParams = new HashMap();
		requestParams.put("JUDGEMETHOD", "COUNT-REGULATIONLIST");
		requestParams.put("m_goodsid", goodsId);
		requestParams.put("m_peroid", period);
		Log.i("SNATCH_LOG", "-----initView--3---" + requestParams.toString());
		serverDao.ServerRequestCallback(requestParams, requestListener);
		setMainView(loadFrame);
	}


	/**
	 * 显示开奖结果
	 */
	private void showLotteryResult() {
		String lotteryNo = (String) response.get("m_lotteryno");
		String period = (String) response.get("m_periodnum");
		lotteryNo = lotteryNo + " (第" + period + "期)";
		lotteryNoText.setText(lotteryNo);
		records = (List) response.get("m_buyrecord");
		recordAdapter.notifyDataSetChanged();
		for (Object object : records) {
			Map map = (Map) object;
			String temp = (String) map.get("m_buildtime");
			// Only the characters from index 8 on are added, so each m_buildtime must be longer
			// than 8 characters and numeric from there on; a tail of "123456" adds 123456 to the
			// total.
			temp = temp.substring(8);
			timeSum = timeSum + Long.valueOf(temp);
		}
		calResultText.setText(new StringBuilder().append(timeSum).toString());
	}


	@OnClick(R.id.rd_btn_back)
	private void back(View v) {
		finish();
	}

	@OnClick(R.id.cd_showrecords)
	private void showRecords(View v) {
		// The arrow shows to_top while the records are open and to_buttom while they are folded.
		if (recordsLayout.getVisibility() == View.GONE) {
			recordsIcon.setImageResource(R.drawable.to_top);
			recordsLayout.setVisibility(View.VISIBLE);
		} else {
			recordsIcon.setImageResource(R.drawable.to_buttom);
			recordsLayout.setVisibility(View.GONE);
		}
	}

	class RecordAdapter extends BaseAdapter {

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
			RecordViewHolder holder = null;
			Log.i("SNATCH_LOG", "-----getView--1---");
			if (convertView == null) {
				holder = new RecordViewHolder();
				// A row is inflated only when no view is recycled; a reused row gets its holder
				// back from the tag.
				convertView = inflater.inflate(R.layout.item_activity_calculation, null);
				holder.timeText = (TextView) convertView.findViewById(R.id.cd_i_time);
				holder.timeNumText = (TextView) convertView.findViewById(R.id.cd_i_timenum);
				holder.userText = (TextView) convertView.findViewById(R.id.cd_i_user);
				convertView.setTag(holder);
			} else {
				holder = (RecordViewHolder) convertView.getTag();
			}
			Log.i("SNATCH_LOG", "-----getView--2---");

			if (records != null) {
				Map map = (Map) records.get(position);
				String time = (String) map.get("m_buildtime");
				String user = (String) map.get("m_nickname");
				holder.timeText.setText(TimeFormatter.formatTime(time));
				// The second column shows the same m_buildtime tail that showLotteryResult adds to
				// the total.
				holder.timeNumText.setText(time.substring(8));
				holder.userText.setText(user);
				Log.i("SNATCH_LOG", "-----getView--3---");
			}

			return convertView;
		}
	}

	/**
	 * Caches one row's three text views so getView skips findViewById when a row is reused.
	 */
	class RecordViewHolder {
		private TextView timeText;
		private TextView timeNumText;
		private TextView userText;
	}

	@Override
	protected void loadData() {
	}
}
