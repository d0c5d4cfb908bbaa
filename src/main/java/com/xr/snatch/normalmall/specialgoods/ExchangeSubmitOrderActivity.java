/*
 * Shows the order confirmation for the shops and goods in the SBS extra, totalled in baobi, and
 * submits them as a SHOP-SUBMITORDER request. A ShopAdapter lists each shop with its freight, and
 * each shop row nests a GoodsAdapter for its goods. On start it requests the address list through
 * handler, keeping params and the listener in fields so that a return under request code 1 resends
 * the same query. A return under request code 2 with result code 4 carries the PO flag set by
 * ExchangeNormalMallPayActivity.finish: true closes this screen, and false shows a dialog offering
 * to keep paying or pay later.
 */
package com.xr.snatch.normalmall.specialgoods;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.xr.snatch.server.AccessTokenKeeper;
import com.xr.snatch.server.NMServerDao;
import com.xr.snatch.server.ServerDaoRequestListener;
import com.xr.snatch.server.XRHandler;
import com.xr.snatch.usercenter.AddAddressActivity;
import com.xr.snatch.util.ImageLoader2;
import com.xr.snatch.util.LoadingDialog;
import com.xr.snatch.widget.NoScrollListView;
import com.xr.snatch.widget.NormalDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 购物车结算界面
 */
@ContentView(R.layout.activity_submit_order)
public class ExchangeSubmitOrderActivity extends Activity {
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
	@ViewInject(R.id.goods_listView)
	private NoScrollListView goodsListView;
	@ViewInject(R.id.totalMoney)
	private TextView totalMoneyView;
	@ViewInject(R.id.money_type)
	private TextView moneyTypeView;
	// 最后提交所需信息
	private String userId;
	private String session;
	String addressId;
	private ShopAdapter shopAdapter;
	/**
	 * Shops from the SBS extra; calculateTotal and pay iterate it unchecked, so the extra must be
	 * present.
	 */
	ArrayList shops;// 购物车
	private LayoutInflater inflater;
	private Intent intent;
	String remark;
	/**
	 * Exact sum computed by calculateTotal and sent as m_baobi with its decimals.
	 */
	private double totalPrice;
	NormalDialog dialog;
	private NMServerDao nmServerDao;
	private Map params;
	private ServerDaoRequestListener requestListener;
	LoadingDialog loadingHelper;
	/**
	 * Receives 17/18 for the address list, and 19 or 18 for the order submission.
	 */
	private XRHandler handler = new SubmitOrderHandler(this, this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		inflater = getLayoutInflater();
		// Runs after injection because it writes moneyTypeView and totalMoneyView and sets the
		// list adapter.
		initData();
		submitLayout.setFocusable(true);
		submitLayout.setFocusableInTouchMode(true);
		submitLayout.requestFocus();
	}

	private void initData() {
		intent = getIntent();
		Map accessToken = AccessTokenKeeper.readAccessToken(this);
		userId = (String) accessToken.get("m_userid");
		session = (String) accessToken.get("m_session");
		moneyTypeView.setText("宝币：  ");
		shops = intent.getParcelableArrayListExtra("SBS");
		shopAdapter = new ShopAdapter();
		goodsListView.setAdapter(shopAdapter);
		calculateTotal();
		nmServerDao = new NMServerDao(this);
		loadingHelper = new LoadingDialog(this);

		// 17 and 18 are the codes the address reply is reported with; params and this listener are
		// reused by onActivityResult.
		requestListener = new ServerDaoRequestListener(handler, 17, 18);
		params = new HashMap();
		params.put("JUDGEMETHOD", "SNATCHTREASURE-ADDRESSLIST");
		params.put("m_name", userId);
		params.put("m_session", session);
		nmServerDao.ServerRequestCallback(params, requestListener);

	}

	@OnClick(R.id.back)
	private void back(View view) {
		finish();
	}

	@OnClick(R.id.payBtn)
	private void pay(View view) {
		// Unlike the pay screen, the order is submitted without any payment choice or balance
		// check.
		Map params = new HashMap();
		params.put("JUDGEMETHOD", "SHOP-SUBMITORDER");
		params.put("m_name", userId);
		params.put("m_session", session);
		List shopList = new ArrayList();
		for (ShopBean shop : (ArrayList<ShopBean>) shops) {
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
		// Sends the full double, e.g. 12.9 as "12.9" and 12 as "12.0".
		params.put("m_baobi", totalPrice + "");
		params.put("m_addressid", addressId);

		loadingHelper.showProgress("正在提交...");
		// A failed submission reports code 18, the same code the address listener uses.
		nmServerDao.ServerRequestCallback(params, new ServerDaoRequestListener(handler, 19, 18));
	}

	@OnClick(R.id.noaddrlinear)
	private void addAddr(View view) {
		Intent intent = new Intent(this, AddAddressActivity.class);
		// Request code 1 is what onActivityResult checks before resending the address query.
		startActivityForResult(intent, 1);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			nmServerDao.ServerRequestCallback(params, requestListener);
		}else if (requestCode == 2) {
			if (resultCode == 4) {
				// A result code of 4 comes with the intent built in
				// ExchangeNormalMallPayActivity.finish, so data is present here.
				boolean isPayOK = data.getBooleanExtra("PO", false);
				Log.i("INFO", "isPayOK__"+isPayOK);
				if (isPayOK) {
					finish();
				}else {// 显示对话框
					// Shown when payment was not confirmed; the two listeners decide between
					// leaving and paying again.
					NormalDialog.NormalDialogBuilder builder = new NormalDialog.NormalDialogBuilder(this);
					builder.setMessage("支付遇到问题？\n您可以继续支付或者在订单管理里面继续支付。");
					builder.setTitle("提示");
					builder.setNegativeButton("以后支付", new SubmitOrderCancelListener(this));
					builder.setPositiveButton("继续支付", new SubmitOrderGoPayListener(this));
					dialog = builder.create();
					dialog.show();
				}
			}
		}
	}

	private void calculateTotal() {
			totalPrice = 0;
			// BigDecimal.valueOf uses each double's shortest string form, so 3 items at 0.1 sum to
			// exactly 0.3 rather than 0.30000000000000004.
			BigDecimal sum = BigDecimal.ZERO;
			Iterator iterator = shops.iterator();
			while (iterator.hasNext()) {
				ShopBean shop = (ShopBean) iterator.next();
				List<NMGoodsBean> goods = shop.getSgoods();
				for (final NMGoodsBean bean : goods) {
					sum = sum.add(BigDecimal.valueOf(bean.getGprice()).multiply(BigDecimal.valueOf(bean.getGnum())));
				}
			}
			// Converted back to a double only once, after every goods item has been added.
			totalPrice = sum.doubleValue();
		totalMoneyView.setText(String.valueOf(totalPrice));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (nmServerDao != null)
			nmServerDao.exit = true;
	}

	

	class GoodsAdapter extends BaseAdapter {
		ShopBean shop = null;
		List goods = null;

		public GoodsAdapter(ShopBean shop) {
			this.shop = shop;
			// Goods are read from the shop once, when the adapter is built; later changes to the
			// shop are not picked up.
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
			private TextView type;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup container) {
			ViewHolder vh = null;

			// Inflates and caches the row views once, then reuses them through the tag on recycled
			// rows.
			if (convertView == null) {
				convertView = LayoutInflater.from(ExchangeSubmitOrderActivity.this).inflate(R.layout.item_submit_order, null);
				vh = new ViewHolder();
				vh.image = (ImageView) convertView.findViewById(R.id.submit_image);
				vh.title = (TextView) convertView.findViewById(R.id.submit_text);
				vh.price = (TextView) convertView.findViewById(R.id.submit_goods_price);
				vh.num = (TextView) convertView.findViewById(R.id.submit_num);
				vh.type = (TextView) convertView.findViewById(R.id.submit_goods_type);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			if (goods != null && !goods.isEmpty()) {

				NMGoodsBean good = (NMGoodsBean) goods.get(position);
					ImageLoader2.getInstance(ExchangeSubmitOrderActivity.this).displayImage(vh.image, good.getImage());
					vh.title.setText(good.getTitle());
					vh.price.setText(String.valueOf(good.getGprice()));
					vh.num.setText(String.valueOf(good.getGnum()));
					// Every price on this screen is labelled in baobi.
					vh.type.setText("宝币");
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
				// Freight is always shown and the checkbox hidden, because shops cannot be
				// selected here.
				sh.freightLayout.setVisibility(View.VISIBLE);
				sh.checkBox.setVisibility(View.GONE);
				convertView.setTag(sh);
			} else {
				sh = (ShopHolder) convertView.getTag();
			}

			if (shops != null && !shops.isEmpty()) {
				ShopBean shop = (ShopBean) shops.get(position);
				sh.shopName.setText(shop.getSname());
				// A new goods adapter is created on each bind, so a recycled row always shows the
				// goods of its current shop.
				GoodsAdapter adapter = new GoodsAdapter(shop);
				sh.goodsList.setAdapter(adapter);

				sh.freightView.setText(String.valueOf(shop.getYunfee()));
			}

			return convertView;
		}
	}
}
