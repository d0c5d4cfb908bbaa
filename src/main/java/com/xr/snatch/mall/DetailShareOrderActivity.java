/*
 * Shows one share-order post for a goods period. The activity is its own
 * ServerDao.RequestListener, so requestListener receives the SNATCHTREATURE-SHOWORDERDETAIL reply,
 * picks a message code and posts it to detailHandler, which fills the views. On success the text
 * fields and header image are set and, if m_images is non-empty, addImageViews adds one ImageView
 * per picture and starts a chain that loads them one at a time. index is the shared cursor: each
 * load outcome in imageListener moves it on and posts code 1008 for the next picture until the
 * list ends. A share dialog is prepared in initData and shown from the share button.
 */
package com.xr.snatch.mall;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.xr.snatch.R;
import com.xr.snatch.base.BaseActivity;
import com.xr.snatch.server.ServerDao;
import com.xr.snatch.util.AppUtils;
import com.xr.snatch.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 晒单详情页面
 */
public class DetailShareOrderActivity extends BaseActivity implements ServerDao.RequestListener{

	private Intent intent;
	private ServerDao serverDao;
	private Map params;
	// 商品Id
	private String goodsId;
	/**
	 * Read from the PERIOD extra and sent as m_periodid.
	 */
	String period;

	@ViewInject(R.id.shareDetail_main)
	private FrameLayout loadFrame;
	@ViewInject(R.id.detailshare_listview)
	private NoScrollListView shareListView;
	@ViewInject(R.id.detailshare_layout)
	private LinearLayout rootLayout;
	@ViewInject(R.id.imageLinear)
	private LinearLayout imageContainer;
	/**
	 * Created empty in initData and read by ShareOrderAdapter rows.
	 */
	private List imageUrls;
	@ViewInject(R.id.detailshare_title)
	TextView titleText;
	@ViewInject(R.id.detailshare_number)
	TextView numberText;
	@ViewInject(R.id.detailshare_time)
	TextView timeText;
	@ViewInject(R.id.share_content)
	TextView contentText;
	@ViewInject(R.id.detailshare_award)
	TextView awardText;
	@ViewInject(R.id.detailshare_degree)
	TextView degreeText;
	@ViewInject(R.id.detailshare_awardnumber)
	TextView awardNumberText;
	@ViewInject(R.id.detailshare_jxtime)
	TextView awardTimeText;
	List pictureList;
	/**
	 * One ImageView per entry of pictureList, at the same index.
	 */
	ImageView[] imageViews;
	private ShareOrderAdapter adapter;
	List orderList;
	private ShareDialog dialog;
	private float density;


	/**
	 * Built with the no-argument constructor while the activity is constructed, so it handles
	 * messages on the main thread.
	 */
	Handler detailHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			Map result;
			switch (msg.what) {
			case 1001:
				result = (Map) msg.obj;
				awardText.setText((String) result.get("m_username"));
				awardNumberText.setText((String) result.get("m_loterno"));
				String uri = AppUtils.validateIconUrl((String) result.get("m_head_img"));
				ImageLoader.getInstance().displayImage(uri.trim(),
						 (ImageView) findViewById(R.id.order_lib_picture));
				titleText.setText((String) result.get("m_title"));
				numberText.setText((String) result.get("m_goodsname"));
				timeText.setText((String) result.get("m_order_time"));
				awardTimeText.setText((String) result.get("m_award_time"));
				degreeText.setText((String) result.get("m_gain_total"));
				contentText.setText((String) result.get("m_content"));
				pictureList = (List) result.get("m_images");
				// A null or empty m_images skips the picture chain; the text fields still show.
				if (pictureList != null && pictureList.size() > 0) {
					addImageViews();
				}
				showMainView();
				break;
			case 1002:
				result = (Map) msg.obj;
				Toast.makeText(DetailShareOrderActivity.this, (String)result.get("ERRORDESTRIPTION"), 0).show();
				showMainView();
				break;
			// index must be within pictureList here; imageListener only posts 1008 after checking
			// that.
			case 1008:
				// 依次加载晒单图片
				ImageLoader.getInstance().displayImage((String) pictureList.get(index),
						imageViews[index], imageListener);
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Shared cursor into pictureList and imageViews; addImageViews resets it to 0 and each
	 * finished load moves it by one.
	 */
	int index = 0;
	/**
	 * With three pictures: index 0 completes and becomes 1, picture 1 fails and becomes 2, picture
	 * 2 completes and becomes 3, and since 3 is not below 3 no further 1008 is posted.
	 */
	ImageLoadingListener imageListener = new ImageLoadingListener() {
		
		@Override
		public void onLoadingStarted(String paramString, View paramView) {
			// Shows order_waiting as the placeholder while a picture loads.
			BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.order_waiting);
			
			((ImageView)paramView).setImageDrawable(drawable);
			
		}
		
		@Override
		public void onLoadingFailed(String paramString, View paramView,
				FailReason paramFailReason) {
			// A failed picture keeps the order_loading drawable in its slot.
			BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.order_loading);
			
			((ImageView)paramView).setImageDrawable(drawable);
			index ++;
			if (index < pictureList.size()) {
				detailHandler.sendEmptyMessage(1008);
			}
			
		}
		
		@Override
		public void onLoadingComplete(String paramString, View paramView,
				Bitmap paramBitmap) {
			
			((ImageView)paramView).setImageBitmap(paramBitmap); 
			index ++;
			// Advances after a load finishes; a failed or cancelled image also moves the chain on.
			if (index < pictureList.size()) {
				detailHandler.sendEmptyMessage(1008);
			}
			
		}
		
		@Override
		public void onLoadingCancelled(String paramString, View paramView) {
			// A cancelled load leaves the slot's current image as it is and moves on.
			index ++;
			if (index < pictureList.size()) {
				detailHandler.sendEmptyMessage(1008);
			}
			
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set by hand before ViewUtils.inject, since this class carries no
		// @ContentView and injection needs the views in place.
		setContentView(R.layout.activity_detail_share_order);
		inflater = getLayoutInflater();
		ViewUtils.inject(this);
		initData();
		rootLayout.setFocusable(true);  
		rootLayout.setFocusableInTouchMode(true);  
		rootLayout.requestFocus();  
		
	}

	@Override
	protected void loadData() {
	
	}

	private void initData() {
		setMainView(loadFrame);
		imageUrls = new ArrayList();
		intent = getIntent();

		goodsId = intent.getStringExtra("GID");

		period = intent.getStringExtra("PERIOD");
		
		params = new HashMap();
		serverDao = new ServerDao(this);
		params.put("JUDGEMETHOD", "SNATCHTREATURE-SHOWORDERDETAIL");
		params.put("m_goodsid", goodsId);
		params.put("m_periodid", period);
		serverDao.ServerRequestCallback(params, this);
		dialog = new ShareDialog(this);
		density = getResources().getDisplayMetrics().density;
		Window win = dialog.getWindow();
		win.setContentView(R.layout.dialog_detailshare);
		// The dialog is 280 by 160 density-independent pixels; at density 2.0 that is 560 by 320
		// pixels.
		win.setLayout((int) (280 * density), (int) (160 * density));
		
	}

	/**
	 * 返回
	 * 
	 * @param v
	 */
	@OnClick(R.id.detailshare_back)
	private void back(View v) {
		finish();
	}
	/**
	 * 分享
	 * 
	 * @param v
	 */
	@OnClick(R.id.share)
	private void show(View v) {
		dialog.show();
		Toast.makeText(this, "分享晒单", 0).show();
	}
	
/**
 * Inflates one item per picture and appends it to imageContainer, then resets index and posts the
 * first 1008; pictureList must be non-null, as the success case ensures.
 */
protected void addImageViews() {
	imageViews = new ImageView[pictureList.size()];
	for (int i = 0; i < pictureList.size(); i++) {
		View view = inflater.inflate(R.layout.item_activity_imagedetail, null);
		ImageView image = (ImageView) view.findViewById(R.id.item_imagedetail);
		imageViews[i] = image;
		imageContainer.addView(view);
	}
	
	index = 0;
	detailHandler.sendEmptyMessage(1008);
	
}
	class ShareOrderAdapter extends BaseAdapter {
		private List items;
		
		public ShareOrderAdapter(List items) {
			super();
			this.items = items;
		}

		@Override
		public int getCount() {
			return items == null ? 0 : items.size();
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

			ShareOrderHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(DetailShareOrderActivity.this).inflate(
						R.layout.item_detail_share_order, null);
				holder = new ShareOrderHolder();
				holder.imageView = (ImageView) convertView.findViewById(R.id.detailshare_image);
				convertView.setTag(holder);
			}else {
				holder = (ShareOrderHolder) convertView.getTag();
			}
			if (imageUrls != null && imageUrls.size()>0) {
				String url = (String) imageUrls.get(position);
				// The URL is kept in the ImageView's tag, so a recycled row already showing this
				// URL is not loaded again.
				if (!url.equals(holder.imageView.getTag())) {
					ImageLoader.getInstance().displayImage(url, holder.imageView);
					holder.imageView.setTag(url);
				}
				
			}
			return convertView;
		}
		
		class ShareOrderHolder{
			private ImageView imageView;
		}
		
	}

	@Override
	public void requestListener(Map obj) {
		Message msg = new Message();
		// obj must carry ACCESS_DATA_STATE and JUDGEMETHOD, since equals is called on their
		// values; a state of "1" or "2" first marks the reply as a failure.
		if(obj.get("ACCESS_DATA_STATE").equals("1")||obj.get("ACCESS_DATA_STATE").equals("2")){
			msg.what = 1002;
		}
		// This check runs second and wins: a SHOWORDERDETAIL reply with ERRORCODE "0000" becomes
		// 1001 even when the state check above set 1002.
		if (obj.get("JUDGEMETHOD").equals("SNATCHTREATURE-SHOWORDERDETAIL")) {
			if (obj.get("ERRORCODE").equals("0000")) {
				
				msg.what = 1001;
			}else{
				msg.what = 1002;
			}
		}
		msg.obj = obj;
		// Views are updated only in detailHandler; if neither check matched, what stays 0 and is
		// ignored.
		detailHandler.sendMessage(msg);
		
	}
}
