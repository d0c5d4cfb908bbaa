/*
 * Shows the signed-in user's exchange records in a list. onCreate sends one DUIHUANRECOREDSERSDGS
 * request with the user id and then attaches a RecordAdapter. The activity is its own
 * RequestListener: requestListener hands each response to ExchangeRecordHandler as a Message, with
 * what set to 1001 when ERRORCODE is "0000" and to 1 otherwise. RecordAdapter fills rows from
 * ExchangeRecordBean items and gives each row's watch view an ExchangeRecordClickListener for its
 * position.
 */
package com.xr.snatch.usercenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xr.snatch.R;
import com.xr.snatch.bean.ExchangeRecordBean;
import com.xr.snatch.server.AccessTokenKeeper;
import com.xr.snatch.server.ServerDao;
import com.xr.snatch.util.AppUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.activity_exchangerecode)
public class ExchangeRecodeActivity extends Activity implements ServerDao.RequestListener {
	@ViewInject(R.id.listView)
	private ListView listView;// 显示界面

	private String userId;
	Context context;
	private ServerDao serverDao;

	RecordAdapter adapter;

	/**
	 * Still null when onCreate builds the adapter, so the list starts empty.
	 */
	List records;
	private Handler handler = new ExchangeRecordHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		context = this;
		serverDao = new ServerDao(this);
		// The cast needs the "m_userid" token entry to be a String or null; any other type throws
		// ClassCastException.
		userId = (String) AccessTokenKeeper.readAccessToken(this).get(
				"m_userid");
		requestRecords();
		// The adapter keeps the list reference it is given here, that is, the value records holds
		// at this moment.
		adapter = new RecordAdapter(records);
		listView.setAdapter(adapter);
	}

	/**
	 * 请求兑换记录
	 */
	private void requestRecords() {
		Map map = new HashMap();
		map.put("JUDGEMETHOD", "DUIHUANRECOREDSERSDGS");
		map.put("m_name", userId);
		serverDao.ServerRequestCallback(map, this);
	}

	@OnClick(R.id.recode_back)
	void back(View v) {
		this.finish();
	}

	/**
	 * 返回监听
	 */
	@Override
	public void requestListener(Map responseMap) {
		Log.i("INFO", "responseMap    " + responseMap);
		// Obtained before the null checks, so a null response or one without JUDGEMETHOD returns
		// without sending anything.
		Message msg = handler.obtainMessage();

		if (responseMap == null || responseMap.get("JUDGEMETHOD") == null) {
			return;
		}

		// A response for any other JUDGEMETHOD is still sent, with what left at 0.
		if (responseMap.get("JUDGEMETHOD").equals(
				"DUIHUANRECOREDSERSDGS")) {
			if (responseMap.get("ERRORCODE").equals("0000")) {
				msg.what = 1001;
			} else {
				msg.what = 1;
			}
		}
		msg.obj = responseMap;
		handler.sendMessage(msg);
	}

	class RecordAdapter extends BaseAdapter {
		final ExchangeRecodeActivity activity = ExchangeRecodeActivity.this;
		List records;

		public RecordAdapter(List records) {
			this.records = records;
		}

		@Override
		public int getCount() {
			// A null list counts as zero rows, so the ListView shows nothing until the adapter
			// holds a list.
			return records == null ? 0 : records.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the record; getItemId returns 0 for every row.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			ViewHolder holder;
			// A row is inflated only when no recycled view is passed in; the ViewHolder stored as
			// its tag saves the findViewById lookups when the view is reused.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_exchangerecode, null);
				
				holder = new ViewHolder();
				holder.img = (ImageView) convertView
						.findViewById(R.id.exchangeImg);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.state = (TextView) convertView.findViewById(R.id.state);
				holder.exchangeTime = (TextView) convertView
						.findViewById(R.id.exchangetime);
				holder.score = (TextView) convertView.findViewById(R.id.scord);
				holder.watch = (TextView) convertView.findViewById(R.id.watch);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// With a null list getCount returns 0, so this guard only keeps the casts below from
			// running on null.
			if (records == null) {// 兑换列表
				return convertView;
			}

			ImageLoader.getInstance().displayImage(
					AppUtils.validateIconUrl(((ExchangeRecordBean)records.get(position)).getImage()), holder.img);
			
			holder.title.setText(((ExchangeRecordBean)records.get(position)).getTitle());
			holder.state.setText(((ExchangeRecordBean)records.get(position)).getState());
			holder.exchangeTime.setText(((ExchangeRecordBean)records.get(position)).getTime());
			holder.score.setText(((ExchangeRecordBean)records.get(position)).getScord());
			
			// A new listener is set each time the row is bound, so a recycled view always carries
			// the position it now shows.
			holder.watch.setOnClickListener(new ExchangeRecordClickListener(this, position));
			return convertView;
		}
	}

	/**
	 * Parses a 14-digit "yyyyMMddHHmmss" stamp and reformats it as "yyyy-MM-dd HH:mm:ss"; if
	 * parsing fails it prints the stack trace and returns null.
	 */
	final String formatTime(String time) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");

		Date date;
		String dateTime = null;
		try {
			date = format.parse(time);
			format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			dateTime = format.format(date);

		} catch (ParseException e) {
			e.printStackTrace();
		}

		return dateTime;
	}

	class ViewHolder {
		private TextView title;// 标题
		private TextView state;// 状态
		private TextView exchangeTime;// 时间
		private TextView score;// 积分
		private ImageView img;// 图片
		private TextView watch;// 查看
	}

}
