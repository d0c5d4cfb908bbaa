/*
 * Collects a carrier name and tracking number for one item of an order. It posts them, together
 * with the item, order, shop and price from the intent, as a USERSUBMIT-TUIHUOINFO request. The
 * carrier field is prefilled from AccessTokenKeeper.readkd, and each submit that passes both
 * checks hands the typed name to writekd before sending. Replies reach SubmitDeliveryHandler under
 * codes 17 and 18.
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
import com.xr.snatch.server.AccessTokenKeeper;
import com.xr.snatch.server.NMServerDao;
import com.xr.snatch.server.ServerDaoRequestListener;
import com.xr.snatch.server.XRHandler;
import com.xr.snatch.util.AppUtils;
import com.xr.snatch.util.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

@ContentView(R.layout.activity_submitdelivery)
public class SubmitDeliveryActivity extends Activity{
	@ViewInject(R.id.deimage)
	ImageView goodsImage;
	@ViewInject(R.id.detext)
	TextView titleText;
	@ViewInject(R.id.deprice)
	TextView priceText;
	@ViewInject(R.id.dename)
	EditText postNameEdit;
	@ViewInject(R.id.deorderno)
	EditText postNoEdit;
	
	private Intent intent;
	private String goodsId;
	private String shopId;
	private String orderNo;
	private String price;
	private String title;
	private String image;
	private NMServerDao serverDao;
	LoadingDialog loadingDialog;
	
	private XRHandler handler = new SubmitDeliveryHandler(this, this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initViews();
	}

	void initViews(){
		// Read before the intent so the carrier field can be prefilled below.
		String shipName = AccessTokenKeeper.readkd(this);// 获取本地物流信息
		intent = getIntent();
		// getStringExtra returns null for a missing extra, so an absent GID, SID, OID or PRICE
		// goes to the server as a null value.
		goodsId = intent.getStringExtra("GID");
		shopId = intent.getStringExtra("SID");
		orderNo = intent.getStringExtra("OID");
		title =intent.getStringExtra("TITLE");
		// The price extra is both shown and sent back as m_price on submit.
		price = intent.getStringExtra("PRICE");
		image = intent.getStringExtra("IMAGE");
		
		ImageLoader.getInstance().displayImage(image, goodsImage);
		titleText.setText(title);
		priceText.setText(price);
		postNameEdit.setText(shipName);
		serverDao = new NMServerDao(this);
		loadingDialog = new LoadingDialog(this);
	}
	
	
	@OnClick(R.id.leftbtn)
	void back(View view){		
		finish();
	}
	
	@OnClick(R.id.subbtn)
	void submitDelivery(View view) {
		String postName = postNameEdit.getText().toString();
		String postNo = postNoEdit.getText().toString();
		// The carrier is checked first, so with both fields empty only the carrier message
		// appears.
		if (postName==null || postName.isEmpty()) {
			AppUtils.showToast(this, "快递名称不能为空~");
			return;
		}
		if (postNo==null || postNo.isEmpty()) {
			AppUtils.showToast(this, "请填写快递单号~");
			return;
		}
		Map accountInfo = AccessTokenKeeper.readAccessToken(this);
		String uName = (String) accountInfo.get("m_userid");
		String uSession = (String) accountInfo.get("m_session");
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("JUDGEMETHOD", "USERSUBMIT-TUIHUOINFO");
		params.put("m_name", uName);
		params.put("m_session", uSession);
		params.put("m_goodsid", goodsId);
		params.put("m_orderno", orderNo);
		params.put("m_shopid", shopId);
		params.put("m_price", price);
		params.put("m_postname", postName);
		params.put("m_postno", postNo);
		// Saved before the request is sent, so the name is stored whatever the reply turns out to
		// be.
		AccessTokenKeeper.writekd(this, postName);
		loadingDialog.showProgress("正在提交...");
		// A new listener is made for each submit, but all of them post to the same handler.
		serverDao.ServerRequestCallback(params,new ServerDaoRequestListener(handler, 17, 18));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the exit flag is set; the field keeps its DAO.
		if (serverDao!=null) {
			serverDao.exit = true;
		}
	}
}
