/*
 * Payment screen for an order that already has a trade number: it reads the trade number ("OO")
 * and the shop list ("SBS") from the starting intent, lists each shop with its goods, shows the
 * summed price and asks the server for the user's addresses. Two rows act as mutually exclusive
 * payment choices, and the pay button follows the checked one. The Alipay path builds an order
 * string and sends it to the server for signing, after which pay(String) appends the signature and
 * runs the Alipay SDK on a worker thread. The WeChat path first checks that the WeChat package is
 * installed. On leaving, finish() reports whether WeChat was chosen.
 */
package com.xr.snatch.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.xr.snatch.R;
import com.xr.snatch.bean.NMGoodsBean;
import com.xr.snatch.bean.ShopBean;
import com.xr.snatch.normalmall.goodsclassify.SubmitOrderActivity;
import com.xr.snatch.server.AccessTokenKeeper;
import com.xr.snatch.server.NMServerDao;
import com.xr.snatch.server.ServerDaoRequestListener;
import com.xr.snatch.server.XRHandler;
import com.xr.snatch.usercenter.AddAddressActivity;
import com.xr.snatch.util.AppUtils;
import com.xr.snatch.util.ImageLoader2;
import com.xr.snatch.util.LoadingDialog;
import com.xr.snatch.widget.NoScrollListView;
import com.xr.snatch.wxapi.OrderInfo;
import com.xr.snatch.wxapi.WechatPayTask;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.activity_normalmall_pay)
public class NormalMallPayActivity extends Activity {
	
	/**
	 * Passed when opening AddAddressActivity; onActivityResult does not compare it, so any
	 * returning activity triggers an address reload.
	 */
	private static final int REQUEST_CODE_ADDRESS = 1;
	
	LoadingDialog loadingDialog;
	
	Context context;
	/**
	 *没有地址时显示布局和已经有地址时显示布局
	 */
	@ViewInject(R.id.noaddrlinear)
	LinearLayout noAddrLayout;
	
	@ViewInject(R.id.addrlinear)
	LinearLayout addrLayout;
	
	@ViewInject(R.id.so_uname)
	TextView nameView;
	
	@ViewInject(R.id.so_utel)
	TextView phoneView;
	
	@ViewInject(R.id.so_uaddr)
	TextView addressView;
	
	@ViewInject(R.id.submit_linearlayout2)
	private LinearLayout submitLayout;//焦点控制布局
	
	/**
	 *支付 
	 */
	@ViewInject(R.id.alipay)
	private LinearLayout alipayLayout;
	@ViewInject(R.id.pay_alipay)
	private CheckBox alipayCheck;
	@ViewInject(R.id.wechatpay)
	private LinearLayout wechatLayout;
	@ViewInject(R.id.pay_wechat)
	private CheckBox wechatCheck;

	
	/**
	 * 商品数据
	 */
	@ViewInject(R.id.goods_listView)
	private NoScrollListView goodsList;
	@ViewInject(R.id.totalMoney)
	private TextView totalMoney;// 总价格
	
	/**
	 * userId and session come from the stored login map for the address request; outTradeNo is the
	 * order number both payment paths send.
	 */
	private String userId,session,outTradeNo;
	
	private ShopAdapter shopAdapter;
	private List shopList;
	private LayoutInflater inflater;
	private Intent intent;
	/**
	 * Set only by calculateTotal; both payment paths read it as the amount to charge.
	 */
	private double totalPrice;
	
	/**
	 * Written by payWithAlipay and read by pay(String), so a signature must not be applied before
	 * payWithAlipay has run, or the pay string would start with "null".
	 */
	private String orderInfo;//支付请求信息
	private NMServerDao server;
	
	/**
	 * 请求地址信息
	 */
	private Map addressParams;
	private ServerDaoRequestListener addressListener;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection must come before loadData, which uses the injected list and price views;
		// without it those fields are null.
		ViewUtils.inject(this);
		inflater = getLayoutInflater();
		context=this;
		loadData();
		submitLayout.setFocusable(true);
		submitLayout.setFocusableInTouchMode(true);
		submitLayout.requestFocus();
	}
	
	/**
	 * 初始化数据
	 */
	private void loadData() {
		intent=getIntent();
		Map userInfo = AccessTokenKeeper.readAccessToken(this);
		userId = (String)userInfo.get("m_userid");
		session = (String)userInfo.get("m_session");
		outTradeNo=intent.getStringExtra("OO");
		// shopList and each shop's goods list must be non-null, since calculateTotal iterates them
		// without checks.
		shopList = intent.getParcelableArrayListExtra("SBS");
		shopAdapter = new ShopAdapter();
		goodsList.setAdapter(shopAdapter);
		
		calculateTotal();
		server = new NMServerDao(this);
		loadingDialog = new LoadingDialog(this);
		addressListener = new ServerDaoRequestListener(handler,
				17, 18);
		
		/**
		 * 地址请求信息
		 */
		addressParams = new HashMap();
		addressParams.put("JUDGEMETHOD",
				"SNATCHTREASURE-ADDRESSLIST");// 地址请求
		addressParams.put("m_name", userId);
		addressParams.put("m_session", session);
		// The address list is requested once on creation and again whenever an activity started
		// from here returns.
		server.ServerRequestCallback(addressParams, addressListener);
	}
	/**
	 * 后退
	 */
	@OnClick(R.id.back)
	private void back(View v){
		finish();
	}
	/**
	 * 支付
	 */
	@OnClick(R.id.btn_pay)
	private void pay(View v){
		// The row click handlers leave at most one box checked, so the order of these tests never
		// has to pick between two choices.
		if (alipayCheck.isChecked()) {
			payWithAlipay();
		} else if (wechatCheck.isChecked()) {
			payWithWeChat();
		} else {
			AppUtils.showToast(getApplication(), "请选择支付方式~");
		}
	}

	/**
	 * 进入地址页面
	 */
	@OnClick(R.id.noaddrlinear)
	private void addAddr(View v){
		Intent intent = new Intent(this, AddAddressActivity.class);
		startActivityForResult(intent, REQUEST_CODE_ADDRESS);
	}
	
	
	/**
	 * 选择付款方式
	 */
	@OnClick(R.id.alipay)
	private void click(View v){
		// Clearing the other box first keeps at most one method checked; tapping the same row
		// twice leaves none checked, and pay then asks the user to choose.
		wechatCheck.setChecked(false);
		if (alipayCheck.isChecked()) {
			alipayCheck.setChecked(false);
		} else {
			alipayCheck.setChecked(true);
		}
	}
	@OnClick(R.id.wechatpay)
	private void click2(View v){
		alipayCheck.setChecked(false);
		if (wechatCheck.isChecked()) {
			wechatCheck.setChecked(false);
		} else {
			wechatCheck.setChecked(true);
		}
	}
	
	
	/**
	 * 处理请求地址返回
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs for any request or result code, including a cancelled address screen.
		server.ServerRequestCallback(addressParams, addressListener);
	}
	
	/**
	 * 微信支付
	 */
	private void payWithWeChat() {
		// 微信支付
		OrderInfo info = new OrderInfo();
		// The WeChat order carries the same totalPrice and trade number as the Alipay string.
		info.totalamount = totalPrice;
		info.productname = "商城";
		info.outtradeno = outTradeNo;
		if (!isWeChatInstalled(this)) {
			Toast.makeText(this, "请先安装微信或者选择其他支付方式", Toast.LENGTH_SHORT).show();
		}else {
			startWeChatPay(wechatHandler, info);
		}
	}
	
	/**
	 * 需要跳转后的处理
	 */
	boolean wechatSelected = false;	
	
	/**
	 * Field initialisers run when the activity object is built, before onCreate, so handler
	 * already exists when loadData wraps it in addressListener.
	 */
	private XRHandler handler = new NormalMallHandler(this, this);
	
	Handler alipayHandler = new AlipayResultHandler(this);
	Handler wechatHandler = new PayResultHandler(this);
	private void startWeChatPay(Handler handler, OrderInfo info) {
		new WechatPayTask(this, info,
				"http://www.mall.example/AppServer/payNotifyUrl.jsp");
	}
	
	/**
	 * Scans every installed package and returns true at the first exact match of the WeChat
	 * package name; a null list returns false. Each name is also printed.
	 */
	public boolean isWeChatInstalled(Context context) {
		List<PackageInfo> pinfos = context.getPackageManager().getInstalledPackages(0);
		if (pinfos != null) {
			for (int i = 0; i < pinfos.size(); i++) {
				String packageName = pinfos.get(i).packageName;
				System.out.println(pinfos.get(i).packageName);
				if (packageName.equals("com.tencent.mm")) {
					return true;
				}
			}
		}
		return false;
	}
	
	/*------------------------------------------------------------------------------------*/
	/**
	 * 付款宝支付 
	 */
	private void payWithAlipay() {
		
		if (TextUtils.isEmpty("YOUR_ALIPAY_PARTNER_ID")
				|| TextUtils.isEmpty("seller@shop.example")) {
			new AlertDialog.Builder(this).setTitle("警告").setMessage("需要配置PARTNER | SELLER")
					.setPositiveButton("确定", new FinishClickListener(this)).show();
			return;
		}
		
		// totalPrice becomes text through String.valueOf, so 12.5 gives "12.5" and 10 gives
		// "10.0".
		orderInfo = buildAlipayParams("示例快捷支付","商城", String.valueOf(totalPrice));		
		
		Map xxx = new HashMap();
		
		xxx.put("JUDGEMETHOD", "ALIPAY-SIGNPIDACCOUNT");
		
		xxx.put("m_content", orderInfo);
		
		// The server reply goes to handler under what codes 21 and 20.
		server.ServerRequestCallback(xxx, new ServerDaoRequestListener(this.handler, 21, 20));
		
		this.loadingDialog.showProgress("支付跳转中~");
	}
	
	/**
	 * Builds the unsigned order string as key="value" pairs joined by &, with the values not
	 * URL-encoded. For outTradeNo "A1" and price "12.5" it yields
	 * ...&out_trade_no="A1"&subject="示例快捷支付"&body="商城"&total_fee="12.5"&... The payment timeout is
	 * set to 30m and the charset to utf-8.
	 */
	private String buildAlipayParams(String title, String content, String price) {
		String orderInfo = "partner=\"YOUR_ALIPAY_PARTNER_ID\"";
		orderInfo += "&seller_id=\"seller@shop.example\"";
		orderInfo += "&out_trade_no=\"" + outTradeNo + "\"";
		orderInfo += "&subject=\"" + title + "\"";
		orderInfo += "&body=\"" + content + "\"";
		orderInfo += "&total_fee=\"" + price + "\"";
		orderInfo += "&notify_url=\"http://notify.shop.example/AppServer/notify_urlsub.jsp\"";
		orderInfo += "&service=\"mobile.securitypay.pay\"";
		orderInfo += "&payment_type=\"1\"";
		orderInfo += "&_input_charset=\"utf-8\"";
		orderInfo += "&it_b_pay=\"30m\"";	
		orderInfo += "&return_url=\"m.alipay.com\"";
		return orderInfo;
	}
	
		//计算商品的总价格
		private void calculateTotal() {
			// Adds price × quantity of every goods line of every shop as BigDecimal and converts
			// once at the end. For double prices 0.1 and 0.2 with quantity 1 each, the view shows
			// "0.3" rather than the 0.30000000000000004 that double addition gives. An empty
			// shopList leaves the total at 0.0.
			totalPrice = 0d;
			BigDecimal sum = BigDecimal.ZERO;
			Iterator it = shopList.iterator();
			while (it.hasNext()) {// 遍历所有的商家进行计算
				ShopBean shop = (ShopBean) it.next();
				List goods = shop.getSgoods();
				Iterator it2 = goods.iterator();
				while (it2.hasNext()) {// 遍历商品
					
					NMGoodsBean good = (NMGoodsBean) it2.next();
					sum = sum.add(BigDecimal.valueOf(good.getGprice()).multiply(BigDecimal.valueOf(good.getGnum())));
					
				}
			}
			totalPrice = sum.doubleValue();
			totalMoney.setText(String.valueOf(totalPrice));
		}
	
		/**
		 * 返回页面
		 */
		@Override
		public void finish() {
			// Every exit, including the back button, goes through here and returns result code 4
			// with "PO" set to whether WeChat was chosen; the SubmitOrderActivity target only
			// carries that extra.
			Intent data = new Intent(getApplication(),SubmitOrderActivity.class);
			if(wechatCheck.isChecked()){
				wechatSelected = true;
			}
			data.putExtra("PO",wechatSelected);
			setResult(4, data);
			super.finish();
		}
		
		@Override
		protected void onDestroy() {
			super.onDestroy();
			if(server != null)
				server.exit = true;
		}
		
/*------------------------------------------------------------------------------------*/
		
		/**
		 * 向付款宝请求信息成功后调用支付宝完成付款
		 * @param sign
		 */
		public void pay(String sign) {
			Log.i("INFO", "pay:--sign:" + sign);
			// 对单引号等特殊符号要进行urlencode
			try {
				// A signature "a+b" becomes "a%2Bb"; if encoding throws, the raw signature is
				// kept.
				sign = URLEncoder.encode(sign, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			// The signature and sign type are appended after the unsigned order string, so the
			// result ends &sign="a%2Bb"&sign_type="RSA".
			final String payInfo = orderInfo + "&" + "sign" + "=\"" + sign + "\"&" + getSignType();
			
			
			AlipayRunnable qqq = new AlipayRunnable(this, payInfo);
			
			// The SDK call is handed to AlipayRunnable on a new thread instead of running on the
			// UI thread.
			new Thread(qqq).start();
		}
	
		/**
		 * Runs the same SDK payment as an AsyncTask: the result string is posted to alipayHandler
		 * as what 1, and any exception returns false without posting a message.
		 */
		class AlipayTask extends AsyncTask<Void, Object, Boolean> {

			String payInfo = "";
			
			public AlipayTask(String aPayInfo){
				
				this.payInfo = aPayInfo;
			}
			
			@Override
			protected Boolean doInBackground(Void... params) {
				return payInBackground(params);
			}

			protected Boolean payInBackground(Void... params) {
				try {
					PayTask payTask = new PayTask(NormalMallPayActivity.this);
					
					String ret = payTask.pay(payInfo, true);
					
					Message msg = new Message();
					msg.what = 1;
					msg.obj = ret;
					alipayHandler.sendMessage(msg);

				} catch (Exception ex) {
					return false;
				}
				return true;
			}
		}

		private String getSignType() {
			return "sign_type=\"RSA\"";
		}
	
		/**
		 * One row per shop showing its name, freight and a nested list of that shop's goods; the
		 * checkbox from the shared row layout is hidden and the freight row shown. getItem and
		 * getItemId carry no data.
		 */
		public class ShopAdapter extends BaseAdapter {
			@Override
			public int getCount() {
				return (shopList == null) ? 0 : shopList.size();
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

				ShopViewHolder holder;
				// Rows are inflated once and their views cached in a ShopViewHolder tag; recycled
				// rows only rebind the data.
				if (convertView == null) {
					holder = new ShopViewHolder();
					convertView = inflater.inflate(R.layout.item_shoppingcart2,
							null);// 获得ListView中的布局
					holder.checkBox = (CheckBox) convertView.findViewById(R.id.rbutton);
					holder.shopNameView = (TextView) convertView.findViewById(R.id.sname);
					holder.goodsList = (NoScrollListView) convertView.findViewById(R.id.childlist);
					holder.freightView = (TextView) convertView.findViewById(R.id.yunfee);
					holder.freightLayout = (LinearLayout) convertView.findViewById(R.id.yunfeelinear);
					holder.freightLayout.setVisibility(View.VISIBLE);
					holder.checkBox.setVisibility(View.GONE);
					convertView.setTag(holder);
				} else {
					holder = (ShopViewHolder) convertView.getTag();
				}

				if (shopList != null
						&& !shopList.isEmpty()) {

					ShopBean shop = (ShopBean)shopList.get(position);
					holder.shopNameView.setText(shop.getSname());
					// 设置商品列表
					GoodsAdapter goodsAdapter = new GoodsAdapter(shop);
					holder.goodsList.setAdapter(goodsAdapter);
					holder.freightView.setText(String.valueOf(shop.getYunfee()));
				}
				return convertView;
			}
		}
		private class ShopViewHolder{
			public TextView shopNameView;
			public CheckBox checkBox;
			public NoScrollListView goodsList;//只是显示的列表
			public LinearLayout freightLayout;// 隐藏、显示控制
			public TextView freightView;// 运费
		}
		
		/*-------------------------------------------------------------------------------*/
		/**
		 * 商品
		 *
		 */
		class GoodsAdapter extends BaseAdapter {

			ShopBean shop = null;
			List goods = null;

			public GoodsAdapter(ShopBean shop) {
				
				this.shop = shop;
				this.goods = shop.getSgoods();
			}

			@Override
			public int getCount() {
				return (goods == null) ? 0 : goods.size();
			}

			@Override
			public Object getItem(int position) {
				return goods.get(position);
			}

			@Override
			public long getItemId(int arg0) {
				return 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {

				GoodsViewHolder holder;

				if (convertView == null) {
					
					convertView = LayoutInflater.from(NormalMallPayActivity.this).inflate(R.layout.item_submit_order, null);
					
					holder = new GoodsViewHolder();
					holder.imageView = (ImageView) convertView.findViewById(R.id.submit_image);
					holder.titleView = (TextView) convertView.findViewById(R.id.submit_text);
					holder.priceView = (TextView) convertView.findViewById(R.id.submit_goods_price);
					holder.countView = (TextView) convertView.findViewById(R.id.submit_num);
					holder.typeView = (TextView) convertView.findViewById(R.id.submit_goods_type);
					convertView.setTag(holder);
				} else {
					holder = (GoodsViewHolder) convertView.getTag();
				}

				// The guard skips binding when goods is null or empty, though getCount returns 0
				// then and no row is requested.
				if (goods != null
						&& !goods.isEmpty()) {
					NMGoodsBean goodsBean = (NMGoodsBean) goods.get(position);
					ImageLoader2.getInstance(NormalMallPayActivity.this).displayImage(holder.imageView, goodsBean.getImage());
					holder.titleView.setText(goodsBean.getTitle());						
					holder.priceView.setText(String.valueOf(goodsBean.getGprice()));
					holder.countView.setText(String.valueOf(goodsBean.getGnum()));
				}
				return convertView;
			}

			class GoodsViewHolder {
				private ImageView imageView;
				private TextView titleView;
				private TextView priceView;
				private TextView countView;
				private TextView typeView;
			}
			
		}
}
