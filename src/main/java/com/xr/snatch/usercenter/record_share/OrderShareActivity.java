/*
 * Shows a paged list of shared-order posts fetched from the server. initData builds one request
 * map holding the method, page, user id and session, and sends it through ServerDao with an
 * OrderShareListener. That listener turns the reply into a Message, and onHandleMessage switches
 * on its what code: page 1 replaces the list and later pages append to it. PullRefreshListener
 * reuses the requestParams, serverDao and pageNumber fields, which is why they are
 * package-visible: pull-down goes back to page 1 and pull-up moves to the next page. Each row
 * binds a nested grid adapter for the post's pictures.
 */
package com.xr.snatch.usercenter.record_share;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xr.snatch.R;
import com.xr.snatch.base.BaseActivity;
import com.xr.snatch.server.AccessTokenKeeper;
import com.xr.snatch.server.ServerDao;
import com.xr.snatch.util.AppUtils;
import com.xr.snatch.util.ImageLoader2;
import com.xr.snatch.util.TimeFormatter;
import com.xr.snatch.widget.CircularImage;
import com.xr.snatch.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 晒单界面
 */
public class OrderShareActivity extends BaseActivity
{

	/**
	 * Pull-to-refresh list whose refreshing state is cleared in onHandleMessage once any reply
	 * arrives.
	 */
	private PullToRefreshListView listView;

	private RelativeLayout leftLayout;
	FrameLayout mainContainer;

	private MyListAdapter listAdapter;

	/**
	 * Rows gathered across pages; each entry is a Map read by MyListAdapter.getView, and this same
	 * reference is handed to listAdapter.list.
	 */
	private List orderList;
	private Map userInfo;

	/**
	 * Shared with PullRefreshListener, which only overwrites the m_page entry before resending, so
	 * the other keys set in initData stay as they are.
	 */
	Map requestParams;
	ServerDao serverDao;
	Message message;
	private Map response;
	
	/**
	 * Page last requested; it starts at 1, and onHandleMessage treats 1 as "replace" rather than
	 * "append".
	 */
	int pageNumber = 1;

	private final int loadSuccessWhat = 0x111;
	private final int loadErrorWhat = 0x112;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_order);
		inflater = getLayoutInflater();
		// findViews must run before initData and bindListeners, because both use the view fields
		// it fills.
		findViews();
		initData();
		bindListeners();
	}

	private void bindListeners()
	{
		BackClickListener backListener = new BackClickListener();
		leftLayout.setOnClickListener(backListener);

		listView.setOnRefreshListener(new PullRefreshListener(this));
	}

	private void findViews()
	{
		leftLayout = (RelativeLayout) findViewById(R.id.share_left);
		mainContainer = (FrameLayout) findViewById(R.id.share_maincontain);
		listView = (PullToRefreshListView) findViewById(R.id.share_listview);
	}


	private void initData()
	{
		// Starts with a null list so getCount reports 0 and the list stays empty until the first
		// reply.
		listAdapter = new MyListAdapter(null);
		listView.setAdapter(listAdapter);
		// BOTH enables pull-down and pull-up, which reach onPullDownToRefresh and
		// onPullUpToRefresh.
		listView.setMode(PullToRefreshBase.Mode.BOTH);

		requestParams = new HashMap();
		userInfo = new HashMap();
		userInfo = AccessTokenKeeper.readAccessToken(this);

		serverDao = new ServerDao(this);

		requestParams.put("JUDGEMETHOD", "SNATCHTREATURE-USERSHOWORDER");
		// The first request asks for page 1, since pageNumber still holds its initial value.
		requestParams.put("m_page", pageNumber + "");
		requestParams.put("m_name", userInfo.get("m_userid"));
		requestParams.put("m_session", userInfo.get("m_session"));
		serverDao.ServerRequestCallback(requestParams, requestListener);
		setMainView(mainContainer);
	}

	@Override
	protected void loadData()
	{

	}

	/**
	 * The field initializer runs before onCreate, so the listener already exists when initData
	 * passes it to ServerDao.
	 */
	ServerDao.RequestListener requestListener = new OrderShareListener(this);



	private class MyListAdapter extends BaseAdapter
	{
		private LayoutInflater inflater;

		public List list;
		public MyListAdapter(List list)
		{
			this.inflater = LayoutInflater.from(OrderShareActivity.this);
			this.list = list;
		}

		@Override
		public int getCount()
		{
			if (list == null)
				return 0;
			return list.size();
		}

		@Override
		public Object getItem(int position)
		{
			return list.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Recycled rows keep their ShareOrderHolder in the view tag, so findViewById runs only
			// when a row is first inflated.
			ShareOrderHolder holder;
			if (convertView == null)
			{
				convertView = inflater.inflate(R.layout.item_shareorder, null);
				holder = new ShareOrderHolder();
				holder.userImage = (CircularImage) convertView.findViewById(R.id.user_img);
				holder.stateText = (TextView) convertView.findViewById(R.id.state);
				holder.numberText = (TextView) convertView.findViewById(R.id.number);
				holder.goodsNameText = (TextView) convertView.findViewById(R.id.goodsname);
				holder.titleText = (TextView) convertView.findViewById(R.id.title);
				holder.timeText = (TextView) convertView.findViewById(R.id.time);
				holder.contentText = (TextView) convertView.findViewById(R.id.content);
				holder.gridView = (NoScrollGridView) convertView.findViewById(R.id.gridview);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ShareOrderHolder) convertView.getTag();
			}
			if (list != null)
			{
				Map goods = (Map) list.get(position);
				String imageUrl = (String) goods.get("m_headpicture");
				ImageLoader.getInstance().displayImage(imageUrl, holder.userImage);
				String time = (String) goods.get("m_showtime");
				holder.timeText.setText(TimeFormatter.format(time));
				holder.goodsNameText.setText((String) goods.get("m_goodstitle"));
				holder.titleText.setText((String) goods.get("m_title"));
				holder.contentText.setText((String) goods.get("m_content"));
				holder.numberText.setText((String) goods.get("m_numperion"));

				List gridDataList = new ArrayList();
				gridDataList = (List) goods.get("m_showpic");
				// A new grid adapter is built on every bind, so a recycled row always shows the
				// current post's pictures; a null m_showpic gives an empty grid.
				holder.gridView.setAdapter(new MyGridAdapter(gridDataList));
			}
			return convertView;
		}
	}

	private class MyGridAdapter extends BaseAdapter
	{
		private LayoutInflater inflater;

		public List list;

		public MyGridAdapter(List list)
		{
			this.inflater = LayoutInflater.from(OrderShareActivity.this);
			this.list = list;
		}

		@Override
		public int getCount()
		{
			if (list == null)
				return 0;
			return list.size();
		}

		@Override
		public Object getItem(int position)
		{
			return list.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			GoodsImageHolder holder;
			if (convertView == null)
			{
				convertView = inflater.inflate(R.layout.item_goods_img, null);
				holder = new GoodsImageHolder();
				holder.imageView = (ImageView) convertView.findViewById(R.id.img);
				convertView.setTag(holder);
			}
			else
			{
				holder = (GoodsImageHolder) convertView.getTag();
			}
			if (list != null)
			{
				String str = (String) list.get(position);
				// The ImageView tag remembers the last URL passed to ImageLoader2, so a recycled
				// cell that already shows this URL is not loaded again.
				if (!str.equals(holder.imageView.getTag()))
				{
					ImageLoader2.getInstance(OrderShareActivity.this).display(holder.imageView, str);
					holder.imageView.setTag(str);
				}
			}
			return convertView;
		}
	}

	@Override
	protected void onHandleMessage(Message msg)
	{
		response = (Map) msg.obj;
		// The reply map is read before the switch, and the pull indicator is stopped on success
		// and on error alike, so it never keeps spinning after a failed load.
		if (listView.isRefreshing())
		{
			listView.onRefreshComplete();
		}
		switch (msg.what)
		{
		case 0x111:
			// Example: page 1 returns 10 rows, which replace orderList. A pull-up then requests
			// page 2, whose 10 rows are appended, giving 20. A pull-down sets pageNumber back to
			// 1, so the next reply replaces the list again.
			if (pageNumber == 1)
			{
				orderList = (List) response.get("m_showorderlist");
			}
			else
			{
				if (orderList == null)
				{
					orderList = new ArrayList();
				}
				// When page 1 returned a list, orderList is that same list object, so addAll
				// appends into it.
				orderList.addAll((List) response.get("m_showorderlist"));
			}
			
			listAdapter.list = orderList;
			listAdapter.notifyDataSetChanged();
			showMainView();
			break;
		case 0x112:
			// The server's error text is shown as a toast, and the rows already shown are left
			// unchanged.
			AppUtils.showToast(this, (String) response.get("ERRORDESTRIPTION"));
			showMainView();
			break;
		default:
			break;
		}
	}


	private final class ShareOrderHolder
	{
		public CircularImage userImage;
		public TextView stateText;
		public TextView numberText;
		public TextView goodsNameText;
		public TextView titleText;
		public TextView timeText;
		public TextView contentText;
		public NoScrollGridView gridView;
	}
	
	private class GoodsImageHolder
	{
		public ImageView imageView;
	}

	private class BackClickListener implements View.OnClickListener
	{

		@Override
		public void onClick(View v)
		{
			// Only the share_left id finishes the activity; any other view given this listener
			// does nothing.
			switch (v.getId())
			{
			case R.id.share_left:
				OrderShareActivity.this.finish();
				break;
			default:
				break;
			}
		}

	}
}
