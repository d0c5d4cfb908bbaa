/*
 * Lets a signed-in user enter three contact values for recharging and send them to the server. On
 * creation it reads the stored session and requests SNATCHTREASURE-ADDRESSLIST for that user. The
 * confirm button sends the three fields as an add or an update request, depending on mode. Every
 * request goes through one ServerDao with one shared listener, so the list, add and update replies
 * all reach the same RechargeAccountRequestListener.
 */
package com.xr.snatch.usercenter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.xr.snatch.R;
import com.xr.snatch.server.AccessTokenKeeper;
import com.xr.snatch.server.ServerDao;
import com.xr.snatch.util.AppUtils;
import com.xr.snatch.util.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

@ContentView(R.layout.activity_recharge_account)
public class RechargeAccountActivity extends Activity{
	
	Handler handler=new RechargeAccountHandler(this);
	/**
	 * The list, add and update requests all pass this one listener to ServerDao.
	 */
	private ServerDao.RequestListener requestListener=new RechargeAccountRequestListener(this);
	
	private Map userInfo;
	private Map listParams;
	private Map addParams;
	private Map updateParams;
	
	private ServerDao serverDao;
	
	@ViewInject(R.id.phone_num_edt)EditText phoneEdt;
	@ViewInject(R.id.QQ_num_edt)EditText qqEdt;
	@ViewInject(R.id.zhifubao_edt)EditText alipayEdt;
	@ViewInject(R.id.confirm)private TextView confirmView;
	LoadingDialog loadingDialog;
	/**
	 * Zero, the default for an int field, selects the add request; any other value selects the
	 * update request.
	 */
	int mode;//0 add, otherwise update
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		loadAddressList();
	}
	
	private void loadAddressList(){
		userInfo = new HashMap();
		// The new map is replaced at once by the stored session map. Its m_userid and m_session
		// values are sent as m_name and m_session in every request on this screen.
		userInfo = AccessTokenKeeper.readAccessToken(this);
		listParams = new HashMap();
		serverDao = new ServerDao(this);
		// The dialog and serverDao are created here, so confirmOnClick relies on onCreate having
		// run first.
		loadingDialog=new LoadingDialog(this);
		listParams.put("JUDGEMETHOD", "SNATCHTREASURE-ADDRESSLIST");
		listParams.put("m_name", userInfo.get("m_userid"));
		listParams.put("m_session", userInfo.get("m_session"));
		serverDao.ServerRequestCallback(listParams, requestListener);
	}
	@OnClick(R.id.backBtn)private void backOnClick(View v){
		finish();
	}
	@OnClick(R.id.confirm)private void confirmOnClick(View v){
		if(mode==0){
			// The request is refused only when all three fields are empty. One filled field, such
			// as just a phone number, is enough, and the empty ones are still sent as empty
			// strings.
			if (AppUtils.isEmptyOrNull(phoneEdt.getText().toString()) 
					&& AppUtils.isEmptyOrNull(qqEdt.getText().toString()) 
					&& AppUtils.isEmptyOrNull(alipayEdt.getText().toString())){
				AppUtils.showToast(this, "不能全部为空");
				return;
			}else{
				addParams = new HashMap();
				addParams.put("JUDGEMETHOD", "SNATCHTREASURE-ADDCHONGZHI");
				addParams.put("m_name", userInfo.get("m_userid"));
				addParams.put("m_session", userInfo.get("m_session"));

				addParams.put("m_telno", phoneEdt.getText().toString());
				addParams.put("m_qqno", qqEdt.getText().toString());
				addParams.put("m_weixinhao", alipayEdt.getText().toString());
				loadingDialog.showProgress("添加中...");
				serverDao.ServerRequestCallback(addParams, requestListener);
			}

		}else{
			if (AppUtils.isEmptyOrNull(phoneEdt.getText().toString()) 
					&& AppUtils.isEmptyOrNull(qqEdt.getText().toString()) 
					&& AppUtils.isEmptyOrNull(alipayEdt.getText().toString())){
				AppUtils.showToast(this, "不能全部为空");
				return;
			}else{
				// Same keys and values as the add branch; only JUDGEMETHOD and the progress text
				// differ.
				updateParams = new HashMap();
				updateParams.put("JUDGEMETHOD", "SNATCHTREASURE-UPDATECHONGZHI");
				updateParams.put("m_name", userInfo.get("m_userid"));
				updateParams.put("m_session", userInfo.get("m_session"));
				updateParams.put("m_telno", phoneEdt.getText().toString());
				updateParams.put("m_qqno", qqEdt.getText().toString());
				updateParams.put("m_weixinhao", alipayEdt.getText().toString());
				loadingDialog.showProgress("修改中...");
				serverDao.ServerRequestCallback(updateParams, requestListener);
			}
		
		}
	}

}
