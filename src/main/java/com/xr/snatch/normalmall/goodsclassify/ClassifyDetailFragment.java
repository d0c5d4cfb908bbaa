/*
 * Displays a list of goods, passed in through the constructor, in a pull-to-refresh grid that
 * refreshes only from its bottom edge. onCreateView injects the views and keeps the inflater for
 * the adapter. It then sets up the loading labels, the adapter, the click listener and
 * ClassifyFragmentRefreshListener. With no list, the adapter shows five empty cells and a tap
 * opens DetailGoodsActivity without an ID. Otherwise each cell shows the bean's image, title,
 * price and struck-through old price.
 */
package com.xr.snatch.normalmall.goodsclassify;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xr.snatch.R;
import com.xr.snatch.application.App;
import com.xr.snatch.base.BaseFragment;
import com.xr.snatch.bean.GoodsBean;
import com.xr.snatch.util.ImageLoader2;

import java.util.List;

/**
 * 类目详情下的fragment
 *
 */
public class ClassifyDetailFragment extends BaseFragment {

	@ViewInject(R.id.pull_refresh_grid1)
	PullToRefreshGridView gridView;
	
	private Context context;
	/** 
	 * 类目详情页的数据填充Adapter
	 */
	public GoodsAdapter mAdapter;
	private View rootView;
	
	/**
	 * Set only by the list constructor. The no-argument constructor leaves it null, which switches
	 * the adapter to placeholder cells.
	 */
	List goodsList;
	
	public ClassifyDetailFragment() {
	}
	
	public ClassifyDetailFragment(List goodsList) {
		super();
		this.goodsList = goodsList;
	}
	
    /**
     * Writes nothing into outState and does not call the superclass method, so no state is saved
     * by this fragment.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    	
    }
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_classifydetail, null);
		ViewUtils.inject(this, rootView);
		// Stored before initView because GoodsAdapter.getView inflates every cell with this field.
		this.inflater = inflater;
		context = getActivity();
		initView();
		
		return rootView;
	}

	private void initView() {
		setRefreshLabels();
		mAdapter = new GoodsAdapter();
		
		// Only a pull up from the end of the grid triggers the refresh listener.
		gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		// Uses the xUtils bitmap loader, the same one ImageLoader2 uses in getView, and pauses it
		// during flings but not during ordinary scrolling.
		gridView.setOnScrollListener(new PauseOnScrollListener(ImageLoader2.getBitmapUtils(App.app), false, true));
		gridView.setAdapter(mAdapter);
		gridView.setOnItemClickListener(new GoodsItemClickListener());
		gridView.setOnRefreshListener(new ClassifyFragmentRefreshListener(this));
	}

	class GoodsItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView parent, View view, int position,
				long id) {
			// The detail page gets the tapped goods' ID; a placeholder row (no list) opens it without one.
			Intent intent = new Intent(context, DetailGoodsActivity.class);
			if (goodsList != null) {
				intent.putExtra("ID", ((GoodsBean) goodsList.get(position)).getmId());
			}
			startActivity(intent);
		}
		
	}
	
	/*
	 * 商品列表adapter
	 */
	class GoodsAdapter extends BaseAdapter {

		private GoodsAdapter() {
		}

		@Override
		public int getCount() {
			// With no list, five placeholder cells are shown, so the grid shows empty item frames
			// instead of nothing.
			return goodsList == null ? 5 : goodsList.size();
		}

		@Override
		public Object getItem(int position) {
			return goodsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GoodsViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_classifydetail_fragment, null);
				holder = new GoodsViewHolder();
				holder.picView = (ImageView) convertView.findViewById(R.id.goodspic);
				holder.nameView = (TextView) convertView.findViewById(R.id.name);
				holder.priceView = (TextView) convertView.findViewById(R.id.price);
				holder.oldPriceView = (TextView) convertView.findViewById(R.id.oldprice);
				convertView.setTag(holder);
			} else {
				holder = (GoodsViewHolder) convertView.getTag();
			}
			
			// Runs before the null check, so placeholder cells also get the struck-through
			// old-price style; OR-ing keeps the other paint flags and is harmless to repeat.
			holder.oldPriceView.getPaint().setFlags(holder.oldPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			// 没有数据时只显示空的item
			if (goodsList == null) {
				return convertView;
			}
			GoodsBean bean = (GoodsBean) goodsList.get(position);
			// Images go through ImageLoader2 here, not through the Universal Image Loader used by
			// the activity.
			ImageLoader2.getInstance(context).display(holder.picView, bean.getmImage());
			holder.nameView.setText(bean.getmTitle());
			holder.priceView.setText("￥"+bean.getmPrice());
			holder.oldPriceView.setText("￥" + bean.getmOlderprice());
			return convertView;
		}
		
	}
	private void setRefreshLabels () {
		// (true, false) addresses only the pull-from-start header, and (false, true) below
		// addresses only the pull-from-end footer.
		ILoadingLayout startLabels = gridView.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("你可劲拉，拉...");/* 刚下拉时，显示的提示 */
		startLabels.setRefreshingLabel("好嘞，正在刷新...");/* 刷新时 */
		startLabels.setReleaseLabel("你敢放，我就敢刷新...");/* 下来达到一定距离时，显示的提示 */
		
		ILoadingLayout endLabels = gridView.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("您用力点上拉...");/* 刚上拉时，显示的提示 */
		endLabels.setReleaseLabel("请放手，我为您刷新...");/* 上拉达到一定距离时，显示的提示 */
		endLabels.setRefreshingLabel("好嘞，正在为您刷新...");/* 刷新时 */
	}
	
	private final class GoodsViewHolder {
		public ImageView picView;
		public TextView nameView, priceView, oldPriceView;
	}

	@Override
	protected void loadData() {
	}

}
