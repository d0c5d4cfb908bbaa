/*
 * Shows product search results for a keyword in a pull-to-refresh grid, ordered by default, by
 * sales or by price. requestGoods sends the keyword, page and sort code. NMSearchHandler fills
 * goodsList from the reply and notifies NMGoodsAdapter. NMRefreshListener and the sort buttons
 * change pageIndex or sortType before each new request. Tapping a product opens its detail screen
 * with the id held in that row's holder.
 */
package com.xr.snatch.normalmall.goodsclassify.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.xr.snatch.R;
import com.xr.snatch.base.BaseFragmentActivity;
import com.xr.snatch.bean.GoodsBean;
import com.xr.snatch.config.ImageOptions;
import com.xr.snatch.normalmall.goodsclassify.DetailGoodsActivity;
import com.xr.snatch.server.NMServerDao;
import com.xr.snatch.server.ServerDaoRequestListener;
import com.xr.snatch.server.XRHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.activity_normalmall_nmsearch)
public class SearchNMGoodsActivity extends BaseFragmentActivity {

	/**
	 * 依赖注入
	 */
	// 加载模块
	@ViewInject(R.id.cd_loadFrame)
	private FrameLayout loadFrame;

	@ViewInject(R.id.all)
	private TextView allButton;
	@ViewInject(R.id.sellcount)
	private TextView sellCountView;
	@ViewInject(R.id.price)
	private TextView priceView;

	@ViewInject(R.id.sellcount_arrow)
	private ImageView sellArrow;
	@ViewInject(R.id.price_arrow)
	private ImageView priceArrow;

	/**
	 * Package-private so NMSearchHandler can end its refresh state when a reply arrives.
	 */
	@ViewInject(R.id.cd_ptrgridview)
	PullToRefreshGridView gridView;
	@ViewInject(R.id.detail_search)
	private TextView searchTitleView;

	/**
	 * 全局
	 */
	public static Context mContext;
	private Intent intent;
	private String keyword; 	//搜索关键字 
	private NMServerDao serverDao; // 数据交互 主类 
	private Map  requestParams; //post数据列表 
	
	/**
	 * Raw page of maps from the last successful reply, written by NMSearchHandler.
	 */
	List resultList; //原始数据 列表
	/**
	 * GoodsBean rows shown by the adapter; null until the first successful reply, which the
	 * adapter counts as zero rows.
	 */
	List goodsList; //商品Item列表 
	NMGoodsAdapter adapter; // 适配器

	/**
	 * Sent as m_newsign. Within sales, 3 goes with sellToggle true and 2 with false; within price,
	 * 5 goes with priceToggle true and 4 with false.
	 */
	private int sortType = 1; // 1 默认, 2、3 按销量, 4、5 按价格
	/**
	 * Reset or incremented by NMRefreshListener, reset to 1 by every sort button, and lowered by
	 * NMSearchHandler after a failed later page.
	 */
	int pageIndex = 1; // 默认页

	/**
	 * True while sales is not the chosen sort; a tap on an idle button only selects it, and a tap
	 * on the chosen one flips direction.
	 */
	private boolean sellIdle = true; // 销量排序未选中
	private boolean priceIdle = true; // 价格排序未选中
	private boolean sellToggle = true; // 销量排序方向
	private boolean priceToggle = true; // 价格排序方向

	private XRHandler searchHandler = new NMSearchHandler(this,this); //消息回送 处理者 

	/******************************* 生命周期 *****************************/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 依赖注入
		ViewUtils.inject(this);
		inflater = getLayoutInflater();
		mContext = this;
		initViews();
	}

	@Override
	protected void onDestroy() {
		// Clears the static field only while it still points here, so a newer search screen's
		// context is kept.
		if (mContext == this) {
			mContext = null;
		}
		super.onDestroy();
	}

	@Override
	protected void loadData() {
		
	}

	/******************************* 初始化控件 *****************************/

	private void initViews() {
		// 搜索关键字 
		intent = getIntent();
		// The keyword from extra "WHAT" is shown as the title and reused by every request.
		keyword = intent.getStringExtra("WHAT");
		searchTitleView.setText(keyword);
	
		// 数据交互 主类
		serverDao = new NMServerDao(mContext);
		adapter = new NMGoodsAdapter();
		// gridview
		gridView.setMode(PullToRefreshBase.Mode.BOTH);
		// Image loading pauses during a fling but not during a touch scroll.
		gridView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new NMItemClickListener());
		gridView.setOnRefreshListener(new NMRefreshListener(this));
		
		requestGoods();
		// 加载框 
		setMainView(loadFrame);
	}

	
	/******************************** 请求数据 *********************************/
	
	final void requestGoods() {
		// A fresh map per request. m_page and m_newsign are read from the fields at call time,
		// which is why callers set pageIndex and sortType first.
		requestParams = new HashMap(); // 搜索请求参数
		requestParams.put("JUDGEMETHOD", "SHOP-SEARCHLIST");
		requestParams.put("m_content",keyword );
		requestParams.put("m_sign","2" );
		requestParams.put("m_classid", "");
		requestParams.put("m_page", String.valueOf(pageIndex));
		requestParams.put("m_newsign", String.valueOf(sortType));
		// NMSearchHandler handles 17 as a page of goods and 18 as an error description.
		serverDao.ServerRequestCallback(requestParams,
				new ServerDaoRequestListener(searchHandler,
						17,
						18));
	}

	/********************************* 事件监听器xUtil ********************************/
	/********************************* Item点击跳转 **************************/

	class NMItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The goods id comes from the holder that getView stored as this row's tag, not from
			// goodsList by position.
			NMViewHolder viewHoler = (NMViewHolder) view.getTag();
			Intent intent = new Intent(mContext, DetailGoodsActivity.class);
			intent.putExtra("ID", viewHoler.goodsId);
			intent.putExtra("SF", "BB");
			intent.putExtra("GT", "1");

			startActivity(intent);
		}
	}

	/********************************* 退出 ********************************/
	/************************************************************************/

	// 退出Search
	@OnClick(R.id.cd_leftmenu)
	private void leftOnClick(View v) {

		this.finish();
	}

	/********************************* button点击排序 **************************/

	// 默认排序
	@OnClick(R.id.all)
	private void allOnClick(View v) {

		// Both sort buttons become idle, while their toggles keep their last direction.
		sellIdle = priceIdle = true; // 重置选中状态
		highlightSortView(allButton);

		pageIndex = 1;
		sortType = 1;
		requestGoods();
	}

	// 销量排序
	@OnClick(R.id.nolayout)
	@SuppressLint("NewApi")
	private void sellOnClick(View v) {

		// Any sort change restarts at page 1, so the handler replaces goodsList instead of
		// appending.
		pageIndex = 1;

		// Example with sellToggle true: the first tap gives 3. A second tap flips the toggle to
		// false, swaps the arrow and gives 2. A third tap gives 3 again. Coming back from another
		// sort reuses the last direction without flipping.
		if (sellIdle) { // 未选中时先高亮

			highlightSortView(sellCountView);
			if (sellToggle == false) {
				sortType = 2;
			} else {
				sortType = 3;
			}
		} else { // 已选中，切换排序方向
			if (sellToggle) {
				sellToggle = false;
				Drawable drawable = getResources().getDrawable(
						R.drawable.duoxuan32x);
				sellArrow.setBackground(drawable);
				sortType = 2;
			} else {
				sellToggle = true;
				Drawable drawable = getResources().getDrawable(
						R.drawable.duoxuanx3x);
				sellArrow.setBackground(drawable);
				sortType = 3;
			}
		}
		sellIdle = false;
		priceIdle = true; // 重置选中状态
		requestGoods();
	}

	// 价格排序
	@OnClick(R.id.price_layout)
	@SuppressLint("NewApi")
	private void priceOnClick(View v) {

		pageIndex = 1;
		// Same scheme as sales, with 5 for priceToggle true and 4 for false.
		if (priceIdle) { // 未选中时先高亮

			highlightSortView(priceView);
			if (priceToggle == false) {
				sortType = 4;

			} else {
				sortType = 5;
			}

		} else { // 已选中，切换排序方向
			if (priceToggle) {
				priceToggle = false;
				Drawable drawable = getResources().getDrawable(
						R.drawable.duoxuan32x);
				priceArrow.setBackground(drawable);
				sortType = 4;
			} else {
				priceToggle = true;
				Drawable drawable = getResources().getDrawable(
						R.drawable.duoxuanx3x);
				priceArrow.setBackground(drawable);
				sortType = 5;
			}

		}

		priceIdle = false;
		sellIdle = true; // 重置选中状态
		requestGoods();
	}

	/**
	 * Resets all three labels to the content colour, then colours only the given one red, so one
	 * sort label is highlighted.
	 */
	private void highlightSortView(TextView view) {

		allButton.setTextColor(getResources().getColor(R.color.content));
		sellCountView.setTextColor(getResources().getColor(R.color.content));
		priceView.setTextColor(getResources().getColor(R.color.content));
		view.setTextColor(getResources().getColor(R.color.red));
	}

	/******************************* 适配器 *****************************/

	class NMGoodsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return goodsList == null ? 0 : goodsList.size();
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
			NMViewHolder viewHolder;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.item_classifydetail_fragment, null);
				viewHolder = new NMViewHolder();
				viewHolder.image = (ImageView) convertView
						.findViewById(R.id.goodspic);
				viewHolder.nameView = (TextView) convertView
						.findViewById(R.id.name);
				viewHolder.priceView = (TextView) convertView
						.findViewById(R.id.price);
				viewHolder.oldPriceView = (TextView) convertView
						.findViewById(R.id.oldprice);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (NMViewHolder) convertView.getTag();
			}

			// 填充视图
			if (goodsList != null) {
				// ORs strike-through into the existing paint flags and keeps the others; repeating
				// it on a recycled row changes nothing.
				viewHolder.oldPriceView.getPaint().setFlags(
						viewHolder.oldPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 中划线

				GoodsBean goods = (GoodsBean) goodsList.get(position);
				ImageLoader.getInstance().displayImage(goods.getmImage(),
						viewHolder.image, ImageOptions.defaultOptions());
				viewHolder.nameView.setText(goods.getmTitle());
				viewHolder.priceView.setText("￥" + goods.getmPrice());
				viewHolder.oldPriceView.setText("￥" + goods.getmOlderprice());
				viewHolder.goodsId = goods.getmId();
			}

			return convertView;
		}

	}

	/******************************* ViewHolder *****************************/

	private class NMViewHolder {

		public ImageView image;
		public TextView nameView;
		public TextView priceView;
		public TextView oldPriceView;
		public String goodsId;
	}

}
