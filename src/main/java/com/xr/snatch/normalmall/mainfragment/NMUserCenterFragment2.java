/*
 * Shows the normal mall user center. It reads the stored login token and sends a user info request
 * when a user id and session exist. updateUserInfoView then switches the layout between logged-in
 * and logged-out states using resultMap. onHandleMessage reacts to MSG_REFRESH_USER, to 1000 for
 * the logged-out view, and to MSG_LOTTERY for a lottery goods list. EventBus events of type
 * UserCenterEventType2 refresh the unread-message dot, reset the views or reload the user, and
 * most taps open order, recharge, record, statement or settings screens.
 */
package com.xr.snatch.normalmall.mainfragment;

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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.xr.snatch.R;
import com.xr.snatch.base.BaseFragment;
import com.xr.snatch.db.DBHelper;
import com.xr.snatch.entities.UserCenterEventType2;
import com.xr.snatch.normalmall.usercenter.NMLoginActivity;
import com.xr.snatch.normalmall.usercenter.ordermanagement.MyOrderActivity;
import com.xr.snatch.normalmall.usercenter.ordermanagement.MyOrderDrawbackActivity;
import com.xr.snatch.server.AccessTokenKeeper;
import com.xr.snatch.server.NMServerDao;
import com.xr.snatch.server.ServerDao;
import com.xr.snatch.usercenter.RechargeActivity;
import com.xr.snatch.usercenter.StatementActivity;
import com.xr.snatch.usercenter.UserCenterInformationActivity;
import com.xr.snatch.usercenter.more.MoreMainActivity;
import com.xr.snatch.usercenter.record_robtreasure.RobTreasureRecordActivity;
import com.xr.snatch.util.AppUtils;
import com.xr.snatch.util.ImageLoader2;
import com.xr.snatch.widget.CircularImage;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NMUserCenterFragment2 extends BaseFragment {
	
	private List goodsList;
	@ViewInject(R.id.loginname)
	private TextView loginNameView;
	@ViewInject(R.id.loginsure)
	private RelativeLayout loginSureLayout;
	@ViewInject(R.id.baobilinear)
	private LinearLayout baobiLayout;// 宝币布局
	@ViewInject(R.id.duobao)
	private RelativeLayout duobaoLayout;// 竞拍布局
	@ViewInject(R.id.account)
	private RelativeLayout accountLayout;// 结算布局
	@ViewInject(R.id.shareorder)
	private RelativeLayout shareOrderLayout;// 分享布局
	@ViewInject(R.id.uc_uname)
	private TextView unameText;
	@ViewInject(R.id.uc_baobi)
	private TextView baobiText;
	@ViewInject(R.id.uc_imagehead2)
	private CircularImage headImage;
	@ViewInject(R.id.uc_pay)
	private ImageView payImage;
	@ViewInject(R.id.massageDot)
	private View messageDot;
	/**
	 * Host activity captured by loadUserInfo; updateMessageDot, updateUserInfoView and several
	 * taps use it, so loadUserInfo must run before them.
	 */
	private Activity activity3;
	private ServerDao serverDao;
	private String sessionId;
	/**
	 * Copy of the stored "islogin" value; only "y" counts as logged in, and it keeps its old value
	 * when the token has no such entry.
	 */
	private String loginFlag;
	private String userId;
	Message msg;
	/**
	 * Latest server reply; updateUserInfoView does nothing while it is null.
	 */
	Map resultMap;
	private String headPicture;
	
	private final int MSG_REFRESH_USER = 0x111;
	private final int MSG_LOGIN_STATE = 0x112;
	private final int MSG_LOTTERY = 0x1111;

	@Override
	protected void loadData() {
		
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_usercenter, null);
		// Injection binds the @ViewInject fields and @OnClick methods, so it must come before
		// resetViews, which touches those views.
		ViewUtils.inject(this, view);
		this.inflater = inflater;
		/** 注册事件 */
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// loadUserInfo runs before resetViews because it sets activity3, which updateMessageDot
		// needs to open the database.
		loadUserInfo();
		resetViews();
		return view;
	}

	/**
	 * 设置view
	 */
	private void resetViews() {
		baobiLayout.setVisibility(View.GONE);
		duobaoLayout.setVisibility(View.GONE);
		accountLayout.setVisibility(View.GONE);
		shareOrderLayout.setVisibility(View.GONE);
		/** 显示消息点 */
		updateMessageDot();
		NMServerDao dao = new NMServerDao(getActivity());
		
		Map params = new HashMap();
	}
	
	/**
	 * 加载用户信息
	 */
	private void loadUserInfo() {
		activity3 = getActivity();
		serverDao = new ServerDao(activity3);
		Map map3 = AccessTokenKeeper.readAccessToken(activity3);
		if (map3.get("islogin") != null) {
			loginFlag = String.valueOf(map3.get("islogin"));
		}
		// String.valueOf turns a missing entry into the text "null" rather than a null reference
		// before the emptiness check.
		sessionId = String.valueOf(map3.get("m_session"));
		userId = String.valueOf(map3.get("m_userid"));
		// With both user id and session present, the user info request goes through serverDao with
		// requestListener; otherwise message 1000 shows the logged-out view without a request.
		if (!AppUtils.isEmptyOrNull(userId) && !AppUtils.isEmptyOrNull(sessionId)) {
			Map params = new HashMap();
			params.put("JUDGEMETHOD", "SNATCHTREATURE-GETBAOBIUSERINFO");
			params.put("m_name", userId);
			params.put("m_session", sessionId);
			serverDao.ServerRequestCallback(params, requestListener);
		} else {
			handler.sendEmptyMessage(1000);
		}
	}

	/**
	 * 显示消息数量的点
	 */
	private void updateMessageDot() {
		DBHelper dbhelper = new DBHelper(activity3, "YiRenData.db", null, 1);
		SQLiteDatabase database = dbhelper.getWritableDatabase();
		// Counts rows of the Message table whose flag is 'n'; any such row shows the dot, and none
		// hides it. A new DBHelper is opened on each call, so cursor and database are closed each
		// time.
		Cursor cursor = database.query("Message", null, "flag = 'n'", null, null, null, null);
		if (cursor.getCount() > 0) {
			messageDot.setVisibility(View.VISIBLE);
		} else {
			messageDot.setVisibility(View.GONE);
		}
		cursor.close();
		database.close();
	}
	
	/**
	 * 更新界面
	 */
	private void updateUserInfoView() {
		if (resultMap != null) {
			headPicture = (String) resultMap.get("m_headpicture");
			String uname = (String) resultMap.get("m_nickname");
			String baobi = (String) resultMap.get("m_baobi");
			// Only a loginFlag of "y" shows the pay icon, nickname, head picture and balance; any
			// other value shows the login prompt instead.
			if ("y".equals(loginFlag)) {
				payImage.setVisibility(View.VISIBLE);
				loginNameView.setVisibility(View.GONE);
				loginSureLayout.setVisibility(View.VISIBLE);
				
				unameText.setText(uname);
				ImageLoader2.getInstance(activity3).displayImage(headImage, AppUtils.validateIconUrl(headPicture));
				// An empty or null balance, for example from a reply without "m_baobi", is shown
				// as "0".
				if (AppUtils.isEmptyOrNull(baobi)) {
					baobi = "0";
				}
				baobiText.setText(baobi);
			} else {
				payImage.setVisibility(View.GONE);
				loginSureLayout.setVisibility(View.GONE);
				loginNameView.setVisibility(View.VISIBLE);
			}
			/** 存储用户的宝币数量 */
			AccessTokenKeeper.writeBaoBiCount(activity3, baobi);
		}
	}
	
	@Override
	protected void onHandleMessage(Message msg) {
		switch (msg.what) {
		case MSG_REFRESH_USER:
			updateUserInfoView();
			showMainView();
			break;
		// Sent by loadUserInfo when no user id or session is stored; shows only the login prompt.
		case 1000:
			/** 未登录 */
			payImage.setVisibility(View.GONE);
			loginSureLayout.setVisibility(View.GONE);
			loginNameView.setVisibility(View.VISIBLE);
			break;
		case MSG_LOTTERY:
			// Here the reply arrives in msg.obj and replaces resultMap, so a later
			// updateUserInfoView reads from this reply.
			resultMap = (Map) msg.obj;
			goodsList = (List) resultMap.get("GETLOTTERYGOODSLIST");
			if (goodsList != null) {
				// skips over leading entries whose flag is "5"; nothing is kept
				Iterator iterator = goodsList.iterator();
				while (iterator.hasNext() && ((String) ((Map) iterator.next()).get("m_flag")).equals("5")) {}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 同步EventBus
	 * @param usercenter
	 */
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onEvent(UserCenterEventType2 usercenter) {
		// The event text picks the work: "msg" refreshes the unread dot, "order" resets the views,
		// and anything else reloads the user info.
		if (usercenter.getMsg().equals("msg")) {
			updateMessageDot();
		} else if (usercenter.getMsg().equals("order")) {
			resetViews();
		} else {
			loadUserInfo();
		}
		
	}

	@OnClick({R.id.uc_login})
	private void login(View v) {
		startActivity(new Intent(getActivity(),NMLoginActivity.class));
		getActivity().finish();
	}
	
	/**
	 * A logged-out user goes to login and the host activity is finished; a logged-in user opens
	 * the profile screen with the current head picture and FROM set to 1.
	 */
	@OnClick({R.id.loginsure})
	private void loginsure(View v) {
		if (!"y".equals(loginFlag)) {
			Intent intent = new Intent();
			intent.setClass(getActivity(),NMLoginActivity.class);
			startActivity(intent);
			getActivity().finish();
		} else {
			Intent intent = new Intent(getActivity(),UserCenterInformationActivity.class);
			intent.putExtra("ICON", headPicture);
			intent.putExtra("FROM", 1);
			startActivity(intent);
		}
	}
	
	/**
	 * Recharge needs a stored session; without one the user is sent to login and the host activity
	 * stays open.
	 */
	@OnClick({R.id.uc_pay})
	public void pay(View view) {
		if (AppUtils.isEmptyOrNull(sessionId)) {
			startActivity(new Intent(getActivity(),NMLoginActivity.class));
		} else {
			startActivity(new Intent(activity3,RechargeActivity.class));
		}
	}
	
	@OnClick({R.id.uc_all})
	private void all(View v) {
		Intent intent = new Intent();
		intent.setClass(getActivity(),MyOrderActivity.class);
		startActivity(intent);
	}
	
	/**
	 * The first four order icons, like uc_all, open the same order list with no extra; only
	 * uc_pay_icon_5 opens the refund screen.
	 */
	@OnClick({R.id.uc_pay_icon_1})
	private void payOnClick(View v) {
		startActivity(new Intent(getActivity(),MyOrderActivity.class));
	}
	
	@OnClick({R.id.uc_pay_icon_2})
	private void goodsOnClick(View v) {
		startActivity(new Intent(getActivity(),MyOrderActivity.class));
	}
	
	@OnClick({R.id.uc_pay_icon_3})
	private void signOnClick(View v) {
		startActivity(new Intent(getActivity(),MyOrderActivity.class));
	}
	
	@OnClick({R.id.uc_pay_icon_4})
	private void evaluateOnClick(View v) {
		startActivity(new Intent(getActivity(),MyOrderActivity.class));
	}

	@OnClick({R.id.uc_pay_icon_5})
	private void afterOnClick(View v) {
		startActivity(new Intent(getActivity(),MyOrderDrawbackActivity.class));
	}

	/**
	 * Like pay and shengming, checks only that a session is stored before opening the record
	 * screen.
	 */
	@OnClick({R.id.uc_duobao})
	public void duobao(View v) {
		/**
		 * 判断用户是否登录
		 */
		if (AppUtils.isEmptyOrNull(sessionId)) {
			startActivity(new Intent(getActivity(),NMLoginActivity.class));
		} else {
			startActivity(new Intent(activity3,RobTreasureRecordActivity.class));
		}
	
	}

	@OnClick({R.id.uc_shengming})
	public void shengming(View v) {
		/**
		 * 判断用户是否登录
		 */
		if (AppUtils.isEmptyOrNull(sessionId)) {
			startActivity(new Intent(getActivity(),NMLoginActivity.class));
		} else {
			startActivity(new Intent(activity3,StatementActivity.class));
		}
	}
	
	@OnClick({R.id.uc_more})
	public void more(View v) {
		startActivity(new Intent(activity3,MoreMainActivity.class));
	}

	/**
	 * 界面可见时重新加载用户信息
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// getActivity() is null while the fragment is detached, and loadUserInfo needs the
		// activity, so the reload waits until both conditions hold.
		if (isVisibleToUser && getActivity() != null) {
			loadUserInfo();
		}
	}
	
	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		// serverDao is created only by loadUserInfo, so it can still be null here; when present,
		// its exit flag is set.
		if (serverDao != null) {
			serverDao.exit = true;
		}
		super.onDestroy();
	}
	
	private ServerDao.RequestListener requestListener = new UserCenterCodeListener(this);
}
