/*
 * Shows one period of a snatch goods item and lets the user act on it. onCreate reads the goods
 * id, period and flags from the intent plus the saved user id and session, then sends a detail
 * request and a share-info request through one ServerDao and listener. Each reply arrives in
 * onHandleMessage, which stores msg.obj in the shared response field before bindDetail or
 * bindShareInfo reads it. bindDetail picks one of three layouts from m_kaijiangflag: a countdown
 * that re-requests the detail when it ends, a participation progress bar, or the winner's record.
 * ButtonClickListener handles the header buttons, the number dialogs and navigation to related
 * screens, passing GID and GPOID on.
 */
package com.xr.snatch.mall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xr.snatch.HomeFragmentActivity;
import com.xr.snatch.R;
import com.xr.snatch.application.App;
import com.xr.snatch.base.BaseActivity;
import com.xr.snatch.entities.RobDetailEventType;
import com.xr.snatch.server.AccessTokenKeeper;
import com.xr.snatch.server.ServerDao;
import com.xr.snatch.util.AppUtils;
import com.xr.snatch.util.FileUtils;
import com.xr.snatch.util.LoadingDialog;
import com.xr.snatch.util.TimeFormatter;
import com.xr.snatch.widget.BannerView;
import com.xr.snatch.widget.RecordListDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.activity_robdetail2)
public class OldRobDetailActivity extends BaseActivity {
    private final String judgeMethod = "KYJFNNKJTRHDBTYHFBDFJRYFH";
    /**
     * Message what-codes matched in onHandleMessage to route each server reply.
     */
    private final int MSG_LOAD_DETAIL = 0x0111;
    private final int MSG_ERROR = 0x0112;
    private final String ADD_CART_METHOD = "SNATCHTREATURE-ADDCART";
    private final int MSG_ADD_CART = 0x0113;
    private final int MSG_ADD_CART_FAIL = 0x0114;
    private final String SHARE_INFO_METHOD = "SHAREURL-INFO";
    private final int MSG_SHARE_INFO = 0x0117;
    private final int MSG_RELOAD = 0x0118;

    @ViewInject(R.id.robdetail_progress)
    private ProgressBar progressBar;
    @ViewInject(R.id.rd_upic)
    private ImageView userPhoto;
    @ViewInject(R.id.rd_uid)
    private TextView userName;
    @ViewInject(R.id.rd_addr)
    private TextView userAddress;
    @ViewInject(R.id.rd_utaketime)
    private TextView userTakeTime;
    @ViewInject(R.id.rd_when)
    private TextView drawTime;
    @ViewInject(R.id.rd_lukyno)
    private TextView luckyNumberText;
    @ViewInject(R.id.rd_showtakeno)
    private TextView showTakeNoButton;
    @ViewInject(R.id.rd_showdetail)
    private TextView showDetailButton;
    @ViewInject(R.id.rd_mytaketime)
    private TextView myTakeTimeText;
    @ViewInject(R.id.rd_showmyno)
    private TextView showMyNoButton;
    @ViewInject(R.id.robdetail_layout)
    private LinearLayout bannerLayout;
    @ViewInject(R.id.rd_loadFrame)
    private FrameLayout loadFrame;
    @ViewInject(R.id.imagedetail)
    private LinearLayout imageDetailButton;
    @ViewInject(R.id.jxbefore)
    private LinearLayout beforePublishButton;
    @ViewInject(R.id.shidanshare)
    private LinearLayout shareOrderButton;
    @ViewInject(R.id.allrecord)
    private LinearLayout allRecordButton;

    /**
     * Winning number from the first DUOBAOLIST entry; it is highlighted in both number dialogs and
     * passed to the calculation screen as LNO.
     */
    private String luckyNumber;
    private String goodsId;
    private String flag;
    private String disFlag;
    private String userId;
    private String title;
    private Intent intent;
    private String period;
    /**
     * Session token from the saved access token, sent with the add-cart request.
     */
    private String session;
    Context context;
    private BannerView bannerView;
    private ArrayList pictureDetails;
    private ArrayList pictureUrls;
    private LoadingDialog loadingDialog;
    private String shareUrl;
    private String shareTitle;
    private ServerDao serverDao;
    private Map shareParams;
    private Map detailParams;
    /**
     * Map of the most recent message; onHandleMessage overwrites it for every message, so the bind
     * methods must run inside the same handler call that set it.
     */
    private Map response;
    private List myTakeList;
    private List othersLuckyNumbers;

    @ViewInject(R.id.rd_Linear)
    private LinearLayout detailContainer;
    @ViewInject(R.id.robdetail_left_btn)
    private RelativeLayout leftButton;
    @ViewInject(R.id.robdetail_share_btn)
    private RelativeLayout shareButton;
    @ViewInject(R.id.robdetail_state)
    private TextView stateText;
    @ViewInject(R.id.robdetail_title)
    private TextView titleText;
    @ViewInject(R.id.rd_cuttimelinear)
    private LinearLayout cutTimeLayout;
    @ViewInject(R.id.rd_countlinear)
    private LinearLayout countLayout;
    @ViewInject(R.id.rd_anwserlinear)
    private LinearLayout answerLayout;
    @ViewInject(R.id.rd_takeinlinear)
    private LinearLayout takeInLayout;
    @ViewInject(R.id.rd_notakelinear)
    private LinearLayout noTakeLayout;
    @ViewInject(R.id.rd_lasttime)
    private TextView lastTimeText;
    @ViewInject(R.id.robdetail_allcount)
    private TextView allCountText;
    @ViewInject(R.id.robdetail_usecount)
    private TextView useCountText;
    @ViewInject(R.id.robdetail_lastcount)
    private TextView lastCountText;

    /**
     * Decides what an add-cart success does: jump to the home screen's tab 3, or only show the
     * server's message.
     */
    private boolean isFromCart = false;

    /**
     * Holds the most recently created number dialog, shared by the all-numbers and my-numbers
     * buttons.
     */
    RecordListDialog numberDialog = null;

    private LotteryCountDownTimer countDownTimer;

    String winnerName = null;
    String winnerId = null;
    String winnerUserId = null;
    String winnerPhoto = null;

    /**
     * 倒计时监听
     */
    class LotteryCountDownTimer extends CountDownTimer {

        private TextView countText;

        /**
         * countText is the view rewritten on each tick; a null view makes onTick do nothing.
         */
        public LotteryCountDownTimer(long millisInFuture, long countDownInterval, TextView countText) {
            super(millisInFuture, countDownInterval);
            this.countText = countText;
        }

        @Override
        public void onFinish() {
            // Hides the countdown and sends the same detail request again, so the page is rebound
            // from whatever state the server now reports.
            cutTimeLayout.setVisibility(View.GONE);
            serverDao.ServerRequestCallback(detailParams, requestListener);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (millisUntilFinished >= 0 && countText != null) {
                // Splits the remaining time into milliseconds, seconds and minutes. For 125430 ms:
                // c = 430, e = 125 % 60 = 5, n = (125 - 5) / 60 = 2.
                long c = millisUntilFinished % 1000;
                long e = (millisUntilFinished - c) / 1000 % 60;
                long n = ((millisUntilFinished - c) / 1000 - e) / 60;

                String tempC;
                // c / 10 gives hundredths of a second, 0 to 99, padded to two digits; 430 ms gives
                // 43 and 5 ms gives "00".
                if (c / 10 < 10) {
                    tempC = "0" + (c / 10);
                } else {
                    tempC = String.valueOf(c / 10);
                }
                String tempE = e < 10 ? ("0" + e) : e + "";
                // A one-digit minute count gets a leading "0". For example, n=2 shows "02".
                String tempN = n < 10 ? "0" + n : String.valueOf(n);
                // Produces minutes:seconds:hundredths, so 125430 ms shows "02:05:43".
                String back = tempN + ":" + tempE + ":" + tempC;
                countText.setText(back);
            }

        }

    }

    @Override
    protected void onHandleMessage(Message msg) {
        // Error and cart messages also replace response, so a later bind reads only what this
        // message carried.
        response = (Map) msg.obj;

        switch (msg.what) {
            case MSG_LOAD_DETAIL:
                bindDetail();//绑定详情数据
                showMainView();
                break;

            case MSG_ERROR:
                if (response != null) {
                    // Shows the server's error text when one came back, then leaves the loading
                    // state via showContent either way.
                    AppUtils.showToast(this, (String) response.get("ERRORDESTRIPTION"));
                }
                showContent();
                break;

            case MSG_ADD_CART:
                // Both add-cart outcomes close the dialog that addToCart opened.
                loadingDialog.cancelProgress();

                if (isFromCart) {
                    // Switches the existing home screen's indicator and pager to tab 3 before
                    // starting it with INDEX 3, so the same tab shows when it comes to the front.
                    HomeFragmentActivity.mIndicator.setIndicator(3);// 底部导航栏切换到请求到时候的下标
                    HomeFragmentActivity.mPager.setCurrentItem(3, false); // 页面跳转到
                    intent = new Intent(context, HomeFragmentActivity.class);
                    intent.putExtra("INDEX", 3);
                    startActivity(intent);

                    // The event is posted only when the FLAG extra was present on the incoming
                    // intent.
                    if (flag != null)
                        EventBus.getDefault().post(new RobDetailEventType("OK"));
                    finish();
                } else {
                    AppUtils.showToast(context, (String) response.get("ERRORDESTRIPTION"));
                }
                break;

            case MSG_ADD_CART_FAIL:
                AppUtils.showToast(context, (String) response.get("ERRORDESTRIPTION"));
                loadingDialog.cancelProgress();
                break;

            case MSG_SHARE_INFO:
                bindShareInfo();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = getLayoutInflater();
        context = this;
        ViewUtils.inject(this);
        bannerLayout.setFocusable(true);
        bannerLayout.setFocusableInTouchMode(true);
        bannerLayout.requestFocus();

        loadData2();
        bindClickListeners();
    }

    private void loadData2() {
        intent = getIntent();//获取上一页面传来的数据
        goodsId = intent.getStringExtra("GID");
        flag = intent.getStringExtra("FLAG");
        disFlag = intent.getStringExtra("DFLAG");
        period = intent.getStringExtra("GPOID");
        // userId is sent as m_name in both the detail and add-cart requests.
        Map tokenMap = AccessTokenKeeper.readAccessToken(this);
        userId = (String) tokenMap.get("m_userid");
        session = (String) tokenMap.get("m_session");

        serverDao = new ServerDao(this);
        detailParams = new HashMap<String, String>();
        detailParams.put("JUDGEMETHOD", judgeMethod);
        detailParams.put("m_goodsid", goodsId);
        detailParams.put("m_name", userId);
        detailParams.put("m_period", period);
        detailParams.put("m_disflag", disFlag);
        // Both requests share requestListener; their replies are told apart by msg.what in
        // onHandleMessage.
        serverDao.ServerRequestCallback(detailParams, requestListener);//发送请求

        shareParams = new HashMap<String, String>();
        shareParams.put("JUDGEMETHOD", SHARE_INFO_METHOD);
        serverDao.ServerRequestCallback(shareParams, requestListener);//发送请求
        setMainView(loadFrame);
    }

    /**
     * 绑定详情数据
     */
    private void bindDetail() {
        String myTakeFlag = (String) response.get("m_flag");//我的参与
        String openFlag = (String) response.get("m_kaijiangflag");//开奖状态 0 揭晓中   1 进行中  2 已开奖
        pictureDetails = (ArrayList) response.get("m_picturedetail");
        // Empty list with room for one entry per picture detail, handed to the banner together
        // with the details.
        pictureUrls = new ArrayList(pictureDetails.size());

        int screenWidth = App.width;
        bannerLayout.removeAllViews();
        bannerView = new BannerView(context, pictureDetails, pictureUrls, bannerCallback);//预览图
        // The banner is as wide as its parent and half the screen width tall, e.g. 540 px high on
        // a 1080 px wide screen.
        bannerLayout.addView(bannerView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, screenWidth / 2));

        title = (String) response.get("m_title");//商品标题
        titleText.setText("【第" + period + "期】" + title);//标题显示

        if (openFlag.equals("0")) {
            cutTimeLayout.setVisibility(View.VISIBLE);
            stateText.setTextColor(Color.RED);
            stateText.setBackground(getResources().getDrawable(R.drawable.bg_white_sideline_red_nr));
            stateText.setText("揭晓中");//开奖状态显示

            String lastTimeStr = ((String) response.get("m_lottery_time"));//倒计时
            // m_lottery_time is a count of seconds; it is multiplied by 1000 below because
            // CountDownTimer works in milliseconds.
            long lastTime = Long.valueOf(lastTimeStr);
            // Stops a previous timer so a re-bind, such as after onFinish or loadData, does not
            // leave two timers writing the same text.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            // The 20 ms tick keeps the hundredths digits moving smoothly.
            countDownTimer = new LotteryCountDownTimer(lastTime * 1000, 20, lastTimeText);
            countDownTimer.start();

        } else if (openFlag.equals("1")) {

            countLayout.setVisibility(View.VISIBLE);
            String allCount = (String) response.get("m_allnum");//总需人次
            String lastCount = (String) response.get("m_leftno");//剩余人次
            int all = Integer.valueOf(allCount);
            int last = Integer.valueOf(lastCount);
            // use is the number of slots taken, used both for display and for the percentage.
            int use = all - last;
            // Integer percentage, truncated: all = 200 and last = 50 give use = 150 and rate 75;
            // all = 3 and last = 2 give 33.
            int rate = use * 100 / all;
            allCountText.setText(allCount);//总需人次显示
            useCountText.setText("" + (use));//已参与人次显示
            lastCountText.setText("" + (lastCount));//剩余人次显示
            progressBar.setProgress(rate);// 进度条显示

        } else if (openFlag.equals("2")) {

            stateText.setTextColor(Color.RED);
            stateText.setText("已揭晓");
            stateText.setBackground(getResources().getDrawable(R.drawable.bg_white_sideline_red_nr));
            answerLayout.setVisibility(View.VISIBLE);
            List duoBaoList = new ArrayList();
            duoBaoList = (List) response.get("DUOBAOLIST");
            // Winner fields are filled only when the list has entries; otherwise the answer layout
            // shows with its default content.
            if (duoBaoList.size() > 0) {
                Map winMap = (Map) duoBaoList.get(0);//获取参与者信息的第一条，俗称中奖者
                winnerPhoto = (String) winMap.get("m_headpicture");//用户头像
                winnerName = (String) winMap.get("m_nickname");//用户昵称
                // String.valueOf is used instead of a cast, so a non-String m_uid does not throw
                // ClassCastException.
                winnerId = String.valueOf(winMap.get("m_uid"));
                winnerUserId = (String) winMap.get("m_userid");//用户id

                ImageLoader.getInstance().displayImage(AppUtils
                                .validateIconUrl(winnerPhoto),
                        userPhoto);//显示用户头像

                String address = (String) winMap.get("m_addess");
                // A null, empty or literal "nullnull" address is shown as an empty string.
                address = address == null || address.isEmpty()
                        || address.equals("nullnull") ? "" : address;

                userName.setText(winnerName);//昵称显示
                userAddress.setText(address);//地址显示
                userTakeTime.setText((String) winMap.get("m_num"));//参与人次显示
                String openTime = (String) winMap.get("m_dealtime");//开奖时间
                drawTime.setText(TimeFormatter.format(openTime));//开奖时间显示
                luckyNumber = (String) winMap.get("m_luckno");//幸运号码
                luckyNumberText.setText(luckyNumber);
                // These numbers become the items of the all-numbers dialog opened from
                // rd_showtakeno.
                othersLuckyNumbers = (List) winMap.get("m_othersluckno");//多余幸运号码
            }
            // The click listener is attached even when DUOBAOLIST was empty.
            answerLayout.setOnClickListener(new OldRobOpenUserListener(this));

        }
        // Any m_flag other than "0" counts as taking part; the count shown is the size of
        // m_duobaolist, which also feeds the my-numbers dialog.
        if (myTakeFlag.equals("0")) {//未参与
            noTakeLayout.setVisibility(View.VISIBLE);
        } else {
            takeInLayout.setVisibility(View.VISIBLE);
            myTakeList = (List) response.get("m_duobaolist");
            myTakeTimeText.setText("" + (myTakeList.size()));//参与人次显示
        }

    }


    private void bindShareInfo() {
        // Both values stay null until the share-info reply arrives; the share button does nothing
        // until then.
        shareUrl = (String) response.get("m_urlinfo");//分享地址
        shareTitle = (String) response.get("m_title");//分享内容
    }


    private void bindClickListeners() {
        // One listener instance serves every button and dispatches on the view id.
        ButtonClickListener clickListener = new ButtonClickListener();
        leftButton.setOnClickListener(clickListener);
        shareButton.setOnClickListener(clickListener);
        showTakeNoButton.setOnClickListener(clickListener);
        showDetailButton.setOnClickListener(clickListener);
        showMyNoButton.setOnClickListener(clickListener);
        imageDetailButton.setOnClickListener(clickListener);
        beforePublishButton.setOnClickListener(clickListener);
        shareOrderButton.setOnClickListener(clickListener);
        allRecordButton.setOnClickListener(clickListener);
    }

    private BannerView.BannerClickListener bannerCallback = new OldRobBannerListener(this);

    private ServerDao.RequestListener requestListener = new OldRobResponseListener(this);

    /**
     * 加入购物车
     */
    private void addToCart() {
        // The dialog is shown only after the request has been handed to ServerDao and is closed by
        // either add-cart message in onHandleMessage.
        loadingDialog = new LoadingDialog((Activity) context);
        loadingDialog.setCancelOnTouchOutside(false);
        Map addCartMap = new HashMap<String, String>();
        addCartMap.put("JUDGEMETHOD", ADD_CART_METHOD);
        addCartMap.put("m_name", userId);
        addCartMap.put("m_session", session);
        addCartMap.put("m_goodsid", goodsId);
        // Adds a quantity of 1 for this goods id and period, with fixed shop id 0 and flag 1.
        addCartMap.put("m_num", "1");
        addCartMap.put("m_shopid", "0");
        addCartMap.put("m_flag", "1");
        addCartMap.put("m_period", period);

        serverDao.ServerRequestCallback(addCartMap, requestListener);
        loadingDialog.showProgress("正在加入...");
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer here keeps onFinish from sending a detail request after the
        // activity is gone.
        if (serverDao != null) {
            serverDao.exit = true;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void loadData() {
        // Resends the detail request with the parameters built in loadData2, so it relies on
        // serverDao and detailParams set in onCreate.
        serverDao.ServerRequestCallback(detailParams, requestListener);
    }

    class ButtonClickListener implements View.OnClickListener {
        final OldRobDetailActivity activity = OldRobDetailActivity.this;
        /**
         * One Intent is reused for every navigation, so extras put by an earlier click stay on it
         * and each case overwrites only the keys it sets.
         */
        Intent intent = new Intent();

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.robdetail_left_btn://左按钮
                    finish();
                    break;

                case R.id.robdetail_share_btn://分享
                    String sTitle = null;
                    String sText = null;

                    if (shareTitle == null) {
                        break;
                    }
                    // split with limit -1 keeps trailing empty parts: "Title@Text" gives title
                    // "Title" and text "Text", "Title@" gives text "", and parts after a second
                    // "@" are ignored. With no "@", the text stays null.
                    if (shareTitle.contains("@")) {
                        String[] list = shareTitle.split("@", -1);
                        sTitle = list[0];
                        sText = list[1];
                    } else {
                        sTitle = shareTitle;
                    }

                    String url = shareUrl;
                    final OnekeyShare oks = new OnekeyShare();
                    oks.setSilent(false);
                    oks.setDialogMode();
                    oks.setTitle(sTitle);// 标题
                    oks.setTitleUrl(url); // 标题的超链接
                    oks.setText(sText);
                    // Shares a local image at FileUtils.SDPATH plus "/sharedimage.JPEG" together
                    // with the share URL.
                    oks.setImagePath(FileUtils.SDPATH + "/"
                            + "sharedimage" + ".JPEG");// 本地图片路径
                    oks.setUrl(url);// 链接
                    oks.setComment(sTitle);// 评论
                    oks.setSiteUrl(shareUrl);// 站点地址
                    oks.setSiteUrl(url);// 站点地址的超链接
                    // 启动分享GUI
                    oks.show(OldRobDetailActivity.this);
                    break;

                case R.id.rd_showtakeno://所有号码
                    RecordListDialog.RecordListBuilder builder = new RecordListDialog.RecordListBuilder(
                            context);
                    builder.setTitle(title);//商品
                    // The winning number is marked as the selected item among the other lucky
                    // numbers of the winner.
                    builder.setSelectedItem(luckyNumber);//幸运号码
                    builder.setItems(othersLuckyNumbers);//所有号码
                    builder.setSureListener(new AdCancelClickListener(this));
                    numberDialog = builder.create();
                    numberDialog.show();
                    break;

                case R.id.rd_showdetail://计算详情
                    // The calculation screen receives the goods id, the period and the winning
                    // number.
                    intent.setClass(context, CalculationDetailsActivity.class);
                    intent.putExtra("GID", goodsId);
                    intent.putExtra("GPOID", period);
                    intent.putExtra("LNO", luckyNumber);
                    startActivity(intent);
                    break;

                case R.id.rd_showmyno://我的号码
                    RecordListDialog.RecordListBuilder builder1 = new RecordListDialog.RecordListBuilder(
                            context);
                    builder1.setTitle(title);
                    builder1.setSelectedItem(luckyNumber);
                    // Lists the current user's entries for this period, filled in bindDetail only
                    // when the user took part.
                    builder1.setItems(myTakeList);
                    builder1.setSureListener(new AdCancelConfirmListener(this));
                    numberDialog = builder1.create();
                    numberDialog.show();
                    break;

                case R.id.imagedetail://图文详情
                    intent.setClass(context, ImageDetailActivity.class);
                    intent.putExtra("GID", goodsId);
                    startActivity(intent);
                    break;

                case R.id.jxbefore://往期揭晓
                    intent.setClass(context,
                            BeforePublishActivity.class);
                    intent.putExtra("GID", goodsId);
                    intent.putExtra("GPOID", period);
                    startActivity(intent);
                    break;

                case R.id.shidanshare://晒单分享
                    intent.setClass(context,
                            ShareOrderActivity.class);
                    intent.putExtra("GID", goodsId);
                    intent.putExtra("GPOID", period);
                    startActivity(intent);
                    break;

                case R.id.allrecord://全部记录
                    intent.setClass(context, AllRecordActivity.class);
                    intent.putExtra("GID", goodsId);
                    intent.putExtra("GPOID", period);
                    startActivity(intent);
                    break;

                default:
                    break;
            }
        }

    }


}
