/*
 * Shows the exchange-mall goods grid under a header picture, with pull-to-refresh at both ends. On
 * creation initView sends two requests to exchangeMallHandler: page 1 of the goods list with sign
 * "A", answered on codes 17/18, and the header picture, answered on 19/21. GoodsAdapter draws
 * whatever goodsList holds, and page keeps the page number sent with list requests.
 */
package com.xr.snatch.normalmall.specialgoods;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

/**
 * 商品列表
 *
 */
@ContentView(R.layout.activity_exchange_mall)
public class ExchangeMallActivity extends BaseActivity
{

	/** 下拉列表容器 */
	@ViewInject(R.id.nm_picked_pull_refresh_scrollview)
	PullToRefreshScrollView refreshScrollView;

	@ViewInject(R.id.exchange_gridView)
	private NoScrollGridView gridView;

	/** 头部图片容器 */
	@ViewInject(R.id.exchange_image)
	ImageView headerImage;

	/** 整个页面容器 */
	@ViewInject(R.id.em_loadFrame)
	private FrameLayout loadFrame;

	GoodsAdapter goodsAdapter;

	Context context;

	/**
	 * Held as a field beside goodsList; it is not read in the code shown here.
	 */
	List extraList;

	/** 商品全列表数据 */
	List goodsList;

	NMServerDao serverDao;

	/**
	 * The goods-list request map; m_page holds the page as a string, e.g. "1".
	 */
	Map requestParams;

	/**
	 * Kept as a field so later list requests can reuse the 17/18 routing.
	 */
	ServerDaoRequestListener requestListener;

	/** 当前请求页码 */
	int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = this;
		ViewUtils.inject(this);
		initView();
	}

	private void initView()
	{
		serverDao = new NMServerDao(context);
		// This listener sends list replies on 17/18. The header-picture request uses its own
		// listener on 19/21, and both go to exchangeMallHandler.
		requestListener = new ServerDaoRequestListener(exchangeMallHandler, 17, 18);

		// The header fills the screen width and is two fifths as high, so a width of 1080 gives
		// 432.
		headerImage.setLayoutParams(new LinearLayout.LayoutParams(App.width,
				App.width * 2 / 5));
		headerImage.setScaleType(ImageView.ScaleType.FIT_XY);

		goodsAdapter = new GoodsAdapter();
		gridView.setAdapter(goodsAdapter);

		// Image loading pauses while the grid is scrolled by touch but keeps going during a fling.
		gridView.setOnScrollListener(new PauseOnScrollListener(
				ImageLoader.getInstance(), true, false));

		gridView.setOnItemClickListener(new ExchangeMallItemClickListener(
				this));

		/** 刷新控件配置 */
		refreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);

		// With mode BOTH the refresh listener gets both pull-down and pull-up.
		refreshScrollView
				.setOnRefreshListener(new ExchangeMallRefreshListener(this));
		/*** 请求加载商品网络 */
		requestParams = new HashMap();
		requestParams.put("JUDGEMETHOD", "FIRSTPAGE-GOODSLIST");
		requestParams.put("m_sign", "A");
		requestParams.put("m_page", String.valueOf(page));
		serverDao.ServerRequestCallback(requestParams, requestListener);

		Map map = new HashMap();
		map.put("JUDGEMETHOD", "FIRSTPAGE-GOODSLISTPIC");
		map.put("m_sign", "A");
		serverDao.ServerRequestCallback(map,
				new ServerDaoRequestListener(exchangeMallHandler, 19, 21));

		setMainView(loadFrame);
	}

	/** 跳转回来的时候 */
	@Override
	protected void onResume()
	{
		super.onResume();
		headerImage.setFocusableInTouchMode(true);
	}

	/**
	 * A field initializer, so the handler exists before initView sends either request.
	 */
	private XRHandler exchangeMallHandler = new ExchangeMallHandler(
			this, this);

	@OnClick(R.id.bt_nm_back)
	private void back(View v)
	{
		finish();
	}

	/**
	 * Holds the child views of one grid cell, plus the id and flag of the goods last bound to it.
	 */
	class GoodsViewHolder
	{
		private ImageView imageView;

		private TextView titleView;

		public String goodsId;

		public String twoHandsFlag;

		private TextView priceView;

		/** 显示立即购买按钮一行的容器 */
		private RelativeLayout nowLayout;

	}

	/** 商品列表的adapter */
	class GoodsAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			// The grid is empty until goodsList is set.
			int result = 0;
			if (goodsList == null)
			{
				result = 0;
			} else
			{
				result = goodsList.size();
			}
			return result;
		}

		@Override
		public Object getItem(int position)
		{
			// Returns the position itself, not the goods bean.
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Inflates item_exchangemall only when there is no recycled cell and caches its views
			// in the tag. Binding reads goodsList at this position, so the list must not shrink
			// without the adapter being notified.
			final GoodsViewHolder holder;
			if (convertView == null)
			{
				convertView = LayoutInflater.from(
						ExchangeMallActivity.this).inflate(
						R.layout.item_exchangemall, null);
				holder = new GoodsViewHolder();
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.exchange_image);

				holder.titleView = (TextView) convertView
						.findViewById(R.id.exchange_texttitle);

				holder.priceView = (TextView) convertView
						.findViewById(R.id.exchangeprice);

				holder.nowLayout = (RelativeLayout) convertView
						.findViewById(R.id.exchange_now);
				convertView.setTag(holder);
			} else
			{
				holder = (GoodsViewHolder) convertView
						.getTag();
			}
			if (goodsList != null && !goodsList.isEmpty())
			{
				NMGoodsBean nMGoodsBean = ((NMGoodsBean) goodsList
						.get(position));
				ImageLoader.getInstance().displayImage(
						nMGoodsBean.getImage(), holder.imageView);
				holder.titleView.setText(nMGoodsBean.getTitle());
				holder.priceView.setText(nMGoodsBean.getPrice());
				// Id and flag stay with the cell's holder, which can be reached through the cell's
				// tag.
				holder.goodsId = nMGoodsBean.getId();
				holder.twoHandsFlag = nMGoodsBean
						.getIsTwoHandsFlag();
			}
			return convertView;
		}
	}

	@Override
	protected void loadData()
	{
	}
}
