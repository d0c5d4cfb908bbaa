/*
 * Shows the goods of one category in a pull-to-refresh grid and lets the user sort them or search
 * within the category. The category ID and flag arrive as intent extras. Every tab click, search
 * toggle and the first load sets page and sortType and then calls loadGoods, which builds a fresh
 * parameter map and sends it through NMServerDao. Replies go to classifyDetailHandler with codes
 * 17 and 18 for the category list and 19 and 18 for a search. The grid renders whatever goodsList
 * holds through GoodsAdapter, and a tapped cell's holder supplies the goods ID that opens
 * DetailGoodsActivity.
 */
package com.xr.snatch.normalmall.goodsclassify;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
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
import com.xr.snatch.server.NMServerDao;
import com.xr.snatch.server.ServerDaoRequestListener;
import com.xr.snatch.server.XRHandler;
import com.xr.snatch.util.AppUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类目详情页面，商品展示
 *
 */
@ContentView(R.layout.activity_normalmall_classifydetail)
public class ClassifyDetailActivity extends BaseFragmentActivity {
	
	@ViewInject(R.id.search_eidt)                //查询EditView
	private EditText searchEdit;
	@ViewInject(R.id.search)                     //查询按钮
	private TextView searchButton;
	@ViewInject(R.id.all)                        //页签全部
	private TextView allButton;
	@ViewInject(R.id.sellcount)                  //页签销量
	private TextView sellCountView;
	@ViewInject(R.id.price)                      //页签价格
	private TextView priceView;
	@ViewInject(R.id.sellcount_arrow)
	private ImageView sellArrow;
	@ViewInject(R.id.price_arrow)
	private ImageView priceArrow;
	@ViewInject(R.id.cd_ptrgridview)
	PullToRefreshGridView gridView;
	@ViewInject(R.id.cd_loadFrame)
	private FrameLayout loadFrame;
	
	GoodsAdapter adapter;
	/**
	 * Never assigned in this class; while it is null the adapter reports zero cells.
	 */
	List goodsList;
	List unusedList;
	/**
	 * Static reference to the latest created instance. It is set in onCreate, used for the DAO and
	 * the item-click intent, and cleared in onDestroy only while it still points at that instance.
	 */
	public static Context mContext;
	private Intent intent;
	private String flag;
	//传过来的分类Id;
	private String classifyId ;
	private Map params;
	private NMServerDao serverDao;
	
	/**
	 * 排序方式：1->全部；2、3->销量；4、5->价格;
	 */
	private int sortType = 1;
	/**
	 * Page number sent as m_page; every tab click and every search toggle resets it to 1.
	 */
	int page = 1;
	/**
	 * 页签选中的三种情况；销量和价格，还需要弄清楚升序还是降序的状态；
	 * 页签点击一次的时候，分为两种情况，一是，未被选中，点击一次后为选中；  当再次点击的时候则为切换降序或升序；
	 */
	private boolean sellTabSelected = true, priceTabSelected = true,
			sellAscending = true, priceAscending = true;
	
	/*
	 * 查询模式与否;
	 */
	private Boolean searchMode = false;
	private String searchContent;
	
	/**
	 * Receives the server replies for both the category-list request and the search request.
	 */
	private XRHandler classifyDetailHandler = new ClassifyDetailHandler(this, this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		inflater = getLayoutInflater();
		// Must be set before initView, which hands mContext to NMServerDao.
		mContext = this;
		
		initView();
	}

	@Override
	protected void onDestroy() {
		// A newer instance may have overwritten mContext since this one was created; clearing only
		// a self-reference keeps that newer value.
		if (mContext == this) {
			mContext = null;
		}
		super.onDestroy();
	}

	private void initView() {
		intent = getIntent();
		classifyId = intent.getStringExtra("ID");
		flag = intent.getStringExtra("FLAG");
		serverDao = new NMServerDao(mContext);
		adapter = new GoodsAdapter();
		
		// BOTH allows a pull from the top and from the bottom, and either pull goes to
		// ClassifyDetailRefreshListener.
		gridView.setMode(PullToRefreshBase.Mode.BOTH);
		// Image loading pauses during flings but not during ordinary scrolling.
		gridView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new GoodsItemClickListener());
		gridView.setOnRefreshListener(new ClassifyDetailRefreshListener(this));
		// The first request uses the field defaults, sortType 1 and page 1.
		loadGoods();
		setMainView(loadFrame);
	}
	
	
	 /*
     * 商品获取;
     * 有可能用于检索
     */
    final void loadGoods() {
    	if (searchMode) {                           //查询模式要与普通模式区分开;
			searchGoods();
		} else {
			// A new map on each call, so search-only keys such as m_content and m_newsign are
			// never sent with the category-list request.
			params = new HashMap();
			params.put("JUDGEMETHOD", "MALL-GOODSLIST");
			params.put("m_classifyid", classifyId);
			params.put("m_sign", String.valueOf(sortType));
			params.put("m_page", String.valueOf(page));
			serverDao.ServerRequestCallback(params, new ServerDaoRequestListener(classifyDetailHandler, 17, 18));
		}
	}
    private void searchGoods() {
    	params = new HashMap();
		params.put("JUDGEMETHOD", "SHOP-SEARCHLIST");
		params.put("m_content", searchContent);
		// In a search the sort order travels in m_newsign, while m_sign is always 1.
		params.put("m_sign", "1");
		params.put("m_classid", classifyId);
		params.put("m_page", String.valueOf(page));
		params.put("m_newsign", String.valueOf(sortType));
		// Search replies use code 19 in place of 17; code 18 is shared with the list request.
		serverDao.ServerRequestCallback(params, new ServerDaoRequestListener(classifyDetailHandler, 19, 18));
	}

	@OnClick(R.id.nav_btnleft)
	private void leftOnClick(final View v) {
		this.finish();
	}
    
    @OnClick(R.id.search)
    void onSearchClick (final View v) {
    	// The button toggles: outside search mode it starts a search, and inside it cancels and
    	// reloads the plain category list.
    	if (!searchMode) {
    		searchContent = searchEdit.getText().toString();
    		// An empty box only shows a toast; no state changes and no request is sent.
    		if (searchContent != null && !searchContent.isEmpty()) {
    			searchButton.setText("取消");
    			searchMode = true;
    			// A new search always starts from the default order and the first page, even if a
    			// sales or price tab is still highlighted.
    			sortType = 1;
    			page = 1;
				loadGoods();
			} else {
				AppUtils.showToast(this, "请输入搜索内容~");
			}
		} else {
			// Clearing the box means the next tap reads freshly typed text.
			searchEdit.setText(null);
			searchButton.setText("搜索");
			searchMode = false;
			sortType = 1;
			page = 1;
			loadGoods();
		}
    }

	/**
	 * 页签全部点击事件；
	 * @param v
	 */
	@OnClick(R.id.all)
	private void allOnClick(final View v) {
		/*
		 * 点击全部，则下次无论点击销量页签还是价格页签，都是选中之后的情况;
		 */
		sellTabSelected = true;
		// The ascending flags stay as they are, so the arrows and the next tab click keep their
		// last direction.
		priceTabSelected = true;
		highlightTab(allButton);
		page = 1;
		sortType = 1;
		loadGoods();
	}

	/**
	 * 页签销量点击事件；
	 * @param v
	 */
	@SuppressLint("NewApi")
	@OnClick(R.id.sellcount)
	private void sellOnClick (final View v) {
		// sellTabSelected true means the sales tab is not active yet, so the click only highlights
		// it and sorts in the remembered direction. When it is already active (false), the click
		// flips sellAscending and its arrow. From the defaults, the first click gives 3, the
		// second flips to descending and 2, and the third gives 3 again. A price click in between
		// sets sellTabSelected back to true, so the next sales click picks 2 or 3 without
		// flipping.
		page = 1;
		if (sellTabSelected) {
			highlightTab(sellCountView);
			if (!sellAscending) {
				sortType = 2;
			} else {
				sortType = 3;
			}
		} else {
			if (sellAscending) {
				sellAscending = false;
				sellArrow.setBackground(getResources().getDrawable(R.drawable.duoxuan32x));
				sortType = 2;
			} else {
				sellAscending = true;
				sellArrow.setBackground(getResources().getDrawable(R.drawable.duoxuanx3x));
				sortType = 3;
			}
		}
		// Marks sales as active and makes the price tab's next click a plain select.
		sellTabSelected = false;
		priceTabSelected = true;
		loadGoods();
	}
	
	/**
	 * 页签价格点击事件;
	 * @param v
	 */
	@SuppressLint("NewApi")
	@OnClick(R.id.price) 
	private void priceOnClick(final View v) {
		// Same scheme as the sales tab, with code 4 when priceAscending is false and 5 when it is
		// true.
		page = 1;
		if (priceTabSelected) {
			highlightTab(priceView);
			if (!priceAscending) {
				sortType = 4;
			} else {
				sortType = 5;
			}
		} else {
			if (priceAscending) {
				priceAscending = false;
				priceArrow.setBackground(getResources().getDrawable(R.drawable.duoxuan32x));
				sortType = 4;
			} else {
				priceAscending = true;
				priceArrow.setBackground(getResources().getDrawable(R.drawable.duoxuanx3x));
				sortType = 5;
			}
		}
		priceTabSelected = false;
		sellTabSelected = true;
		loadGoods();
	}
	
	/**
	 * 点击页签对其他内容点击状态的重置;
	 * @param view
	 */
	private void highlightTab (TextView view) {
		// Sets all three tabs to the normal colour and then colours only the given one red, so
		// exactly one tab is highlighted.
		allButton.setTextColor(getResources().getColor(R.color.content));
		sellCountView.setTextColor(getResources().getColor(R.color.content));
		priceView.setTextColor(getResources().getColor(R.color.content));
		view.setTextColor(getResources().getColor(R.color.red));
	}
	
	class GoodsItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView parent, View view, int position,
				long id) {
			// The tag is the holder that getView attached, carrying the goods ID of the bean last
			// bound to this cell.
			GoodsViewHolder holder = (GoodsViewHolder) view.getTag();
			Intent intent = new Intent(mContext, DetailGoodsActivity.class);
			intent.putExtra("ID", holder.goodsId);
			intent.putExtra("SF", "BB");
			intent.putExtra("GT", "1");
			startActivity(intent);
		}
	}
	
	@Override
	protected void loadData() {
	}

	class GoodsAdapter extends BaseAdapter {

		private GoodsAdapter() {
		}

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
			GoodsViewHolder holder = null;
			// A recycled cell keeps its holder in the tag, so the child lookups run only when a
			// new cell is inflated.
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
			/*
			 * 设置商品item详情;
			 */
			if (goodsList != null) {
				// OR-ing the strike-through flag keeps the other paint flags, and repeating it on
				// a recycled cell changes nothing.
				holder.oldPriceView.getPaint().setFlags(holder.oldPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				GoodsBean bean = (GoodsBean) goodsList.get(position);
				ImageLoader.getInstance().displayImage(bean.getmImage(), holder.picView, ImageOptions.defaultOptions());
				holder.nameView.setText(bean.getmTitle());
				holder.priceView.setText("￥" + bean.getmPrice());
				holder.oldPriceView.setText("￥" + bean.getmOlderprice());
				// Stored per cell so the item click listener can read it back from the tag.
				holder.goodsId = bean.getmId();
			}
			return convertView;
		}
		
	}
	private class GoodsViewHolder {
		public ImageView picView;
		public TextView nameView, priceView, oldPriceView;
		public String goodsId;
	}
}
