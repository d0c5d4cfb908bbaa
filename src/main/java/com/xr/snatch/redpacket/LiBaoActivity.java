/*
 * Screen that lists gift packs in three sections and lets the user claim an item or a new-user
 * pack. Every server call goes through one ServerDao with a JUDGEMETHOD name and a listener that
 * turns the reply into a Message code posted to the activity's handler, and onHandleMessage then
 * refills the lists, shows toasts or records bindFlag. Bind status is requested during onCreate
 * and again after a phone-bind event arrives over EventBus. Both claim paths show a bind prompt
 * instead of calling the server while bindFlag is "N". Any claim reply, success or failure,
 * triggers a list reload.
 */
package com.xr.snatch.redpacket;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.xr.snatch.R;
import com.xr.snatch.base.BaseActivity;
import com.xr.snatch.bean.LiBaoBean;
import com.xr.snatch.entities.BPhoneEventType;
import com.xr.snatch.server.AccessTokenKeeper;
import com.xr.snatch.server.ServerDao;
import com.xr.snatch.util.AppUtils;
import com.xr.snatch.widget.NoScrollListView;
import com.xr.snatch.widget.NormalDialog;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.activity_libao)
public class LiBaoActivity extends BaseActivity {
	@ViewInject(R.id.xfLinear)
	private LinearLayout consumeLayout;
	@ViewInject(R.id.dbLinear)
	private LinearLayout donateLayout;
	@ViewInject(R.id.czLinear)
	private LinearLayout rechargeLayout;
	@ViewInject(R.id.xflibao)
	private NoScrollListView consumeList;
	@ViewInject(R.id.czlibao)
	private NoScrollListView rechargeList;
	@ViewInject(R.id.dblibao)
	private NoScrollListView donateList;
	/**
	 * Set to this in onCreate and used as the Context for the dao, the token lookup, dialogs and
	 * toasts.
	 */
	Context context;

	private ServerDao dao;
	private LayoutInflater inflater6;
	private String userId;

	private Map listParams;
	private Drawable redBackground;
	private Drawable grayBackground;

	private List consumeItems;
	private List rechargeItems;
	private List donateItems;
	private LiBaoAdapter consumeAdapter;
	private LiBaoAdapter rechargeAdapter;
	private LiBaoAdapter donateAdapter;
	/**
	 * Starts as "N", so both claim paths show the bind prompt until a reply handled in case 1007
	 * or 1008 stores another value.
	 */
	private String bindFlag = "N";

	/**
	 * Holds the latest bind prompt so onEventMainThread can cancel it after the phone is bound.
	 */
	NormalDialog dialog;

	/**
	 * Codes posted by the shown listeners: the list listener posts 1001 or 1002, the give listener
	 * 1003 or 1004, and the gain listener 1005 or 1006.
	 */
	private ServerDao.RequestListener listListener = new ListRequestListener(this);

	private ServerDao.RequestListener giveListener = new GiveRequestListener(this);

	private ServerDao.RequestListener gainListener = new GainRequestListener(this);

	private ServerDao.RequestListener bindCheckListener = new LiBaoRequestListener(this);

	/**
	 * Left empty because the first list load is started from onCreate instead.
	 */
	@Override
	protected void loadData() {
	}

	@Override
	protected void onHandleMessage(Message msg) {
		// The list, give and gain listeners each put their reply map in obj, so this cast matches
		// codes 1001 to 1006.
		Map resultsMap = (Map) msg.obj;
		switch (msg.what) {
		case 1001:
			// m_list holds one map per entry, each keyed by m_type1, m_type2 or m_type3; an entry
			// with none of these keys is skipped.
			List list = (List) resultsMap.get("m_list");
			// Fresh lists are built on every load, so a reload never keeps entries from the
			// previous reply.
			consumeItems = new ArrayList();
			rechargeItems = new ArrayList();
			donateItems = new ArrayList();
			Iterator iterator = list.iterator();
			while (iterator.hasNext()) {
				Map map = (Map) iterator.next();
				LiBaoBean bean = new LiBaoBean();
				// m_type1 entries go to the consume list, m_type2 to the donate list and m_type3
				// to the recharge list; an entry holding several keys is filed by the first match
				// in that order.
				if (map.containsKey("m_type1")) {
					Map m = (Map) map.get("m_type1");
					// flag is copied as given, and the adapter treats "0" as claimable. For
					// example, m_fullprice "100" and m_countprice "10" yield totalCou 累计充值满100礼包
					// and giveCou 赠送10宝币，请及时领取!
					bean.id = (String) m.get("m_id");
					bean.flag = (String) m.get("m_isgive");
					bean.totalCou = "累计充值满" + (String) m.get("m_fullprice")
							+ "礼包";
					bean.giveCou = "赠送" + (String) m.get("m_countprice")
							+ "宝币，请及时领取!";
					consumeItems.add(bean);
				} else if (map.containsKey("m_type2")) {
					Map m = (Map) map.get("m_type2");
					bean.id = (String) m.get("m_id");
					bean.flag = (String) m.get("m_isgive");
					bean.totalCou = "累计充值满" + (String) m.get("m_fullprice")
							+ "礼包";
					bean.giveCou = "赠送" + (String) m.get("m_countprice")
							+ "宝币，请及时领取！";
					donateItems.add(bean);
				} else if (map.containsKey("m_type3")) {
					Map m = (Map) map.get("m_type3");
					bean.id = (String) m.get("m_id");
					bean.flag = (String) m.get("m_isgive");
					bean.totalCou = "累计充值满" + (String) m.get("m_fullprice")
							+ "礼包";
					bean.giveCou = "赠送" + (String) m.get("m_countprice")
							+ "宝币，请及时领取！";
					rechargeItems.add(bean);
				}
			}
			// Each section is hidden when its list is empty; otherwise the adapter's items are
			// replaced by the new list and redrawn.
			if (consumeItems == null || consumeItems.size() == 0) {
				consumeLayout.setVisibility(View.GONE);
			} else {
				consumeLayout.setVisibility(View.VISIBLE);
				consumeAdapter.items = consumeItems;
				consumeAdapter.notifyDataSetChanged();
			}
			if (rechargeItems == null || rechargeItems.size() == 0) {
				rechargeLayout.setVisibility(View.GONE);
			} else {
				rechargeLayout.setVisibility(View.VISIBLE);
				rechargeAdapter.items = rechargeItems;
				rechargeAdapter.notifyDataSetChanged();
			}
			if (donateItems == null || donateItems.size() == 0) {
				donateLayout.setVisibility(View.GONE);
			} else {
				donateLayout.setVisibility(View.VISIBLE);
				donateAdapter.items = donateItems;
				donateAdapter.notifyDataSetChanged();
			}
			break;
		case 1002:
			// A failed list request hides all three sections instead of keeping the entries
			// already shown.
			consumeLayout.setVisibility(View.GONE);
			donateLayout.setVisibility(View.GONE);
			rechargeLayout.setVisibility(View.GONE);
			break;
		case 1003:
			// The list is reloaded after both claim outcomes so each row's claimed state comes
			// from the server; a toast appears only when ERRORDESTRIPTION is present.
			loadLiBaoList();
			String giveSucInfo = (String) resultsMap.get("ERRORDESTRIPTION");
			if (giveSucInfo != null) {
				AppUtils.showToast(context, giveSucInfo);
			}
			break;
		case 1004:
			loadLiBaoList();
			String giveFailInfo = (String) resultsMap.get("ERRORDESTRIPTION");
			if (giveFailInfo != null) {
				AppUtils.showToast(context, giveFailInfo);
			}
			break;
		case 1005:
			// The new-user pack result is only toasted; the list is not reloaded for it.
			String clSucInfo = (String) resultsMap.get("ERRORDESTRIPTION");
			AppUtils.showToast(context, clSucInfo);
			break;
		case 1006:
			String clFailInfo = (String) resultsMap.get("ERRORDESTRIPTION");
			AppUtils.showToast(context, clFailInfo);
			break;

		// Both codes store the response's m_flag, which the claim gates compare with "N"; a reply
		// without m_flag (no connection) keeps the old value.
		case 1007:

			bindFlag = (String) resultsMap.get("m_flag");
			break;
		case 1008:
			if (resultsMap.get("m_flag") != null) {
				bindFlag = (String) resultsMap.get("m_flag");
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection has to run before initViews, which sets adapters on the injected list views.
		ViewUtils.inject(this);
		context = this;
		inflater6 = getLayoutInflater();
		// Registered before any request so a bind event can reach onEventMainThread; onDestroy
		// unregisters it.
		EventBus.getDefault().register(this);
		initViews();
		// loadLiBaoList needs dao and userId, so it must come after initViews.
		loadLiBaoList();
	}

	private void initViews() {
		dao = new ServerDao(context);
		// String.valueOf turns a missing m_userid into the text "null", which is then sent as the
		// user id.
		userId = String.valueOf(AccessTokenKeeper.readAccessToken(context)
				.get("m_userid"));
		redBackground = getResources().getDrawable(R.drawable.bg_red_r3);
		grayBackground = getResources().getDrawable(R.drawable.bg_gray_r3);

		// The item lists are still null at this point, so every adapter starts empty (getCount
		// returns 0) until case 1001 assigns items.
		consumeAdapter = new LiBaoAdapter(consumeItems);
		rechargeAdapter = new LiBaoAdapter(rechargeItems);
		donateAdapter = new LiBaoAdapter(donateItems);

		consumeList.setAdapter(consumeAdapter);
		rechargeList.setAdapter(rechargeAdapter);
		donateList.setAdapter(donateAdapter);
		requestBindStatus();
	}

	private void requestBindStatus() {
		Map bindCheckParams = new HashMap();
		// Sends the USERPHONE-BLIND-IS request for this user, and its reply goes to
		// bindCheckListener.
		bindCheckParams.put("JUDGEMETHOD", "USERPHONE-BLIND-IS");
		bindCheckParams.put("m_userid", userId);
		dao.ServerRequestCallback(bindCheckParams, bindCheckListener);
	}

	private void loadLiBaoList() {
		// listParams is rebuilt on every call; the reply comes back through ListRequestListener as
		// message 1001 or 1002.
		listParams = new HashMap();
		listParams.put("JUDGEMETHOD", "CHONGZHI-LIBAO-LIST");
		listParams.put("m_userid", userId);
		dao.ServerRequestCallback(listParams, listListener);
	}

	/**
	 * Kept in a row's tag so a recycled row reuses its found views; flag mirrors the flag of the
	 * item currently bound to the row.
	 */
	class ViewHolder {
		String flag;
		String note;

		TextView totalText;
		TextView giveText;
		TextView giftButton;
	}

	class LiBaoAdapter extends BaseAdapter {
		final LiBaoActivity activity = LiBaoActivity.this;

		/**
		 * onHandleMessage replaces this list wholesale; a null value counts as empty in getCount.
		 */
		private List items;

		public LiBaoAdapter(List ll) {
			items = ll;
		}

		@Override
		public int getCount() {
			return items == null ? 0 : items.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// A row is inflated only when no recycled view is passed in; otherwise its holder
			// comes back from the tag.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = inflater6.inflate(R.layout.item_libao_list, null);

				viewHolder.totalText = (TextView) convertView
						.findViewById(R.id.totalcou);
				viewHolder.giveText = (TextView) convertView
						.findViewById(R.id.givelcou);
				viewHolder.giftButton = (TextView) convertView
						.findViewById(R.id.giftBtn);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			if (items != null) {
				LiBaoBean libao = (LiBaoBean) items.get(position);
				viewHolder.flag = libao.flag;

				viewHolder.totalText.setText(libao.totalCou);
				viewHolder.giveText.setText(libao.giveCou);

				// Flag "0" gives a red, clickable 领取 button with a click listener built from this
				// adapter and item. Any other value gives a gray, unclickable 已领取. Text,
				// background and clickability are set in both branches, so a recycled row shows
				// only the current item's state.
				if (viewHolder.flag.equals("0")) {
					viewHolder.giftButton.setText("领取");
					viewHolder.giftButton.setBackground(redBackground);
					viewHolder.giftButton.setClickable(true);
					viewHolder.giftButton
							.setOnClickListener(new LiBaoItemClickListener(
									this, libao));
				} else {
					viewHolder.giftButton.setText("已领取");
					viewHolder.giftButton.setBackground(grayBackground);
					viewHolder.giftButton.setClickable(false);
				}
			}

			return convertView;
		}

	}

	void claimLiBao(String id) {
		// While bindFlag is "N" the claim becomes a bind prompt using the confirm and cancel
		// listeners. Otherwise CHOGNZHI-LIBAO-GIVE is sent with the item id and user id, and
		// GiveRequestListener answers it.
		if (bindFlag.equals("N")) {
			NormalDialog.NormalDialogBuilder builder = new NormalDialog.NormalDialogBuilder(
					context);
			builder.setTitle("温馨提示");
			builder.setMessage("您还没有绑定手机号，请先绑定哦~");
			builder.setPositiveButton("去绑定",
					new BindPhoneDialogConfirmListener(this));
			builder.setNegativeButton("取消", new CancelDialogConfirmListener(this));
			// The dialog is kept in the field so onEventMainThread can close it later.
			dialog = builder.create();
			dialog.show();
		} else {
			Map giveParams = new HashMap();
			giveParams.put("JUDGEMETHOD", "CHOGNZHI-LIBAO-GIVE");
			giveParams.put("m_id", id);
			giveParams.put("m_userid", userId);
			dao.ServerRequestCallback(giveParams, giveListener);
		}
	}

	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onEventMainThread(BPhoneEventType type) {
		// Closes the last bind prompt and requests the bind status again, so the next claim checks
		// the refreshed bindFlag.
		dialog.cancel();
		requestBindStatus();
	}

	@Override
	protected void onDestroy() {
		// Unregistering first means no bind event is delivered once this screen is being
		// destroyed.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@OnClick(R.id.llback)
	private void back(View view) {
		this.finish();
	}

	@OnClick(R.id.btnLogin)
	private void gainBtn(View view) {
		// Uses the same bind gate as claimLiBao, but with the click-listener pair. When it passes,
		// NEWUSER-LIBAO-PACKAGE is sent, and GainRequestListener answers it with 1005 or 1006.
		if (bindFlag.equals("N")) {
			NormalDialog.NormalDialogBuilder builder = new NormalDialog.NormalDialogBuilder(
					context);
			builder.setTitle("温馨提示");
			builder.setMessage("您还没有绑定手机号，请先绑定哦~");
			builder.setPositiveButton("去绑定", new BindPhoneDialogClickListener(
					this));
			builder.setNegativeButton("取消", new CancelDialogClickListener(this));
			dialog = builder.create();
			dialog.show();
		} else {
			Map gainParams = new HashMap();
			gainParams.put("JUDGEMETHOD", "NEWUSER-LIBAO-PACKAGE");
			gainParams.put("m_userid", userId);
			dao.ServerRequestCallback(gainParams, gainListener);
		}
	}
}
