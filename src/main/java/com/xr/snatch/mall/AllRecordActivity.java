/*
 * Shows every user's join records for one goods period, taken from the GID and GPOID extras, in a
 * pull-to-refresh list. onCreate wires the list, then requests page 1 through ServerDao with
 * listener, an AllRecordRequestListener built with this activity. onHandleMessage takes a Map
 * under successWhat or errorWhat, replaces the records list or extends it on a pull-up, and
 * notifies RecordAdapter, which reads records directly. page, loadMode and params are
 * package-visible, so other classes in this package can read and change them.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.xr.snatch.R;
import com.xr.snatch.base.BaseActivity;
import com.xr.snatch.server.ServerDao;
import com.xr.snatch.util.AppUtils;
import com.xr.snatch.util.TimeFormatter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 夺宝商品所有人夺宝纪录页面
 */

@ContentView(R.layout.activity_allrecords)
public class AllRecordActivity extends BaseActivity {
	// 加载页面FrameLayout
	@ViewInject(R.id.ar_loadFrame)
	private FrameLayout loadFrame;
	// 夺宝纪录展示
	@ViewInject(R.id.ar_roberListView)
	private PullToRefreshListView recordListView;
	private RecordAdapter adapter;
	
	/**
	 * Rows shown by RecordAdapter, each a Map from the server's DUOBAOJOINLIST; null until the
	 * first success, which getCount reports as zero rows.
	 */
	private List records;
	private Map result;
	private Intent intent;
	private String goodsId;
	private String periodId;
	ServerDao serverDao;
	Map params;
	Context context;
	// 当前页
	int page = 1;
	// 请求模式
	String loadMode = "none";
	/**
	 * Codes onHandleMessage switches on: successWhat carries a page of records, errorWhat an
	 * ERRORDESTRIPTION text; any other what is ignored.
	 */
	private final int successWhat = 0x115;
	private final int errorWhat = 0x116;



	// 服务器请求监听
	ServerDao.RequestListener listener = new AllRecordRequestListener(this);

	@Override
	protected void loadData() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any injected view is used: it applies the @ContentView layout and fills
		// the @ViewInject fields.
		ViewUtils.inject(this);
		inflater = getLayoutInflater();
		context = this;
		intent = getIntent();
		goodsId = intent.getStringExtra("GID");
		periodId = intent.getStringExtra("GPOID");
		adapter = new RecordAdapter();
		recordListView.setAdapter(adapter);
		recordListView.setMode(Mode.BOTH);
		recordListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(),
				false, true));
		recordListView.setOnRefreshListener(new AllRecordRefreshListener(this));
		recordListView.setOnItemClickListener(new AllRecordItemClickListener(this));
		loadMode = "none";
		serverDao = new ServerDao(context);
		params = new HashMap();
		params.put("JUDGEMETHOD", "SNATCHTREATURE-JOINJIRECORD");
		params.put("m_goodsid", goodsId);
		params.put("m_period", periodId);
		params.put("m_page", page + "");
		serverDao.ServerRequestCallback(params, listener);
		setMainView(loadFrame);
	}

	@Override
	protected void onHandleMessage(android.os.Message msg) {
		result = (Map) msg.obj;
		// The refresh indicator is closed before either outcome is handled, so a failed pull does
		// not leave it spinning.
		if (recordListView.isRefreshing()) {
			recordListView.onRefreshComplete();
		}
		switch (msg.what) {
		case successWhat:
			// Only a pull-up with rows already loaded appends, e.g. 20 rows plus a 20-row page
			// give 40; any other mode, or a null list, replaces records.
			if (loadMode.equals("up") && records != null) {
				records.addAll((List) result.get("DUOBAOJOINLIST"));
			} else {
				records = (List) result.get("DUOBAOJOINLIST");
			}
			adapter.notifyDataSetChanged();
			showMainView();
			break;
		case errorWhat:
			AppUtils.showToast(context, (String) result.get("ERRORDESTRIPTION"));
			// A failed pull-up steps page back by one, e.g. 3 to 2, so page names the last page
			// that loaded; page 1 is left as is.
			if (loadMode.equals("up") && page > 1) {
				page--;
			}
			showMainView();
			break;
		default:
			break;
		}
		
	}

/**
 * 返回上一页
 * 
 * @param v
 */
	@OnClick(R.id.arback)
	private void back(View v) {
		finish();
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
			RecordHolder holder;
			if (convertView == null) {
				// Rows are recycled: a new row is inflated only when convertView is null, and its
				// RecordHolder rides on the view's tag.
				convertView = LayoutInflater.from(context).inflate(R.layout.item_robdetail, null);
				holder = new RecordHolder();
				holder.imageView = (ImageView) convertView.findViewById(R.id.id_image);
				holder.nameText = (TextView) convertView.findViewById(R.id.id_name);
				holder.numberText = (TextView) convertView.findViewById(R.id.id_number);
				holder.timeText = (TextView) convertView.findViewById(R.id.id_time);
				convertView.setTag(holder);
			} else {
				holder = (RecordHolder) convertView.getTag();
			}
			if (records != null) {
				Map record = (Map) records.get(position);
				String pictureUrl = (String) record.get("m_picturelist");
				ImageLoader.getInstance().displayImage(AppUtils.validateIconUrl(pictureUrl), holder.imageView);
				// Keeps the row's user id, picture and name on the holder beside its views.
				holder.userId = (String) record.get("m_userid");
				holder.pictureList = pictureUrl;
				holder.name = (String) record.get("m_name");
				holder.nameText.setText(holder.name);
				holder.numberText.setText((String) record.get("m_num"));
				holder.timeText.setText(TimeFormatter.formatDate((String) record.get("m_time")));
			}
			return convertView;
		}

	}
	
	class RecordHolder {
		private ImageView imageView;
		private TextView nameText;
		private TextView numberText;
		private TextView timeText;
		String userId;
		String pictureList;
		String name;
	}

	@Override
	protected void onDestroy() {
		// Raises ServerDao's exit flag before the activity is torn down; the null check covers a
		// serverDao that was never built.
		if (serverDao != null) {
			serverDao.exit = true;
		}
		super.onDestroy();
	}

}
