/*
 * Screen that requests the address list for the saved account and offers two bars opening
 * AddAddressActivity and RechargeAccountActivity. initData sends SNATCHTREASURE-ADDRESSLIST with
 * the stored m_name and m_session, passing AddressRequestListener as callback, and the same
 * request is sent again whenever a child screen returns.
 */
package com.xr.snatch.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.xr.snatch.R;
import com.xr.snatch.base.BaseActivity;
import com.xr.snatch.server.AccessTokenKeeper;
import com.xr.snatch.server.ServerDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.activity_address)
public class AddressActivity extends BaseActivity {
	
	@ViewInject(R.id.person_tv) TextView personText;
	@ViewInject(R.id.phone_tv) TextView phoneText;
	@ViewInject(R.id.phone_tv2) TextView phoneText2;
	@ViewInject(R.id.address_tv) TextView addressText;
	@ViewInject(R.id.QQ_tv) TextView QQText;
	@ViewInject(R.id.zhifubao_tv) TextView ZHIFUBAOText;
	@ViewInject(R.id.address_maincontain) private FrameLayout mainContainer;
	
	private Map requestParams, sessionInfo;
	
	private String userId, session;
    private ServerDao serverDao;
    List addressList, accountList;
    
	/**
	 * Both get this activity at construction, so they exist before initData sends the first
	 * request.
	 */
	Handler messageHandler = new AddressHandler(this);
    private ServerDao.RequestListener requestListener = new AddressRequestListener(this);
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater=getLayoutInflater();
		ViewUtils.inject(this);
		initData();
	}
	
	@Override
	protected void loadData() {
	}

	private void initData() {
		requestParams = new HashMap();
		sessionInfo = new HashMap();
		
		// The saved token replaces the empty map above and supplies userId and session.
		sessionInfo = AccessTokenKeeper.readAccessToken(this);
		userId = (String) sessionInfo.get("m_userid");
		session = (String) sessionInfo.get("m_session");
		serverDao = new ServerDao(this);
		
		requestParams.put("JUDGEMETHOD", "SNATCHTREASURE-ADDRESSLIST");
		requestParams.put("m_name", userId);
		requestParams.put("m_session", session);
		serverDao.ServerRequestCallback(requestParams, requestListener);
		setMainView(mainContainer);
	}
	
	@OnClick(R.id.back)
	private void backOnClick(View v) {
		finish();
	}
	
	@OnClick(R.id.address_bar)
	private void addressOnClick(View v) {
		Intent intent = new Intent(AddressActivity.this, AddAddressActivity.class);
		// Both bars use request code 1; onActivityResult checks neither the request code nor the
		// result code.
		startActivityForResult(intent, 1);
	}
	
	@OnClick(R.id.account_bar)
	private void accountOnClick(View v) {
		Intent intent = new Intent(AddressActivity.this, RechargeAccountActivity.class);
		startActivityForResult(intent, 1);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Any return from a child screen, even a cancel, shows the loading view and resends the
		// unchanged params, reloading the page.
		showLoading();
		serverDao.ServerRequestCallback(requestParams, requestListener);
	}
}
