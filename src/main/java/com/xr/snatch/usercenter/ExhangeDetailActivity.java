/*
 * Shows one exchange order: the header comes from the launching Intent's extras, and the progress
 * steps depend on the server's replies. onCreate reads the user id and session from the stored
 * token, then loadData4 hides all four step rows and sends the order-detail request. Every server
 * reply comes back through requestListener, which turns it into a Message holding a result code
 * and the reply map, and posts it to ExchangeDetailHandler. This covers the detail query, the
 * state update and the address list. The step buttons send either an address-list request (step
 * two) or a direct state update (steps three and four), and both go through that same path.
 */
package com.xr.snatch.usercenter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xr.snatch.R;
import com.xr.snatch.base.BaseActivity;
import com.xr.snatch.server.AccessTokenKeeper;
import com.xr.snatch.server.ServerDao;
import com.xr.snatch.util.AppUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 兑换管控界面
 */
@ContentView(R.layout.activity_exchangedetail)
public class ExhangeDetailActivity extends BaseActivity implements View.OnClickListener, ServerDao.RequestListener{

	Context context;

	/**
	 * Copied from the Intent extras in loadData4; orderNo is sent again with every state update.
	 */
	private String orderNo;
	private String goodsId;
	private String goodsImage;
	private String goodsTitle;
	private String goodsScore;
	private String exchangeTime;
	/**
	 * Read from the access token in onCreate; userId goes into every request as m_name, while
	 * session goes only into the address-list request.
	 */
	private String userId;
	private String session;
	private ServerDao serverDao;

	@ViewInject(R.id.wd_loadFrame)
	private FrameLayout loadFrame;
	
	@ViewInject(R.id.exchange_img)
	private ImageView exchangeImage;
	@ViewInject(R.id.exchange_title)
	private TextView exchangeTitleView;
	@ViewInject(R.id.exchange_scord)
	private TextView exchangeScoreView;
	@ViewInject(R.id.exchange_time)
	private TextView exchangeTimeView;
	
	/**兑换进度***/
	@ViewInject(R.id.one_layout)
	private LinearLayout oneLayout;
	@ViewInject(R.id.two_layout)
	private LinearLayout twoLayout;
	@ViewInject(R.id.three_layout)
	private LinearLayout threeLayout;
	@ViewInject(R.id.four_layout)
	private LinearLayout fourLayout;
	
	/**
	 * Step icons are swapped per status only in updateStatusViews and
	 * updateStatusViewsWithoutActions.
	 */
	@ViewInject(R.id.one_image)
	private ImageView oneImage;
	@ViewInject(R.id.two_image)
	private ImageView twoImage;
	@ViewInject(R.id.three_image)
	private ImageView threeImage;
	@ViewInject(R.id.four_image)
	private ImageView fourImage;
	
	@ViewInject(R.id.one_time)
	private TextView oneTimeView;
	@ViewInject(R.id.two_time)
	private TextView twoTimeView;
	@ViewInject(R.id.three_time)
	private TextView threeTimeView;
	@ViewInject(R.id.four_time)
	private TextView fourTimeView;
	
	/**
	 * After updateStatusViews at most one of these buttons is visible, and onClick maps each to
	 * the next order state.
	 */
	@ViewInject(R.id.two_btn)
	private TextView twoBtn;
	@ViewInject(R.id.three_btn)
	private TextView threeBtn;
	@ViewInject(R.id.four_btn)
	private TextView fourBtn;
	
	/**
	 * showAddressDialog takes element 1 as the QQ text and element 2 as the Alipay text; while
	 * this is null those two fields keep their layout text.
	 */
	List addressList;
	
	/**
	 * Receives every Message built in requestListener; the reply map travels in msg.obj.
	 */
	private Handler exchangeDetailHandler = new ExchangeDetailHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = this.getLayoutInflater();
		context = this;
		// Must run before loadData4 and the setOnClickListener calls, because the @ViewInject
		// fields stay null until injected.
		ViewUtils.inject(this);
		serverDao = new ServerDao(this);
		
		// The token map is expected to hold m_userid and m_session; a missing entry leaves the
		// matching field null, and that null is what later requests carry.
		Map map = AccessTokenKeeper.readAccessToken(this);
		this.userId = (String) map.get("m_userid");
		this.session =(String)map.get("m_session");
		loadData4();
		
		twoBtn.setOnClickListener(this);
		threeBtn.setOnClickListener(this);
		fourBtn.setOnClickListener(this);
	}

	@Override
	protected void loadData() {

	}
	
	/**
	 * 查询商品订单详情
	 */
	private void loadData4() {
		// Hide every step until a reply decides which ones apply.
		oneLayout.setVisibility(View.GONE);
		twoLayout.setVisibility(View.GONE);
		threeLayout.setVisibility(View.GONE);
		fourLayout.setVisibility(View.GONE);
		
		Intent intent = this.getIntent();
		orderNo = intent.getStringExtra("orderno");
		goodsId = intent.getStringExtra("goodsid");
		goodsImage = intent.getStringExtra("goodsimage");
		goodsTitle = intent.getStringExtra("goodstitle");
		goodsScore = intent.getStringExtra("goodsscord");
		exchangeTime = intent.getStringExtra("exchangetime");

		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(AppUtils.validateIconUrl(goodsImage), exchangeImage);
		exchangeTitleView.setText(goodsTitle);
		exchangeScoreView.setText(goodsScore);
		exchangeTimeView.setText(exchangeTime);
		
		Map params = new HashMap();

		// The JUDGEMETHOD value names the server operation, and requestListener matches the same
		// string to recognise this reply.
		params.put("JUDGEMETHOD", "ADFHERHEDFGDRGDFGDFG");
		params.put("m_name", userId);
		params.put("m_orderno", orderNo);
		// The reply arrives later in requestListener, not as a return value here.
		serverDao.ServerRequestCallback(params, this);
		
	}

	@Override
	public void requestListener(Map responseMap) {
		Log.i("INFO", "responseMap: "+ responseMap.toString());
		// A freshly obtained Message has what = 0, so a reply whose JUDGEMETHOD matches none of
		// the three values below is posted with code 0.
		Message msg = exchangeDetailHandler.obtainMessage();

		// Each reply must carry JUDGEMETHOD and ERRORCODE; a missing key makes get return null and
		// the equals call throws NullPointerException. ERRORCODE 0000 means success, and any other
		// code maps to 1 for all three operations. Example: a state-update reply with ERRORCODE
		// 0000 becomes what = 1002.
		if (responseMap.get("JUDGEMETHOD").equals("ADFHERHEDFGDRGDFGDFG")) {
			if (responseMap.get("ERRORCODE").equals("0000")) {
				msg.what = 1001;
			} else {

				msg.what = 1;
			}
		}

		if (responseMap.get("JUDGEMETHOD").equals("DSARHDRGSDHERWTGERGED")) {
			if (responseMap.get("ERRORCODE").equals("0000")) {
				msg.what = 1002;
			} else {

				msg.what = 1;
			}
		}
		
		if (responseMap.get("JUDGEMETHOD").equals("SNATCHTREASURE-ADDRESSLIST")) {
			if (responseMap.get("ERRORCODE").equals("0000")) {
				msg.what = 1003;
			} else {

				msg.what = 1;
			}
		}

		msg.obj = responseMap;
		exchangeDetailHandler.sendMessage(msg);
	}
	
	/***加载商品进度***/
	final void updateStatusViews(String status, String orderTime){
		// Statuses 2, 3 and 4 each show one more step row than the one before, plus only the
		// button for the next action; status 5 hides all buttons. orderTime must be compact
		// yyyyMMddHHmmss text; it is reformatted and written to row one, two, three or four for
		// status 2, 3, 4 or 5. Any other status changes nothing.
		if (status.equals("2")) {
			oneLayout.setVisibility(View.VISIBLE);
			twoLayout.setVisibility(View.VISIBLE);
			threeLayout.setVisibility(View.GONE);
			fourLayout.setVisibility(View.GONE);
			
			oneTimeView.setText(formatTime(orderTime));
			twoTimeView.setVisibility(View.GONE);
			threeTimeView.setVisibility(View.GONE);
			fourTimeView.setVisibility(View.GONE);
			
			twoBtn.setVisibility(View.VISIBLE);
			threeBtn.setVisibility(View.GONE);
			fourBtn.setVisibility(View.GONE);
			
			oneImage.setImageResource(R.drawable.xx01_03);
			twoImage.setImageResource(R.drawable.xx03_pre_06);
		}
		if (status.equals("3")) {
			oneLayout.setVisibility(View.VISIBLE);
			twoLayout.setVisibility(View.VISIBLE);
			threeLayout.setVisibility(View.VISIBLE);
			fourLayout.setVisibility(View.GONE);
			
			twoTimeView.setText(formatTime(orderTime));
			twoTimeView.setVisibility(View.VISIBLE);
			threeTimeView.setVisibility(View.GONE);
			fourTimeView.setVisibility(View.GONE);
			
			twoBtn.setVisibility(View.GONE);
			threeBtn.setVisibility(View.VISIBLE);
			fourBtn.setVisibility(View.GONE);
			
			oneImage.setImageResource(R.drawable.xx01_03);
			twoImage.setImageResource(R.drawable.xx02_03);
			threeImage.setImageResource(R.drawable.xx03_pre_06);
		}
		if (status.equals("4")) {
			oneLayout.setVisibility(View.VISIBLE);
			twoLayout.setVisibility(View.VISIBLE);
			threeLayout.setVisibility(View.VISIBLE);
			fourLayout.setVisibility(View.VISIBLE);
			
			threeTimeView.setText(formatTime(orderTime));
			threeTimeView.setVisibility(View.VISIBLE);
			fourTimeView.setVisibility(View.GONE);
			
			twoBtn.setVisibility(View.GONE);
			threeBtn.setVisibility(View.GONE);
			fourBtn.setVisibility(View.VISIBLE);
			
			oneImage.setImageResource(R.drawable.xx01_03);
			twoImage.setImageResource(R.drawable.xx02_03);
			threeImage.setImageResource(R.drawable.xx02_03);
			fourImage.setImageResource(R.drawable.xx03_pre_06);
		}
		// Status 5 sets no row visibility, so the rows stay as the previous call or loadData4 left
		// them.
		if (status.equals("5")) {
			fourTimeView.setText(formatTime(orderTime));
			fourTimeView.setVisibility(View.VISIBLE);
			
			twoBtn.setVisibility(View.GONE);
			threeBtn.setVisibility(View.GONE);
			fourBtn.setVisibility(View.GONE);
			
			oneImage.setImageResource(R.drawable.xx01_03);
			twoImage.setImageResource(R.drawable.xx02_03);
			threeImage.setImageResource(R.drawable.xx02_03);
			fourImage.setImageResource(R.drawable.xx03_06);
		}
	}
	
	/**
	 * Gives the same step display as updateStatusViews for statuses 3 to 5, but first hides all
	 * three action buttons and shows orderTime as given, without formatTime. Status 2 or any other
	 * value only hides the buttons.
	 */
	final void updateStatusViewsWithoutActions(String status, String orderTime){
		twoBtn.setVisibility(View.GONE);
		threeBtn.setVisibility(View.GONE);
		fourBtn.setVisibility(View.GONE);
		
		if (status.equals("3")) {
			oneLayout.setVisibility(View.VISIBLE);
			twoLayout.setVisibility(View.VISIBLE);
			threeLayout.setVisibility(View.VISIBLE);
			fourLayout.setVisibility(View.GONE);
			
			twoTimeView.setVisibility(View.VISIBLE);
			threeTimeView.setVisibility(View.GONE);
			fourTimeView.setVisibility(View.GONE);
			
			twoTimeView.setText(orderTime);
			
			oneImage.setImageResource(R.drawable.xx01_03);
			twoImage.setImageResource(R.drawable.xx02_03);
			threeImage.setImageResource(R.drawable.xx03_pre_06);
		}
		if (status.equals("4")) {
			oneLayout.setVisibility(View.VISIBLE);
			twoLayout.setVisibility(View.VISIBLE);
			threeLayout.setVisibility(View.VISIBLE);
			fourLayout.setVisibility(View.VISIBLE);
			
			threeTimeView.setVisibility(View.VISIBLE);
			fourTimeView.setVisibility(View.GONE);
			threeTimeView.setText(orderTime);
			
			oneImage.setImageResource(R.drawable.xx01_03);
			twoImage.setImageResource(R.drawable.xx02_03);
			threeImage.setImageResource(R.drawable.xx02_03);
			fourImage.setImageResource(R.drawable.xx03_pre_06);
		}
		if (status.equals("5")) {
			fourTimeView.setVisibility(View.VISIBLE);
			fourTimeView.setText(orderTime);
			
			oneImage.setImageResource(R.drawable.xx01_03);
			twoImage.setImageResource(R.drawable.xx02_03);
			threeImage.setImageResource(R.drawable.xx02_03);
			fourImage.setImageResource(R.drawable.xx03_06);
		}
	}
	
	/**
	 * 弹窗
	 */
	final void showAddressDialog(String address, String person, String phone, final String orderState){
		// show() comes before window.setContentView because AlertDialog builds its own content
		// when first shown; setting the layout afterwards is what replaces it.
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		Window window = dialog.getWindow();
		dialog.setCanceledOnTouchOutside(true);
		window.setContentView(R.layout.dialog_confirm_address);
		
		TextView confirm = (TextView) window.findViewById(R.id.confirm_btn);
		// orderState is handed to the confirm listener, and both listeners receive this dialog
		// instance.
		confirm.setOnClickListener(new ExchangeConfirmClickListener(this,orderState,dialog));
		TextView change = (TextView) window.findViewById(R.id.change_btn);
		change.setOnClickListener(new AddAddressClickListener(this,dialog));
		
		TextView personView = (TextView) window.findViewById(R.id.person);
		TextView phoneView = (TextView) window.findViewById(R.id.phone);
		TextView addressView = (TextView) window.findViewById(R.id.address);
		TextView QQ2 = (TextView) window.findViewById(R.id.QQ);
		TextView alipay2 = (TextView) window.findViewById(R.id.alipay);
		
		personView.setText(person);
		phoneView.setText(phone);
		addressView.setText(address);
		
		// A list that is too short, or that holds a non-CharSequence, throws here; the throw is
		// caught and logged, and any text already set stays, so QQ can be filled while Alipay is
		// not.
		if (addressList!=null) {
			try {
				QQ2.setText((CharSequence)addressList.get(1));
				alipay2.setText((CharSequence)addressList.get(2));
				
			} catch (Exception e) {
				Log.e("YIREN", "没QQ或者支付宝的账号~");
			}
			
		}
	}
	
	/***格式化时间****/
	private String formatTime(String orderTime){
		// Returns null when orderTime does not parse as yyyyMMddHHmmss; setText(null) then shows
		// an empty line. A parsed value comes out as yyyy-MM-dd HH:mm:ss.
		String buildTime = null;
    	try {
			String str = orderTime;
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
			Date newDate = format.parse(str);
			format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			buildTime = format.format(newDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
    	return buildTime;
	}
	
	/**
	 * Holds the state chosen by the last button press. Step two does not submit it right away but
	 * requests the address list first, so the value is kept here.
	 */
	String orderState;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.two_btn:
			orderState = "3";
			requestAddressList();
			break;
		case R.id.three_btn:
			orderState = "4";
			// Steps three and four submit at once with an empty address id.
			submitOrderState(orderState, "");
			break;
		case R.id.four_btn:
			orderState = "5";
			submitOrderState(orderState, "");
			break;

		default:
			break;
		}
	}
	
	/****选择收货****/
	private void requestAddressList(){
		// Unlike the detail and update requests, this one also carries the session.
		Map params = new HashMap();
		params.put("JUDGEMETHOD", "SNATCHTREASURE-ADDRESSLIST");
		params.put("m_name", userId);
		params.put("m_session", session);
		serverDao.ServerRequestCallback(params, this);
	}
	
	/***更新订单状态***/
	final void submitOrderState(String orderState,String addressId){
		// Uses the same userId and orderNo as loadData4; onClick passes an empty addressId for
		// states 4 and 5.
		Map params = new HashMap();

		params.put("JUDGEMETHOD", "DSARHDRGSDHERWTGERGED");
		params.put("m_name", userId);
		params.put("m_orderno", orderNo);
		params.put("m_orderstate", orderState);
		params.put("m_addressid", addressId);
		
		serverDao.ServerRequestCallback(params, this);
	}

}
