/*
 * Shows search results for the text in the content extra, reusing the category detail layout, and
 * refreshes when the user pulls down from the top. init reads the stored account into two pairs of
 * fields and sets the title to the search text. It then sends a SNATCHTREATURE-SEARCHCONTENT
 * request carrying the text and the user id, or an empty name when no login session is stored.
 * Every pull resends the same params map, so a refresh repeats the identical search. finishLoading
 * ends the refresh and reveals loadFrame, which init registers as the main view, and row cart
 * buttons go through LoginCheckAddCartListener.
 */
package com.xr.snatch.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xr.snatch.HomeFragmentActivity;
import com.xr.snatch.R;
import com.xr.snatch.base.BaseActivity;
import com.xr.snatch.config.ImageOptions;
import com.xr.snatch.server.AccessTokenKeeper;
import com.xr.snatch.server.ServerDao;
import com.xr.snatch.util.AppUtils;
import com.xr.snatch.util.LoadingDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索结果商品列表
 */
@ContentView(R.layout.activity_classifydetail)
public class ClassifyDetailActivity2 extends BaseActivity {
	private final String addCartTag="SNATCHTREATURE-ADDCART";
	private final int MSG_ADD_CART=275;
	private final int MSG_ADD_CART_ERROR=276;
	private Intent intent;
	@ViewInject(R.id.cd_pull_refresh_list)
	PullToRefreshListView listView;
	@ViewInject(R.id.cd_title)
	private TextView titleView;
	@ViewInject(R.id.cd_tocartnum)
	TextView cartCountView;
	@ViewInject(R.id.cd_loadFrame)
	private FrameLayout loadFrame;
	List goodsList;
	GoodsAdapter2 adapter;
	Context context;
	String userId2;
	String session2;
	private String userId;
	private String session;
	private Map response;
	private int page=1;
	int cartCount=0;
	private boolean loading=false;
	LoadingDialog loadingDialog;
	private String content;
	private Map params;
	ServerDao serverDao;
	/**
	 * Handler built with this activity; it is package-visible, so code in this package can post to
	 * it.
	 */
	Handler classifyDetailHandler=new ClassifyDetailHandler(this);
	/**
	 * Reply listener created at field initialisation with this activity, so init can pass it with
	 * the first request.
	 */
	ServerDao.RequestListener requestListener=new ClassifyDetailRequestListener2(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater=getLayoutInflater();
		ViewUtils.inject(this);
		context=this;
		init();
		
	}
	private void init() {
		Map map2=AccessTokenKeeper.readAccessToken(this);
		userId2=(String) map2.get("m_userid");
		session2=(String) map2.get("m_session");
		loadingDialog=new LoadingDialog(this);
		content=getIntent().getStringExtra("content");
		titleView.setText(content);
		Map addresult=AccessTokenKeeper.readAccessToken(this);
		userId=(String) addresult.get("m_userid");
		session=(String) addresult.get("m_session");
		params=new HashMap();
		serverDao=new ServerDao(this);
		params.put("JUDGEMETHOD", "SNATCHTREATURE-SEARCHCONTENT");
		params.put("m_content", content);
		// The name parameter depends on the stored login session, not on userId: with no session
		// it is sent empty even if an id is stored.
		if(AppUtils.isEmptyOrNull(AccessTokenKeeper.readLoginSession(this))){
			params.put("m_name","");
		}else{
			params.put("m_name",userId);
		}
		serverDao.ServerRequestCallback(params,requestListener);
		listView.setAdapter(adapter);
		// Pull-from-start makes this list refresh from the top, unlike the category screen, which
		// loads more from the end.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Resends the unchanged params, so each pull repeats the same search rather than
				// fetching a further page.
				serverDao.ServerRequestCallback(params,requestListener);
			}
		});
		listView.setOnItemClickListener(new ClassifyItemClickListener2(this));
		// Registers loadFrame with BaseActivity as the view that finishLoading reveals.
		setMainView(loadFrame);
	}
	@Override
	protected void loadData() {
		
	}

	/** 搜索结果返回后：显示列表并结束下拉刷新 */
	void finishLoading() {
		showMainView();
		listView.onRefreshComplete();
	}

	@OnClick(R.id.cd_tocart)
	private void toshoppcart(View view){
		// Moves the home screen's static indicator and pager to tab 3 before starting it with
		// INDEX 3, so both static fields must already be set.
		HomeFragmentActivity.mIndicator.setIndicator(3);
		HomeFragmentActivity.mPager.setCurrentItem(3, false);
		intent=new Intent(this,HomeFragmentActivity.class);
		intent.putExtra("INDEX", 3);
		startActivity(intent);
		if (SearchActivity.mContext != null) {
			((Activity)SearchActivity.mContext).finish();
		}
		// Both this screen and the search screen, through its static mContext when set, are
		// finished, so Back from the cart returns to neither. mContext must be an Activity.
		finish();
	}
	class GoodsAdapter2 extends BaseAdapter{
		final ClassifyDetailActivity2 activity = ClassifyDetailActivity2.this;

		@Override
		public int getCount() {
			return goodsList==null?0:goodsList.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder2 holder = null;
			if (convertView == null) {
				holder = new ViewHolder2();
				convertView = inflater.inflate(R.layout.item_classifydetail_ptrlist, null);
				holder.goodsImage = (ImageView) convertView.findViewById(R.id.cda_gimage);
				holder.cartButton = (ImageView) convertView.findViewById(R.id.cda_tocart);
				holder.progressBar=(ProgressBar) convertView.findViewById(R.id.cda_progressBar);
				holder.titleText=(TextView) convertView.findViewById(R.id.cda_gtitle);
				holder.allCountText=(TextView) convertView.findViewById(R.id.cda_allcount);
				holder.usedCountText=(TextView) convertView.findViewById(R.id.cda_usecount);
				holder.lastCountText=(TextView) convertView.findViewById(R.id.cda_lastcount);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder2) convertView.getTag();
			}
			if(goodsList!=null){
				Map map=(Map) goodsList.get(position);
				String gTitle=String.valueOf(map.get("m_title"));
				String gTitle2=String.valueOf(map.get("m_saletitle"));
				String gid=String.valueOf(map.get("m_goodsid"));
				String period=String.valueOf(map.get("m_period"));
				holder.goodsId=gid;
				holder.period=period;
				List pictureList=null;
				try {
					// If m_picturelist is not a List the cast throws and the exception is
					// swallowed. The value is then used below as a single image URL through
					// String.valueOf.
					pictureList=(List) map.get("m_picturelist");
				} catch (Exception e) {
				}
				String imageUrl;
				if(pictureList!=null){
					imageUrl=(String) pictureList.get(0);
				}else{
					imageUrl=String.valueOf(map.get("m_picturelist"));
				}
				holder.titleText.setText(gTitle);
				ImageLoader.getInstance().displayImage(imageUrl, holder.goodsImage,ImageOptions.defaultOptions());
				String allCount=String.valueOf(map.get("m_allnum"));
				String leftCount=String.valueOf(map.get("m_leftno"));
				String leftContent="剩余："+leftCount+"次";
				SpannableString ss = new SpannableString(leftContent); 
				// For leftCount "8" the text has the colon at index 2 and the closing character at
				// index 4, so red covers only index 3, the number.
				ss.setSpan(new ForegroundColorSpan(Color.RED),  leftContent.indexOf("：")+1, leftContent.indexOf("次"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				int allNum=Integer.valueOf(allCount);
				int leftNum=Integer.valueOf(leftCount);
				int usedNum=allNum-leftNum;
				// Multiplying before dividing keeps the integer percentage exact enough: allNum 50
				// and leftNum 10 give usedNum 40 and 40*100/50 = 80.
				int pro=(allNum-leftNum)*100/allNum;
				holder.allCountText.setText("总需："+allCount+"次");
				holder.usedCountText.setText("已购："+usedNum+"次");
				holder.progressBar.setProgress(pro);
				holder.lastCountText.setText(ss);
				// Each bind creates a LoginCheckAddCartListener with this row's goods id and
				// period, so a recycled row adds the goods it now shows.
				holder.cartButton.setOnClickListener(new LoginCheckAddCartListener(this,gid,period));
			}
			return convertView;
		}
	
	}
	/**
	 * Stored as the row's tag; goodsId and period record which goods the row currently shows.
	 */
	class ViewHolder2{
		public ImageView goodsImage;
		public ImageView cartButton;
		public TextView titleText;
		public TextView allCountText;
		public TextView usedCountText;
		public TextView lastCountText;
		public ProgressBar progressBar;
		public String goodsId;
		public String period;
	}
	@OnClick(R.id.cd_back)
	private void backOnClick(View view){
		finish();
	}
	
	private void cartOnClick(View view){
	}
	
}
