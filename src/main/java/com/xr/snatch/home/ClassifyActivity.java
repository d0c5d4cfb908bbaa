/*
 * Shows the product categories returned by the server as a grid, with a back button that closes
 * the screen. onCreate binds the annotated views, keeps the activity as context, sets the
 * inherited inflater, and then init creates the ServerDao, an empty list and the adapter before
 * sending one request tagged with requestTag. onHandleMessage reads a Map from Message.obj. For
 * MSG_LOAD_CLASSIFY it swaps in the category list and redraws the grid, and for MSG_ERROR it shows
 * the error text. Each cell gets its own ClassifyItemClickListener holding its position.
 */
package com.xr.snatch.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xr.snatch.R;
import com.xr.snatch.base.BaseActivity;
import com.xr.snatch.config.ImageOptions;
import com.xr.snatch.server.ServerDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.activity_classify)
public class ClassifyActivity extends BaseActivity {
	/**
	 * Sent as the JUDGEMETHOD parameter, which is the only value in the request map.
	 */
	private final String requestTag="SNATCHTREASURE-CLASSIFY";
	/**
	 * Compared with Message.what in onHandleMessage; any other code falls through to the default
	 * branch and is ignored.
	 */
	private final int MSG_LOAD_CLASSIFY = 17;
	private final int MSG_ERROR = 18;
	Intent intent;
	private Map response;
	private Map params;
	private ClassifyAdapter adapter;
	private ServerDao serverDao;
	@ViewInject(R.id.classifyi)
	private GridView gridView;
	List classifyList;
	Context context;
	Message message;
	/**
	 * Created at field initialisation with this activity, so it already exists when init passes it
	 * to ServerDao.
	 */
	private ServerDao.RequestListener requestListener=new ClassifyRequestListener(this);

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before init, which sets the adapter on the gridView field filled in here.
		ViewUtils.inject(this);
		context = this;
		// ClassifyAdapter.getView inflates cells with this inherited field, so it is set before
		// the grid has an adapter.
		inflater=getLayoutInflater();
		intent=getIntent();
		init();
	}
	

	@Override
	protected void loadData() {
	}

	private void init() {
		serverDao = new ServerDao(context);
		classifyList = new ArrayList();
		adapter = new ClassifyAdapter();
		gridView.setAdapter(adapter);
		params=new HashMap();
		params.put("JUDGEMETHOD", requestTag);
		serverDao.ServerRequestCallback(params,requestListener);
	}

	public class ClassifyAdapter extends BaseAdapter {
		final ClassifyActivity activity = ClassifyActivity.this;

		@Override
		public int getCount() {
			// A null list gives an empty grid instead of an exception.
			return classifyList == null ? 0 : classifyList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_home_classity, null);
				holder.text = (TextView) convertView.findViewById(R.id.item1_text);
				holder.image = (ImageView) convertView.findViewById(R.id.item1_image);
				holder.itemLayout=(LinearLayout) convertView.findViewById(R.id.vrl_item1);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Each entry is a Map whose m_classifypicture value is the image URL and whose
			// m_classifyname value is the label.
			if(classifyList!=null){
				Map map = (Map) classifyList.get(position);
				String classifyImage=map.get("m_classifypicture").toString();
				String classifyName=map.get("m_classifyname").toString();
				ImageLoader.getInstance().displayImage(classifyImage, holder.image,ImageOptions.defaultOptions());
				holder.text.setText(classifyName);
				// Each bind creates a fresh listener with the current position, because a recycled
				// cell may have shown another position before.
				holder.itemLayout.setOnClickListener(new ClassifyItemClickListener(this,position));
			}
			return convertView;
		}

		class ViewHolder {
			public TextView text;
			public ImageView image;
			public LinearLayout itemLayout;
		}
	}

	@OnClick(R.id.classifybaack)
	private void forget(View v) {
		finish();
	}

	@Override
	protected void onHandleMessage(Message msg) {
		super.onHandleMessage(msg);
		switch (msg.what) {
		case MSG_LOAD_CLASSIFY:
			response=(Map) msg.obj;
			if(response!=null){
				// Replaces the list reference; the adapter reads the field on every call, so
				// notifying it is enough to redraw.
				classifyList = (List) response.get("YIKAOLAMARTCLASSIFY");
				adapter.notifyDataSetChanged();
			}
			break;
			
		case MSG_ERROR:
			response=(Map) msg.obj;
			String error = (String) response.get("ERRORDESTRIPTION");
			showEmptyMessage(error);
			break;

		default:
			break;
		}

	}

}
