/*
 * Lists the goods picked by m_sign "B" in a NoScrollListView under a header picture, inside a
 * scroll view that can be pulled at both ends. onCreate sets the inherited inflater and the
 * context field and injects the views; only then does setupViews run. setupViews sizes the header,
 * attaches GoodsAdapter and the listeners, and asks for page 1 of the list and for the header
 * picture. Both replies go to a PickedGoodsHandler built with this activity. The adapter draws
 * only from the goods field, which this class never assigns, so no rows show until another class
 * sets it.
 */
package com.xr.snatch.normalmall.specialgoods;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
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
import com.xr.snatch.widget.NoScrollListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

@ContentView(R.layout.activity_nmpickedgoods)
public class PickedGoodsActivity extends BaseActivity {
	@ViewInject(R.id.nm_picked_pull_refresh_scrollview)
	PullToRefreshScrollView scrollView;
	@ViewInject(R.id.nm_picked_list)
	private NoScrollListView listView;
	@ViewInject(R.id.nmpg_headpic)
	ImageView headImage;
	@ViewInject(R.id.nmpg_loadFrame)
	private FrameLayout loadFrame;

	GoodsAdapter adapter;
	Context context;
	List extraList;
	List goods;
	NMServerDao serverDao;
	Map params;
	ServerDaoRequestListener requestListener;
	/**
	 * First m_page value, so the opening list request asks for page "1".
	 */
	int page = 1;	
	
	/**
	 * Serves both requests in setupViews; each listener hands it its own code pair.
	 */
	private XRHandler pickedGoodsHandler = new PickedGoodsHandler(this, this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// GoodsAdapter.getView inflates each new row through this inherited inflater.
		inflater = this.getLayoutInflater();
		context = this;
		// Fills the @ViewInject fields; setupViews needs them, so the order here matters.
		ViewUtils.inject(this);
		setupViews();
	}
	@Override
	protected void onResume() {
		super.onResume();
		headImage.setFocusableInTouchMode(true);
	}
	private void setupViews() {
		// For example, App.width 720 gives a header 720 wide and 720*2/5 = 288 high.
		headImage.setLayoutParams(new LinearLayout.LayoutParams(App.width, App.width*2/5));
		// Stretches the picture to the 5:2 box, ignoring its own aspect ratio.
		headImage.setScaleType(ImageView.ScaleType.FIT_XY);
		serverDao = new NMServerDao(context);
		requestListener = new ServerDaoRequestListener(pickedGoodsHandler, 17, 18);
		adapter = new GoodsAdapter();
		listView.setAdapter(adapter);
		// Image loading pauses during drag-scrolling, but not during a fling.
		listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), true, false));
		listView.setOnItemClickListener(new PickedGoodsItemClickListener(this));
		// Pulls from either end of the scroll view reach the same refresh listener.
		scrollView.setMode(PullToRefreshBase.Mode.BOTH);
		scrollView.setOnRefreshListener(new PickedGoodsRefreshListener(this));


		// Kept as a field together with page; the picture request below builds a local map.
		params = new HashMap();
		params.put("JUDGEMETHOD", "FIRSTPAGE-GOODSLIST");
		params.put("m_sign", "B");
		params.put("m_page", String.valueOf(page));
		serverDao.ServerRequestCallback(params, requestListener);

		Map map = new HashMap();
		map.put("JUDGEMETHOD", "FIRSTPAGE-GOODSLISTPIC");
		map.put("m_sign", "B");
		// This listener carries 19 and 21, against the list listener's 17 and 18.
		serverDao.ServerRequestCallback(map, new ServerDaoRequestListener(pickedGoodsHandler, 19, 21));
		setMainView(loadFrame);
	} 
	@OnClick(R.id.nmpg_back)
	private void back(View v) {
		finish();
	}
	class ViewHolder {
		private ImageView image;
		private TextView titleView;
		private TextView priceView;
		private TextView oldPriceView;
		String goodsId;
		private String twoHandsFlag;
	}

	class GoodsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Both null and empty goods give a count of 0.
			if (goods != null && !goods.isEmpty())
				return goods.size();
			else
				return 0;
		}

		@Override
		public Object getItem(int position) {
			// The returned item is the position, not the goods bean.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflation and findViewById happen once per row view; after that the ViewHolder comes
			// back from the tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_activity_pickedgoods,
						null);

				ViewHolder viewHolder = new ViewHolder();

				viewHolder.image = (ImageView) convertView
						.findViewById(R.id.pick_image);
				viewHolder.titleView = (TextView) convertView
						.findViewById(R.id.text_title);
				viewHolder.priceView = (TextView) convertView
						.findViewById(R.id.new_price);
				viewHolder.oldPriceView = (TextView) convertView
						.findViewById(R.id.prime_price);
				convertView.setTag(viewHolder);
			}

			ViewHolder mViewHolder = (ViewHolder) convertView.getTag();
			// When goods is null or empty, a recycled row shows whatever it held before.
			if (goods != null && !goods.isEmpty()) {
				NMGoodsBean goodsImg = (NMGoodsBean) goods.get(position);
				ImageLoader.getInstance().displayImage(goodsImg.getImage(), mViewHolder.image);
				mViewHolder.titleView.setText(goodsImg.getTitle());
				mViewHolder.priceView.setText(goodsImg.getPrice());
				mViewHolder.oldPriceView.setText(goodsImg.getOlderprice());
				mViewHolder.goodsId = goodsImg.getId();
				mViewHolder.twoHandsFlag = goodsImg.getIsTwoHandsFlag();
			}
			// ORing the strike-through bit in on every bind is harmless once it is set.
			mViewHolder.oldPriceView.getPaint().setFlags(mViewHolder.oldPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			return convertView;
		}

	}
	@Override
	protected void loadData() {
		
	}
}
