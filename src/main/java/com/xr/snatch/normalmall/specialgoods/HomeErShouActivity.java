/*
 * Shows the goods picked by m_sign "E" as a grid under a header picture, inside a pull-to-refresh
 * scroll view. onCreate publishes the instance through the static mContext and injects the views.
 * setupViews then wires the grid, its adapter and its listeners, and fires two requests: page 1 of
 * the goods list and the header picture. Both replies go to one GoodsListHandler built with this
 * activity. GoodsAdapter draws only from the goods field, which this class never assigns, so the
 * grid has no rows until another class sets that list.
 */
package com.xr.snatch.normalmall.specialgoods;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xr.snatch.R;
import com.xr.snatch.application.App;
import com.xr.snatch.base.BaseActivity;
import com.xr.snatch.bean.NMGoodsBean;
import com.xr.snatch.server.NMServerDao;
import com.xr.snatch.server.ServerDaoRequestListener;
import com.xr.snatch.server.XRHandler;
import com.xr.snatch.widget.NoScrollGridView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

@ContentView(R.layout.activity_ershou)
public class HomeErShouActivity extends BaseActivity {
	/**
	 * Static handle to the live instance, set in onCreate before setupViews because setupViews
	 * passes it to NMServerDao.
	 */
	public static Context mContext;
	@ViewInject(R.id.stitle) 
	private TextView titleView;
	@ViewInject(R.id.nm_picked_pull_refresh_scrollview)
	PullToRefreshScrollView scrollView;
	@ViewInject(R.id.special_gridView)
	private NoScrollGridView gridView;
	@ViewInject(R.id.special_image)
	ImageView headImage;
	GoodsAdapter adapter;
	@ViewInject(R.id.sm_loadFrame)
	private FrameLayout loadFrame;

	List extraList;
	List goods;
	NMServerDao serverDao;
	Map params;
	ServerDaoRequestListener requestListener;
	/**
	 * Sent as m_page, so the first list request asks for page "1".
	 */
	int page = 1;	

	/**
	 * One handler serves both requests made in setupViews; each request's listener gives it a
	 * different pair of codes.
	 */
	private XRHandler goodsListHandler = new GoodsListHandler(this, this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// Fills every @ViewInject field, so it must run before setupViews, which uses titleView,
		// headImage and the grid at once.
		ViewUtils.inject(this);
		setupViews();
	}

	@Override
	protected void onDestroy() {
		// Cleared only while it still points at this instance, so a newer instance that has
		// already replaced it keeps its value.
		if (mContext == this) {
			mContext = null;
		}
		super.onDestroy();
	}

	private void setupViews() {
		titleView.setText("二手商品");
		// The header box is the full screen width at a 5:2 ratio, computed in integer math: for
		// example, App.width 1080 gives 1080*2/5 = 432 px high.
		headImage.setLayoutParams(new LinearLayout.LayoutParams(App.width, App.width*2/5));
		serverDao = new NMServerDao(mContext);
		requestListener = new ServerDaoRequestListener(goodsListHandler, 17, 18);
		adapter = new GoodsAdapter();
		gridView.setAdapter(adapter);
		// Universal Image Loader pauses loading while the grid is dragged and keeps loading during
		// a fling.
		gridView.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), true, false));
		gridView.setOnItemClickListener(new ItemClickListener(this));
		// BOTH lets a pull at the top and a pull at the bottom of the scroll view each reach the
		// refresh listener.
		scrollView.setMode(PullToRefreshBase.Mode.BOTH);
		scrollView.setOnRefreshListener(new HomeErShouRefreshListener(this));


		// The list request map stays in a field next to page, while the picture request below uses
		// a local map.
		params = new HashMap();
		params.put("JUDGEMETHOD", "FIRSTPAGE-GOODSLIST");
		params.put("m_sign", "E");
		params.put("m_page", String.valueOf(page));
		serverDao.ServerRequestCallback(params, requestListener);

		Map map = new HashMap();
		map.put("JUDGEMETHOD", "FIRSTPAGE-GOODSLISTPIC");
		map.put("m_sign", "E");
		// Same handler as the list request, but the listener carries 19 and 21 instead of 17 and
		// 18.
		serverDao.ServerRequestCallback(map, new ServerDaoRequestListener(goodsListHandler, 19, 21));
		setMainView(loadFrame);
	} 
	class ViewHolder {
		private ImageView image;
		private TextView titleView;
		private TextView priceView;
		private TextView oldPriceView;
		String goodsId;
	}

	class GoodsAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Null and empty both give 0 rows.
			if (goods != null && !goods.isEmpty())
				return goods.size();
			else
				return 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the NMGoodsBean; to get the goods, index goods.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a row and looks up its children only once per view; a recycled view brings
			// its ViewHolder back through the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(HomeErShouActivity.this).inflate(R.layout.item_ershou,
						null);

				ViewHolder viewHolder = new ViewHolder();

				viewHolder.image = (ImageView) convertView
						.findViewById(R.id.special_image);
				viewHolder.titleView = (TextView) convertView
						.findViewById(R.id.special_texttitle);
				viewHolder.priceView = (TextView) convertView
						.findViewById(R.id.specialprice);
				viewHolder.oldPriceView = (TextView) convertView
						.findViewById(R.id.primeprice);
				convertView.setTag(viewHolder);
			}

			ViewHolder mViewHolder = (ViewHolder) convertView.getTag();
			// If goods is null or empty, the holder's views keep whatever they showed before.
			if (goods != null && !goods.isEmpty()) {
				NMGoodsBean goodsImg = (NMGoodsBean) goods.get(position);
				ImageLoader.getInstance().displayImage(goodsImg.getImage(), mViewHolder.image);
				mViewHolder.titleView.setText(goodsImg.getTitle());
				mViewHolder.priceView.setText(goodsImg.getPrice());
				mViewHolder.oldPriceView.setText(goodsImg.getOlderprice());
				// Stores the id of the goods shown on the holder, so the row's tag carries it.
				mViewHolder.goodsId = goodsImg.getId();
			}
			// ORs in the strike-through bit on every bind; repeating this changes nothing once the
			// bit is set.
			mViewHolder.oldPriceView.getPaint().setFlags(mViewHolder.oldPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			return convertView;
		}

	}

	@Override
	protected void loadData() {
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		headImage.setFocusableInTouchMode(true);
	}
	/**
	 * xUtils binds this to the title bar's back button.
	 */
	@OnClick(R.id.stitle_rl_back)
	private void back(View v) {
		finish();
	}
}
