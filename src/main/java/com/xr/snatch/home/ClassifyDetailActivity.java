/*
 * Lists the goods of one category as a pull-to-refresh list that loads more from the end; the
 * TNAME extra gives the title and the CID extra the category id. init reads the stored account map
 * and builds the loading dialog, adapter and listeners. It then sends the first goods request with
 * the category id and page and registers loadFrame as the main view. onHandleMessage reads every
 * reply as a Map: goods replies append to or replace goodsList depending on loadingDialog, and
 * add-cart replies update the cart badge and close the dialog. The activity stays registered on
 * EventBus from onCreate to onDestroy and closes itself when a RobDetailEventType arrives.
 */
package com.xr.snatch.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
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
import com.xr.snatch.entities.RobDetailEventType;
import com.xr.snatch.server.AccessTokenKeeper;
import com.xr.snatch.server.ServerDao;
import com.xr.snatch.util.AppUtils;
import com.xr.snatch.util.LoadingDialog;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分类商品列表
 */
@ContentView(R.layout.activity_classifydetail)
public class ClassifyDetailActivity extends BaseActivity {
	/**
	 * Sent as JUDGEMETHOD; loadData later resends the same params map unchanged.
	 */
	private final String goodsListTag="SNATCHTREATURE-GOODSLIST";
	/**
	 * These four codes are compared with Message.what in onHandleMessage.
	 */
	private final int MSG_GOODS_LIST=273;
	private final int MSG_GOODS_LIST_ERROR=274;
	private final String addCartTag="SNATCHTREATURE-ADDCART";
	private final int MSG_ADD_CART=275;
	private final int MSG_ADD_CART_ERROR=276;
	private Intent intent;
	@ViewInject(R.id.cd_pull_refresh_list)
	private PullToRefreshListView listView;
	@ViewInject(R.id.cd_title)
	private TextView titleView;
	@ViewInject(R.id.cd_tocartnum)
	private TextView cartCountView;
	@ViewInject(R.id.cd_loadFrame)
	private FrameLayout loadFrame;
	private List goodsList;
	private GoodsAdapter goodsAdapter;
	Context context;
	String userId;
	String session;
	private Map response;
	private int titleColor;
	LoadingDialog loading;
	Message message;
	/**
	 * Written into params as a string only once, in init, so changing page later does not change
	 * the request until m_page is put again; with page 1 the map holds "1".
	 */
	int page=1;
	/**
	 * Counts only items added to the cart from this screen, starting at zero; it is not read from
	 * the server.
	 */
	private int cartCount=0;
	/**
	 * Package-visible and only read in this class: when true a goods reply is treated as a further
	 * page and appended, otherwise it replaces the list.
	 */
	boolean loadingDialog=false;
	ServerDao serverDao;
	Map params;
	ServerDao.RequestListener requestListener=new ClassifyDetailRequestListener(this);;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		inflater=getLayoutInflater();
		context=this;
		// Resolved once, so every row colours its remaining count with the same title bar colour.
		titleColor=getResources().getColor(R.color.titlebar);
		// Paired with the unregister in onDestroy, so only a live screen receives
		// RobDetailEventType.
		EventBus.getDefault().register(this);
		init();
		
	}

	private void init() {
		intent=getIntent();
		String tName=intent.getStringExtra("TNAME");
		String cId=intent.getStringExtra("CID");
		titleView.setText(tName);
		// The stored account map supplies the user id and session kept in userId and session.
		Map map=AccessTokenKeeper.readAccessToken(context);
		userId=(String) map.get("m_userid");
		session=(String) map.get("m_session");
		loading=new LoadingDialog(this);
		// Touching outside the dialog does not dismiss it.
		loading.setCancelOnTouchOutside(false);
		// Only a pull past the bottom of the list triggers the refresh listener, which this screen
		// uses to load more.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		goodsList=new ArrayList();
		goodsAdapter=new GoodsAdapter();
		listView.setAdapter(goodsAdapter);
		listView.setOnItemClickListener(new ClassifyDetailItemClickListener(this));
		listView.setOnRefreshListener(new ClassifyDetailRefreshListener(this));
		serverDao=new ServerDao(context);
		params=new HashMap();
		params.put("JUDGEMETHOD", goodsListTag);
		params.put("m_classifyid", cId);
		params.put("m_page", page+"");
		serverDao.ServerRequestCallback(params,requestListener );
		// Passes loadFrame to BaseActivity as the view that showMainView reveals once the first
		// page arrives.
		setMainView(loadFrame);
		
	}

	@OnClick(R.id.cd_back)
	private void back(View view){
		finish();
	}
	@OnClick(R.id.cd_tocart)
	private void toshoppcart(View view){
		// Moves the home screen's static indicator and pager to tab 3 before starting it with
		// INDEX 3, so both static fields must already be set. Finishing afterwards removes this
		// screen from the back stack.
		HomeFragmentActivity.mIndicator.setIndicator(3);
		HomeFragmentActivity.mPager.setCurrentItem(3, false);
		intent=new Intent(this,HomeFragmentActivity.class);
		intent.putExtra("INDEX", 3);
		startActivity(intent);
		finish();
	}
	class GoodsAdapter extends BaseAdapter{
		final ClassifyDetailActivity activity = ClassifyDetailActivity.this;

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
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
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
				holder = (ViewHolder) convertView.getTag();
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
				// If m_picturelist is not a List the cast throws and the exception is swallowed.
				// The value is then used below as a single image URL through String.valueOf.
				try {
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
				// Colours only the number. For leftCount "25" the text has the full-width colon at
				// index 2 and the closing character at index 5, so the span covers indexes 3 and
				// 4.
				ss.setSpan(new ForegroundColorSpan(titleColor),  leftContent.indexOf("：")+1, leftContent.indexOf("次"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				int allNum=Integer.valueOf(allCount);
				int leftNum=Integer.valueOf(leftCount);
				int usedNum=allNum-leftNum;
				// Multiplying before dividing keeps the integer percentage from truncating to
				// zero: allNum 300 and leftNum 200 give 100*100/300 = 33.
				int pro=(allNum-leftNum)*100/allNum;
				holder.allCountText.setText("总需："+allCount+"次");
				holder.usedCountText.setText("已购："+usedNum+"次");
				holder.progressBar.setProgress(pro);
				holder.lastCountText.setText(ss);
				// Each bind gives the cart button a new listener with this row's goods id and
				// period, so a recycled row never adds the goods it showed before.
				holder.cartButton.setOnClickListener(new AddCartClickListener(this,gid,period));
			}
			return convertView;
		}
	
	}
	class ViewHolder{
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
	@Override
	protected void onHandleMessage(Message msg) {
		// Every message is cast to a Map here, including add-cart success, where the map is not
		// read.
		response= (Map) msg.obj;
		switch (msg.what) {
		case MSG_GOODS_LIST:
			// Appending keeps the rows already shown and only ends the pull gesture; the first
			// load instead replaces the list and reveals the main view.
			if(loadingDialog){
				goodsList.addAll((List) response.get("CLASSIFYGOODSINFO"));
				goodsAdapter.notifyDataSetChanged();
				listView.onRefreshComplete();
			}else{
				goodsList=(List) response.get("CLASSIFYGOODSINFO");
				goodsAdapter.notifyDataSetChanged();
				showMainView();
			}

			break;
		case MSG_GOODS_LIST_ERROR:
			String error=(String) response.get("ERRORDESTRIPTION");
			AppUtils.showToast(context, error);
			// On a failed extra page only the pull gesture ends; on a failed first load
			// showContent is called instead.
			if(loadingDialog){
				listView.onRefreshComplete();
			}else{
				showContent();
			}
			break;
		case MSG_ADD_CART:
			// The badge is revealed on the first successful add and afterwards only shows the new
			// count.
			if(cartCountView.getVisibility()==View.GONE){
				cartCountView.setVisibility(View.VISIBLE);
			}
			cartCount++;
			cartCountView.setText(cartCount+"");
			loading.cancelProgress();
			break;
		case MSG_ADD_CART_ERROR:
			String error2=(String) response.get("ERRORDESTRIPTION");
			AppUtils.showToast(context, error2);
			loading.cancelProgress();
			break;

		default:
			break;
		}
	}
	@Override
	protected void loadData() {
		// Resends the same params map, so the request repeats whatever m_page was last put into
		// it.
		serverDao.ServerRequestCallback(params,requestListener);
	}
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onEvent(RobDetailEventType type){
		finish();
	}
	@Override
	protected void onDestroy() {
		if(serverDao!=null){
			// Flags serverDao through its exit field before the EventBus unregister and the base
			// teardown.
			serverDao.exit=true;
		}
		
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	@Override
	public void onResume() {
		// Reports page start and end to the Baidu statistics service on each resume and pause.
		StatService.onResume(this);
		super.onResume();
	}
	@Override
	public void onPause() {
		StatService.onPause(this);
		super.onPause();
	}

}
