/*
 * Shows a paged list of share orders for one goods item, with pull-up to load more. initData reads
 * the goods id from the launching intent, attaches an empty adapter and requests page 1. Each
 * reply reaches requestListener, which posts it to ShareOrderHandler, and that handler either
 * installs the first page as the adapter's list or appends later pages. Every row shows its
 * pictures in a nested grid, and a tap on a grid picture or on the row opens the detail screen.
 */
package com.xr.snatch.mall;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xr.snatch.R;
import com.xr.snatch.application.App;
import com.xr.snatch.base.BaseActivity;
import com.xr.snatch.server.ServerDao;
import com.xr.snatch.util.AppUtils;
import com.xr.snatch.util.ImageLoader2;
import com.xr.snatch.util.TimeFormatter;
import com.xr.snatch.widget.NoScrollGridView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.activity_share_order)
public class ShareOrderActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>, ServerDao.RequestListener {
	/**
	 * Package-private so ShareOrderScrollDoneTask can end the pull indicator.
	 */
	@ViewInject(R.id.share_listview)
	PullToRefreshListView listView;
	@ViewInject(R.id.share_maincontain)
	private FrameLayout mainContain;		

	
	/**
	 * One params map serves every request, and only m_page changes between pages, so the
	 * JUDGEMETHOD and m_goodsid set in initData carry over.
	 */
	private Map params;
	/**
	 * Holds the last page requested; it starts at 1, rises before each load-more request and drops
	 * by one when a reply fails.
	 */
	private int page = 1;
	private ServerDao serverDao;

	/**
	 * adapter, the two lists and goodsId are package-private so ShareOrderHandler and
	 * ShareOrderItemClickListener can reach them.
	 */
	ShareOrderAdapter adapter;
	/**
	 * orderList is the first page's list object and becomes adapter.items itself, so later appends
	 * change it too; moreOrderList holds only the latest extra page.
	 */
	List orderList, moreOrderList;
	String goodsId;
	private Intent intent;
	
	private Handler shareOrderHandler=new ShareOrderHandler(this);

	private String gpoId;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater=this.getLayoutInflater();
		// Injection has to run before initData, which uses listView and mainContain.
		ViewUtils.inject(this);
		initData();	
	}
		
	private void initData() {
		intent=this.getIntent();
		goodsId=intent.getStringExtra("GID");
		gpoId = intent.getStringExtra("GPOID");

		// A null list makes getCount return 0 and tells ShareOrderHandler that the next success is
		// the first page.
		adapter=new ShareOrderAdapter(null);
		listView.setAdapter(adapter);
		// Only pull-from-end is enabled, so the single onRefresh callback always means loading
		// more.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView.setOnRefreshListener(this);	
		params = new HashMap();

		serverDao = new ServerDao(this);
		params.put("JUDGEMETHOD", "SNATCHTREATURE-SHOWORDERLIST-TWO");
		params.put("m_page", page + "");
		params.put("m_goodsid", goodsId);
		serverDao.ServerRequestCallback(params, this);
		
		setMainView(mainContain);
	}
	@OnClick(R.id.ras_back)
	private void back(View view){
		finish();
	}


	@Override
	protected void loadData() {
		
	}


	/**
	 * Asks for page + 1 so the handler appends it. page is advanced before the request and is
	 * stepped back when the reply carries an error code. The indicator closes after a fixed 1000 ms, not when the reply
	 * arrives.
	 */
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		page++;
		params.put("m_page", page + "");
		serverDao.ServerRequestCallback(params, this);
		new Handler().postDelayed(new ShareOrderScrollDoneTask(this), 1000);
	}


	/**
	 * ERRORCODE "0000" is sent to the handler as 1002 and any other code, or none, as 1001,
	 * with the whole response as obj.
	 */
	@Override
	public void requestListener(Map response) {
		Message message=new Message();
		if ("0000".equals(response.get("ERRORCODE"))) {
			message.what=1002;
		} else {
			// This undoes the increment made in onRefresh, so the next pull asks for the same page
			// again; if the first request fails, page drops to 0 and the next pull asks for page
			// 1.
			page--;
			message.what=1001;
		}
		message.obj=response;
		shareOrderHandler.sendMessage(message);
	}

	/**
	 * Caches the ImageView of one grid cell so getView looks it up only when the cell is inflated.
	 */
	class ImageViewHolder {
		private ImageView imageView;
	}

	/**
	 * Grid adapter for one share order's pictures; each cell loads its URL and passes taps on to
	 * the row's listener.
	 */
	class ImageGridAdapter extends BaseAdapter {
		private List images;
		private View.OnClickListener clickListener;

		public ImageGridAdapter(List images, View.OnClickListener clickListener) {
			this.images = images;
			this.clickListener = clickListener;
		}

		@Override
		public int getCount() {
			// A row without m_showpic has a null list and shows an empty grid.
			return images == null ? 0 : images.size();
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
			ImageViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(ShareOrderActivity.this)
						.inflate(R.layout.item_shareorder_childgridview_image, null);
				holder = new ImageViewHolder();
				holder.imageView = (ImageView) convertView.findViewById(R.id.share_imageview);
				convertView.setTag(holder);
			} else {
				holder = (ImageViewHolder) convertView.getTag();
			}
			if (images != null) {
				if (images.size() > 0) {
					String s = (String) images.get(position);
					// The ImageView's tag holds the URL it last loaded, so a recycled cell that
					// already shows this URL is not loaded again.
					if (!s.equals(holder.imageView.getTag())) {
						ImageLoader.getInstance().displayImage(s, holder.imageView);
						holder.imageView.setTag(s);
					}
				}
				// Picture taps use the row's listener, so they open the same detail screen as the
				// row.
				holder.imageView.setOnClickListener(clickListener);
			}
			return convertView;
		}
		
	}
	
	/**
	 * Row adapter for the share-order list; items stays null until the first successful reply and
	 * then grows through addItem.
	 */
	class ShareOrderAdapter extends BaseAdapter {
		// outer activity, used by the item click listeners
		final ShareOrderActivity activity = ShareOrderActivity.this;

		List items = null;

		ImageGridAdapter imageAdapter;

		

		public ShareOrderAdapter(List list) {
			items = list;
		}

		final void addItem(Map item) {
			// This appends to the list object taken from the first reply, so that list must
			// support add.
			this.items.add(item);
		}

		@Override
		public int getCount() {
			if (this.items == null)
				return 0;
			else
				return this.items.size();

		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int id) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemViewHolder holder;
			if (convertView == null) {  
				convertView = LayoutInflater.from(ShareOrderActivity.this).inflate(
						R.layout.item_share_order, null);
				holder = new ItemViewHolder();
				holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.itemlinear);
				
				holder.headImage = (ImageView) convertView.findViewById(R.id.headImage);
				holder.periodText = (TextView) convertView.findViewById(R.id.share_period);
				holder.numberText = (TextView) convertView.findViewById(R.id.share_number);
				holder.timeText = (TextView) convertView.findViewById(R.id.share_time);
				holder.titleText = (TextView) convertView.findViewById(R.id.share_title);
				holder.contentText = (TextView) convertView.findViewById(R.id.share_text);

				holder.imageGrid = (NoScrollGridView) convertView.findViewById(R.id.shareGridView);
				convertView.setTag(holder);
			} else {
				holder = (ItemViewHolder) convertView.getTag();
			}
			if (items != null) {
				final Map need_add = (Map) items.get(position);
				String headPicture = (String) need_add.get("m_headpicture");
				// m_headpicture must not be null; the tag keeps the last head picture loaded, so a
				// recycled row with the same picture skips the reload.
				if (!headPicture.equals(holder.headImage.getTag())) {					
					ImageLoader2.getInstance(App.app).displayImage(holder.headImage, AppUtils.validateIconUrl(headPicture));
					holder.headImage.setTag(headPicture);
				}
				final String period = (String) need_add
						.get("m_periodid");
				// A period of "12" is shown as 【第12期】.
				holder.periodText.setText("【第" + period
						+ "期】");
				holder.numberText.setText((String) need_add
						.get("m_nickname"));
				holder.timeText.setText(TimeFormatter.format((String) need_add
						.get("m_showtime")));
				holder.titleText.setText((String) need_add
						.get("m_title"));
				holder.contentText.setText((String) need_add
						.get("m_content"));
				// Each bind makes one listener that captures this row's period, and both the row
				// and its grid pictures use it.
				final View.OnClickListener itemListener = new ShareOrderItemClickListener(this,period);
				List imageList = (List) need_add
						.get("m_showpic");
				// imageAdapter is replaced on every bind, so it only refers to the grid of the row
				// bound last.
				imageAdapter = new ImageGridAdapter(imageList, itemListener);
				holder.imageGrid.setAdapter(imageAdapter);
				holder.itemLayout.setOnClickListener(itemListener);
			}
			return convertView;
		}
		class ItemViewHolder {
			private LinearLayout itemLayout;
			
			private ImageView headImage;
			private TextView periodText;

			private TextView numberText;
			private TextView timeText;
			private TextView titleText;
			private TextView contentText;
			private NoScrollGridView imageGrid;
		}
	}
}
