/*
 * Shows the signed-in user's return and refund orders in a pull-to-refresh list, with a QQ chat
 * shortcut to the shop. onCreate injects the views through xUtils, then loadOrders builds the
 * adapter, reads the user id and session from AccessTokenKeeper, and sends one list request whose
 * outcome goes to handler with codes 17 and 18. DrawbackAdapter draws each entry of orders,
 * turning its m_flag into a status text and an optional action button with its own listener.
 * onActivityResult reuses the stored requestParams and serverDao to send the same request again,
 * and onDestroy sets serverDao.exit.
 */
package com.xr.snatch.normalmall.usercenter.ordermanagement;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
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
import com.xr.snatch.util.TimeFormatter;
import com.xr.snatch.widget.NormalDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.activity_myorder_drawback)
public class MyOrderDrawbackActivity extends Activity {
    /**
     * Receives the server outcome for the list request; it is built with this activity passed as
     * both of its arguments.
     */
    XRHandler handler = new OrderDrawbackHandler(this, this);

    @ViewInject(R.id.drawback_listview)
    PullToRefreshListView drawbackListView;
    DrawbackAdapter adapter;
    String userId;
    String session;


    /**
     * Rows drawn by DrawbackAdapter, each a Map of String values keyed by names such as m_listid
     * and m_flag; while it is null the list shows zero rows.
     */
    List orders;
    NormalDialog loadingDialog;
    /**
     * Kept after loadOrders so that onActivityResult can resend the identical request.
     */
    Map requestParams;
    NMServerDao serverDao;
    NormalDialog confirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before loadOrders, because inject fills drawbackListView from its @ViewInject
        // id and loadOrders calls methods on it.
        ViewUtils.inject(this);
        loadOrders();
    }

    private void loadOrders() {
        adapter = new DrawbackAdapter();
        // PULL_FROM_START allows a refresh only by pulling down from the top of the list.
        drawbackListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        drawbackListView.setAdapter(adapter);
        drawbackListView.setOnRefreshListener(new RefreshListener(this));

        // Values from the token map are cast to String; m_userid is sent below under the key
        // m_name.
        Map accessTokenMap = AccessTokenKeeper.readAccessToken(this);
        userId = (String) accessTokenMap.get("m_userid");
        session = (String) accessTokenMap.get("m_session");
        serverDao = new NMServerDao(this);
        requestParams = new HashMap();
        requestParams.put("JUDGEMETHOD", "USERGET-BCAKGOODSLIST");
        requestParams.put("m_name", userId);
        requestParams.put("m_session", session);
        // The listener forwards the result to handler together with the codes 17 and 18.
        serverDao.ServerRequestCallback(requestParams, new ServerDaoRequestListener(
                handler, 17, 18));
    }

    @OnClick(R.id.drawback_return)
    private void back(View view) {
        finish();
    }

    // Opens a QQ chat with the shop: through the QQ app if installed, else through the web page
    @OnClick(R.id.drawback_qq)
    private void QQTalk(View view) {
        String qqNumber = "123456789";
        // An empty or null number only shows a toast, and no intent is started.
        if(AppUtils.isEmptyOrNull(qqNumber)){
            AppUtils.showToast(this, "暂无商家QQ");
        }else {
            String appUrl = "";
            // The package check picks the URL form: the mqqwpa scheme when the QQ app is
            // installed, otherwise an http page that a browser can open.
            if(isAppInstalled(this, "com.tencent.mobileqq")){
                appUrl = "mqqwpa://im/chat?chat_type=wpa&uin="+qqNumber+"&version=1&src_type=web&web_src=oicqzone.com";
            }else{
                appUrl = "http://wpa.qq.com/msgrd?v=3&uin="+qqNumber+"&site=qq&menu=yes";
            }
            Log.i("YIREN", appUrl);
            Uri uri = Uri.parse(appUrl);
            // ACTION_VIEW lets the system choose the app that handles the scheme of the parsed
            // URI.
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    /**
     * Returns true when getPackageInfo finds the package named by uri, for example
     * com.tencent.mobileqq; a missing package makes it throw NameNotFoundException, which is
     * caught, logged and turned into false.
     */
    public static boolean isAppInstalled(Context context, String uri) {
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo(uri, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            installed = false;
        }
        return installed;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the pair requestCode 257 with resultCode 258 triggers a reload; it resends the
        // requestParams built in loadOrders through the same serverDao and the same codes 17 and
        // 18.
        if (requestCode == 257 && resultCode == 258) {
            serverDao.ServerRequestCallback(requestParams, new ServerDaoRequestListener(
                    handler, 17, 18));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers an activity destroyed before loadOrders created serverDao.
        if (this.serverDao != null){
            serverDao.exit = true;
        }
    }

    /**
     * Supplies one row per entry of orders; getCount is the only size source, so getView is called
     * only for positions below orders.size().
     */
    class DrawbackAdapter extends BaseAdapter {
        final MyOrderDrawbackActivity activity = MyOrderDrawbackActivity.this;
        @Override
        public int getCount() {
            return orders == null ? 0 : orders.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated and its child views are cached in a ViewHolder; a recycled row
            // reuses the holder stored as its tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(
                        MyOrderDrawbackActivity.this).inflate(R.layout.item_usercent_returngoods, null);
                holder = new ViewHolder();
                holder.shopTitleView = (TextView) convertView
                        .findViewById(R.id.orderall_shoptitle);
                holder.orderNoView = (TextView) convertView
                        .findViewById(R.id.orderall_no);
                holder.waitStateView = (TextView) convertView
                        .findViewById(R.id.orderall_waitstate);
                holder.unusedView = (TextView) convertView
                        .findViewById(R.id.orderall_can);
                holder.actionButton = (TextView) convertView
                        .findViewById(R.id.orderall_cancel);
                holder.detailButton = (TextView) convertView
                        .findViewById(R.id.orderall_payoff);
                holder.timeView = (TextView) convertView
                        .findViewById(R.id.orderall_time);
                holder.productImage = (ImageView) convertView
                        .findViewById(R.id.childlistview_image);
                holder.productTitleView = (TextView) convertView
                        .findViewById(R.id.childlistview_title);
                holder.priceView = (TextView) convertView
                        .findViewById(R.id.childlistview_price);
                holder.countView = (TextView) convertView
                        .findViewById(R.id.childlistview_count);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if(orders != null){
                // Each entry is cast to Map, and the fields read from it are cast to String.
                Map item = (Map) orders.get(position);

                holder.listId = (String) item.get("m_listid");
                holder.orderNoView.setText((String) item.get("m_orderno"));
                holder.shopTitleView.setText((String) item.get("m_name"));
                holder.countView.setText((String) item.get("m_num"));
                holder.timeView.setText(TimeFormatter.formatTime((String) item.get("m_buildtime")));

                String status = "";
                String clickText = null;
                // m_flag chooses the status text; only flags 2 and 5 set clickText. For example,
                // flag "5" gives status 商家退款, clickText 确认收款 and a ConfirmReceiptClickListener.
                // Flag 1 shows unusedView, flags 2 to 9 hide it, and any other value keeps
                // whatever visibility the recycled row had.
                String flag = (String) item.get("m_flag");
                Log.i("INFO", "flag___: "+flag);
                if (flag.equals("1")) {
                    holder.unusedView.setVisibility(View.VISIBLE);
                    status = "发起退货";
                }else if(flag.equals("2")){
                    status = "商家同意";
                    clickText = "填写快递";
                    holder.unusedView.setVisibility(View.GONE);
                }else if (flag.equals("3")) {
                    holder.unusedView.setVisibility(View.GONE);
                    status = "用户发货";
                }else if(flag.equals("4")){
                    holder.unusedView.setVisibility(View.GONE);
                    status = "商家确认收到货";
                }else if(flag.equals("5")){
                    status = "商家退款";
                    clickText = "确认收款";
                    holder.unusedView.setVisibility(View.GONE);
                }else if(flag.equals("6")){
                    holder.unusedView.setVisibility(View.GONE);
                    status = "已完成";
                }else if(flag.equals("7")){
                    holder.unusedView.setVisibility(View.GONE);
                    status = "商家不同意退货申请";
                }else if(flag.equals("8")){
                    holder.unusedView.setVisibility(View.GONE);
                    status = "退款取消";
                }else if(flag.equals("9")){
                    status = "已完成";
                    holder.unusedView.setVisibility(View.GONE);
                } else {
                    status = "发起退货";
                }

                // Every row gets a CancelRefundClickListener on unusedView, whether or not that
                // view is visible.
                holder.unusedView.setOnClickListener(new CancelRefundClickListener(this, item));
                // Rows with no clickText hide actionButton; each of the two known texts installs
                // its own listener, which replaces any listener left by a recycled row.
                if (clickText == null) {
                    holder.actionButton.setVisibility(View.GONE);
                } else if (clickText.equals("填写快递")) {
                    holder.actionButton.setText(clickText);
                    holder.actionButton.setVisibility(View.VISIBLE);
                    holder.actionButton.setOnClickListener(new SubmitDeliveryClickListener(this, item));
                } else if(clickText.equals("确认收款")) {
                    holder.actionButton.setText(clickText);
                    holder.actionButton.setVisibility(View.VISIBLE);
                    holder.actionButton.setOnClickListener(new ConfirmReceiptClickListener(this, item));
                }
                holder.waitStateView.setText(status);

                String url = (String) item.get("m_piclist");
                // ImageLoader loads the m_piclist URL into the product image.
                ImageLoader.getInstance().displayImage(url, holder.productImage);
                holder.productTitleView.setText((String) item.get("m_title"));
                holder.priceView.setText((String) item.get("m_orderprice"));
                // The detail button gets a ShopQqClickListener built from this row's map.
                holder.detailButton.setOnClickListener(new ShopQqClickListener(this, item));
            }
            return convertView;
        }

        /**
         * Holds one row's child views so findViewById runs once per inflated row; listId keeps the
         * row's m_listid.
         */
        class ViewHolder {
            private String listId;
            private TextView shopTitleView, unusedTextView,
                    orderNoView, timeView, priceView,
                    productTitleView, waitStateView, unusedView, countView;
            private TextView actionButton, detailButton, refundButton;
            private ImageView productImage;
        }
    }
}
