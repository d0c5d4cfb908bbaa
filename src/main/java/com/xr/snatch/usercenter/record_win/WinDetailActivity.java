/*
 * Shows one won order's item details and a five-step progress track, with an action button for the
 * current step. initData fills the header from intent extras and sends an order-record request
 * built in requestParams. onHandleMessage switches on the codes declared here plus 1001 and 1002.
 * The record count picks the highlighted step, which step times are filled and which single button
 * shows. An address reply opens a confirm dialog. A state-update reply re-sends the order-record
 * request and posts a RecordWinEventType to EventBus.
 */
package com.xr.snatch.usercenter.record_win;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.xr.snatch.R;
import com.xr.snatch.base.BaseActivity;
import com.xr.snatch.entities.RecordWinEventType;
import com.xr.snatch.server.AccessTokenKeeper;
import com.xr.snatch.server.ServerDao;
import com.xr.snatch.util.AppUtils;
import com.xr.snatch.util.LoadingDialog;
import com.xr.snatch.util.TimeFormatter;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 中奖流程详情
 */
public class WinDetailActivity extends BaseActivity {
	private FrameLayout loadFrame;// 内容展示frame
	Intent intent;
	private Context context;
	private ImageView goodsImage,hdImage,shImage,pfImage,qshImage,sdImage;
	private TextView goodsTitle,luckNoView,takeTimeView,shownTimeView,hdTime,shTime,shButton,pfTime,qshTime,qshButton,sdTime,sdButton;
	private RelativeLayout backButton;
	/**
	 * Parallel to stepImages: index i holds the idle and highlighted drawable for step i.
	 */
	private int[] normalIcons, pressedIcons;// 正常状态和按下状态下的背景
	private ImageView[] stepImages;// 封装流程图片

	String userId,session,orderNo,goodsId,goodsTitleText,period;
	ServerDao serverDao;
	/**
	 * Method name and message codes for the order-record request; the update-state group below
	 * follows the same pattern.
	 */
	private static final String orderRecordMethod = "SNATCHTREATURE-ORDERRECORD";
	private static final int orderRecordWhat = 0x111;
	private static final int orderRecordFailWhat = 0x112;

	private static final String updateStateMethod = "SNATCHTREATURE-UPDATESTATE";
	private static final int updateStateWhat = 0x113;
	private static final int updateStateFailWhat = 0x114;

	private List recordList;// 获奖记录list
	private List addressList;
	private Map responseMap;
	private float density;
	private Map requestParams;
	LoadingDialog loadingDialog;
	Message message;
	@Override
	protected void onHandleMessage(Message msg) {
		// Kept in a field so the latest reply stays available after this call.
		responseMap = (Map) msg.obj;
		Log.i("YIREN", "---cHandleMessage---" + responseMap.toString());
		switch (msg.what) {
		case orderRecordWhat:
			recordList = (List)responseMap.get("OEDERRECORDLIST");
			if (recordList!=null){
				Log.i("YIREN","---resultList.size---"+recordList.size());
				// The record count doubles as the step reached; see showRecordSteps.
				showRecordSteps(recordList.size());
			}
			// showMainView runs whether or not the list is present, so the content always replaces
			// the loading state.
			showMainView();
			break;
			case orderRecordFailWhat:
				// If the order record request fails, the screen shows only the first step; there is no
				// record list to read step times from.
				highlightStep(1);
				showMainView();
				break;
			case updateStateWhat:
				// requestParams still holds the order-record request from initData, since nothing
				// else here changes it. Re-sending it refreshes the steps after a state change,
				// and the EventBus post notifies subscribers of RecordWinEventType.
				serverDao.ServerRequestCallback(requestParams,listener);
				EventBus.getDefault().post(new RecordWinEventType("OK"));
				loadingDialog.dismissProgress();
				break;
			case updateStateFailWhat:
				loadingDialog.dismissProgress();
				break;
			case 1001:
				List map = (List)responseMap.get("ADRESSINFOLIST");
				// With no saved address, no dialog opens and the user is told to add one.
				if (map.size()==0){
					AppUtils.showToast(this,"暂无收获地址，请添加");
					return;
				}
				// Only the first address entry is used.
				String name = (String)((Map)map.get(0)).get("m_Getname");
				String phone = (String)((Map)map.get(0)).get("m_Getphone");
				String proname = (String)((Map)map.get(0)).get("m_Getproname");
				String cityname = (String)((Map)map.get(0)).get("m_Getcityname");
				String areaname = (String)((Map)map.get(0)).get("m_Getareaname");
				String addressno = (String)((Map)map.get(0)).get("m_Getaddressid");

				String address = (String)((Map)map.get(0)).get("m_Getaddress");
				// The parts are joined with no separator; for example, province A, city B, area C
				// and street D give "ABCD".
				String addr = proname+cityname+areaname+address;
				// showAddressDialog reads the QQ and Alipay texts from indexes 1 and 2 of this
				// list.
				addressList = (List)responseMap.get("USERCHONGZHILIST");
				showAddressDialog(addr,name,phone,addressno);
				break;

		case 1002:
			if (responseMap!=null) {
				AppUtils.showToast(this, (String) responseMap.get("ERRORDESTRIPTION"));
			}
				break;

			}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record_windetail);
		inflater = getLayoutInflater();
		context = this;

		// initViews must run first because initData and initListeners both use the views it finds.
		initViews();
		initData();
		initListeners();

	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		density = getResources().getDisplayMetrics().density;
		intent = getIntent();
		orderNo = intent.getStringExtra("ONO");
		String gImage = intent.getStringExtra("GIMAGE");
		goodsTitleText  = intent.getStringExtra("GTITLE");
		String luckNo = intent.getStringExtra("LNO");
		String lTakeTime = intent.getStringExtra("LTTIME");
		String sTime = intent.getStringExtra("STIME");
		goodsId = intent.getStringExtra("GOODSID");
		period = intent.getStringExtra("PERIOD");

		// sTime is reformatted for display, while lTakeTime is shown as received.
		String showShareTime = TimeFormatter.formatTime(sTime);
		//加载商品图片
		ImageLoader.getInstance().displayImage(gImage,goodsImage);
		takeTimeView.setText(lTakeTime);
		shownTimeView.setText(showShareTime);
		goodsTitle.setText(goodsTitleText);
		luckNoView.setText(luckNo);

		//初始化流程图片相关变量
		stepImages = new ImageView[]{hdImage, shImage, pfImage, qshImage, sdImage};
		// Steps 2 to 4 share one drawable pair; the first and last steps have their own.
		normalIcons = new int[] {R.drawable.xx01_03, R.drawable.xx02_03,
				R.drawable.xx02_03, R.drawable.xx02_03, R.drawable.xx03_06};
		pressedIcons = new int[] {R.drawable.xx01_pre_03,
				R.drawable.xx02_pre_03, R.drawable.xx02_pre_03,
				R.drawable.xx02_pre_03, R.drawable.xx03_pre_06};
		/********************* 填充数据  *********************/
		Map map = AccessTokenKeeper.readAccessToken(context);//获取UserId
		userId = (String)map.get("m_userid");// 用户ID
		session = (String)map.get("m_session");
		serverDao = new ServerDao(context);
		requestParams = new HashMap();
		// requestParams is built only here and is reused as-is by the updateStateWhat case.
		requestParams.put("JUDGEMETHOD",orderRecordMethod);
		requestParams.put("m_name",userId);
		requestParams.put("m_session",session);
		requestParams.put("m_orderno",orderNo);
		Log.i("YIREN",requestParams.toString());
		// listener is a field set at construction, so it already exists when this runs.
		serverDao.ServerRequestCallback(requestParams,listener);
		setMainView(loadFrame);
	}
	ServerDao.RequestListener listener = new WinDetailResponseListener(this);
	private void initListeners(){
		loadingDialog = new LoadingDialog(this);
		// Taps outside the progress dialog do not dismiss it.
		loadingDialog.setCancelOnTouchOutside(false);
		//点击返回键返回
		backButton.setOnClickListener(new WinDetailCloseListener(this));

		sdButton.setOnClickListener(new ShareOrderClickListener(this));
		shButton.setOnClickListener(new AddressListClickListener(this));
		qshButton.setOnClickListener(new ConfirmOrderClickListener(this));
	}

	/**
	 * 显示记载详情
	 * @param size 记录条数
	 */
    private void showRecordSteps(int size){
		// size is used directly as the step index, so one record highlights the second image and
		// five is clamped to the last.
		highlightStep(size);
		// Both buttons are hidden first, and the branches below show at most one, so an earlier
		// button never stays visible.
		shButton.setVisibility(View.GONE);
		qshButton.setVisibility(View.GONE);


		// Five records fill every step time. This is a separate if, so the else-if chain below is
		// still checked, though none of its branches match.
		if (size == 5){
			hdTime.setText(TimeFormatter.formatTime((String) ((Map)recordList.get(0)).get("m_buildtime")));//t1

			shTime.setVisibility(View.VISIBLE);
			shTime.setText(TimeFormatter.formatTime((String) ((Map) recordList.get(1)).get("m_buildtime")));

			pfTime.setVisibility(View.VISIBLE);
			pfTime.setText(TimeFormatter.formatTime((String) ((Map) recordList.get(2)).get("m_buildtime")));

			qshTime.setVisibility(View.VISIBLE);
			qshTime.setText(TimeFormatter.formatTime((String) ((Map)recordList.get(3)).get("m_buildtime")));

			sdTime.setVisibility(View.VISIBLE);
			sdTime.setText(TimeFormatter.formatTime((String) ((Map)recordList.get(4)).get("m_buildtime")));
		}
		// Four records: four times are shown and sdButton, wired to ShareOrderClickListener,
		// appears.
		if (size == 4){
			hdTime.setText(TimeFormatter.formatTime((String) ((Map)recordList.get(0)).get("m_buildtime")));//t1

			shTime.setVisibility(View.VISIBLE);
			shTime.setText(TimeFormatter.formatTime((String) ((Map) recordList.get(1)).get("m_buildtime")));

			pfTime.setVisibility(View.VISIBLE);
			pfTime.setText(TimeFormatter.formatTime((String) ((Map) recordList.get(2)).get("m_buildtime")));

			qshTime.setVisibility(View.VISIBLE);
			qshTime.setText(TimeFormatter.formatTime((String) ((Map)recordList.get(3)).get("m_buildtime")));

			sdButton.setVisibility(View.VISIBLE);
		}else if (size == 3){
			// Three records: three times are shown and qshButton, wired to
			// ConfirmOrderClickListener, appears.
			hdTime.setText(TimeFormatter.formatTime((String) ((Map)recordList.get(0)).get("m_buildtime")));//t1

			shTime.setVisibility(View.VISIBLE);
			shTime.setText(TimeFormatter.formatTime((String) ((Map) recordList.get(1)).get("m_buildtime")));

			pfTime.setVisibility(View.VISIBLE);
			pfTime.setText(TimeFormatter.formatTime((String) ((Map) recordList.get(2)).get("m_buildtime")));

			qshButton.setVisibility(View.VISIBLE);
		}else if (size == 2){
			hdTime.setText(TimeFormatter.formatTime((String) ((Map)recordList.get(0)).get("m_buildtime")));//t1

			shTime.setVisibility(View.VISIBLE);
			shTime.setText(TimeFormatter.formatTime((String) ((Map) recordList.get(1)).get("m_buildtime")));
		}else if (size == 1){
			// One record: only the first time is set and shButton, wired to
			// AddressListClickListener, appears. Zero records, or more than five, change only the
			// highlight.
			hdTime.setText(TimeFormatter.formatTime((String) ((Map)recordList.get(0)).get("m_buildtime")));//t1
			shButton.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * 初始化视图
	 */
	private void initViews() {

		backButton = (RelativeLayout)findViewById(R.id.wd_backbtn);
		loadFrame = (FrameLayout)findViewById(R.id.wd_loadFrame);

		goodsImage = (ImageView)findViewById(R.id.wd_gimage);

		goodsTitle = (TextView)findViewById(R.id.wd_gtitle);
		luckNoView = (TextView)findViewById(R.id.wd_luckno);
		takeTimeView = (TextView)findViewById(R.id.wd_lucktaketime);
		shownTimeView = (TextView)findViewById(R.id.wd_luckshowntime);

		hdImage = (ImageView)findViewById(R.id.wd_hdimage);
		hdTime = (TextView)findViewById(R.id.wd_hdtime);

		shImage = (ImageView)findViewById(R.id.wd_shimage);
		shTime = (TextView)findViewById(R.id.wd_shtime);
		shButton = (TextView)findViewById(R.id.wd_shbtn);

		pfImage = (ImageView)findViewById(R.id.wd_pfimage);
		pfTime = (TextView)findViewById(R.id.wd_pftime);

		qshImage = (ImageView)findViewById(R.id.wd_qshimage);
		qshTime = (TextView)findViewById(R.id.wd_qshtime);
		qshButton = (TextView)findViewById(R.id.wd_qshbtn);

		sdImage = (ImageView)findViewById(R.id.wd_sdimage);
		sdTime = (TextView)findViewById(R.id.wd_sdtime);
		sdButton = (TextView)findViewById(R.id.wd_sdbtn);

	}
	/**
	 * 高亮显示流程
	 * @param order 流程序号
	 */
	private void highlightStep(int order) {
		// Only high values are clamped; for example, an order of 5 becomes 4.
		if (order >= stepImages.length) {
			order = stepImages.length - 1;
		}
		// 设置所有步骤为正常状态
		for (int i = 0; i < stepImages.length; i++) {
			stepImages[i].setImageResource(normalIcons[i]);
		}
		// 高亮显示
		stepImages[order].setImageResource(pressedIcons[order]);
	}
	@Override
	protected void loadData() {

	}
	/**
	 * 确认领取地址界面
	 * @param address
	 * @param person
	 * @param phone
	 * @param addressid
	 */
	private void showAddressDialog(String address,String person,String phone,String addressid) {
		// 如果已经有地址可用，则询问是否更改地址
		// 显示dialog
		AlertDialog dlg = new AlertDialog.Builder(this).create();
		// show() comes before setContentView because an AlertDialog sets up its own content on
		// first show.
		dlg.show();
		Window window = dlg.getWindow();
		dlg.setCanceledOnTouchOutside(true);
		window.setContentView(R.layout.dialog_confirm_address);

		TextView confirmBtn = (TextView) window.findViewById(R.id.confirm_btn);
        // The shown address's id is passed to the listener, so confirming refers to this exact
        // entry.
        confirmBtn.setOnClickListener(new SelectAddressClickListener(this,addressid,dlg));
		TextView changeBtn = (TextView) window.findViewById(R.id.change_btn);
		changeBtn.setOnClickListener(new AddAddressClickListener(this, dlg));

		TextView personView = (TextView)window.findViewById(R.id.person);
		TextView phoneView = (TextView)window.findViewById(R.id.phone);
		TextView addressView = (TextView)window.findViewById(R.id.address);
		TextView qqView = (TextView)window.findViewById(R.id.QQ);
		TextView aliView = (TextView)window.findViewById(R.id.alipay);

		personView.setText(person);
		phoneView.setText(phone);
		addressView.setText(address);
		// If addressList lacks index 1 or 2, or holds non-text there, the exception is logged and
		// those two views keep their layout text.
		if (addressList!=null) {
			try {
				qqView.setText((CharSequence) addressList.get(1));
				aliView.setText((CharSequence) addressList.get(2));
			}catch (Exception e){
				Log.e("YIREN","没QQ或者支付宝的账号~");
			}
		}
	}
}
