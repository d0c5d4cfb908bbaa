/*
 * Shows the goods chosen for an order grouped by shop, totals their price, loads the user's
 * address list and submits the order. init reads the user id and session from AccessTokenKeeper,
 * takes the shops from the SBS intent extra, fills the nested list and sends the address request,
 * whose reply reaches SubmitOrderHandler as code 17 or 18. pay builds the SHOP-SUBMITORDER request
 * from the same shop list and addressId, and its replies come back as 19 or 18. onActivityResult
 * reloads addresses after the add-address screen and, for a payment result, either closes the
 * screen or offers to pay again.
 */
package com.xr.snatch.normalmall.goodsclassify;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.xr.snatch.R;
import com.xr.snatch.bean.NMGoodsBean;
import com.xr.snatch.bean.ShopBean;
import com.xr.snatch.server.AccessTokenKeeper;
import com.xr.snatch.server.NMServerDao;
import com.xr.snatch.server.ServerDaoRequestListener;
import com.xr.snatch.server.XRHandler;
import com.xr.snatch.usercenter.AddAddressActivity;
import com.xr.snatch.util.ImageLoader2;
import com.xr.snatch.util.LoadingDialog;
import com.xr.snatch.widget.NoScrollListView;
import com.xr.snatch.widget.NormalDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 提交订单界面
 *
 */
@ContentView(R.layout.activity_submit_order)
public class SubmitOrderActivity extends Activity {

    private String userId; // 用户id

    private String session; // session

    private Intent intent;

    private LayoutInflater inflater;

    private ShopListAdapter shopAdapter;

    @ViewInject(R.id.goods_listView)
    private NoScrollListView goodsListView;
    // 用于获取焦点
    @ViewInject(R.id.submit_linearlayout2)
    private LinearLayout submitLayout;

    /**
     * Raw list of ShopBean from the SBS extra; the shop adapter, calculateTotal and pay all walk
     * it.
     */
    ArrayList shopBeans;

    // 地址部分
    @ViewInject(R.id.noaddrlinear)
    LinearLayout noAddrLayout;

    @ViewInject(R.id.addrlinear)
    LinearLayout addrLayout;

    @ViewInject(R.id.so_uname)
    TextView unameText;

    @ViewInject(R.id.so_utel)
    TextView utelText;

    @ViewInject(R.id.so_uaddr)
    TextView uaddrText;

    @ViewInject(R.id.totalMoney)
    private TextView totalMoneyText;

    /**
     * Sent by pay as m_addressid; nothing in this class assigns it.
     */
    String addressId;

    NormalDialog payFailDialog;

    /**
     * Set only by calculateTotal during init; pay sends it as both m_realprice and m_allprice.
     */
    private double totalPrice;

    LoadingDialog loadingDialog;

    private NMServerDao serverDao;

    /**
     * Built during field initialization, with this activity serving as both owner and Context.
     */
    private XRHandler handler = new SubmitOrderHandler(this, this);

    /**
     * Kept as fields so onActivityResult can resend the same address-list request unchanged.
     */
    private Map requestParams;

    private ServerDaoRequestListener requestListener;

    String extraInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before init, which uses goodsListView and totalMoneyText.
        ViewUtils.inject(this);

        inflater = getLayoutInflater();
        init();
        submitLayout.setFocusable(true);
        submitLayout.setFocusableInTouchMode(true);
        submitLayout.requestFocus();

    }

    /**
     * 初始化参数
     */
    private void init() {

        intent = getIntent();
        // m_userid is later sent under the key m_name, next to m_session.
        Map userMap = AccessTokenKeeper.readAccessToken(this);
        userId = (String) userMap.get("m_userid");
        session = (String) userMap.get("m_session");
        // The extra must be present, because calculateTotal iterates shopBeans without a null
        // check, although the adapters accept null.
        shopBeans = intent.getParcelableArrayListExtra("SBS");
        shopAdapter = new ShopListAdapter();
        goodsListView.setAdapter(shopAdapter);

        // 显示总价,先要计算
        calculateTotal();

        serverDao = new NMServerDao(this);
        loadingDialog = new LoadingDialog(this);
        requestListener = new ServerDaoRequestListener(handler, 17, 18);

        // 地址部分
        requestParams = new HashMap();
        requestParams.put("JUDGEMETHOD", "SNATCHTREASURE-ADDRESSLIST");
        requestParams.put("m_name", userId);
        requestParams.put("m_session", session);
        // The address list is requested as soon as the screen opens, and the reply is routed
        // through requestListener.
        serverDao.ServerRequestCallback(requestParams, requestListener);

    }

    @OnClick(R.id.back)
    private void back(View view) {
        finish();
    }

    // 核对订单
    @OnClick(R.id.payBtn)
    private void pay(View view) {

        /**
         * 先组装参数
         */
        Map requestMap = new HashMap();
        requestMap.put("JUDGEMETHOD", "SHOP-SUBMITORDER");
        requestMap.put("m_name", userId);
        requestMap.put("m_session", session);
        List buyInfoList = new ArrayList();
        for (Iterator<ShopBean> iterator = shopBeans.iterator(); iterator.hasNext();) {
            ShopBean tmpBean = iterator.next();
            // Each shop becomes one map holding m_shopid and, under the shop id itself as key, its
            // goods list; shop "s1" with one item gives {m_shopid: s1, s1: [{m_goodsid,
            // m_goodsnum, m_guigeid}]}.
            Map buyInfoMap = new HashMap();
            buyInfoMap.put("m_shopid", tmpBean.getSid());

            List goodsList = new ArrayList();
            List goodsOldList = tmpBean.getSgoods();
            for (Iterator<NMGoodsBean> iterator2 = goodsOldList.iterator(); iterator2.hasNext();) {
                NMGoodsBean tmpGooodsBean = iterator2.next();
                Map tmpGoodsMap = new HashMap();
                tmpGoodsMap.put("m_goodsid", tmpGooodsBean.getId());
                // Appending "" turns the count into its decimal text.
                tmpGoodsMap.put("m_goodsnum", tmpGooodsBean.getGnum() + "");
                tmpGoodsMap.put("m_guigeid", tmpGooodsBean.getGuigeid());
                goodsList.add(tmpGoodsMap);

            }
            buyInfoMap.put(tmpBean.getSid(), goodsList);
            buyInfoList.add(buyInfoMap);
        }

        requestMap.put("m_buygoodsinfo", buyInfoList);

        // Both price fields get the same double text, so a total of 1071 becomes "1071.0";
        // m_mansub is always "0".
        requestMap.put("m_realprice", totalPrice + "");
        // 总共
        requestMap.put("m_allprice", totalPrice + "");

        requestMap.put("m_mansub", "0");
        requestMap.put("m_addressid", addressId); // 地址

        loadingDialog.showProgress("正在提交...");
        // Success comes back as 19 and errors as 18, the same error code the address request uses.
        serverDao.ServerRequestCallback(requestMap, new ServerDaoRequestListener(handler, 19, 18));
    }

    @OnClick(R.id.addnewaddr)
    private void addAddr(View view) {
        // Request code 1 makes onActivityResult reload the addresses whatever result the
        // add-address screen returns.
        startActivityForResult(new Intent(this, AddAddressActivity.class), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            serverDao.ServerRequestCallback(requestParams, requestListener);
        } else if (requestCode == 2) {
            // Only result code 4 is acted on; a missing PO extra reads as false and opens the
            // pay-again dialog.
            if (resultCode == 4) {
                boolean isPayOK = data.getBooleanExtra("PO", false);
                Log.i("INFO", "isPayOK__" + isPayOK);
                if (isPayOK) {
                    finish();// 关闭订单界面
                } else {
                    // The dialog offers to leave payment for later or to pay now, each through its
                    // own listener that holds this activity; the dialog is kept in payFailDialog.
                    NormalDialog.NormalDialogBuilder builder = new NormalDialog.NormalDialogBuilder(this);
                    builder.setMessage("支付遇到问题？\n您可以继续支付或者在订单管理里面继续支付。");
                    builder.setTitle("提示");
                    builder.setNegativeButton("以后支付", new SubmitOrderCloseListener(this));
                    builder.setPositiveButton("继续支付", new SubmitOrderPayNowListener(this));
                    payFailDialog = builder.create();
                    payFailDialog.show();

                }
            }
        }
    }

    // 算出总共的价格
    private void calculateTotal() {
        // Summing in BigDecimal keeps the decimal value of each price, so a price of 0.1 times 3
        // adds up to 0.3 here, where double arithmetic gives 0.30000000000000004. The sum is
        // turned back into a double only at the end.
        totalPrice = 0;
        BigDecimal sum = BigDecimal.ZERO;
        for (Iterator<ShopBean> iterator = shopBeans.iterator(); iterator.hasNext();) {
            ShopBean tmpBean = iterator.next();
            for (Iterator<NMGoodsBean> goodIterator = tmpBean.getSgoods().iterator(); goodIterator.hasNext();) {
                NMGoodsBean tmpGoodBean = goodIterator.next();
                BigDecimal eachPrice = BigDecimal.valueOf(tmpGoodBean.getGprice()).multiply(BigDecimal.valueOf(tmpGoodBean.getGnum()));
                sum = sum.add(eachPrice);

            }

        }

        totalPrice = sum.doubleValue();
        // String.valueOf on a double shows 416.0 rather than 416.00, with no currency formatting.
        totalMoneyText.setText(String.valueOf(totalPrice));

    }

    /**
     * 商家显示CELL
     *
     */
    class ShopGoodsAdapter extends BaseAdapter {

        /**
         * Child adapter for one shop's goods; the list comes from getSgoods when the adapter is
         * built.
         */
        ShopBean shopBean = null;
        List goods = null;

        public ShopGoodsAdapter(ShopBean shopBean) {
            this.shopBean = shopBean;
            goods = shopBean.getSgoods();

        }

        @Override
        public int getCount() {

            // A shop without a goods list shows no rows.
            return goods == null ? 0 : goods.size();
        }

        @Override
        public Object getItem(int position) {
            return goods.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GoodsItemHolder goodsHolder;
            // Rows are inflated once and their views are cached in the tag, so recycled rows reuse
            // the holder.
            if (convertView == null) {
                convertView = LayoutInflater.from(SubmitOrderActivity.this).inflate(R.layout.item_submit_order, null);
                goodsHolder = new GoodsItemHolder();
                goodsHolder.image = (ImageView) convertView.findViewById(R.id.submit_image);
                goodsHolder.title = (TextView) convertView.findViewById(R.id.submit_text);
                goodsHolder.price = (TextView) convertView.findViewById(R.id.submit_goods_price);
                goodsHolder.num = (TextView) convertView.findViewById(R.id.submit_num);
                convertView.setTag(goodsHolder);
            } else {
                goodsHolder = (GoodsItemHolder) convertView.getTag();
            }
            if (goods != null && !goods.isEmpty()) {

                NMGoodsBean goodsBean = (NMGoodsBean) goods.get(position);
                ImageLoader2.getInstance(SubmitOrderActivity.this).displayImage(goodsHolder.image, goodsBean.getImage());
                goodsHolder.title.setText(goodsBean.getTitle());
                goodsHolder.price.setText(String.valueOf(goodsBean.getGprice()));
                goodsHolder.num.setText(String.valueOf(goodsBean.getGnum()));

            }

            return convertView;
        }

        class GoodsItemHolder {
            private ImageView image;
            private TextView title;
            private TextView price;
            private TextView num;

        }

    }

    // 商品列表ADAPTER
    public class ShopListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return shopBeans == null ? 0 : shopBeans.size();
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
            ShopItemHolder holder;
            if (convertView == null) {
                holder = new ShopItemHolder();
                // The shopping-cart row layout is reused: the freight row is shown and the
                // checkbox hidden once, at inflation, and recycled rows keep those settings.
                convertView = inflater.inflate(R.layout.item_shoppingcart2, null);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.rbutton);
                holder.shopName = (TextView) convertView.findViewById(R.id.sname);
                holder.goodsList = (NoScrollListView) convertView.findViewById(R.id.childlist);
                holder.freightText = (TextView) convertView.findViewById(R.id.yunfee);
                holder.freightLayout = (LinearLayout) convertView.findViewById(R.id.yunfeelinear);

                holder.freightLayout.setVisibility(View.VISIBLE);
                holder.checkBox.setVisibility(View.GONE);
                convertView.setTag(holder);
            } else {
                holder = (ShopItemHolder) convertView.getTag();

            }

            if (shopBeans != null && !shopBeans.isEmpty()) {

                ShopBean shopBean = (ShopBean) shopBeans.get(position);
                holder.shopName.setText(shopBean.getSname());
                // A new child adapter is built on every bind, so a recycled row always lists the
                // goods of the shop at this position.
                ShopGoodsAdapter childAdapter = new ShopGoodsAdapter(shopBean);
                holder.goodsList.setAdapter(childAdapter);
                holder.freightText.setText(String.valueOf(shopBean.getYunfee()));

            }

            return convertView;
        }

    }

    // 商家列表项
    private class ShopItemHolder {
        public CheckBox checkBox;


        public TextView shopName;

        public NoScrollListView goodsList;

        public TextView freightText;

        public LinearLayout freightLayout;

    }

    // 销毁
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sets the dao's exit flag when the screen goes away; the null check covers a destroy that
        // happens before init assigned the dao.
        if (serverDao != null)
            serverDao.exit = true;

    }
}
