/*
 * Checkout screen that lists the goods passed in the intent, loads the user's baobi balance and
 * lets the user pick a pay method from four layouts that act as a single-choice group. Confirming
 * submits the order to the server. Server replies come back through ServerDao listeners and are
 * dispatched in onHandleMessage, which reads the shared resultMap. An order reply either finishes
 * the screen for baobi or requests a stock check. MSG_PAY_START then starts Alipay (build the
 * order string, ask the server to sign it, run the pay call on a thread) or WeChat (an OrderInfo
 * built from the returned order number). A PayEventType from EventBus reloads the balance.
 */
package com.xr.snatch.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xr.snatch.R;
import com.xr.snatch.base.BaseActivity;
import com.xr.snatch.bean.GoodsBean;
import com.xr.snatch.config.ImageOptions;
import com.xr.snatch.entities.PayEventType;
import com.xr.snatch.entities.ShopCartEventType;
import com.xr.snatch.server.AccessTokenKeeper;
import com.xr.snatch.server.ServerDao;
import com.xr.snatch.util.AppUtils;
import com.xr.snatch.util.LoadingDialog;
import com.xr.snatch.widget.NoScrollListView;
import com.xr.snatch.widget.NormalDialog;
import com.xr.snatch.widget.PasswordDialog;
import com.xr.snatch.wxapi.OrderInfo;
import com.xr.snatch.wxapi.WechatPayTask;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@ContentView(R.layout.activity_pay)
public class PayActivity extends BaseActivity {

	/**
	 * Also used by PayActivityHandler, which dismisses it on a 9000 result.
	 */
	LoadingDialog loadingDialog;

	/**
	 * Set in sure() just before submitOrder; MSG_ORDER_OK calls equals on it, so it must be set
	 * before an order reply arrives.
	 */
	private String payMethod = null;

	Message pendingMessage;
	/**
	 * what values dispatched in onHandleMessage.
	 */
	final private int MSG_ORDER_OK = 0x111;
	final private int MSG_ORDER_FAILED = 0x112;
	final private int MSG_BALANCE_LOADED = 0x113;
	final private int MSG_SIGN_FAILED = 0x114;
	final private int MSG_SIGN_OK = 0x115;
	final private int MSG_PAY_FAILED = 0x116;
	final private int MSG_PAY_START = 0x117;
	

	/**
	 * Set to this in onCreate; AlipayTask passes it to PayTask and PayActivityHandler uses it as
	 * the Toast context.
	 */
	Activity activity;
	@ViewInject(R.id.pay_nsListview)
	private NoScrollListView goodsListView;

	private GoodsAdapter goodsAdapter;

	/**
	 * Used by GoodsAdapter to inflate every row.
	 */
	private LayoutInflater inflater5;
	@ViewInject(R.id.pay_baobi)
	CheckBox baobiCheckBox;
	@ViewInject(R.id.pay_alipay)
	private CheckBox alipayCheckBox;
	@ViewInject(R.id.pay_wechat)
	private CheckBox wechatCheckBox;
	@ViewInject(R.id.pay_GFT)
	private CheckBox gftCheckBox;

	@ViewInject(R.id.baobi)
	private LinearLayout baobiLayout;
	@ViewInject(R.id.alipay)
	private LinearLayout alipayLayout;
	@ViewInject(R.id.wechatpay)
	private LinearLayout wechatLayout;
	@ViewInject(R.id.GFTpay)
	private LinearLayout gftLayout;
	@ViewInject(R.id.pay_lastbaobi)
	private TextView lastBaobiText;
	@ViewInject(R.id.pay_count)
	private TextView countText;
	@ViewInject(R.id.pay_sure)
	private TextView sureText;
	@ViewInject(R.id.pay_before)
	private TextView beforeText;
	@ViewInject(R.id.pay_tuigma)
	private EditText referralCodeEdit;

	/**
	 * From the TMONEY extra, default 0. It feeds the labels, the baobi balance check, m_needbaobi,
	 * the Alipay total_fee and the WeChat totalamount.
	 */
	private int totalMoney;
	private Intent intent;

	// 支付宝
	private static final int ALIPAY_RESULT_WHAT = 1;
	/**
	 * Built in payByAlipay and read in pay(), so pay only gives a full order string after
	 * payByAlipay has run.
	 */
	private String orderInfo;
	
	private List goodsList;
	/**
	 * Taken from orderno on MSG_ORDER_OK and used for the stock check, out_trade_no and
	 * outtradeno; it is null until an order succeeds.
	 */
	private String orderNo;

	private String userId;
	private String session;
	/**
	 * Parsed on MSG_BALANCE_LOADED and 0 until then, so tapping baobi before the balance arrives
	 * shows the recharge dialog whenever totalMoney is above 0.
	 */
	private int baobiBalance;
	private Map requestMap;
	// 服务器返回结果
	Map resultMap;
	
	/**
	 * Replaced by a new instance in submitOrder; onDestroy stops whichever instance is current.
	 */
	private ServerDao serverDao;
	/**
	 * Last dialog shown by the baobi choice; onEvent cancels it.
	 */
	Dialog dialog;
	
	/**
	 * Handed to startWechatPay.
	 */
	Handler payHandler = new PayActivityHandler(this);

	/**
	 * 支付宝处理
	 */
	@SuppressLint("HandlerLeak")
	Handler alipayHandler = new PayResultHandler2(this);

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater5 = getLayoutInflater();
		activity = this;
		// Injection must come before initView, which uses the injected views and fields.
		ViewUtils.inject(this);
		// Registers onEvent for PayEventType; onDestroy unregisters it.
		EventBus.getDefault().register(this);
		initView();
	}

	private void initView() {
		intent = getIntent();
		// goodsList must be non-null, since GoodsAdapter.getCount and submitOrder call size on it.
		goodsList = intent.getParcelableArrayListExtra("GOODS");
		totalMoney = intent.getIntExtra("TMONEY", 0);

		// The stored token map supplies m_userid and m_session, which every request below reuses.
		Map infoMap = AccessTokenKeeper.readAccessToken(PayActivity.this);
		userId = (String) infoMap.get("m_userid");
		session = (String) infoMap.get("m_session");
		// Example: TMONEY 10 shows "10宝币（元）" in both totals and "确认支付10宝币（元）" on the confirm
		// button.
		countText.setText(totalMoney+"宝币（元）");
		beforeText.setText(totalMoney+"宝币（元）");
		sureText.setText("确认支付"+totalMoney+"宝币（元）");
		
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setCancelOnTouchOutside(false);
		
		goodsAdapter = new GoodsAdapter(goodsList);
		goodsListView.setAdapter(goodsAdapter);
		
		// Every layout gets its own listener instance; they differ only by the clicked view id.
		baobiLayout.setOnClickListener(new PayMethodClickListener());
		alipayLayout.setOnClickListener(new PayMethodClickListener());
		wechatLayout.setOnClickListener(new PayMethodClickListener());
		gftLayout.setOnClickListener(new PayMethodClickListener());
		
		// The checkboxes only display the choice; taps go to the surrounding layouts, so check
		// states change only through PayMethodClickListener.
		baobiCheckBox.setClickable(false);
		alipayCheckBox.setClickable(false);
		wechatCheckBox.setClickable(false);
		gftCheckBox.setClickable(false);
		
		// The first ServerDao, used for the balance request and for the signing and stock requests
		// until submitOrder replaces it.
		serverDao = new ServerDao(activity);
		
		
		//获取宝币余额
		Map map = new HashMap();
		// Initial balance request; the reply is delivered to balanceListener.
		map.put("JUDGEMETHOD", "SNATCHTREATURE-GETBAOBIUSERINFO");
		map.put("m_name", userId);
		map.put("m_session", session);
		serverDao.ServerRequestCallback(map, balanceListener); 
		
    }

	
	/**
	 * 支付方式监听
	 * 
	 */
	class PayMethodClickListener implements View.OnClickListener {
		/**
		 * Typed as PayActivity and shadowing the outer Activity field, so the password dialog
		 * builder gets this screen.
		 */
		final PayActivity activity = PayActivity.this;

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.baobi:// 宝币支付
				// The other boxes are cleared before the balance check, so if the dialog is
				// dismissed no box may be ticked.
				alipayCheckBox.setChecked(false);
				gftCheckBox.setChecked(false);
				wechatCheckBox.setChecked(false);
				
				NormalDialog.NormalDialogBuilder builder;
				// Example: balance 5 with total 10 opens the recharge dialog; balance 10 with
				// total 10 continues, since equality is enough.
				if(baobiBalance<totalMoney){
					builder = new NormalDialog.NormalDialogBuilder(PayActivity.this);
					builder.setTitle("提示");
					builder.setMessage("宝币余额不足，请充值~");
					builder.setNegativeButton("取消", new CancelDialogListener(this));
					builder.setPositiveButton("去充值", new RechargeDialogListener(this));
					dialog = builder.create();
					dialog.show();
				} else {
					// A userId that passes isValidPhone opens a password dialog whose confirm goes
					// to ConfirmPayDialogListener; any other userId ticks baobi directly.
					if(isValidPhone(userId)){
						PasswordDialog.PasswordDialogBuilder dialogBuilder = new PasswordDialog.PasswordDialogBuilder(activity);
						dialogBuilder.setConfirmListener(new ConfirmPayDialogListener(this));
						dialog = dialogBuilder.create();
						dialog.show();
					} else{
						baobiCheckBox.setChecked(true);
					}
				}
				
				break;
			case R.id.alipay:// 支付宝
				// Each method case ticks its own box and clears the other three, so at most one
				// stays checked.
				alipayCheckBox.setChecked(true);
				baobiCheckBox.setChecked(false);
				gftCheckBox.setChecked(false);
				wechatCheckBox.setChecked(false);
				break;
			case R.id.wechatpay:// 微信支付
				wechatCheckBox.setChecked(true);
				baobiCheckBox.setChecked(false);
				gftCheckBox.setChecked(false);
				alipayCheckBox.setChecked(false);
				break;
			case R.id.GFTpay:// GFT
				baobiCheckBox.setChecked(false);
				alipayCheckBox.setChecked(false);
				wechatCheckBox.setChecked(false);
				gftCheckBox.setChecked(true);
				break;
			}
		}
	}
	
	/**
	 * Created at construction with this screen; each is used for one request type: signing, order
	 * submission, balance, and stock check.
	 */
	private ServerDao.RequestListener signListener = new PayQueryListener(this);
	private ServerDao.RequestListener submitListener = new PayCheckListener(this);
	private ServerDao.RequestListener balanceListener = new PayOrderListener(this);
	private ServerDao.RequestListener stockListener = new PayConfirmListener(this);
	
	@Override
	protected void onHandleMessage(Message msg) {
		// Read before the switch for every message, so resultMap must be non-null whenever
		// onHandleMessage runs.
		final String errorInfo = (String)resultMap.get("ERRORDESTRIPTION");
		switch (msg.what) {
		case MSG_PAY_FAILED:
		    AppUtils.showToast(this, errorInfo);
		    loadingDialog.dismissProgress();
			break;
			
		case MSG_SIGN_OK:
			loadingDialog.cancelProgress();
			// Same flow as case 21 in NormalMallHandler: the signature from the server goes
			// straight to pay.
			if(resultMap!=null){
				String sign = (String) resultMap.get("m_sign");
				pay(sign);
			} 
			break;
			
		case MSG_SIGN_FAILED:
		    AppUtils.showToast(this, errorInfo);
			break;
			
		case MSG_ORDER_OK:
			// orderno from the submission reply becomes the trade number for the stock check and
			// the payment step.
			orderNo = (String)resultMap.get("orderno");
			loadingDialog.dismissProgress();
			// Posted for every successful order, before the split by pay method.
			EventBus.getDefault().post(new ShopCartEventType("OK"));
			//宝币支付无需跳转
			if(payMethod.equals("baobi")){
				AppUtils.showToast(this, "宝币支付成功~");
				finish();
			}else{
				// 检测库存
				Map requestMap = new HashMap();
				requestMap.put("JUDGEMETHOD", "JUDGESTOCKNUM");
				requestMap.put("m_name", userId);
				requestMap.put("m_session", session);
				requestMap.put("m_orderno", orderNo);
				serverDao.ServerRequestCallback(requestMap, stockListener);
			}
			break;
			
		case MSG_ORDER_FAILED:
			AppUtils.showToast(this, errorInfo);
			loadingDialog.dismissProgress();
			break;
			
		case MSG_BALANCE_LOADED:
			String baobiStr = (String)resultMap.get("m_baobi");
			// Example: a missing or empty m_baobi becomes 0 and "25" becomes 25; any non-numeric
			// text makes valueOf throw NumberFormatException.
			baobiStr = (baobiStr==null||baobiStr.isEmpty())?"0":baobiStr;
			baobiBalance = Integer.valueOf(baobiStr);
			lastBaobiText.setText("您的宝币剩余："+baobiBalance);
			break;
			
		case MSG_PAY_START:
			// Only Alipay and WeChat start here; with GFT ticked this case does nothing.
			if(alipayCheckBox.isChecked()){
				payByAlipay();
			}else if(wechatCheckBox.isChecked()){
				payByWechat();
			}
			break;

		default:
			break;
		}
	}
	
	private void payByAlipay(){
		//判断配置
		if (TextUtils.isEmpty("PARTNER_ID_PLACEHOLDER") ||  
				TextUtils.isEmpty("seller@shop.example")) {  
			new AlertDialog.Builder(PayActivity.this)  
			.setTitle("警告")  
			.setMessage("需要配置PARTNER | SELLER")  
			.setPositiveButton("确定",new ExitPayListener(this))  
			.show(); 
		} else {
			// The price is totalMoney as text, so 10 gives total_fee "10"; the unsigned string is
			// kept in orderInfo for pay().
			orderInfo = buildOrderInfo("示例快捷支付","支付",totalMoney+"");
			//请求获取签名
			Map requestMap = new HashMap();
			requestMap.put("JUDGEMETHOD", "ALIPAY-SIGNPIDACCOUNT");
			requestMap.put("m_content", orderInfo);
			// The server signs m_content; the reply is delivered to signListener.
			serverDao.ServerRequestCallback(requestMap, signListener); 
			// Shown after the request is queued and cancelled again when MSG_SIGN_OK arrives.
			loadingDialog.showProgress("支付跳转中~");
		}
	}
	
	private void payByWechat(){
		OrderInfo orderInfo = new OrderInfo();
		// The WeChat order reuses totalMoney and the orderNo returned by submission.
		orderInfo.totalamount = totalMoney;
		orderInfo.productname ="支付";
		orderInfo.outtradeno = orderNo;// 自己定义的订单号，唯一
		
		// Nothing is sent when the app is missing; the user only gets a toast.
		boolean wechatInstalled = isWechatInstalled(this);
		if(!wechatInstalled){
			Toast.makeText(this, "请先安装微信或者选择其他支付方式", Toast.LENGTH_SHORT).show();
		} else{
			startWechatPay(payHandler, orderInfo);
		}
	}
	
	private void startWechatPay(Handler h,OrderInfo orderInfo){
		// 微信支付结果通知地址
		String dizhi = "http://www.store.example/server/payNotifyUrlsub2.jsp";
		// Creating the WechatPayTask is the whole step here, and nothing keeps a reference to it.
		new WechatPayTask(this,orderInfo,dizhi);
	}

	/**
	 * 检测当前设备是否安装微信
	 * @param context 上下文
	 * @return 如果安装了当前上下文为true，否则为false
	 */
	public  boolean isWechatInstalled(Context context) {
	    final PackageManager packageManager = context.getPackageManager();
	    // Flags 0 ask for basic package info only; the loop returns true at the first package
	    // named com.tencent.mm, and false if there is none or the list is null.
	    final List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
	    if (pinfo != null) {
	        for (int i = 0; i < pinfo.size(); i++) {
	            String packageName = pinfo.get(i).packageName;
	            System.out.println(pinfo.get(i).packageName);
	            if (packageName.equals("com.tencent.mm")) {
	                return true;
	            }
	        }
	    }
	    return false;
	}
	
	
	public void pay(String sign) {

        Log.i("INFO","pay:--sign:"+sign); 
        // start the pay.
        try {
            // The signature is URL-encoded as UTF-8, so characters such as +, / and = become %2B,
            // %2F and %3D; if encoding fails, the raw signature is used.
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The result is the buildOrderInfo string followed by &sign="<encoded>"&sign_type="RSA".
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
                + getSignTypeParam();

        // The pay call runs on a new plain thread, outside the UI thread.
        PayTaskRunnable payRunnable = new PayTaskRunnable(this, payInfo);

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
	
	/**
     * get the sign type we use. 获取签名方式
     *
     */
    private String getSignTypeParam() {
        return "sign_type=\"RSA\"";
    }
	
	 /**
     * create the order info. 创建订单信息
     */
    private String buildOrderInfo(String subject, String body, String price) {
        // 合约商户信息
        String orderInfo = "partner=" + "\"" + "PARTNER_ID_PLACEHOLDER" + "\"";

        // 卖家支付宝帐号
        orderInfo += "&seller_id=" + "\"" + "seller@shop.example" + "\"";

        // 商户网站唯一订单号
        orderInfo += "&out_trade_no=" + "\"" + orderNo + "\""; 

        // 商品名字
        orderInfo += "&subject=" + "\"" + subject + "\"";

        // 商品详情
        orderInfo += "&body=" + "\"" + body + "\"";

        // 商品金额
        orderInfo += "&total_fee=" + "\"" + price + "\"";

        // 服务器异步通知页面路径
        orderInfo += "&notify_url=" + "\""
                + "http://pay.store.example/server/notify_url.jsp"
                + "\"";

        // 服务接口名称， 固定值
        orderInfo += "&service=\"mobile.securitypay.pay\"";

        // 支付类型， 固定值
        orderInfo += "&payment_type=\"1\"";

        // 参数编码， 固定值
        orderInfo += "&_input_charset=\"utf-8\"";

        // 设置未付款交易的超时时间
        orderInfo += "&it_b_pay=\"30m\"";

        // 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
        orderInfo += "&return_url=\"m.alipay.com\"";

        // Each value sits between double quotes and pairs are joined by &; the values are inserted
        // as they come, and a null orderNo becomes the text "null".
        return orderInfo;
    }
	
	private class GoodsAdapter extends BaseAdapter{
		private List goods;
		
		public GoodsAdapter(List goods) {
			this.goods = goods;
		}
		
		@Override
		public int getCount() {
			// One row per goods entry; the list from the intent must be non-null.
			return goods.size();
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
			// Each call inflates a fresh item_activity_pay row, loads the image by URL through
			// ImageLoader, and shows the title and the take-times count followed by 宝币.
			View view = inflater5.inflate(R.layout.item_activity_pay, null);
			ImageView image = (ImageView) view.findViewById(R.id.pay_i_image);
			TextView titleText = (TextView) view.findViewById(R.id.pay_i_title);
			TextView countText = (TextView) view.findViewById(R.id.pay_i_money);

			GoodsBean pGood = (GoodsBean) goods.get(position);
			ImageLoader.getInstance().displayImage(pGood.getmImage(), image,ImageOptions.defaultOptions());
			titleText.setText(pGood.getmTitle());
			countText.setText(pGood.getmTakeTimes()+"宝币");
			return view;
		}

	}

	/**
	 * Boxes are tested in the order baobi, Alipay, WeChat, GFT and the first ticked one wins;
	 * baobi sends flag 1 and the other three send 2.
	 */
	@OnClick(R.id.pay_sure)
	private void sure(View view) {
		//判断支付方式
		if(baobiCheckBox.isChecked()){
			payMethod = "baobi";
			submitOrder("1");
		}else if(alipayCheckBox.isChecked()){
			payMethod = "alipay";
			submitOrder("2");
		}else if(wechatCheckBox.isChecked()){
			payMethod = "wechat";
			submitOrder("2");
		}else if(gftCheckBox.isChecked()){
			payMethod = "GFT";
			submitOrder("2");
		}else{
			AppUtils.showToast(this, "请选择支付方式~");
		}
		
	}

	@OnClick(R.id.top_back)
	private void back(View view) {
	    finish();
	}
	
	/**
	 * 提交订单请求
	 * 
	 */
	private void submitOrder(String payMethod) {
		// String.valueOf on the field's text gives "" when the field is empty, so an empty code is
		// still sent.
		String referralCode = String.valueOf(referralCodeEdit.getText());
		
		requestMap = new HashMap();
		requestMap.put("JUDGEMETHOD", "SNATCHTREATURE-SUBMITORDER");
		requestMap.put("m_name", userId);
		requestMap.put("m_session", session);
		
		//收货地址，固定写死
		requestMap.put("m_addressid", "ABC");
		
		/*以下是商品信息*/
		List goodsInfo = new ArrayList();
		// Each GoodsBean becomes a map of its id, its take times as a string (the amount bought)
		// and its period.
		for (int i = 0; i < goodsList.size(); i++) {
			GoodsBean goods = (GoodsBean) goodsList.get(i);
			Map buyGoods = new HashMap();
			buyGoods.put("m_goodsid", goods.getmId());
			buyGoods.put("m_goodsnum", goods.getmTakeTimes()+"");
			buyGoods.put("m_period", goods.getmPeriod());
			goodsInfo.add(buyGoods);
		}
		
		//商品列表
		requestMap.put("m_buygoodsinfo", goodsInfo);//商品信息
		requestMap.put("m_needbaobi", totalMoney+"");//总价
		
		requestMap.put("m_tuiguangcode", referralCode);//推广代码
		requestMap.put("m_payflag", payMethod);//支付情况,1=余额支付，2=没支付
		// 日志中隐藏会话信息
		Map logMap = new HashMap(requestMap);
		// The masked copy is only for logging; requestMap keeps the real session for the request.
		logMap.put("m_session", "***");
		Log.i("PAY","___requestMap: "+logMap.toString());

		// A fresh ServerDao for each submission; onDestroy sets exit only on the latest one.
		serverDao = new ServerDao(this);
		serverDao.ServerRequestCallback(requestMap, submitListener); 
    	loadingDialog.showProgress("正在支付...");
	}
	
	public boolean isValidPhone(String phoneNum){
		// 11 digits: a prefix from 13x, 14x, 17x, 18x or 15x except 154, then eight digits. For
		// example, 13 followed by nine digits matches, and 154 followed by eight digits does not.
		Pattern pattern = Pattern.compile("^((14[0-9])|(17[0-9])|(13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$");
        Matcher matcher = pattern.matcher(phoneNum);
        return matcher.matches();
	}
	
	/**
	 * Delivered on the main thread.
	 */
	@Subscribe(threadMode=ThreadMode.MainThread)
	public void onEvent(PayEventType type) {
		// dialog must already exist, so an event that arrives before any baobi dialog was shown
		// would throw.
		dialog.cancel();
		//获取宝币余额
		Map map = new HashMap();
		map.put("JUDGEMETHOD", "SNATCHTREATURE-GETBAOBIUSERINFO");
		map.put("m_name", userId);
		map.put("m_session", session);
		serverDao.ServerRequestCallback(map, balanceListener); 
	}
	
	@Override
	protected void onDestroy() {
	    // Unregistering sits inside the null check; serverDao is set in initView, so it is
	    // normally non-null here.
	    if(serverDao!=null){
	        serverDao.exit = true;
	        EventBus.getDefault().unregister(this);
	    }
	    super.onDestroy();
	}

	class AlipayTask extends AsyncTask{
		String payInfo="";
		
		@Override
		protected Object doInBackground(Object... params) {
			return runAlipay((Void[]) params);
		}

		public AlipayTask(String payInfo) {
			this.payInfo = payInfo;
		}
		
		/**
		 * Posts the result string to alipayHandler as ALIPAY_RESULT_WHAT.
		 */
		protected Boolean runAlipay(Void... params) {
            
			try {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(activity);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo,true);

				Log.i("PAY", "___result: "+result);
				
				Message msg = new Message();
				msg.what = ALIPAY_RESULT_WHAT;
				msg.obj = result;
				PayActivity.this.alipayHandler.sendMessage(msg);
				
			} catch (Exception e) {
				// Any exception from the pay call or the posting ends the task with false, without
				// a message.
				return false;
			}
			return true;
        };
	}
	
	/**
	 * Nothing extra to load; initView already requests the balance.
	 */
	@Override
	protected void loadData() {}
}
