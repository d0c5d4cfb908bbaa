/*
 * Runs the recharge screen: the user picks a preset or typed amount and a payment method, then
 * pays by Alipay or WeChat. initData reads the session and builds one order number. It then sends
 * two server requests, one for the user's balance and one for which payment methods are allowed.
 * Their listeners pass results back as Handler messages, and onHandleMessage turns those into UI
 * changes. For Alipay, submit builds an order string and asks the server to sign it; on the signed
 * reply, pay() appends the signature and runs the SDK payment on a worker thread.
 */
package com.xr.snatch.usercenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.baidu.mobstat.StatService;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xr.snatch.R;
import com.xr.snatch.base.BaseActivity;
import com.xr.snatch.server.AccessTokenKeeper;
import com.xr.snatch.server.ServerDao;
import com.xr.snatch.util.AppUtils;
import com.xr.snatch.util.ImageLoader2;
import com.xr.snatch.util.LoadingDialog;
import com.xr.snatch.widget.CircularImage;
import com.xr.snatch.wxapi.OrderInfo;
import com.xr.snatch.wxapi.WechatPayTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@ContentView(R.layout.activity_recharge)
public class RechargeActivity extends BaseActivity {

	@ViewInject(R.id.ra_back)private RelativeLayout backLayout;
	@ViewInject(R.id.ra_uimage)private CircularImage avatarImage;
	@ViewInject(R.id.ra_uname)private TextView nameText;
	@ViewInject(R.id.ra_baobi)private TextView baobiText;
	@ViewInject(R.id.ra_choose)private LinearLayout chooseLayout;
	@ViewInject(R.id.ra_rb0)CheckBox amountBox0;
	@ViewInject(R.id.ra_rb1)CheckBox amountBox1;
	@ViewInject(R.id.ra_rb2)CheckBox amountBox2;
	@ViewInject(R.id.ra_rb3)CheckBox amountBox3;
	@ViewInject(R.id.ra_rb4)CheckBox amountBox4;
	@ViewInject(R.id.ra_other)CheckBox otherBox;
	@ViewInject(R.id.ra_otherED)private EditText otherAmountEdt;
	@ViewInject(R.id.ra_alipay)private LinearLayout alipayLayout;
	@ViewInject(R.id.ra_wechatpay) private LinearLayout wechatLayout;
	@ViewInject(R.id.ra_acBox)private CheckBox alipayCheck;
	@ViewInject(R.id.ra_wechat)private CheckBox wechatCheck;
	@ViewInject(R.id.ra_submit)private Button submitButton;
	@ViewInject(R.id.ra_count)TextView countText;
	
	private Intent intent;
	Activity activity;
	private LoadingDialog loadingDialog;
	private ServerDao serverDao;
	private String userId;
	private String session;
	//充值金额
	String amount="0";
	String who;
	
	/**
	 * Kept between the sign request and its reply, because pay() must append the signature to
	 * exactly the text the server signed.
	 */
	private String payOrderString;
	/**
	 * Built once in initData, so every Alipay and WeChat attempt from this screen instance reuses
	 * the same number.
	 */
	private String outTradeNo;//订单号
	
	/**
	 * Preset amounts by position: boxes ra_rb0 through ra_rb4 read indexes 0 through 4.
	 */
	private int[] amountOptions={50,100,200,500,1000};
	
	private final static int FLAG_DEFAULT=1;
	
	Message message;
	/**
	 * Holds the Map carried by the latest handled message; each case in onHandleMessage reads its
	 * own keys from it.
	 */
	private Map response;
	/**
	 * msg.what codes matched in onHandleMessage.
	 */
	private final int MSG_SIGN_OK=273;
	private final int MSG_SIGN_ERROR=274;
	private final int MSG_USER_INFO=275;
	private final int MSG_PAY_ERROR=276;
	private final int MSG_PAY_WAY=277;
	private final int MSG_UNUSED=278;
	
	/**
	 * showUserInfo draws nothing while this is null.
	 */
	Map userInfo;
	
	//支付
	@SuppressLint("HandlerLeak")
	Handler payResultHandler=new RechargePayHandler(this);
	//支付结果
	Handler payHandler=new RechargeResultHandler(this);
	
	/**
	 * signListener gets the ALIPAY-SIGNPIDACCOUNT reply, userInfoListener the balance reply, and
	 * payConfigListener the CONTROLER-PAY reply.
	 */
	private ServerDao.RequestListener signListener=new RechargeRequestListener(this);
	private ServerDao.RequestListener userInfoListener=new RechargeOrderRequestListener(this);
	private ServerDao.RequestListener payConfigListener=new RechargeRequestListener2(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		activity=this;
		initData();
		bindListeners();
	}
	
	@Override
	protected void loadData() {
		
	}
	
	private void initData(){
		
		loadingDialog=new LoadingDialog(activity);
		serverDao=new ServerDao(activity);
		intent=getIntent();
		who=intent.getStringExtra("WHO");
				
		// Neither box can be clicked directly; they only show the method chosen through their
		// parent layouts, whose clicks check one box and clear the other.
		alipayCheck.setClickable(false);
		wechatCheck.setClickable(false);
		
		Map userMap=AccessTokenKeeper.readAccessToken(activity);
		userId=(String)userMap.get("m_userid");
		session=(String)userMap.get("m_session");
		// Must run after userId is read, because userId becomes the prefix of the order number.
		outTradeNo=generateOutTradeNo();
		
		//查询用户信息
		if(!AppUtils.isEmptyOrNull(userId)&&!AppUtils.isEmptyOrNull(session)){
			// The balance request goes out only when both userId and session are non-empty; the
			// payment-method request below is sent regardless.
			Map userInfoMap=new HashMap();
			userInfoMap.put("JUDGEMETHOD", "SNATCHTREATURE-GETBAOBIUSERINFO");
			userInfoMap.put("m_name", userId);
			userInfoMap.put("m_session", session);
			serverDao.ServerRequestCallback(userInfoMap, userInfoListener);
		}
		
		Map payConfigMap=new HashMap();
		payConfigMap.put("JUDGEMETHOD", "CONTROLER-PAY");
		serverDao.ServerRequestCallback(payConfigMap, payConfigListener);
	}
	
	@Override
	protected void onHandleMessage(Message msg) {
		
		response=(Map)msg.obj;
		
		switch (msg.what) {
		case MSG_SIGN_OK:
			loadingDialog.cancelProgress();
			// A null reply skips pay(), but the progress dialog has already been cancelled.
			if(response!=null){
				String orderInfo=(String)response.get("m_sign");
				pay(orderInfo);
			}	
			break;
		case MSG_SIGN_ERROR:
			String msgString=(String)response.get("ERRORDESTRIPTION");
			AppUtils.showToast(this, msgString);
			loadingDialog.dismissProgress();
			break;
		case MSG_USER_INFO:
			showUserInfo();
			break;
		case MSG_PAY_ERROR:
			String errorMsg=(String)response.get("ERRORDESTRIPTION");
			AppUtils.showToast(activity, errorMsg);
			break;
		case MSG_PAY_WAY:
			String payWayString=(String)response.get("m_payway");
			// "0" shows both methods, "1" shows only Alipay, "2" shows only WeChat, and any other
			// value hides both. A layout that a case does not touch keeps its current visibility.
			if(payWayString.equals("0")){
				alipayLayout.setVisibility(View.VISIBLE);
				wechatLayout.setVisibility(View.VISIBLE);
			}else if(payWayString.equals("1")){
				alipayLayout.setVisibility(View.VISIBLE);
			}else if(payWayString.equals("2")){
				wechatLayout.setVisibility(View.VISIBLE);
			}else{
				alipayLayout.setVisibility(View.GONE);
				wechatLayout.setVisibility(View.GONE);
			}
			break;
		}
	}
	
	private void showUserInfo(){
		
		if(userInfo!=null){
			String headPicString=(String)userInfo.get("m_headpicture");
			String nickString=(String)userInfo.get("m_nickname");
			String baobiString=(String)userInfo.get("m_baobi");
			nameText.setText(nickString);
			// A null or empty balance is shown as 0.
			if(AppUtils.isEmptyOrNull(baobiString)){
				baobiString="0";
			}
			baobiText.setText("宝币："+baobiString);
			ImageLoader2.getInstance(this).loadImage(headPicString);
			ImageLoader2.getInstance(this).displayImage(avatarImage, headPicString);
			
		}
		
	}
	
	private void bindListeners(){
		
		RechargeClickListener clickListener=new RechargeClickListener();
		backLayout.setOnClickListener(clickListener);
		submitButton.setOnClickListener(clickListener);
		alipayLayout.setOnClickListener(clickListener);
		wechatLayout.setOnClickListener(clickListener);
		
		amountBox0.setOnClickListener(clickListener);
		amountBox1.setOnClickListener(clickListener);
		amountBox2.setOnClickListener(clickListener);
		amountBox3.setOnClickListener(clickListener);
		amountBox4.setOnClickListener(clickListener);
		
		// Other and its edit box have their own listeners, so the shared listener below handles
		// only back, presets, method layouts and submit.
		otherBox.setOnClickListener(new RechargeClearAmountListener(this));
		otherAmountEdt.setOnClickListener(new RechargeOtherAmountListener(this));
		otherAmountEdt.addTextChangedListener(new RechargeAmountWatcher(this));
		
	}
	
	class RechargeClickListener implements View.OnClickListener{
		final Activity activity = RechargeActivity.this;

		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
			case R.id.ra_back:
				finish();
				break;
			// Each preset case unchecks the other four presets and the custom box, empties the
			// typed amount, then sets amount and the count label from amountOptions.
			case R.id.ra_rb0:
				amountBox1.setChecked(false);
				amountBox2.setChecked(false);
				amountBox3.setChecked(false);
				amountBox4.setChecked(false);
				otherBox.setChecked(false);
				otherAmountEdt.setText("");
				amount=amountOptions[0]+"";
				countText.setText(amount);
				break;
			case R.id.ra_rb1:
				amountBox0.setChecked(false);
				amountBox2.setChecked(false);
				amountBox3.setChecked(false);
				amountBox4.setChecked(false);
				otherBox.setChecked(false);
				otherAmountEdt.setText("");
				
				amount=amountOptions[1]+"";
				countText.setText(amount);
				break;
			case R.id.ra_rb2:
				amountBox1.setChecked(false);
				amountBox0.setChecked(false);
				amountBox3.setChecked(false);
				amountBox4.setChecked(false);
				otherBox.setChecked(false);
				otherAmountEdt.setText("");
				amount=amountOptions[2]+"";
				countText.setText(amount);
				break;
			case R.id.ra_rb3:
				amountBox1.setChecked(false);
				amountBox2.setChecked(false);
				amountBox0.setChecked(false);
				amountBox4.setChecked(false);
				otherBox.setChecked(false);
				otherAmountEdt.setText("");
			
				amount=amountOptions[3]+"";
				countText.setText(amount);
				break;
			case R.id.ra_rb4:
				amountBox1.setChecked(false);
				amountBox2.setChecked(false);
				amountBox3.setChecked(false);
				amountBox0.setChecked(false);
				otherBox.setChecked(false);
				otherAmountEdt.setText("");
				amount=amountOptions[4]+"";
				countText.setText(amount);
				break;
			
			case R.id.ra_alipay:
				alipayCheck.setChecked(true);
				wechatCheck.setChecked(false);
				
				break;
			case R.id.ra_wechatpay:
				alipayCheck.setChecked(false);
				wechatCheck.setChecked(true);
				break;
			
			case R.id.ra_submit:
				StatService.onEvent(activity, "recharge", "eventLabel");
				
				// Submission is blocked for both a "0" amount and an empty one.
				if(amount.equals("0")||AppUtils.isEmptyOrNull(amount)){
					AppUtils.showToast(activity, "请选择或填写金额~");
				}else{
					Log.i("INFO", "~~~~1~~");
					// Alipay is used when checked, and WeChat is used only otherwise. The method
					// layouts keep at most one of the two boxes checked.
					if(alipayCheck.isChecked()){
						
						if (TextUtils.isEmpty("YOUR_PARTNER_ID")
								|| TextUtils.isEmpty("seller@shop.example")) {
							Log.i("INFO", "~~~~2~~");
							new AlertDialog.Builder(activity)
									.setTitle("警告")
									.setMessage("需要配置PARTNER | SELLER")
									.setPositiveButton("确定",
											new FinishActivityOnClickListener(this)).show();
							return;
						}
						
						// The subject is the fixed prefix followed by the amount, and total_fee
						// carries the same amount, such as "100".
						String subject="充值宝币"+amount;
						String body="充值";
						String price=amount;
						
						payOrderString=buildAlipayOrder(subject, body, price);
						
						Log.i("INFO", "~~~~3~~"+payOrderString);
						
						//获取签名
						Map signMap=new HashMap();
						// The server signs the order string sent as m_content. Its reply comes
						// back as MSG_SIGN_OK, which passes m_sign to pay().
						signMap.put("JUDGEMETHOD", "ALIPAY-SIGNPIDACCOUNT");
						signMap.put("m_content", payOrderString);
						Log.i("INFO", "pay--signMap:"+signMap.toString());
						serverDao.ServerRequestCallback(signMap, signListener);
						
						// Cancelled in the MSG_SIGN_OK case or dismissed in the MSG_SIGN_ERROR
						// case.
						loadingDialog.showProgress("支付跳转中~");
						Log.i("INFO", "~~~~4~~");
					}else if(wechatCheck.isChecked()){
						payByWechat();
					}else{
						AppUtils.showToast(activity, "请选择充值方式~");
					}					
				}
				break;
				

			default:
				break;
			}
		}
		
	}
	
	private void payByWechat(){
		
		OrderInfo orderInfo=new OrderInfo();
		// amount is parsed as a decimal, so "50" becomes 50.0; a non-numeric string would make
		// Double.valueOf throw NumberFormatException.
		orderInfo.totalamount=Double.valueOf(amount);
		orderInfo.productname="充值";
		orderInfo.outtradeno=outTradeNo;
		
		// If the WeChat package is not found, a toast is shown and no order is started.
		if(!isWechatInstalled(this)){
			Toast.makeText(this, "请先安装微信或者选择其他支付方式", Toast.LENGTH_SHORT).show();
		}else{
			launchWechatPay(payHandler, orderInfo);
		}
	}
	
	private void launchWechatPay(Handler payHandler,OrderInfo orderInfo){
		// Passes the order and a server notify address to WechatPayTask's constructor.
		new WechatPayTask(this, orderInfo,"http://www.pay.example/server/payNotifyUrlsub1.jsp");
	}

	/**
	 * 判断当前设备是否安装了微信
	 * @param context
	 * @return
	 */
	public boolean isWechatInstalled(Context context){
		boolean bRet=false;
		// Returns true at the first installed package whose name matches the WeChat package, and
		// false if none match or the list is null.
		List<PackageInfo> apps=context.getPackageManager().getInstalledPackages(0);
		if(null!=apps){
			for (int i = 0; i < apps.size(); i++) {
				String packageName = apps.get(i).packageName;
				System.out.println(apps.get(i).packageName);
				if(packageName.equals("com.tencent.mm")){
					bRet=true;
					return bRet;
				}				
			}
		}
		return bRet;
	}
	
	/**
	 * call alipay sdk pay. 调用SDK支付
	 * 
	 */
	public void pay(String orderInfo) {
		Log.i("INFO", "pay:--sign:"+orderInfo);
		try {  
			// The signature is URL-encoded before it is quoted into the sign field; if UTF-8 were
			// unsupported, the raw value would be used.
			orderInfo = URLEncoder.encode(orderInfo, "UTF-8");  
	    } catch (UnsupportedEncodingException e) {
	    	e.printStackTrace();
	    }
		// 完整的符合支付宝参数规范的订单信息
	    String info = payOrderString + "&sign=\"" + orderInfo + "\"&"
				+ getSignType();

		// info holds the unsigned order string, then sign="…" with the encoded signature, then
		// sign_type="RSA".
		Log.i("INFO", "payInfo:"+info.toString());
		
		// The payment runs on a new thread rather than the UI thread, because the SDK call blocks
		// until the user finishes paying.
		final Runnable payRunnable = new AlipayPayRunnable(this, info);

		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
	
	/**
	 * get the sdk version. 获取SDK版本号
	 * 
	 */
	public void showPayVersion() {
		// Shows the Alipay SDK's version string in a toast.
		PayTask payTask = new PayTask(this);
		String version = payTask.getVersion();
		Toast.makeText(this, version, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * create the order info. 创建订单信息
	 * 
	 */
	private String buildAlipayOrder(String subject,String body,String price) {
		// 签约合作者身份ID
		String orderInfo = "partner=\"YOUR_PARTNER_ID\"";

		// 签约卖家支付宝账号
		orderInfo +="&seller_id=\"seller@shop.example\"";
		// 商户网站唯一订单号
		orderInfo += "&out_trade_no=" + "\"" + outTradeNo + "\"";

		// 商品名称
		orderInfo +="&subject=" + "\"" + subject + "\"";

		// 商品详情
		orderInfo +="&body=" + "\"" + body + "\"";

		// 商品金额
		orderInfo +="&total_fee=" + "\"" + price + "\"";

		// 服务器异步通知页面路径
		orderInfo += "&notify_url=" + "\"" + "http://www.pay.example/server/notify_url.jsp"
				+ "\"";

		// 服务接口名称
		orderInfo += "&service=\"mobile.securitypay.pay\"";

		// 支付类型
		orderInfo += "&payment_type=\"1\"";

		// 参数编码
		orderInfo += "&_input_charset=\"utf-8\"";

		// 设置未付款交易的超时时间
		orderInfo += "&it_b_pay=\"30m\"";
		// 支付成功后跳转的页面
		orderInfo += "&return_url=\"m.alipay.com\"";

		// Each field is key="value", joined by & in the order written. The server signs this exact
		// string, so changing payOrderString after the sign request would make it differ from what
		// was signed.
		return orderInfo;
	}
	
	/**
	 * get the out_trade_no for an order. 获取外部订单号
	 * 
	 */
	private String generateOutTradeNo() {

		String outTradeNoString = "";
		// Trace: the date part "0312154501" (10 chars) plus nextInt "-12345678" gives
		// "0312154501-12345678". The first 15 chars, "0312154501-1234", are kept, then userId and
		// EE are prefixed, giving u1EE0312154501-1234 for userId u1.
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss",
				Locale.getDefault());
		Date date = new Date();
		String key = format.format(date);

		java.util.Random r = new java.util.Random();
		key += r.nextInt();
		outTradeNoString = key.substring(0, 15);

		outTradeNoString = userId+"EE"+outTradeNoString;
		
		return outTradeNoString;
	}

    /**
     * get the sign type we use. 获取签名方式
     * 
     */
    private String getSignType() {
        // pay() appends this after the signature, as the last field.
        return "sign_type=\"RSA\"";
    }
    
    @Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check covers destruction before initData has created the dao; otherwise the
		// dao's exit flag is set.
		if(serverDao!=null){
			serverDao.exit=true;
		}
	}

}
