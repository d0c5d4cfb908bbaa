/*
 * Shows the logged-in user's cart as a list and lets them change quantities, delete items and go
 * to payment. loadCartData reads the stored credentials, builds the request maps and asks
 * ServerDao for page 1 of the cart. onHandleMessage then acts on each result message according to
 * its what code. The cart rows live in cartItems, which the adapter, updateTotal, cancelbtn and
 * gotopay all share. The edit button switches the adapter between checkbox rows used for deletion
 * and rows with quantity buttons. The cart reloads when the fragment becomes visible and on every
 * ShopCartEventType event.
 */
package com.xr.snatch.mainfragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xr.snatch.HomeFragmentActivity;
import com.xr.snatch.R;
import com.xr.snatch.base.BaseFragment;
import com.xr.snatch.bean.GoodsBean;
import com.xr.snatch.config.ImageOptions;
import com.xr.snatch.entities.ShopCartEventType;
import com.xr.snatch.pay.PayActivity;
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

public class ShoppingCartFragment extends BaseFragment{

	@ViewInject(R.id.emptyLinear)
	private LinearLayout emptyLayout;

	@ViewInject(R.id.notemptyLinear)
	private LinearLayout notEmptyLayout;

	@ViewInject(R.id.shopgoodslist)
	private ListView goodsListView;

	@ViewInject(R.id.bianji)
	private TextView editButton;

	@ViewInject(R.id.cancelLinear)
	private LinearLayout cancelLayout;

	@ViewInject(R.id.goToPayLinear)
	private LinearLayout goToPayLayout;

	@ViewInject(R.id.chooseTv)
	TextView chooseText;

	@ViewInject(R.id.fra_check)
	CheckBox selectAllCheckBox;

	@ViewInject(R.id.moneyText)
	private TextView moneyText;

	@ViewInject(R.id.cl_loadFrame )
	private FrameLayout loadFrame;

	private String userId;
	private String session;
	private String loginState;

	private int totalMoney;
	/**
	 * Copied into adapter.flag each time the edit button is toggled and then flipped, so true
	 * means the next toggle shows the checkboxes.
	 */
	private boolean checkboxMode = true;
	boolean canRefresh=true;

	Message pendingMessage;
	List<GoodsBean> cartItems;
	ShoppingCartListAdapter adapter;
	LoadingDialog loadingDialog;
	ServerDao.RequestListener requestListener;
	Map modifyParams;
	ServerDao serverDao;
	private Map unusedParams;
	/**
	 * The JUDGEMETHOD strings choose the server operation, and the what codes below tell
	 * onHandleMessage which result a message carries.
	 */
	private final String cartListMethod = "SNATCHTREATURE-CARTLIST";
	private final int cartListWhat = 0x111;
	private final int emptyCartWhat = 0x112;
	private final String deleteCartMethod = "SNATCHREASURED-DELETECART";
	private final int resetWhat = 0x113;
	private final int requestCartWhat = 0x114;
	private final String modifyCartMethod = "SNATCHTREASUREMODIFY-CARTNUM";
	private final int reloadWhat = 0x115;
	private final int errorWhat = 0x116;
	int scrollPosition;
	private Map cartListParams;
	private List cartList;
	private GoodsBean currentGoods;
	private Context context;
	private Map cartResponse;

	/**
	 * A single listener is built here and reused for the list, delete and quantity-change
	 * requests.
	 */
	public ShoppingCartFragment() {
		requestListener = new ShoppingCartRequestListener(this);
	}

	@Override
	protected void onHandleMessage(Message msg) {
		// The block after this switch runs for every code and leaves edit mode if the edit panel
		// is showing.
		switch (msg.what) {
			case cartListWhat:
				cartResponse = (Map) msg.obj;
				cartList = (List) cartResponse.get("DUOBAOCARTLIST");
				// Rows are appended to a new cartItems list for each response, so overlapping or
				// repeated loads do not duplicate rows.
				cartItems = new ArrayList();
				for (Object o : cartList) {
					Map u = (Map) o;
					List list = null;
					try {
						// A non-List m_picturelist throws ClassCastException, which leaves list
						// null, so the raw value is used as the image string instead.
						list = (List) u.get("m_picturelist");
					} catch (Exception e) {
					}

					String image = list != null ? (String) list.get(0) :
							String.valueOf(u.get("m_picturelist"));
					currentGoods = new GoodsBean();
					currentGoods.setmImage(image);
					currentGoods.setmTitle(String.valueOf(u.get("m_title")));
					currentGoods.setmAllcount(String.valueOf(u.get("m_allnum")));
					currentGoods.setmLastcount(String.valueOf(u.get("m_leftno")));
					// m_cartnum must be a numeric String; it becomes the quantity that updateTotal
					// sums.
					currentGoods.setmTakeTimes(Integer.valueOf((String)u.get("m_cartnum")));
					currentGoods.setmId(String.valueOf(u.get("m_goodsid")));
					currentGoods.setmCartid(String.valueOf( u.get("m_cartid")));
					currentGoods.setmPeriod(String.valueOf( u.get("m_period")));
					currentGoods.setmIsChecked(false);
					cartItems.add(currentGoods);
				}
				notEmptyLayout.setVisibility(View.VISIBLE);
				emptyLayout.setVisibility(View.GONE);

				adapter.notifyDataSetChanged();
				updateTotal();
				showMainView();
				break;

			case emptyCartWhat:
				notEmptyLayout.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.VISIBLE);
				// A null cartItems makes getCount return 0, and updateTotal then returns early, so
				// moneyText keeps its earlier text.
				cartItems = null;
				adapter.notifyDataSetChanged();
				updateTotal();
				showMainView();
				break;

			// The checked rows were already removed from cartItems in cancelbtn, so only the view
			// and the total are refreshed here.
			case resetWhat:
				onDeleteFinished();
				break;

			case requestCartWhat:
				// 删除失败：丢弃本地已删的列表，重新加载购物车
				cartItems = new ArrayList();
				loadingDialog.cancelProgress();
				serverDao.ServerRequestCallback(cartListParams, requestListener);
				break;
			// Recomputes the total from the quantities now held in cartItems, then closes the
			// dialog.
			case reloadWhat:
              updateTotal();
				loadingDialog.dismissProgress();
				canRefresh=true;

				break;
			case errorWhat:
				loadingDialog.dismissProgress();
				canRefresh=true;
				break;

		}
		// Only the label, the bottom bars and checkboxMode are reset here; adapter.flag keeps its
		// value.
		if (cancelLayout.getVisibility() == View.VISIBLE) {
			editButton.setText("编辑");
			cancelLayout.setVisibility(View.GONE);
			goToPayLayout.setVisibility(View.VISIBLE);
			checkboxMode = true;
		}
	}

	@Override
	public void setUserVisibleHint(boolean visible) {
		super.setUserVisibleHint(visible);
		// inflater and context are set in onCreateView, so a visibility change before the view
		// exists does not load.
		if (visible && inflater != null && context != null)
			loadCartData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.fragment_shoppingcart, null);
		com.lidroid.xutils.ViewUtils.inject(this, contentView);
		// onCreateView can run again on the same instance, and registering twice would make
		// EventBus throw.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		this.inflater = inflater;
		context = getActivity();
		return contentView;

	}

	/**
	 * Returns early without user id or session, before the adapter, dialog, serverDao and
	 * cartListParams are created. The other handlers rely on an earlier call having got past that
	 * check. Every later call builds new ones.
	 */
	private void loadCartData() {
		Map map = AccessTokenKeeper.readAccessToken(activity);
		if (map.get("islogin") != null){
			loginState = String.valueOf(map.get("islogin"));
		}
		session = String.valueOf(map.get("m_session"));
		userId = String.valueOf(map.get("m_userid"));

		if (AppUtils.isEmptyOrNull(userId) || AppUtils.isEmptyOrNull(session)){
			notEmptyLayout.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
			return;
		}
		cartItems = new ArrayList();
		adapter = new ShoppingCartListAdapter();
		loadingDialog = new LoadingDialog(getActivity());
		loadingDialog.setCancelOnTouchOutside(false);
		goodsListView.setAdapter(adapter);
		selectAllCheckBox.setOnClickListener(new ShoppingCartCheckAllListener(this));
		modifyParams = new HashMap();
		modifyParams.put("JUDGEMETHOD", modifyCartMethod);
		modifyParams.put("m_name", userId);
		modifyParams.put("m_session", session);
		serverDao = new ServerDao(context);
		cartListParams = new HashMap();
		cartListParams.put("JUDGEMETHOD", cartListMethod);
		cartListParams.put("m_name", userId);
		cartListParams.put("m_session", session);
		// Only the first page is ever requested.
		cartListParams.put("m_page", 1+"");
		serverDao.ServerRequestCallback(cartListParams, requestListener);
		setMainView(loadFrame);
    }

	@OnClick(R.id.bianji)
	private void bianji(View view){
		if (((String)editButton.getText()).equals("编辑")){
			editButton.setText("完成");
			cancelLayout.setVisibility(View.VISIBLE);
			goToPayLayout.setVisibility(View.GONE);
			adapter.flag = checkboxMode;
			adapter.notifyDataSetChanged();
			checkboxMode = false;
		}else{
			editButton.setText("编辑");
			cancelLayout.setVisibility(View.GONE);
			goToPayLayout.setVisibility(View.VISIBLE);
			adapter.flag = checkboxMode;
			adapter.notifyDataSetChanged();
			checkboxMode = true;
		}
	}

	@OnClick(R.id.btn_to_home)
	private void goToHome(View v){
		// Jumps the activity's static pager to its first page without animation.
		HomeFragmentActivity.mPager.setCurrentItem(0, false);
	}

	@OnClick(R.id.chaozuo)
	private void cancelbtn(View view){
		// 1-based indexes of checked items, sorted descending so removals keep the remaining indexes valid
		int[] itemIndexs = new int[cartItems.size()];
		for (int i = 0; i < cartItems.size(); i++){
			if(((GoodsBean) cartItems.get(i)).ismIsChecked()){
				itemIndexs[i] = i + 1;
			}
		}
		// A bubble sort into descending order.
		for (int i = 0; i < itemIndexs.length; i++) {
			for (int j = 0; j < itemIndexs.length - 1 - i; j++) {
				int tempNo = 0;
				if (itemIndexs[j] < itemIndexs[j + 1]) {
					tempNo =itemIndexs[j];
					itemIndexs[j] = itemIndexs[j + 1];
					itemIndexs[j + 1] = tempNo;
				}
			}
		}
		List deleteList = new ArrayList();
		for (int mCartId : itemIndexs) {
			if(mCartId > 0){
				deleteList.add(((GoodsBean)cartItems.get(mCartId-1)).getmCartid());
				cartItems.remove(mCartId-1);
			}
		}
		Map deleteParams = new HashMap();
		deleteParams.put("JUDGEMETHOD", deleteCartMethod);
		deleteParams.put("m_cartid", deleteList);
		deleteParams.put("m_name", userId);
		deleteParams.put("m_session", session);
		serverDao.ServerRequestCallback(deleteParams, requestListener);
		loadingDialog.showProgress("删除中...");
	}
	/**
	 * Always leaves checkbox mode. Only when the cart became empty does it also reset the label,
	 * clear select-all and show the empty layout.
	 */
	private void onDeleteFinished() {
		adapter.flag = false;
		adapter.notifyDataSetChanged();
		updateTotal();

		if (cartItems.size() == 0){
			editButton.setText("编辑");
			selectAllCheckBox.setChecked(false);
			notEmptyLayout.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		}
		checkboxMode = true;
		loadingDialog.cancelProgress();
	}
	@OnClick(R.id.goToPayLinear)
	private void gotopay(View view){
		Intent intent=new Intent();
		Bundle bundle=new Bundle();
		bundle.putParcelableArrayList("GOODS", (ArrayList)cartItems);
		bundle.putInt("TMONEY", totalMoney);
		intent.putExtras(bundle);
		intent.setClass(getActivity(), PayActivity.class);
		startActivity(intent);
	}

	/**
	 * The total is the sum of each row's quantity. For example, quantities 3 and 5 give totalMoney
	 * 8 and the text 总共参与2件商品，共需8宝币. The part after the full-width comma is coloured red.
	 */
	final void updateTotal() {
		if (cartItems == null || cartItems.isEmpty())
			return;

		totalMoney = 0;
		for (GoodsBean item : (List<GoodsBean>) cartItems) {
			totalMoney = totalMoney + item.getmTakeTimes();
		}

		String content = "总共参与"+this.cartItems.size()+"件商品，共需"+totalMoney+"宝币";
		SpannableString style = new SpannableString(content);
		int pos = content.indexOf("，");
		style.setSpan(new ForegroundColorSpan(Color.RED), pos + 1,
				content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		moneyText.setText(style);

	}

	/**
	 * flag chooses between checkbox rows (true) and rows whose minus, plus and all-remaining
	 * buttons are clickable (false).
	 */
	public class ShoppingCartListAdapter extends BaseAdapter {

		final ShoppingCartFragment fragment = ShoppingCartFragment.this;
		public boolean flag = false;
		public boolean checkFlag = false;
		/**
		 * getView recomputes the total when position + 1 equals this. At 0 that never happens,
		 * because position + 1 is at least 1.
		 */
		int visibleIndex = 0;

		class ItemViewHolder {
			public CheckBox checkBox;
			public ImageView goodsImage;
			public TextView titleText;
			public TextView allCountText;
			public TextView lastCountText;
			public EditText numberEdit;
			public ImageView minusButton;
			public ImageView plusButton;
			public Button allLastButton;
			public int allCount;
			public int lastCount;
		}


		@Override
		public int getCount() {
			return cartItems == null ? 0 : cartItems.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is ignored, so each row view
			// gets exactly one set of listeners and one text watcher.
			ItemViewHolder viewHolder = new ItemViewHolder();
			View contentView = inflater.inflate(R.layout.item_shoppingcart_list, null);
			viewHolder.checkBox = (CheckBox) contentView.findViewById(R.id.check);
			viewHolder.goodsImage = (ImageView) contentView.findViewById(R.id.scf_gimage);
			viewHolder.titleText = (TextView) contentView.findViewById(R.id.scf_gtitle);
			viewHolder.allCountText = (TextView) contentView.findViewById(R.id.scf_allcount);
			viewHolder.lastCountText = (TextView) contentView.findViewById(R.id.scf_lastcount);
			viewHolder.numberEdit = (EditText) contentView.findViewById(R.id.num);
			viewHolder.minusButton = (ImageView) contentView.findViewById(R.id.jian);
			viewHolder.plusButton = (ImageView) contentView.findViewById(R.id.jia);
			viewHolder.allLastButton = (Button) contentView.findViewById(R.id.alllast);

            if(cartItems != null){
                GoodsBean cartInfo = (GoodsBean) cartItems.get(position);
				ImageLoader.getInstance().displayImage(cartInfo.getmImage(),viewHolder.goodsImage, ImageOptions.defaultOptions());
                viewHolder.titleText.setText("【第"+cartInfo.getmPeriod()+"期】"+cartInfo.getmTitle());
                int num = cartInfo.getmTakeTimes();
                viewHolder.numberEdit.setText(num + "");
                // Recomputes the total when this row's 1-based position matches visibleIndex.
                if(position + 1 == visibleIndex){
                	updateTotal();
                }
                if(flag){
					viewHolder.checkBox.setVisibility(View.VISIBLE);
					viewHolder.allLastButton.setClickable(false);
					viewHolder.minusButton.setClickable(false);
					viewHolder.plusButton.setClickable(false);
					viewHolder.checkBox.setChecked(cartInfo.ismIsChecked());
					viewHolder.checkBox.setOnCheckedChangeListener(new ShoppingCartCheckedChangeListener(this, position));
				}else{
					viewHolder.checkBox.setVisibility(View.GONE);
					viewHolder.allLastButton.setClickable(true);
					viewHolder.minusButton.setClickable(true);
					viewHolder.plusButton.setClickable(true);
					viewHolder.allLastButton.setOnClickListener(new ShoppingCartMaxQuantityListener(this, viewHolder));
					viewHolder.minusButton.setOnClickListener(new ShoppingCartDecreaseListener(this, viewHolder));
					viewHolder.plusButton.setOnClickListener(new ShoppingCartIncreaseListener(this, viewHolder));
				}
				viewHolder.numberEdit.addTextChangedListener(new ShoppingCartQuantityWatcher(this, position, viewHolder));


                String allcount = cartInfo.getmAllcount();
                String lastcount = cartInfo.getmLastcount();
                // m_allnum and m_leftno must be numeric strings, otherwise Integer.valueOf throws
                // here.
                viewHolder.allCount = Integer.valueOf(allcount);
                viewHolder.lastCount = Integer.valueOf(lastcount);
                viewHolder.allCountText.setText("总需" + allcount);
                viewHolder.lastCountText.setText(lastcount);
            }
            return contentView;
		}
	}

	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onEvent(ShopCartEventType msg){
		loadCartData();
	}

	@Override
	protected void loadData() {}

	@Override
	public void onDestroy() {
		if (serverDao != null){
			serverDao.exit = true;
		}
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onResume(){
		super.onResume();
		StatService.onPageStart(getActivity(), "shoppingcart");
	}
	@Override
	public void onPause(){
		super.onPause();
		StatService.onPageEnd(getActivity(), "shoppingcart");
	}
}
