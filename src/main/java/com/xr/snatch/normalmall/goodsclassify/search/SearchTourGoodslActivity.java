/*
 * Lists search results for a keyword under a header picture, always in the default order. The
 * results sit in a list inside a pull-to-refresh scroll view. requestGoods sends the keyword and
 * page. TourSearchHandler fills goodsList and notifies TourGoodsAdapter, and TourRefreshListener
 * sets pageIndex before each request. A tapped row opens the product detail screen with the id
 * from its holder.
 */
package com.xr.snatch.normalmall.goodsclassify.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.xr.snatch.R;
import com.xr.snatch.base.BaseActivity;
import com.xr.snatch.bean.GoodsBean;
import com.xr.snatch.config.ImageOptions;
import com.xr.snatch.normalmall.goodsclassify.DetailGoodsActivity;
import com.xr.snatch.server.NMServerDao;
import com.xr.snatch.server.ServerDaoRequestListener;
import com.xr.snatch.server.XRHandler;
import com.xr.snatch.widget.NoScrollListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.activity_tourismclassifydetail)
public class SearchTourGoodslActivity extends BaseActivity {

	/*
	 * 依赖注入
	 */
	@ViewInject(R.id.tour_title)
	private TextView titleView;
	@ViewInject(R.id.tour_headpic)
	private ImageView headPicView;

	/**
	 * Package-private so TourSearchHandler can end the pull refresh; pulls are caught on this
	 * scroll view, not on the inner list.
	 */
	@ViewInject(R.id.tour_ptrscrollview)
	PullToRefreshScrollView scrollView;
	@ViewInject(R.id.tour_list)
	private NoScrollListView listView;

	@ViewInject(R.id.tour_loadFrame)
	private FrameLayout loadFrame; // 加载模块

	/*
	 * 全局
	 */
	public static Context mContext;
	private Intent intent;
	private String keyword; // 搜索关键字
	private String picUrl; // 头图地址

	private NMServerDao serverDao; // 数据交互 主类
	private Map requestParams; // post数据列表

	List resultList; // 原始数据 列表
	List goodsList; // 商品Item列表
	TourGoodsAdapter adapter; // 适配器

	/**
	 * Reset to 1 or incremented by TourRefreshListener, and lowered by TourSearchHandler when a
	 * later page fails.
	 */
	int pageIndex = 1; // 默认页

	private XRHandler tourSearchHandler = new TourSearchHandler(this,this);

	/*
	 * 生命周期
	 */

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
		if (mContext == this) {
			mContext = null;
		}
		super.onDestroy();
	}

	@Override
	protected void loadData() {
	}

	/*
	 * 初始化控件
	 */

	private void initViews() {

		intent = getIntent();
		// "WHAT" gives the keyword and "PIC" the header image address; the title is fixed text,
		// not the keyword.
		keyword = intent.getStringExtra("WHAT");
		picUrl = intent.getStringExtra("PIC");
		// 标题与头图
		titleView.setText("搜索商品");
		ImageLoader.getInstance().displayImage(picUrl, headPicView);

		// 数据交互 主类
		serverDao = new NMServerDao(mContext);
		// BOTH lets pull-down reload page 1 and pull-up fetch the next page through
		// TourRefreshListener.
		scrollView.setMode(PullToRefreshBase.Mode.BOTH);

		adapter = new TourGoodsAdapter();
		listView.setAdapter(adapter);

		listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), false, true));

		listView.setOnItemClickListener(new TourItemClickListener());
		// The refresh listener goes on the outer scroll view, while item clicks and scroll pausing
		// go on the inner list.
		scrollView.setOnRefreshListener(new TourRefreshListener(this));

		requestGoods();
		setMainView(loadFrame); // 加载框

	}

	/******************************** 请求数据 *********************************/
	final void requestGoods() {
		// Built anew per request. m_page reads pageIndex at call time, and m_newsign is fixed at
		// "1", the grid search's default order code.
		requestParams = new HashMap(); // 搜索请求参数
		requestParams.put("JUDGEMETHOD", "SHOP-SEARCHLIST");
		requestParams.put("m_content", keyword);
		requestParams.put("m_sign", "2");
		requestParams.put("m_classid", "");
		requestParams.put("m_page", String.valueOf(pageIndex));
		requestParams.put("m_newsign", "1");
		// TourSearchHandler treats 17 as a page of goods and 18 as an error description.
		serverDao.ServerRequestCallback(requestParams,
				new ServerDaoRequestListener(tourSearchHandler,
						17,
						18));
	}

	/*
	 * 事件监听器xUtil
	 */

	/********************************* 退出 ********************************/

	@OnClick(R.id.tour_left)
	private void leftOnClick(View v) {
		this.finish();
	}

	/********************************* ListView Item点击跳转 **************************/
	class TourItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The goods id comes from the holder that getView set as this row's tag.
			TourViewHolder viewHoler = (TourViewHolder) view.getTag();

			Intent intent = new Intent(mContext, DetailGoodsActivity.class);
			intent.putExtra("ID", viewHoler.goodsId);
			intent.putExtra("SF", "CC");
			intent.putExtra("GT", "2");
			startActivity(intent);
		}

	}

	/*******************************
	 * 适配器
	 *****************************/

	class TourGoodsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Zero rows until the first successful reply creates goodsList.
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
			TourViewHolder viewHolder;
			// A row is inflated and its views looked up only when no recycled view is given;
			// otherwise the holder is read from the tag.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.item_classifydetail_turlist, null);
				viewHolder = new TourViewHolder();
				viewHolder.image = (ImageView) convertView
						.findViewById(R.id.goodspic);
				viewHolder.nameView = (TextView) convertView
						.findViewById(R.id.name);
				viewHolder.priceView = (TextView) convertView
						.findViewById(R.id.price);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (TourViewHolder) convertView.getTag();
			}

			// 填充视图
			if (goodsList != null) {

				// Only image, title and current price are shown; the original price stored in
				// GoodsBean is not used by this adapter.
				GoodsBean goods = (GoodsBean) goodsList.get(position);
				ImageLoader.getInstance().displayImage(goods.getmImage(),
						viewHolder.image, ImageOptions.defaultOptions());
				viewHolder.nameView.setText(goods.getmTitle());
				viewHolder.priceView.setText("￥" + goods.getmPrice());
				viewHolder.goodsId = goods.getmId();
			}

			return convertView;
		}

	}

	/******************************* ViewHolder *****************************/

	private class TourViewHolder {

		public ImageView image;
		public TextView nameView;
		public TextView priceView;
		public String goodsId;
	}

}
