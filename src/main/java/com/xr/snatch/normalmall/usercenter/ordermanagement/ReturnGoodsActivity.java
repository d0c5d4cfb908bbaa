/*
 * Lets the user ask to return one item of an order. It shows the item passed in the intent,
 * requires a written reason, and posts a USERSUBMIT-TUIHUOAPPLY request carrying the user's id and
 * session, the item id, the order number, the reason and the shop id. The reply reaches
 * ReturnGoodsHandler under codes 17 and 18, and onDestroy sets the DAO's exit flag.
 */
package com.xr.snatch.normalmall.usercenter.ordermanagement;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xr.snatch.R;
import com.xr.snatch.bean.GoodsBean;
import com.xr.snatch.server.AccessTokenKeeper;
import com.xr.snatch.server.NMServerDao;
import com.xr.snatch.server.ServerDaoRequestListener;
import com.xr.snatch.server.XRHandler;
import com.xr.snatch.util.AppUtils;
import com.xr.snatch.util.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

@ContentView(R.layout.activity_returngoods)
public class ReturnGoodsActivity extends Activity{
	@ViewInject(R.id.reimage)
	private ImageView goodsImage;
	@ViewInject(R.id.retext)
	private TextView titleText;
	@ViewInject(R.id.reprice)
	private TextView priceText;
	@ViewInject(R.id.renum)
	private TextView numText;
	@ViewInject(R.id.reedit)
	private EditText reasonEdit;
	
	private Intent intent;
	private GoodsBean goods;
	private String shopId;
	private String orderNo;
	private NMServerDao serverDao;
	LoadingDialog loadingDialog;
	
	/**
	 * Built when the activity object is created, with this activity as both arguments; the submit
	 * reply arrives here.
	 */
	private XRHandler handler = new ReturnGoodsHandler(this, this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initViews();
	}

	private void initViews() {
		intent = getIntent();
		// GB must hold a GoodsBean; without it, initViews fails at goods.getmImage().
		goods = (GoodsBean) intent.getParcelableExtra("GB");
		shopId = intent.getStringExtra("SID");
		orderNo = intent.getStringExtra("OID");
		serverDao = new NMServerDao(this);
		loadingDialog = new LoadingDialog(this);
		ImageLoader.getInstance().displayImage(goods.getmImage(), goodsImage);
		titleText.setText(goods.getmTitle());
		// Price and sale count are shown exactly as the strings on the bean.
		priceText.setText(goods.getmPrice());
		numText.setText(goods.getMsalecount());
	}
	
	@OnClick(R.id.leftbtn)
	void back(View view){
		finish();
	}
	
	@OnClick(R.id.rebtn)
	void submitRefund(View view){
		// Whitespace-only text is not empty, so it passes this check.
		String reason = reasonEdit.getText().toString();
		if (reason==null || reason.isEmpty()) {
			AppUtils.showToast(this, "请输入详细的说明~");
			return;
		}
		// The account is read at submit time, so the id and session are the ones stored now, not
		// at onCreate.
		Map accountInfo = AccessTokenKeeper.readAccessToken(this);
		String u_name = (String) accountInfo.get("m_userid");
		String u_session = (String) accountInfo.get("m_session");
	
		Map<String, String> params = new HashMap<String, String>();
		params.put("JUDGEMETHOD", "USERSUBMIT-TUIHUOAPPLY");
		params.put("m_name", u_name);
		params.put("m_session", u_session);
		params.put("m_goodsid", goods.getmId());
		params.put("m_orderno", orderNo);
		params.put("m_reason", reason);
		params.put("m_shopid", shopId);
		loadingDialog.showProgress("正在提交...");
		// The progress dialog is shown just before sending; this method does not close it.
		serverDao.ServerRequestCallback(params,new ServerDaoRequestListener(handler, 17, 18));		
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (serverDao!=null) {
			serverDao.exit = true;
		}
	}
}
