/*
 * Shows the checkout for an exchange order paid in baobi. The shops and goods from the SBS extra
 * are listed through ShopAdapter, with each shop row holding a GoodsAdapter, and their summed
 * price is shown as the total. On start it requests the address list through handler and the baobi
 * balance through balanceListener. Tapping the baobi row compares the balance with the integer
 * part of the total, then opens a recharge dialog, opens a password dialog, or ticks the checkbox.
 * The pay button submits only while that box is ticked. A PayEventType on the EventBus reloads the
 * balance, and finish always returns payOk to the caller under result code 4.
 */
package com.xr.snatch.normalmall.specialgoods;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.xr.snatch.R;
import com.xr.snatch.bean.NMGoodsBean;
import com.xr.snatch.bean.ShopBean;
import com.xr.snatch.entities.PayEventType;
import com.xr.snatch.normalmall.goodsclassify.SubmitOrderActivity;
import com.xr.snatch.server.AccessTokenKeeper;
import com.xr.snatch.server.NMServerDao;
import com.xr.snatch.server.ServerDao;
import com.xr.snatch.server.ServerDaoRequestListener;
import com.xr.snatch.server.XRHandler;
import com.xr.snatch.usercenter.AddAddressActivity;
import com.xr.snatch.util.ImageLoader2;
import com.xr.snatch.util.LoadingDialog;
import com.xr.snatch.widget.NoScrollListView;
import com.xr.snatch.widget.NormalDialog;
import com.xr.snatch.widget.PasswordDialog;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 购物车结算界面
 */
@ContentView(R.layout.activity_normalmall_exchangepay)
public class ExchangeNormalMallPayActivity extends Activity {
	@ViewInject(R.id.noaddrlinear)
	LinearLayout noAddrLayout;
	@ViewInject(R.id.addrlinear)
	LinearLayout addrLayout;
	@ViewInject(R.id.so_uname)
	TextView userNameView;
	@ViewInject(R.id.so_utel)
	TextView userTelView;
	@ViewInject(R.id.so_uaddr)
	TextView userAddrView;
	
	/** 布局 **/
	@ViewInject(R.id.submit_linearlayout2)
	private LinearLayout submitLayout;
	@ViewInject(R.id.baobi)
	private LinearLayout baobiLayout;// 包币支付布局
	@ViewInject(R.id.pay_baobi)
	CheckBox baobiCheckBox;
	@ViewInject(R.id.goods_listView)
	private NoScrollListView goodsListView;
	@ViewInject(R.id.totalMoney)
	private TextView totalMoneyView;
	// 最后提交所需信息
	private String userId;
	private String session;
	Context context;
	private ShopAdapter shopAdapter;
	/**
	 * Shops from the SBS extra, read by calculateTotal, pay and both adapters; calculateTotal and
	 * pay iterate it without a null check, so the extra must be present.
	 */
	private List shops;
	private LayoutInflater inflater;
	private Intent intent;
	/**
	 * Sum of quantity times price over every goods item, set by calculateTotal; the balance check
	 * and the order request both use only its integer part.
	 */
	private double totalPrice;
	/**
	 * Baobi balance; it starts at 0, so until it is assigned any total of 1 or more counts as
	 * unaffordable.
	 */
	int balance;
	/**
	 * Sent as m_addressid when paying; no method in this class assigns it.
	 */
	String addressId;
	private String remark;
	/** 已提交的订单号（OO，来自 ExchangeSubmitOrderActivity），有则只付该订单 */
	private String orderNo;
	/**
	 * Returned as the PO extra by finish; no method in this class sets it, so it starts false.
	 */
	boolean payOk = false;
	private NMServerDao nmServerDao;
	Map extraParams;
	private Map requestParams;
	private ServerDaoRequestListener requestListener;
	LoadingDialog loadingHelper;
	/**
	 * Used only to launch AddAddressActivity; onActivityResult does not check it.
	 */
	private static final int addAddressRequest = 1;// 添加地址请求码
	private final int successCode = 0x113;
	private final int failCode = 0x114;
	Dialog dialog;
	Message message;
	/**
	 * Receives the codes given to each ServerDaoRequestListener here: 17/18 for the address list
	 * and 19/20 for the order.
	 */
	XRHandler handler = new ExchangeNormalMallPayHandler(this, this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection must run before initData, which touches goodsListView, totalMoneyView and
		// baobiLayout.
		ViewUtils.inject(this);

		inflater = getLayoutInflater();
		context = this;

		initData();
		// Registered so the balance is reloaded after a recharge (PayEventType).
		EventBus.getDefault().register(this);
		// Moves focus onto submitLayout so that it, rather than a child view, holds focus when the
		// screen opens.
		submitLayout.setFocusable(true);
		submitLayout.setFocusableInTouchMode(true);
		submitLayout.requestFocus();
	}

	private void initData() {
		intent = getIntent();
		Map accessToken = AccessTokenKeeper.readAccessToken(this);
		// The user id is sent as m_name in every request and is also tested by isValidPhone before
		// the password dialog is offered.
		userId = (String) accessToken.get("m_userid");
		session = (String) accessToken.get("m_session");

		shops = intent.getParcelableArrayListExtra("SBS");
		orderNo = intent.getStringExtra("OO");
		shopAdapter = new ShopAdapter();
		goodsListView.setAdapter(shopAdapter);
		// calculateTotal writes totalMoneyView, so views must already be injected; it runs once
		// here because the goods list is not changed afterwards.
		calculateTotal();
		baobiLayout.setOnClickListener(new BaobiClickListener());

		nmServerDao = new NMServerDao(this);
		loadingHelper = new LoadingDialog(this);

		// 17 and 18 are the codes this listener reports through handler; the listener and
		// requestParams stay in fields so onActivityResult can resend the same address query.
		requestListener = new ServerDaoRequestListener(handler, 17, 18);
		requestParams = new HashMap();
		requestParams.put("JUDGEMETHOD", "SNATCHTREASURE-ADDRESSLIST");
		requestParams.put("m_name", userId);
		requestParams.put("m_session", session);
		nmServerDao.ServerRequestCallback(requestParams, requestListener);

		// The balance uses a separate ServerDao whose reply goes to balanceListener, not to
		// handler.
		serverDao = new ServerDao(context);
		Map params = new HashMap();
		params.put("JUDGEMETHOD", "SNATCHTREATURE-GETBAOBIUSERINFO");
		params.put("m_name", userId);
		params.put("m_session", session);
		serverDao.ServerRequestCallback(params, balanceListener);
	}

	@OnClick(R.id.back)
	private void back(View view) {
		finish();
	}

	@OnClick(R.id.btn_pay)
	private void pay(View view) {
		// Nothing is sent while baobi payment is unticked.
		if (baobiCheckBox.isChecked()) {
			Map params = new HashMap();

			params.put("JUDGEMETHOD", "DUIHUAN-SUBMITORDER");
			params.put("m_name", userId);
			params.put("m_session", session);
			List shopList = new ArrayList();
			// Builds one map per shop holding m_shopid and the shop's goods list keyed by the shop
			// id, e.g. {m_shopid: s1, s1: [{m_goodsid, m_goodsnum, m_guigeid}]}.
			for (ShopBean shop : (List<ShopBean>) shops) {
				Map shopMap = new HashMap();
				shopMap.put("m_shopid", shop.getSid());
				List goodsList = new ArrayList();
				for (NMGoodsBean goodsBean : (List<NMGoodsBean>) shop.getSgoods()) {
					Map goodsMap = new HashMap();
					goodsMap.put("m_goodsid", goodsBean.getId());
					goodsMap.put("m_goodsnum", String.valueOf(goodsBean.getGnum()));
					goodsMap.put("m_guigeid", goodsBean.getGuigeid());
					goodsList.add(goodsMap);
				}
				shopMap.put(shop.getSid(), goodsList);
				shopList.add(shopMap);
			}

			params.put("m_buygoodsinfo", shopList);
			// The cast truncates toward zero, so a total of 12.9 is sent as "12", the same value
			// the balance check compared.
			params.put("m_baobi", (int) totalPrice + "");
			params.put("m_addressid", addressId);
			// The OO extra; null when no order number was passed in.
			params.put("m_orderno", orderNo);

			// 日志中不输出会话
			Map logParams = new HashMap(params);
			// Removing from a copy keeps m_session in the params that are actually sent.
			logParams.remove("m_session");
			Log.i("INFO", "MAP___" + logParams.toString());
			loadingHelper.showProgress("正在提交...");
			nmServerDao.ServerRequestCallback(params, new ServerDaoRequestListener(handler, 19, 20));
		}
	}

//是否为手机号
	public boolean isValidPhone(String phonenumber) {
		Pattern p = null;
		Matcher m = null;
		boolean b = false;
		// Accepts 11 digits starting with 13, 14, 15, 17 or 18, except 154 because the class
		// [^4,\D] excludes '4', ',' and non-digits; "13812345678" matches, while "15412345678" and
		// a 10-digit number do not.
		p = Pattern.compile("^((14[0-9])|(17[0-9])|(13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$"); // 验证手机号
		m = p.matcher(phonenumber);
		b = m.matches();
		return b;
	}

	@OnClick(R.id.noaddrlinear)
	private void addAddr(View view) {
		Intent intent = new Intent(this, AddAddressActivity.class);
		startActivityForResult(intent, addAddressRequest);
	}

	/**
	 * Handles taps on the baobi layout; it ticks the checkbox only when the balance covers the
	 * total and the user id is not a phone number.
	 */
	class BaobiClickListener implements View.OnClickListener {
		final ExchangeNormalMallPayActivity activity = ExchangeNormalMallPayActivity.this;
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.baobi:
				// With a balance of 10 and a total of 12.9, 10 < 12 opens the recharge dialog;
				// with a balance of 12, payment can go ahead.
				if (balance < (int) totalPrice) {// 提示包币余额不足
					NormalDialog.NormalDialogBuilder builder = new NormalDialog.NormalDialogBuilder(
							ExchangeNormalMallPayActivity.this);
					builder.setTitle("提示");
					builder.setMessage("宝币余额不足，请充值~");
					builder.setNegativeButton("取消", new PayDialogCancelListener(this));
					builder.setPositiveButton("去充值", new PayDialogRechargeListener(this));

					// The dialog is kept in a field so onEvent can cancel it after a recharge.
					dialog = builder.create();
					dialog.show();
				} else {
					// When the user id passes isValidPhone, the password dialog opens and the
					// checkbox is left unchanged here.
					if (isValidPhone(userId)) {
						// 弹出支付密码对话框
						PasswordDialog.PasswordDialogBuilder builder = new PasswordDialog.PasswordDialogBuilder(
								context);
						builder.setConfirmListener(new PayDialogCancelCheckListener(this));
						dialog = builder.create();
						dialog.show();
					} else {
						baobiCheckBox.setChecked(true);
					}
				}
				break;
			}
		}
	}

	
	@OnClick(R.id.baobi_linear)
	private void click(View v){
		// Flips the checkbox with no balance check, unlike the baobi layout handled by
		// BaobiClickListener.
		if (baobiCheckBox.isChecked()) {
			baobiCheckBox.setChecked(false);
		}else {
			baobiCheckBox.setChecked(true);
		}
	}
	
	// Posts 275/276 to handler, which shows the balance (m_baobi) in baobiText.
	ServerDao.RequestListener balanceListener = new PayRequestListener(this);
	/**
	 * Replaced by a new instance each time onEvent reloads the balance.
	 */
	private ServerDao serverDao;

//显示剩余的宝币
	@ViewInject(R.id.pay_lastbaobi)
	TextView baobiText;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Resends the address query for any request or result code, including when
		// AddAddressActivity was cancelled.
		nmServerDao.ServerRequestCallback(requestParams, requestListener);
	}

//计算总价
	private void calculateTotal() {
		// Reset first so that repeated calls do not accumulate; e.g. 2 items at 3.5 plus 1 at 4
		// gives 11.0.
		totalPrice = 0;
		Iterator iterator = shops.iterator();
		while (iterator.hasNext()) {
			ShopBean shop = (ShopBean) iterator.next();
			List<NMGoodsBean> goods = shop.getSgoods();
			for (final NMGoodsBean bean : goods) {
				totalPrice += bean.getGnum() * bean.getGprice();
			}
		}
		totalMoneyView.setText(String.valueOf(totalPrice));
	}

//返回支付结果
	@Override
	public void finish() {
		// The intent only carries the result; ExchangeSubmitOrderActivity reads PO when the result
		// code is 4.
		Intent intent = new Intent(getApplication(), SubmitOrderActivity.class);
		intent.putExtra("PO", payOk);
		Log.i("INFO", payOk + "");
		// Runs on every exit path, including the back button, so the caller always receives a PO
		// value.
		setResult(4, intent);
		super.finish();
	}

	Handler uiHandler = new AlipayResultHandler(this);

	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onEvent(PayEventType payEventType) {
		// Cancels the dialog most recently opened by BaobiClickListener before reloading the
		// balance.
		dialog.cancel();
		// 刷新余额
		serverDao = new ServerDao(context);
		Map params = new HashMap();
		params.put("JUDGEMETHOD", "SNATCHTREATURE-GETBAOBIUSERINFO");
		params.put("m_name", userId);
		params.put("m_session", session);
		serverDao.ServerRequestCallback(params, balanceListener);
	}

//页面关闭
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate so events stop reaching this finished activity.
		EventBus.getDefault().unregister(this);
		// The null check covers an onCreate that failed before initData created the DAO.
		if (nmServerDao != null)
			nmServerDao.exit = true;
	}

//商品适配器
	class GoodsAdapter extends BaseAdapter {
		ShopBean shop = null;
		List goods = null;

		public GoodsAdapter(ShopBean shop) {
			this.shop = shop;
			this.goods = shop.getSgoods();
		}

		@Override
		public int getCount() {
			// A shop with no goods list shows zero rows instead of throwing.
			return goods == null ? 0 : goods.size();
		}

		@Override
		public Object getItem(int position) {
			return goods.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		class ViewHolder {
			private ImageView image;
			private TextView title;
			private TextView price;
			private TextView num;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup container) {
			ViewHolder vh = null;

			// Inflates and caches the row views once, then reuses them through the tag on recycled
			// rows.
			if (convertView == null) {
				convertView = LayoutInflater.from(ExchangeNormalMallPayActivity.this).inflate(R.layout.item_submit_order, null);
				vh = new ViewHolder();
				vh.image = (ImageView) convertView.findViewById(R.id.submit_image);
				vh.title = (TextView) convertView.findViewById(R.id.submit_text);
				vh.price = (TextView) convertView.findViewById(R.id.submit_goods_price);
				vh.num = (TextView) convertView.findViewById(R.id.submit_num);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			if (goods != null && !goods.isEmpty()) {
				NMGoodsBean good = (NMGoodsBean) goods.get(position);
					ImageLoader2.getInstance(ExchangeNormalMallPayActivity.this).displayImage(vh.image, good.getImage());
					vh.title.setText(good.getTitle());
					vh.price.setText(String.valueOf(good.getGprice()));
					vh.num.setText(String.valueOf(good.getGnum()));
			}
			return convertView;
		}
	}

	/**
	 * Caches the views of a shop row so recycled rows skip findViewById.
	 */
	private class ShopHolder {
		public CheckBox checkBox;
		public TextView shopName;
		public NoScrollListView goodsList;
		public TextView freightView;
		public LinearLayout freightLayout;
	}

	/**
	 * Binds each shop in shops to a row showing its name, its freight and a nested goods list.
	 */
	public class ShopAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return shops == null ? 0 : shops.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns null because no caller here looks up shops by position through the adapter.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ShopHolder sh = null;
			if (convertView == null) {
				sh = new ShopHolder();
				convertView = inflater.inflate(R.layout.item_shoppingcart2, null);
				sh.checkBox = (CheckBox) convertView.findViewById(R.id.rbutton);
				sh.shopName = (TextView) convertView.findViewById(R.id.sname);
				sh.goodsList = (NoScrollListView) convertView.findViewById(R.id.childlist);
				sh.freightView = (TextView) convertView.findViewById(R.id.yunfee);
				sh.freightLayout = (LinearLayout) convertView.findViewById(R.id.yunfeelinear);
				// Freight is always shown and the selection checkbox hidden, because nothing in
				// this list can be selected.
				sh.freightLayout.setVisibility(View.VISIBLE);
				sh.checkBox.setVisibility(View.GONE);
				convertView.setTag(sh);
			} else {
				sh = (ShopHolder) convertView.getTag();
			}

			if (shops != null && !shops.isEmpty()) {
				ShopBean shop = (ShopBean) shops.get(position);
				sh.shopName.setText(shop.getSname());
				GoodsAdapter adapter = new GoodsAdapter(shop);
				sh.goodsList.setAdapter(adapter);

				// Freight is only displayed; calculateTotal does not add it to the total.
				sh.freightView.setText(String.valueOf(shop.getYunfee()));
			}

			return convertView;
		}
	}
}
