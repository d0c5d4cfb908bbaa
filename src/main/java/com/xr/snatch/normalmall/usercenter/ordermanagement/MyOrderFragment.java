/*
 * Shows one tab of the user's order list and turns the two buttons on each order into server
 * requests, dialogs or other screens. Each instance takes an order-state code and a tab number
 * from its arguments. The list loads once: in initViews when the two match, or else the first time
 * the page becomes visible after its view exists. Every request goes through NMServerDao to the
 * one OrderHandler, and a code pair on each listener tells the handler which reply arrived.
 * updateStateButtons sets an order's status and labels, and leftClick and rightClick branch on
 * that same status string.
 */
package com.xr.snatch.normalmall.usercenter.ordermanagement;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xr.snatch.R;
import com.xr.snatch.adapter.UsercentOrderAllAdapter;
import com.xr.snatch.base.BaseFragment;
import com.xr.snatch.bean.GoodsBean;
import com.xr.snatch.bean.NMGoodsBean;
import com.xr.snatch.bean.OrderBean;
import com.xr.snatch.bean.ShopBean;
import com.xr.snatch.entities.RefreshEventType;
import com.xr.snatch.normalmall.usercenter.ReportActivity;
import com.xr.snatch.pay.NormalMallPayActivity;
import com.xr.snatch.server.AccessTokenKeeper;
import com.xr.snatch.server.NMServerDao;
import com.xr.snatch.server.ServerDaoRequestListener;
import com.xr.snatch.server.XRHandler;
import com.xr.snatch.util.LoadingDialog;
import com.xr.snatch.util.QqUtils;
import com.xr.snatch.widget.ChoiceDialog;
import com.xr.snatch.widget.NormalDialog;

import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyOrderFragment extends BaseFragment implements UsercentOrderAllAdapter.OrderClickCallback {
	@ViewInject(R.id.orderall_listView)
	PullToRefreshListView orderListView;// 订单列表
	@ViewInject(R.id.mainLayout)
	private FrameLayout mainLayout;// 帧布局，用来做不同的显示界面
	/** 订单类型代号，请求订单列表时作为 m_sign 发送 */
	private int orderState = 0;
	/**
	 * Set just before the first load, whichever of initViews or setUserVisibleHint starts it, so
	 * these two paths start at most one load between them.
	 */
	private boolean dataLoaded = false;

	Map userInfo;
	NMServerDao serverDao;
	ServerDaoRequestListener requestListener;
	UsercentOrderAllAdapter adapter;// 填充分页的适配器
	LoadingDialog loadingDialog;
	ChoiceDialog choiceDialog;
	NormalDialog messageDialog;
	NormalDialog cancelRefundDialog;
	List orders;
	Map requestParams;
	/**
	 * Only confirmReceipt sets this, to the order whose receipt it is confirming.
	 */
	OrderBean currentOrder;
	List goodsList;

	/**
	 * Each constant is compared with the status passed to updateStateButtons and with the
	 * waitState it writes back, so leftClick and rightClick test the same strings.
	 */
	public static final String WAITPAY = "待支付";// 待支付
	public static final String WAITSEND = "待发货";// 待发货
	public static final String WAITTAKE = "待收货";// 待收货
	public static final String WAITDISCUSS = "待评价";// 待评价
	public static final String CANCELED = "已取消";// 订单取消
	public static final String COMPLETED = "已完成";// 订单完成
	public static final String RT_ING = "退款中";// 退款中
	public static final String RT_AGREE = "同意退款";// 退款已同意
	public static final String RT_DISAGREE = "拒绝退款";// 退款已拒绝
	public static final String RT_GOT = "退款完成";// 退款完成

	/**
	 * Sent as m_page; it starts at 1, and onRefreshEvent sets it back to 1.
	 */
	int pageNo = 1;

	/**
	 * This one handler receives the replies to every request made here.
	 */
	XRHandler orderHandler = new OrderHandler(this, getActivity());
	private int selectedTab;

	public MyOrderFragment(int orderState, int selectedTab) {
		Bundle args = new Bundle();
		args.putInt("orderState", orderState);
		// The tab index is stored plus one so it can be compared with orderState in initViews; for
		// example, MyOrderFragment(2, 1) stores selectedTab 2 and so loads at once.
		args.putInt("selectedTab", selectedTab + 1);
		setArguments(args);
	}

	/** The system recreates the fragment with this one; both fields come back from the arguments. */
	public MyOrderFragment() {
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		// serverDao is null until initViews runs, so a hint before onCreateView starts nothing,
		// and dataLoaded stops a second load when the page is shown again.
		if (isVisibleToUser && serverDao != null && !dataLoaded) {
			dataLoaded = true;
			loadOrders();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// inflater is an inherited field that initViews passes to the adapter, so it must be set
		// before initViews runs.
		this.inflater = inflater;
		View view = inflater.inflate(R.layout.fragment_usercent_orderall,
				container, false);
		// Fills orderListView and mainLayout, which initViews uses right after.
		ViewUtils.inject(this, view);
		initViews();
		return view;
	}

	private void initViews() {
		orderState = getArguments().getInt("orderState");
		selectedTab = getArguments().getInt("selectedTab");
		// onCreateView can run more than once for one fragment, and EventBus throws if the same
		// subscriber registers twice.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		loadingDialog = new LoadingDialog(getActivity());
		// Holds m_userid and m_session, which every request below sends as m_name and m_session.
		userInfo = AccessTokenKeeper.readAccessToken(getActivity());

		serverDao = new NMServerDao(getActivity());
		// orderHandler tells replies apart by these codes. The other requests here use 19/20, 22/20
		// and 23/20.
		requestListener = new ServerDaoRequestListener(orderHandler,
				17, 18);
		adapter = new UsercentOrderAllAdapter(null, inflater, getActivity(),orderState);
		adapter.setmICLickCallBack(this);

		orderListView.setAdapter(adapter);
		orderListView.setMode(PullToRefreshBase.Mode.BOTH);
		orderListView.setOnItemClickListener(new OrderItemClickListener(this));
		// Image loading pauses while the list is dragged, but not while it flings.
		orderListView.setOnScrollListener(new PauseOnScrollListener(
				ImageLoader.getInstance(), true, false));
		orderListView.setOnRefreshListener(new OrderRefreshListener(this));

		// With orderState 3 and a stored selectedTab of 3 (tab index 2), the list loads now;
		// otherwise it waits for setUserVisibleHint.
		if (orderState == selectedTab) {
			dataLoaded = true;
			loadOrders();
		}
	}

	/**
	 * Builds a new request map on each call from userInfo, orderState and the current pageNo, and
	 * keeps it in requestParams for onRefreshEvent.
	 */
	void loadOrders() {
		setMainView(mainLayout);
		requestParams = new HashMap();
		requestParams
				.put("JUDGEMETHOD", "SHOPUSERORDER-LIST");
		requestParams.put("m_name", userInfo.get("m_userid"));
		requestParams.put("m_session", userInfo.get("m_session"));
		requestParams.put("m_sign", String.valueOf(orderState));
		requestParams.put("m_page", String.valueOf(pageNo));
		serverDao.ServerRequestCallback(requestParams, requestListener);
	}

	/**
	 * The setCancelOrder text names the action leftClick takes for that status; setPayoff is left
	 * empty for CANCELED, COMPLETED and RT_GOT. waitStatus must be non-null, and a status that
	 * matches no constant leaves the order unchanged.
	 */
	void updateStateButtons(OrderBean order, String waitStatus) {
		if (waitStatus.equals(WAITPAY)) {
			// 待付款
			order.setWaitState("待支付");
			order.setCancelOrder("取消订单");
			order.setPayoff("去付款");
		} else if (waitStatus.equals(WAITSEND)) {
			// 待发货
			order.setWaitState("待发货");
			order.setCancelOrder("申请退款");
			order.setPayoff("联系客服");
		} else if (waitStatus.equals(WAITTAKE)) {
			// 待收货
			order.setWaitState("待收货");
			order.setCancelOrder("配送信息");
			order.setPayoff("确认收货");
		} else if (waitStatus.equals(WAITDISCUSS)) {
			// 待评价
			order.setWaitState("待评价");
			order.setCancelOrder("投诉建议");
			order.setPayoff("去评价");
		} else if (waitStatus.equals(CANCELED)) {
			// 已取消
			order.setWaitState("已取消");
			order.setCancelOrder("删除订单");
			order.setPayoff("");
		} else if (waitStatus.equals(COMPLETED)) {
			// 已完成
			order.setWaitState("已完成");
			order.setCancelOrder("删除订单");
			order.setPayoff("");
		} else if (waitStatus.equals(RT_ING)) {
			// 退款中
			order.setWaitState("退款中");
			order.setCancelOrder("取消退款");
			order.setPayoff("联系客服");
		} else if (waitStatus.equals(RT_AGREE)) {
			// 同意退款
			order.setWaitState("同意退款");
			order.setCancelOrder("确认收款");
			order.setPayoff("联系客服");
		} else if (waitStatus.equals(RT_DISAGREE)) {
			// 拒绝退款
			order.setWaitState("拒绝退款");
			order.setCancelOrder("取消退款");
			order.setPayoff("联系客服");
		} else if (waitStatus.equals(RT_GOT)) {
			// 退款完成
			order.setWaitState("退款完成");
			order.setCancelOrder("删除订单");
			order.setPayoff("");
		}
	}

	@Override
	protected void loadData() {

	}



	/**
	 * CANCELED, COMPLETED and RT_GOT all delete the order, RT_ING and RT_DISAGREE both ask to
	 * cancel the refund, and WAITTAKE opens DeliveryInfoActivity with the order number under ID.
	 */
	@Override
	public void leftClick(OrderBean currentOrder) {
		String waitState = currentOrder.getWaitState();
		if (waitState.equals(WAITPAY)) {
			cancelOrder(currentOrder);
		} else if (waitState.equals(WAITSEND)) {
			applyRefund(currentOrder);
		} else if (waitState.equals(WAITTAKE)) {
			Intent deliveryInfoI = new Intent(getContext(),
					DeliveryInfoActivity.class);
			deliveryInfoI.putExtra("ID", currentOrder.getOrderno());
			startActivity(deliveryInfoI);
		} else if (waitState.equals(WAITDISCUSS)) {
			Intent T = new Intent(getContext(), ReportActivity.class);
			T.putExtra("OB", currentOrder);
			startActivity(T);
		} else if (waitState.equals(CANCELED)||waitState.equals(RT_GOT)) {
			deleteOrder(currentOrder);
		} else if (waitState.equals(COMPLETED)) {
			deleteOrder(currentOrder);
		} else if (waitState.equals(RT_ING)) {
			cancelRefund(currentOrder);
		} else if (waitState.equals(RT_AGREE)) {
			confirmRefund(currentOrder);
		} else if (waitState.equals(RT_DISAGREE)) {
			cancelRefund(currentOrder);
		} 
	}



	@Override
	public void rightClick(OrderBean currentOrder) {
		// WAITSEND and all four refund states contact the shop; CANCELED, COMPLETED and any
		// unmatched status do nothing.
		String waitState = currentOrder.getWaitState();
		if (waitState.equals(WAITPAY)) {
			payOrder(currentOrder);
		} else if (waitState.equals(WAITSEND)||waitState.equals(RT_ING)||waitState.equals(RT_AGREE)||waitState.equals(RT_DISAGREE)||waitState.equals(RT_GOT)) {
			callShop(currentOrder);
		} else if (waitState.equals(WAITTAKE)) {
			confirmReceipt(currentOrder);
		} else if (waitState.equals(WAITDISCUSS)) {
			evaluateGoods(currentOrder);
		} else if (waitState.equals(CANCELED)) {
		} else if (waitState.equals(COMPLETED)) {
		}
	}

	/**
	 * 点击支付按钮后的处理。
	 * 
	 * @param bean
	 */
	private void payOrder(OrderBean bean) {
		// Rebuilds the order as one ShopBean holding one NMGoodsBean per goods item, sent as a
		// list under SBS with the order number under OO.
		List shopList = new ArrayList<ShopBean>();
		ShopBean shop = new ShopBean();
		List shopGoods = new ArrayList<NMGoodsBean>();
		shop.setSid(bean.getShopid());
		shop.setSname(bean.getShopTitle());
		for (int i = 0; i < bean.getList().size(); i++) {
			NMGoodsBean nmBean = new NMGoodsBean();
			GoodsBean gBean = (GoodsBean) bean.getList().get(i);
			// Sale count and price are strings on GoodsBean; a value that is not a number makes
			// valueOf throw NumberFormatException, and the pay screen does not open.
			nmBean.setGnum(Integer.valueOf(gBean.getMsalecount()));
			nmBean.setGprice(Double.valueOf(gBean.getmPrice()));
			nmBean.setImage(gBean.getmImage());
			nmBean.setTitle(gBean.getmTitle());
			shopGoods.add(nmBean);
		}
		shop.setSgoods(shopGoods);
		shopList.add(shop);

		Intent zIntent = new Intent(getActivity(), NormalMallPayActivity.class);
		zIntent.putExtra("OO", bean.getOrderno());
		zIntent.putParcelableArrayListExtra("SBS", (ArrayList<ShopBean>)shopList);
		startActivity(zIntent);
	}

	private void applyRefund(OrderBean bean) {
		// Payment way "A" gets a confirm dialog that shows the user id as the refund account and
		// hands that id to ApplyRefundListener. Any other payment way opens a ChoiceDialog whose
		// confirm goes to OrderAccountCallback with the order.
		if (bean.getPayways().equals("A")) {
			String u_id = (String) AccessTokenKeeper
					.readAccessToken(this.getActivity()).get("m_userid");
			final NormalDialog.NormalDialogBuilder builder = new NormalDialog.NormalDialogBuilder(
					getActivity());
			builder.setTitle("提示");
			builder.setMessage("退款账号：" + u_id + "\n请注意查收");
			builder.setNegativeButton("取消",new CancelDialogListener(this));
			builder.setPositiveButton("提交", new ApplyRefundListener(this, bean, u_id));
			messageDialog = builder.create();
			messageDialog.show();
		} else {
			ChoiceDialog.ChoiceDialogBuilder builder = new ChoiceDialog.ChoiceDialogBuilder(
					getActivity());
			builder.setTitle("请确认退款方式和账号");
			builder.setNegativeButton("取消",new PayDialogCancelListener(this));
			builder.setConfirmListener(new OrderAccountCallback(this, bean));
			choiceDialog = builder.create();
			choiceDialog.show();
		}

	}

	private void cancelRefund(OrderBean bean) {
		// Only asks for confirmation; the positive button hands the order to
		// CancelOrderConfirmListener.
		final NormalDialog.NormalDialogBuilder builder = new NormalDialog.NormalDialogBuilder(
				this.getActivity());
		builder.setTitle("提示");
		builder.setMessage("亲，退款只能申请一次，取消退款就不能进行第二次退款了，确定取消退款吗？");
		builder.setPositiveButton("确定",new CancelOrderConfirmListener(this, bean));
		builder.setNegativeButton("取消",new CancelOrderDismissListener(this));
		cancelRefundDialog = builder.create();
		cancelRefundDialog.show();

	}

	private void confirmRefund(OrderBean bean) {
		// Same request as cancelOrder apart from m_state 9, and it uses the same 19/20 codes, so
		// OrderHandler cannot tell the two replies apart by code.
		loadingDialog.showProgress("正在确认...");
		Map loadMap = new HashMap();
		loadMap.put("JUDGEMETHOD", "SHOP-UPDATESTATE");
		loadMap.put("m_name", userInfo.get("m_userid"));
		loadMap.put("m_session", userInfo.get("m_session"));
		loadMap.put("m_orderno", bean.getOrderno());
		loadMap.put("m_state", "9");
		loadMap.put("m_sign", "0");
		serverDao.ServerRequestCallback(loadMap, new ServerDaoRequestListener(
				orderHandler, 19, 20));
	}

	/**
	 * 取消订单
	 */
	private void cancelOrder(OrderBean bean) {
		// Sends m_state 4 with m_sign 0; deleteOrder sends the same state with m_sign 1 and its
		// own success code, 23.
		loadingDialog.showProgress("正在取消订单...");
		Map loadMap = new HashMap();
		loadMap.put("JUDGEMETHOD", "SHOP-UPDATESTATE");
		loadMap.put("m_name", userInfo.get("m_userid"));
		loadMap.put("m_session", userInfo.get("m_session"));
		loadMap.put("m_orderno", bean.getOrderno());
		loadMap.put("m_state", "4");
		loadMap.put("m_sign", "0");
		serverDao.ServerRequestCallback(loadMap, new ServerDaoRequestListener(
				orderHandler, 19, 20));
	}

	/**
	 * 删除订单
	 */
	private void deleteOrder(OrderBean bean) {
		// Unlike cancelOrder and confirmRefund, this shows no progress dialog.
		Map loadMap = new HashMap();
		loadMap.put("JUDGEMETHOD", "SHOP-UPDATESTATE");
		loadMap.put("m_name", userInfo.get("m_userid"));
		loadMap.put("m_session", userInfo.get("m_session"));
		loadMap.put("m_orderno", bean.getOrderno());
		loadMap.put("m_state", "4");
		loadMap.put("m_sign", "1");
		serverDao.ServerRequestCallback(loadMap, new ServerDaoRequestListener(
				orderHandler, 23, 20));
	}

	/**
	 * 确认收货
	 */

	private void confirmReceipt(OrderBean bean) {
		// Stored before sending; this is the only request here that records its order in a field.
		currentOrder = bean;
		Map loadMap = new HashMap();
		loadMap.put("JUDGEMETHOD", "SHOP-UPDATESTATE");
		loadMap.put("m_name", userInfo.get("m_userid"));
		loadMap.put("m_session", userInfo.get("m_session"));
		loadMap.put("m_orderno", currentOrder.getOrderno());
		// 确认收货后订单进入待评价（状态 3；2 是待收货本身）
		loadMap.put("m_state", "3");
		loadMap.put("m_sign", "0");
		serverDao.ServerRequestCallback(loadMap, new ServerDaoRequestListener(
				orderHandler, 22, 20));
	}
	
	private void evaluateGoods(OrderBean bean) {
		OrderBean EvBean = new OrderBean();
		List EvGoodsList = new ArrayList();

		// 只保留未退货或退货标记为 "8" 的商品
		for (GoodsBean goodsBean : (List<GoodsBean>) bean.getList()) {
			// Goods with no flag, an empty flag or flag "8" are kept, and any other flag drops the
			// item. The kept list replaces the list on the same OrderBean passed in, so the
			// dropped goods are gone from it after this call.
			if (goodsBean.getThFlag()==null||goodsBean.getThFlag().isEmpty() || goodsBean.getThFlag().equals("8")) {
				EvGoodsList.add(goodsBean);
			}
		}
		bean.setList(null);
		bean.setList(EvGoodsList);

		Intent evaluateIntent = new Intent(getContext(),
				GoodsEvaluateActivity.class);
		evaluateIntent.putExtra("OB", bean);

		startActivity(evaluateIntent);
	}
	
	private void callShop(OrderBean bean) {
			// Opens a chat through QqUtils, using the order's shop phone field as the contact.
			QqUtils.openQqChat(bean.getShopPhone(), getActivity());
	}

	/** 评价完成（GoodsEvaluateHandler 发出 evaluate_c）：已加载的列表重新加载第一页 */
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onRefreshEvent(RefreshEventType event) {
		// The null checks skip the event before the first load and after onDestroy. The saved
		// params keep the user, session and m_sign, so only the page changes.
		if ("evaluate_c".equals(event.getEventStr()) && requestParams != null && serverDao != null) {
			pageNo = 1;
			requestParams.put("m_page", String.valueOf(pageNo));
			serverDao.ServerRequestCallback(requestParams, requestListener);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		if (serverDao != null) {
			// Clearing the field also makes setUserVisibleHint and onRefreshEvent skip any later
			// request.
			serverDao.exit = true;
			serverDao = null;
		}
	}
}
