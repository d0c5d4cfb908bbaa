/*
 * Shows the cart grouped by shop and lets the user check goods, change quantities and go to
 * settlement. onCreateView injects the views and calls loadCart, which registers for cart events,
 * sets up the list and select-all box, and, when a session exists, requests the first cart page
 * through NMServerDao with replies routed to cartLoadHandler. ShopAdapter renders one row per
 * ShopBean, each holding a nested GoodsAdapter over that shop's NMGoodsBean list. Checked flags
 * live on the beans and are shared by the select-all, shop and goods checkboxes; each change is
 * followed by notifyDataSetChanged and updateTotalPrice. Quantity edits go to the server through
 * updateCartNum, and settle hands the checked goods, per shop, to SubmitOrderActivity.
 */
package com.xr.snatch.normalmall.mainfragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.xr.snatch.R;
import com.xr.snatch.base.BaseFragment;
import com.xr.snatch.bean.NMGoodsBean;
import com.xr.snatch.bean.ShopBean;
import com.xr.snatch.entities.AddShoppingCartEventType;
import com.xr.snatch.normalmall.NormalMallHomeFragmentActivity;
import com.xr.snatch.normalmall.goodsclassify.SubmitOrderActivity;
import com.xr.snatch.server.AccessTokenKeeper;
import com.xr.snatch.server.NMServerDao;
import com.xr.snatch.server.ServerDaoRequestListener;
import com.xr.snatch.server.XRHandler;
import com.xr.snatch.usercenter.LoginActivity;
import com.xr.snatch.util.AppUtils;
import com.xr.snatch.util.ImageLoader2;
import com.xr.snatch.util.LoadingDialog;
import com.xr.snatch.widget.NoScrollListView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购物车
 */
public class NMShoppingCartFragment2 extends BaseFragment {

	// 查询购物车数据
	@ViewInject(R.id.sc_loadFrame)
	private FrameLayout loadFrame;
	@ViewInject(R.id.content_layout)
	LinearLayout contentLayout;
	@ViewInject(R.id.empty_layout)
	FrameLayout emptyLayout;
	@ViewInject(R.id.sc_ptrscrollview2)
	PullToRefreshScrollView refreshScrollView;
	@ViewInject(R.id.sclistview2)
	private ListView cartListView;
	ShopAdapter shopAdapter; // 每个item：layout /item_shoppingcart2.xml
	List<ShopBean> shopList; // 每个item：ShopBean
	NMServerDao serverDao;
	LoadingDialog loadingDialog;
	@ViewInject(R.id.radiobutton2)
	CheckBox allCheckBox;
	/**
	 * Mirrors allCheckBox, but ShopAdapter.getView overwrites it from the shops' flags on every
	 * row bind, so the select-all click toggles from the last rendered state.
	 */
	boolean allChecked = true; // 默认全选

	ShopBean currentShop;
	List<Map<String, Object>> checkedList;
	NMGoodsBean currentGoods;

	// 查询购物车请求
	ServerDaoRequestListener requestListener;
	/**
	 * Read from the access token in loadCart; also sent with every quantity update.
	 */
	String userId; // 参数
	String session; // 参数
	/**
	 * Stays null when loadCart ran without a session, and onAddShoppingCartEvent uses that null to
	 * decide on a full reload.
	 */
	Map requestParams;
	/**
	 * Used for quantity updates, while requestListener is used for the list load; both post to
	 * cartLoadHandler.
	 */
	private ServerDaoRequestListener cartRequestListener;

	/**
	 * Kept from onCreateView so both adapters can inflate their rows.
	 */
	private LayoutInflater inflater4;

	@ViewInject(R.id.price2)
	private TextView priceText; // 合计
	@ViewInject(R.id.editor2)
	private TextView editorText; // 编辑
	@ViewInject(R.id.finish2)
	private TextView finishText; // 完成
	/**
	 * Read by GoodsAdapter.getView to show or hide each row's delete button.
	 */
	private boolean editing = false; // 正在编辑，显示delete,完成;没有显示编辑
	@ViewInject(R.id.guangyiguang)
	TextView continueShoppingText;

	/**
	 * Sent as m_page and reset to 1 when an "add" event reloads the list.
	 */
	int page = 1;
	boolean reloadFlag = false;
	/**
	 * Recomputed from scratch by each updateTotalPrice call.
	 */
	private double totalPrice = 0.00f;

	@Override
	protected void loadData() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_nmshoppingcart2,
				container, false);
		inflater4 = inflater;
		ViewUtils.inject(this, view);

		// Runs on every view creation, so the session is re-read and the adapter rebuilt each
		// time.
		loadCart();
		return view;
	}

	private void loadCart() {
		// 重新加载时已注册过，不可重复注册
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

		// 调用购物车数据接口
		Map accessToken = AccessTokenKeeper.readAccessToken(activity);
		userId = (String) accessToken.get("m_userid");
		session = (String) accessToken.get("m_session");
		serverDao = new NMServerDao(getActivity()); // 初始化NMServerDao

		loadingDialog = new LoadingDialog(getActivity());

		// Mode.BOTH enables both pull-down and pull-up gestures on the same listener.
		refreshScrollView.setMode(Mode.BOTH);
		refreshScrollView.setOnRefreshListener(new CartRefreshListener(this));
		shopAdapter = new ShopAdapter();
		cartListView.setAdapter(shopAdapter);

		finishText.setVisibility(View.GONE);
		editorText.setVisibility(View.VISIBLE);
		allCheckBox.setChecked(allChecked);
		allCheckBox.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if (shopList != null && !shopList.isEmpty()) {
					// Flips every shop and every goods flag to the same value. Example: two shops,
					// one unchecked, but allChecked still true from the last bind gives everything
					// unchecked.
					if (allChecked) {
						// 全选->全不选
						for (int i = 0; i < shopList.size(); i++) {
							((ShopBean) shopList.get(i)).setChecked(false);
							List goodsList = ((ShopBean) shopList.get(i))
									.getSgoods();
							if (goodsList != null && !goodsList.isEmpty()) {
								for (int j = 0; j < goodsList.size(); j++) {
									((NMGoodsBean) goodsList.get(j))
											.setChecked(false);
								}
							}
						}
						// Rebinds the shop rows, which recreate their nested goods adapters and so
						// pick up the new goods flags.
						shopAdapter.notifyDataSetChanged();
						allChecked = false;
					} else {
						// 全不选->全选
						for (int i = 0; i < shopList.size(); i++) {
							((ShopBean) shopList.get(i)).setChecked(true);
							List goodsList = ((ShopBean) shopList.get(i))
									.getSgoods();
							if (goodsList != null && !goodsList.isEmpty()) {
								for (int j = 0; j < goodsList.size(); j++) {
									((NMGoodsBean) goodsList.get(j))
											.setChecked(true);
								}
							}
						}
						shopAdapter.notifyDataSetChanged();
						allChecked = true;
					}
					// Forces the box to the new state rather than the state the click toggled it
					// to.
					allCheckBox.setChecked(allChecked);
				}
				// Runs even with no shops, in which case the total shows 0.0.
				updateTotalPrice();
			}
		});

		// The logged-in branch is empty and falls through to the cart request below.
		if (session != null && !session.isEmpty()) {// 已经登录

		} else {// 没有登录，显示空页面
			AppUtils.showToast(activity, "请先登录~");
			continueShoppingText.setText("去登录");
			contentLayout.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
			// Returns before the listeners and requestParams exist, so a later event triggers a
			// full loadCart.
			return;
		}
		cartRequestListener = new ServerDaoRequestListener(cartLoadHandler,
				19,
				21);
		requestListener = new ServerDaoRequestListener(cartLoadHandler,
				17, 18);
		requestParams = new HashMap();
		requestParams.put("JUDGEMETHOD", "SHOPCART-LISTINFO");
		requestParams.put("m_name", userId);
		requestParams.put("m_session", session);
		requestParams.put("m_page", String.valueOf(page));
		// Requests page 1. The result comes back through requestListener to cartLoadHandler.
		serverDao.ServerRequestCallback(requestParams, requestListener);
		setMainView(loadFrame);
	}

	/**
	 * 添加到购物车的商品
	 * 
	 * @param addShoppingCartEventType
	 */
	@SuppressWarnings("unused")
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onAddShoppingCartEvent(AddShoppingCartEventType addShoppingCartEventType) {
		// Null params means the last load had no session, so the whole setup is redone.
		if (requestParams == null) {// 加载时未登录，还没有请求参数：重新加载
			loadCart();
		} else if ("add".equals(addShoppingCartEventType.getEventMsg())) {//添加购物车,刷新购物车
			reloadFlag = true;
			page = 1;
			requestParams.put("m_page", String.valueOf(page));
			serverDao.ServerRequestCallback(requestParams,requestListener);
		}else if("sc".equals(addShoppingCartEventType.getEventMsg())){//从购物车跳过来，刷新界面
			loadCart();
		}
	}
	@SuppressWarnings("unused")
	@OnClick({ R.id.settle2 })
	private void settleOnClick(View v) {
		// Builds fresh ShopBean copies holding only checked goods. Example: goods A (yunFee 5) and
		// B (yunFee 3) checked and C unchecked give a copy with A and B and yunfee 8; a shop with
		// nothing checked is dropped.
		List sbs = new ArrayList(); // 有选中商品的店铺
		if (shopList != null && !shopList.isEmpty()) {//
			for (int i = 0; i < shopList.size(); i++) {// 店铺
				ShopBean s_bean = new ShopBean(); // 店铺
				List checkedGoods = new ArrayList();// 选中的商品
				String sid = ((ShopBean) shopList.get(i)).getSid();
				String sname = ((ShopBean) shopList.get(i)).getSname();
				double yunfee = 0; // 选中商品的运费总和
				int ccount = 0;// 店铺下面选中商品数量
				List<NMGoodsBean> goodsbeans = ((ShopBean) shopList.get(i))
						.getSgoods();
				// Assumes getSgoods is non-null for every shop.
				for (int j = 0; j < goodsbeans.size(); j++) {// 店铺下面的商品
					if (((NMGoodsBean) goodsbeans.get(j)).isChecked()) {// 商品选中
						ccount++;
						
						yunfee += ((NMGoodsBean) goodsbeans.get(j)).getYunFee();
						
						checkedGoods.add((NMGoodsBean) goodsbeans.get(j));
					}
				}
				s_bean.setSid(sid);
				s_bean.setSname(sname);
				s_bean.setSgoods(checkedGoods);
				s_bean.setYunfee(yunfee);
				if (ccount != 0) {// 有选中商品的店铺才添加到sbs
					sbs.add(s_bean);
				}
			}
			if (sbs != null && !sbs.isEmpty()) {
				Intent intent = new Intent(getActivity(),
						SubmitOrderActivity.class);
				// The extra is a parcelable list, so ShopBean and the goods it carries travel as
				// Parcelables.
				intent.putParcelableArrayListExtra("SBS", (ArrayList) sbs);// 跳转参数
				startActivity(intent);
			} else {
				// Reached only when shops exist but nothing is checked; an empty or null shop list
				// does nothing at all.
				Toast.makeText(getActivity(), "请选择要支付的商品~",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@SuppressWarnings("unused")
	@OnClick({ R.id.editor2 })
	private void editorOnClick(View v) {
		// 点击编辑：show delete、完成，隐藏编辑
		editing = true;
		// The rebind makes each goods row re-read editing and show its delete button.
		shopAdapter.notifyDataSetChanged();
		editorText.setVisibility(View.GONE);
		finishText.setVisibility(View.VISIBLE);
	}

	@SuppressWarnings("unused")
	@OnClick({ R.id.guangyiguang })
	private void gaungyiguangOnClick(View v) {
		// A logged-in user switches the home screen to indicator 0. Otherwise LoginActivity opens
		// with INDEX 7 and the host activity finishes.
		if (session != null && !session.isEmpty()) {// 已经登录
			// 跳转商城首页
			NormalMallHomeFragmentActivity.setFragmentIndicator(0);
		}else{//没有登录，跳转到登录界面
			Intent intent = new Intent();
			intent.setClass(getActivity(), LoginActivity.class);
			intent.putExtra("INDEX", 7);
			startActivity(intent);
			getActivity().finish();
		}

	}
	@SuppressWarnings("unused")
	@OnClick({ R.id.finish2 })
	private void finishOnClick(View v) {
		// 点击完成：隐藏delete、完成，显示编辑
		editing = false;
		shopAdapter.notifyDataSetChanged();
		editorText.setVisibility(View.VISIBLE);
		finishText.setVisibility(View.GONE);
	}

	// ---------------------数据加载-------------
	public class ShopAdapter extends BaseAdapter {
		final NMShoppingCartFragment2 fragment = NMShoppingCartFragment2.this;

		@Override
		public int getCount() {
			// Zero while shopList is null, e.g. before the first reply or when logged out.
			return shopList == null ? 0 : shopList.size();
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
			ShopViewHolder holder = null;
			// Inflates and caches the child views once per recycled row; reused rows take the
			// holder from the tag.
			if (convertView == null) {
				holder = new ShopViewHolder();
				convertView = inflater4.inflate(R.layout.item_shoppingcart2,null);
				holder.shopCheckBox = (CheckBox) convertView.findViewById(R.id.rbutton);
				holder.shopNameText = (TextView) convertView.findViewById(R.id.sname);
				holder.goodsListView = (NoScrollListView) convertView
						.findViewById(R.id.childlist);
				convertView.setTag(holder);
			} else {
				holder = (ShopViewHolder) convertView.getTag();
			}

			if (shopList == null || shopList.isEmpty()) {
				return convertView;
			}
			final ShopBean bean = (ShopBean) shopList.get(position);
			holder.shopNameText.setText(bean.getSname());
			// A new GoodsAdapter per bind, so the nested list always reflects the bean's current
			// goods and flags.
			GoodsAdapter goodsAdapter = new GoodsAdapter(bean);
			holder.goodsListView.setAdapter(goodsAdapter);
			if (bean.isChecked()) {
				holder.shopCheckBox.setChecked(true);
			} else {
				holder.shopCheckBox.setChecked(false);
			}

			// 计算shopList选择的个数
			int choicenum = 0;
			for (int i = 0; i < shopList.size(); i++) {
				if (((ShopBean) shopList.get(i)).isChecked()) {
					choicenum++;
				}
			}
			if (choicenum == shopList.size()) {
				allChecked = true;
				allCheckBox.setChecked(allChecked);
			} else {
				allChecked = false;
				allCheckBox.setChecked(allChecked);
			}

			// 店铺的checkbox点击事件:设置shopList-shopBean-商品，和adapter绑定
			holder.shopCheckBox.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (shopList != null && !shopList.isEmpty()) {
						// Copies the shop's new state onto all its goods, then rebinds, which also
						// recomputes select-all.
						if (bean.isChecked()) {
							// 全选->全不选
							bean.setChecked(false);
							List goodsList = bean.getSgoods();
							if (goodsList != null && !goodsList.isEmpty()) {
								for (int j = 0; j < goodsList.size(); j++) {
									((NMGoodsBean) goodsList.get(j))
											.setChecked(false);
								}
							}

							shopAdapter.notifyDataSetChanged();

						} else {
							// 全不选->全选
							bean.setChecked(true);
							List goodsList = (bean).getSgoods();
							if (goodsList != null && !goodsList.isEmpty()) {
								for (int j = 0; j < goodsList.size(); j++) {
									((NMGoodsBean) goodsList.get(j))
											.setChecked(true);
								}
							}
							shopAdapter.notifyDataSetChanged();
						}
						updateTotalPrice();

					}
				}
			});
			return convertView;
		}
	}

	/**
	 * Sums price × quantity of checked goods in BigDecimal. Example: gprice 19.9 × gnum 3 adds
	 * 59.7. Every shop's getSgoods must be non-null here.
	 */
	final void updateTotalPrice() {
		totalPrice = 0.00f;
		BigDecimal sum = BigDecimal.ZERO;
		if (shopList != null) {
			for (ShopBean sb : (List<ShopBean>) shopList) {
				for (NMGoodsBean gb : (List<NMGoodsBean>) sb.getSgoods()) {
					if (gb.isChecked()) {
						sum = sum.add(BigDecimal.valueOf(gb.getGprice()).multiply(BigDecimal.valueOf(gb.getGnum())));
					}
				}
			}
		}
		totalPrice = sum.doubleValue();

		// Shown via String.valueOf(double), so 59.7 appears as "59.7", not "59.70".
		priceText.setText(String.valueOf(totalPrice));

	}

	// 增加、减少
	public class GoodsAdapter extends BaseAdapter {
		final NMShoppingCartFragment2 fragment = NMShoppingCartFragment2.this;
		ShopBean shop = null;
		List<NMGoodsBean> goodsList = null;

		/**
		 * Keeps the shop's own goods list, so flag and quantity changes on the beans show on the
		 * next bind.
		 */
		public GoodsAdapter(ShopBean bean) {
			shop = bean;
			goodsList = bean.getSgoods();
		}

		@Override
		public int getCount() {
			return goodsList == null ? 0 : goodsList.size();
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
			final GoodsViewHolder holder;
			if (convertView == null) {
				holder = new GoodsViewHolder();
				convertView = inflater4.inflate(
						R.layout.item_shoppingcart_goods, null);
				holder.itemLayout = (LinearLayout) convertView
						.findViewById(R.id.sclinear);
				holder.checkBox = (CheckBox) convertView
						.findViewById(R.id.radiobutton);
				holder.goodsImage = (ImageView) convertView.findViewById(R.id.goodspic);
				holder.titleText = (TextView) convertView.findViewById(R.id.title);
				holder.priceText = (TextView) convertView.findViewById(R.id.price);
				holder.numberText = (TextView) convertView.findViewById(R.id.number);
				holder.minusText = (TextView) convertView.findViewById(R.id.minus);
				holder.plusText = (TextView) convertView.findViewById(R.id.plus);
				holder.deleteText = (TextView) convertView.findViewById(R.id.delete);
				convertView.setTag(holder);
			} else {
				holder = (GoodsViewHolder) convertView.getTag();
			}
			if (goodsList == null || goodsList.isEmpty()) {
				return convertView;
			}
			final NMGoodsBean gb = (NMGoodsBean) goodsList.get(position);
			// Skips reloading when the recycled view already shows this URL; the tag is then set
			// to the new URL.
			if (holder.goodsImage.getTag() == null
					|| !holder.goodsImage.getTag().equals(gb.getImage())) {
				ImageLoader2.getInstance(getActivity()).display(holder.goodsImage,
						gb.getImage()); // 只加载一个
				holder.goodsImage.setTag(gb.getImage());
			}
			holder.titleText.setText(gb.getTitle());
			holder.priceText.setText(String.valueOf(gb.getGprice()));
			holder.numberText.setText(String.valueOf(gb.getGnum()));

			if (gb.isChecked()) {
				holder.checkBox.setChecked(true);
			} else {
				holder.checkBox.setChecked(false);
			}
			if (editing) {
				holder.deleteText.setVisibility(View.VISIBLE);
			} else {
				holder.deleteText.setVisibility(View.GONE);
			}

			// 商品的checkbox点击事件：店铺的选中随商品
			holder.checkBox.setOnClickListener(new GoodsCheckClickListener(this, gb));

			// 减少
			holder.minusText.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Takes the current quantity from the displayed text, defaulting to 1 when it
					// is empty.
					int goodsNum = 1;
					String num = holder.numberText.getText().toString();
					if (!AppUtils.isEmptyOrNull(num)) {
						goodsNum = Integer.parseInt(num); // 原来的购买数量
					}

					// At 1, only a toast is shown, with no bean change or server call. Example: 3
					// becomes 2, is stored on the bean, updates the total and text, then goes to
					// the server.
					if (goodsNum <= 1) {
						Toast.makeText(getActivity(), "商品数量不能小于1~",
								Toast.LENGTH_SHORT).show();
						return;
					} else {
						goodsNum -= 1;
						gb.setGnum(goodsNum);
						updateTotalPrice();
					}
					holder.numberText.setText(goodsNum + "");
					// 更新购物车商品数量--提交服务器
					updateCartNum(gb.getCartid(), goodsNum);
				}
			});
			// 增加
			holder.plusText.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int goodsNum = 1;
					String num = holder.numberText.getText().toString();
					if (!AppUtils.isEmptyOrNull(num)) {
						goodsNum = Integer.parseInt(num); // 原来的购买数量
					}
					// The upper bound is 99; at 99 the click only shows a toast.
					if (goodsNum >= 99) {
						Toast.makeText(getActivity(), "商品数量不能超99~",
								Toast.LENGTH_SHORT).show();
						return;
					} else {
						goodsNum += 1;
						gb.setGnum(goodsNum);
						updateTotalPrice();
					}
					holder.numberText.setText(goodsNum + "");
					// 更新购物车商品数量--提交服务器
					updateCartNum(gb.getCartid(), goodsNum);
				}
			});

			// 删除
			holder.deleteText.setOnClickListener(new GoodsDeleteClickListener(this, gb));

			holder.itemLayout.setOnClickListener(new GoodsDetailClickListener(this, gb));

			return convertView;
		}
	}

	// 修改购物车上的商品数量
	void updateCartNum(String cartId, int num) {
		Map params = new HashMap();
		params.put("JUDGEMETHOD", "SHOPUDATE-CARTNUM");
		params.put("m_name", userId);
		params.put("m_session", session);
		params.put("m_cartid", cartId);
		params.put("m_goodsnum", String.valueOf(num));

		serverDao.ServerRequestCallback(params, cartRequestListener);

		loadingDialog.showProgress("正在更改...");
	}

	private class ShopViewHolder {
		public TextView shopNameText; // 店铺名称
		public CheckBox shopCheckBox; // check
		public NoScrollListView goodsListView; // 商品list
	}

	private class GoodsViewHolder {
		public LinearLayout itemLayout;
		public CheckBox checkBox;
		public ImageView goodsImage;
		public TextView titleText;
		public TextView priceText;
		public TextView numberText;
		public TextView minusText;
		public TextView plusText;
		public TextView deleteText;
	}

	/**
	 * Created at field initialization, before loadCart builds the listeners that post to it.
	 */
	XRHandler cartLoadHandler = new CartLoadHandler(this, getActivity());

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the register in loadCart. Marking serverDao as exit and dropping it comes after.
		EventBus.getDefault().unregister(this);
		if (serverDao != null) {
			serverDao.exit = true;
			serverDao = null;
		}
	}

}
