package com.xr.snatch.mainfragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.xr.snatch.R;
import com.xr.snatch.base.BaseFragment;
import com.xr.snatch.db.DBHelper;
import com.xr.snatch.entities.UserCenterEventType;
import com.xr.snatch.server.AccessTokenKeeper;
import com.xr.snatch.server.ServerDao;
import com.xr.snatch.usercenter.AccountDetailActivity;
import com.xr.snatch.usercenter.AddAddressActivity;
import com.xr.snatch.usercenter.ExchangeRecodeActivity;
import com.xr.snatch.usercenter.HongBaoActivity;
import com.xr.snatch.usercenter.LoginActivity;
import com.xr.snatch.usercenter.RechargeActivity;
import com.xr.snatch.usercenter.UserCenterInformationActivity;
import com.xr.snatch.usercenter.message.MessageActivity;
import com.xr.snatch.usercenter.more.MoreMainActivity;
import com.xr.snatch.usercenter.record_robtreasure.RobTreasureRecordActivity;
import com.xr.snatch.usercenter.record_share.OrderShareActivity;
import com.xr.snatch.util.AppUtils;
import com.xr.snatch.util.ImageLoader2;
import com.xr.snatch.widget.CircularImage;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;
import java.util.Map;

/**
 * Profile tab. It shows either the login row or the user's name and 宝币 balance, plus a red dot
 * when local unread messages exist. Most entries send the user to LoginActivity with INDEX 4 when
 * there is no session.
 */
public class UserCenterFragment extends BaseFragment{

	@ViewInject(R.id.loginname)
	private TextView loginNameText;

	@ViewInject(R.id.loginregist)
	private RelativeLayout loginRegisterLayout;

	@ViewInject(R.id.loginsure)
	private RelativeLayout loggedInLayout;

	@ViewInject(R.id.uc_uname)
	private TextView userNameText;

	@ViewInject(R.id.uc_baobi)
	private TextView baobiText;

	@ViewInject(R.id.uc_imagehead2)
	private CircularImage headImage;

	@ViewInject(R.id.uc_pay)
	private ImageView payIcon;

	@ViewInject(R.id.massageDot)
	private View messageDot;


	private ServerDao serverDao;
	private Activity activity2;

	private final int userInfoWhat = 0x111;
	private final int emptyWhat = 0x112;
	Message pendingMessage;
	private ServerDao.RequestListener requestListener;
	private String userId;
	private String sessionId;
	private String loginState;
	Map userInfo;
	private String headPicture;;

	public UserCenterFragment() {
		requestListener = new UserCenterRequestListener(this);
	}

	@Override
	protected void onHandleMessage(Message msg) {
		switch (msg.what) {
			case userInfoWhat:
				applyUserInfo();
				showMainView();
				break;

			// Posted by loadUserInfo when no user id or session is stored.
			case 1000:
				loggedInLayout.setVisibility(View.GONE);
				loginRegisterLayout.setVisibility(View.VISIBLE);
				break;
		}
	}

	@Override
	public void setUserVisibleHint(boolean visible) {
		super.setUserVisibleHint(visible);
		if (visible && getView() != null){
			loadUserInfo();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.fragment_usercenter, null);
		com.lidroid.xutils.ViewUtils.inject(this, contentView);
		this.inflater = inflater;
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// Loads once here as well as on every time the tab becomes visible. This call must come
		// before refreshMessageDot because it sets activity2.
		loadUserInfo();
		refreshMessageDot();
		return contentView;
	}

	private void refreshMessageDot() {
		updateMessageDot();

	}

	/**
	 * Creates a new ServerDao on each call. The default icon is shown before any server answer
	 * arrives.
	 */
	private void loadUserInfo(){
		activity2 = getActivity();
		serverDao = new ServerDao(activity2);
		Map map = AccessTokenKeeper.readAccessToken(activity2);
		if (map.get("islogin") != null) {
			loginState = String.valueOf(map.get("islogin"));
		}
		sessionId = String.valueOf(map.get("m_session"));
		userId = String.valueOf(map.get("m_userid"));
		ImageLoader2.getInstance(getActivity()).displayImage(headImage, AppUtils.validateIconUrl(null));
		if (AppUtils.isEmptyOrNull(userId) || AppUtils.isEmptyOrNull(sessionId)){
			handler.sendEmptyMessage(1000);
			return;
		}
		Map params = new HashMap();
		params.put("JUDGEMETHOD", "SNATCHTREATURE-GETBAOBIUSERINFO");
		params.put("m_name", userId);
		params.put("m_session", sessionId);
		serverDao.ServerRequestCallback(params, requestListener);
	}

	private void updateMessageDot() {
		// Unread messages are rows in the Message table with flag 'n'. This relies on activity2
		// having been set by loadUserInfo.
		DBHelper dbHelper = new DBHelper(activity2, "YiRenData.db", null, 1);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = db.query("Message", null,
				"flag = 'n'", null,
				null, null, null);
		if (cursor.getCount() > 0) {
			messageDot.setVisibility(View.VISIBLE);
		} else {
			messageDot.setVisibility(View.GONE);
		}
		cursor.close();
		db.close();
	}

	/**
	 * Does nothing while userInfo is null. loginState must be non-null, and "y" means logged in.
	 * baoBi is defaulted to "0" only in the logged-in branch, but it is written to
	 * AccessTokenKeeper in both branches.
	 */
	private void applyUserInfo() {
		if (userInfo == null)
			return;
		headPicture = (String) userInfo.get("m_headpicture");
		String loginName = (String) userInfo.get("m_nickname");
		String baoBi = (String) userInfo.get("m_baobi");
		ImageLoader2.getInstance(getActivity()).loadImage(headPicture);
		ImageLoader2.getInstance(getActivity()).displayImage(headImage, AppUtils.validateIconUrl(headPicture));
		if (loginState.equals("y")) {
			loginRegisterLayout.setVisibility(View.GONE);
			loggedInLayout.setVisibility(View.VISIBLE);
			userNameText.setText("用户" + loginName);
			if (AppUtils.isEmptyOrNull(baoBi))
				baoBi = "0";
			baobiText.setText(baoBi);
		} else {
			loggedInLayout.setVisibility(View.GONE);
			loginRegisterLayout.setVisibility(View.VISIBLE);
		}
		AccessTokenKeeper.writeBaoBiCount(activity2, baoBi);

	}

	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onEvent(UserCenterEventType msg){
		// A "msg" event only refreshes the dot. Any other event reloads the user info too.
		if (msg.getMsg().equals("msg")){
			updateMessageDot();
		}else {
			loadUserInfo();
			refreshMessageDot();
		}
	}

	@OnClick(R.id.loginmessage)
	private void message(View view){
		startActivity(new Intent(getActivity(), MoreMainActivity.class));
	}

		@OnClick(R.id.loginreg)
	private void login(View view) {
			Intent intent = new Intent(getActivity(),LoginActivity.class);
			intent.putExtra("INDEX", 4);
			startActivity(intent);
			// Unlike the other entries, this one also finishes the host activity.
			getActivity().finish();
	}


	@OnClick(R.id.loginsure)
	private void loginsure(View view){
		// Only sessionId is checked; userId is not.
		if (AppUtils.isEmptyOrNull(sessionId)){
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			intent.putExtra("INDEX", 4);
			startActivity(intent);
		}else{
			Intent intent = new Intent(getActivity(), UserCenterInformationActivity.class);
			intent.putExtra("ICON", headPicture);
			startActivity(intent);
		}
	}

	@OnClick(R.id.uc_pay)
	public void pay(View view){
		if (AppUtils.isEmptyOrNull(sessionId)){
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			intent.putExtra("INDEX", 4);
			startActivity(intent);
		}else {
			startActivity(new Intent(activity2, RechargeActivity.class));
		}
	}
	@OnClick(R.id.uc_cjjllayout)
	public void duobao(View v) {
		if (AppUtils.isEmptyOrNull(sessionId)) {
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			intent.putExtra("INDEX", 4);
			startActivity(intent);
		} else {
			startActivity(new Intent(activity2, RobTreasureRecordActivity.class));
		}
	}
	@OnClick(R.id.uc_dhjllayout)
	public void duihuan(View v) {
		if (AppUtils.isEmptyOrNull(sessionId)) {
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			intent.putExtra("INDEX", 4);
			startActivity(intent);
		} else {
			startActivity(new Intent(activity2, ExchangeRecodeActivity.class));
		}
	}
	@OnClick(R.id.uc_jqjllayout)
	public void zhongjiang(View v){
		if (AppUtils.isEmptyOrNull(sessionId)){
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			intent.putExtra("INDEX", 4);
			startActivity(intent);
		}else {
			startActivity(new Intent(activity2, HongBaoActivity.class));
		}
	}
	@OnClick(R.id.uc_message)
	public void hongbao(View v){
		if (AppUtils.isEmptyOrNull(sessionId)){
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			intent.putExtra("INDEX", 4);
			startActivity(intent);
		}else {
			startActivity(new Intent(activity2, MessageActivity.class));
		}
	}
	@OnClick(R.id.uc_sdjllayout)
	public void shaidan(View v){
		if (AppUtils.isEmptyOrNull(sessionId)){
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			intent.putExtra("INDEX", 4);
			startActivity(intent);
		}else {
			startActivity(new Intent(activity2, AddAddressActivity.class));
		}
	}
	@OnClick(R.id.uc_zhdetaillayout)
	public void zhanghu(View v){
		if (AppUtils.isEmptyOrNull(sessionId)){
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			intent.putExtra("INDEX", 4);
			startActivity(intent);
		}else {
			startActivity(new Intent(activity2, AccountDetailActivity.class));
		}
	}
	@OnClick(R.id.uc_shengminglayout)
	public void shengming(View v){
		if (AppUtils.isEmptyOrNull(sessionId)){
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			intent.putExtra("INDEX", 4);
			startActivity(intent);
		}else {
			startActivity(new Intent(activity2, OrderShareActivity.class));
		}
	}
	@Override
	protected void loadData() {}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		// serverDao is null if loadUserInfo never ran.
		if (serverDao != null){
			serverDao.exit = true;
		}
		super.onDestroy();
	}
}
