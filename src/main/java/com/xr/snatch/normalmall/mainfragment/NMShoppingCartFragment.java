/*
 * Shows the shopping cart as an expandable list. Each group is a shop map from shopList, and its
 * goods come from that shop's m_cartlist. cartData holds a selection flag for every shop and item
 * at the same positions. initView reads the saved user id and session, builds the adapter and
 * default flags, and requests SHOPCART-LISTINFO only when a session exists, with
 * ShoppingCartHandler given to its listener. The editor and finish buttons toggle the adapter's
 * edit mode, which shows delete buttons on each item. Check clicks and refresh go to listener
 * classes that receive this fragment or the adapter.
 */
package com.xr.snatch.normalmall.mainfragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.xr.snatch.R;
import com.xr.snatch.base.BaseFragment;
import com.xr.snatch.normalmall.goodsclassify.SubmitOrderActivity;
import com.xr.snatch.server.AccessTokenKeeper;
import com.xr.snatch.server.NMServerDao;
import com.xr.snatch.server.ServerDaoRequestListener;
import com.xr.snatch.server.XRHandler;
import com.xr.snatch.util.AppUtils;
import com.xr.snatch.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * （多购）购物车
 */
public class NMShoppingCartFragment extends BaseFragment {

    NMServerDao serverDao;
    //下拉刷新，加载更多
    @ViewInject(R.id.sc_ptrscrollview)
    PullToRefreshScrollView scrollView;
    //主layout
    @ViewInject(R.id.maincontain)
    private View mainContainer;

    /**
     * Receives the cart list reply through the listener built with codes 17/18.
     */
    private XRHandler shoppingCartHandler = new ShoppingCartHandler(this,getActivity());


    ServerDaoRequestListener requestListener;
    /**
     * Held in a field. It holds the cart request map, whose m_page string was taken from page when
     * the map was built.
     */
    Map params;
    private String userId;
    private String session;
    private LayoutInflater inflater3;

    //列表加载显示
    @ViewInject(R.id.sclistview)
    private ExpandableListView listView;

    MyExpandListViewAdapter adapter;
    @ViewInject(R.id.radiobutton)
    RadioButton checkAll;//全选的按钮
    /**
     * getGroupView overwrites this with the m_cartlist of whichever shop it bound last.
     */
    private List cartList;
    @ViewInject(R.id.price)
    private TextView priceView;//总价
    @ViewInject(R.id.editor)
    private TextView editButton;//编辑按钮，显示在完成按钮之前
    @ViewInject(R.id.finish)
    private TextView finishButton;//完成按钮

    /**
     * Each entry maps "shop" to a flag string and "goods" to a list of flag strings, one per item.
     */
    List<Map<String, Object>> cartData;//购物车列表
    List shopList;
    private List selectedList;//将选中的加入结算

    /**
     * Starts true, matching the checked checkAll button and the all-"true" default flags.
     */
    boolean selectAll = true;
    /**
     * Sent as m_page; its string is read when params is built.
     */
    int page = 1;


    @Override
    protected void loadData() {

    }
    /**
     * The Intent carries no extras.
     */
    @OnClick(R.id.settle)
    private void settleOnClick(View v) {
        startActivity(new Intent(getActivity(), SubmitOrderActivity.class));
    }
    @OnClick(R.id.editor)
    private void editorOnClick(View v) {
        // Entering edit mode makes the adapter redraw with delete buttons shown, and the editor
        // button gives way to finish.
        adapter.changeState(true);
        editButton.setVisibility(View.GONE);
        finishButton.setVisibility(View.VISIBLE);
    }
    @OnClick(R.id.finish)
    private void finishOnClick(View v) {
        // Leaving edit mode reverses both: the redraw hides the delete buttons and the editor
        // button returns.
        adapter.changeState(false);
        editButton.setVisibility(View.VISIBLE);
        finishButton.setVisibility(View.GONE);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the container's layout params apply but the fragment manager
        // adds the view itself.
        View view = inflater.inflate(R.layout.fragment_nmshoppingcart, container, false);
        inflater3 = inflater;
        //添加注解
        ViewUtils.inject(this, view);
        // initView reads the injected views, so it must run after injection.
        initView();

        return view;
    }

    //在Fragment显示或隐藏时调用下面的方法
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the fragment becomes visible, mainContainer is passed to BaseFragment and
        // shown, whether or not the cart request was sent.
        if (getUserVisibleHint()) {
            setMainView(mainContainer);
            showMainView();
        }

    }

    private void initView() {
        // The stored token map supplies m_userid and m_session. Only the session is checked below
        // before a request is sent.
        Map accessToken = AccessTokenKeeper.readAccessToken(activity);
        userId = (String) accessToken.get("m_userid");
        session = (String) accessToken.get("m_session");
        serverDao = new NMServerDao(getActivity());//服务器
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);//设置上下拉刷新
        scrollView.setOnRefreshListener(new ShoppingCartRefreshListener(this));

        //显示
        adapter = new MyExpandListViewAdapter();
        listView.setAdapter(adapter);
        // Removes the default expand arrow.
        listView.setGroupIndicator(null);
        // This runs before any reply arrives. shopList is null here, so getGroupCount returns 0
        // and the loop expands nothing.
        for (int i = 0; i < adapter.getGroupCount(); i++) {//大项
            listView.expandGroup(i);
        }
        listView.setOnGroupClickListener(new ShoppingCartGroupClickListener(this));
        // Starts outside edit mode, matching isEditor's default of false.
        finishButton.setVisibility(View.GONE);
        editButton.setVisibility(View.VISIBLE);


        //每个店铺及其商品的选中状态
        cartData = new ArrayList();
        // cartData holds local selection flags as the strings "true" or "false": 2 shops with 3
        // goods each until the first reply, when ShoppingCartHandler rebuilds it from shopList.
        // getGroupView and getChildView index it with the same positions as shopList, so every
        // group and child in shopList needs an entry here.
        for (int i = 0; i < 2; i++) {//两个店铺
            List goodsList = new ArrayList();
            for (int j = 0; j < 3; j++) {//每个店铺有3件商品
                goodsList.add("true");
            }
            Map shopMap = new HashMap();
            shopMap.put("shop", "true");//此店铺选择
            shopMap.put("goods", goodsList);
            cartData.add(shopMap);
        }
        // Redraws so the adapter picks up the new flags.
        adapter.notifyDataSetChanged();
        checkAll.setChecked(true);//总显示是全选的
        checkAll.setOnClickListener(new SelectAllClickListener(this));//点击总的全选框

        //加载购物车，先检测存储是否为登录状态
        if (session != null && !session.isEmpty()) {

            //请求后加载
            params = new HashMap();
            // A null or empty session skips the request and only shows the login toast. userId is
            // sent as m_name.
            params.put("JUDGEMETHOD", "SHOPCART-LISTINFO");
            params.put("m_name", userId);
            params.put("m_session", session);
            params.put("m_page", String.valueOf(page));
            requestListener = new ServerDaoRequestListener(shoppingCartHandler, 17, 18);
            serverDao.ServerRequestCallback(params, requestListener);

            setMainView(mainContainer);//显示主控件
        } else {

            AppUtils.showToast(activity, "请先登录~");
        }
    }

    /**
     * 大的listview里面的父项适配器
     */
    public class MyExpandListViewAdapter extends BaseExpandableListAdapter {

        /**
         * Lets code that holds only the adapter reach the enclosing fragment.
         */
        final NMShoppingCartFragment fragment = NMShoppingCartFragment.this;
        /**
         * getChildView reads this flag. Change it through changeState, so the list redraws.
         */
        public boolean isEditor;//是否处于编辑状态

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override//在每个List里面的子项个数
        public int getChildrenCount(int groupPosition) {
            // Assumes each shop map holds an m_cartlist list; a null shopList gives 0 children.
            return null == shopList ? 0 : ((List) ((Map) shopList.get(groupPosition)).get("m_cartlist")).size();
        }

        public void changeState(boolean isEditor) {
            this.isEditor = isEditor;
            this.notifyDataSetChanged();
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

            final GoodsHolder holder;
            if (null == convertView) {
                convertView = inflater3.inflate(R.layout.item_shoppingcart_goods, null);
                holder = new GoodsHolder();
                holder.checkBox = (RadioButton) convertView.findViewById(R.id.radiobutton);//子项是否选择
                holder.image = (ImageView) convertView.findViewById(R.id.goodspic);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.price = (TextView) convertView.findViewById(R.id.price);
                holder.number = (TextView) convertView.findViewById(R.id.number);
                holder.minus = (TextView) convertView.findViewById(R.id.minus);//减号
                holder.plus = (TextView) convertView.findViewById(R.id.plus);//加号
                holder.delete = (TextView) convertView.findViewById(R.id.delete);//删除
                convertView.setTag(holder);
            } else {
                holder = (GoodsHolder) convertView.getTag();
            }

            // Delete is visible only in edit mode. changeState's notifyDataSetChanged rebinds the
            // rows, so the toggle takes effect.
            if (isEditor) {
                holder.delete.setVisibility(View.VISIBLE);
                holder.delete.setOnClickListener(new DeleteClickListener(this));//点击删除
            } else {
                holder.delete.setVisibility(View.GONE);
            }

            // Only the exact string "false" unchecks the item, and any other value checks it.
            // Example: goods flags ["true","false","true"] leave child 1 unchecked.
            if (((String) ((List) ((Map) cartData.get(groupPosition)).get("goods")).get(childPosition)).equals("false")) {

                holder.checkBox.setChecked(false);//设置子项的选中与否，true-checked
            } else {
                holder.checkBox.setChecked(true);
            }
            // Recycled rows show other positions, so the click listener is recreated on each bind
            // with the current group, child and holder.
            holder.checkBox.setOnClickListener(new ChildCheckClickListener(this,groupPosition,childPosition,holder));//点击了子项


            return convertView;
        }

        @Override
        public Object getGroup(int groupPosition) {
            // Returns null, so shop data has to be read from shopList directly.
            return null;
        }

        @Override
        public int getGroupCount() {
            // A null shopList means no groups.
            return null == shopList ? 0 : shopList.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                                 ViewGroup parent) {
            //父项是店铺
            //父项选取框，店铺名，店铺中的List列表
            ShopHolder holder;

            if (null == convertView) {
                convertView = inflater3.inflate(R.layout.item_shoppingcart, null);
                holder = new ShopHolder();
                holder.checkBox = (RadioButton) convertView.findViewById(R.id.radiobutton);
                holder.shopName = (TextView) convertView.findViewById(R.id.shopname);
                holder.listView = (NoScrollListView) convertView.findViewById(R.id.sublistview);//嵌套
                convertView.setTag(holder);
            } else {
                holder = (ShopHolder) convertView.getTag();
            }
            // Same rule as for items: only "false" unchecks the shop's box.
            if (((String) ((Map) cartData.get(groupPosition)).get("shop")).equals("false")) {

                holder.checkBox.setChecked(false);//设置父项的选中与否，true-checked
            } else {
                holder.checkBox.setChecked(true);
            }
            holder.checkBox.setOnClickListener(
                    new AdapterShopCheckListener(this,groupPosition,holder))
                    ;//点击

            // Without shopList, the shop name keeps whatever text the recycled view already had.
            if (null != shopList) {
                Map shopInfoMap = (Map) shopList.get(groupPosition);
                cartList = (List) shopInfoMap.get("m_cartlist");
                String shopString = (String) shopInfoMap.get("m_shopname");

                holder.shopName.setText(shopString);//显示店铺
            }


            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            // Ids are positions and are reported as stable.
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    /**
     * 子项商品，
     */
    final class GoodsHolder {
        public RadioButton checkBox;//选择框，
        public ImageView image;//图片
        public TextView title;//标题
        public TextView price;//价格
        public TextView number;//数量
        public TextView minus;//减号
        public TextView plus;//加号
        public TextView delete;//删除

        /**
         * The constructor is private, but the enclosing fragment can still create holders, as
         * getChildView does.
         */
        private GoodsHolder() {}
    }

    /**
     * Group row holder; listView refers to the nested NoScrollListView in the shop row.
     */
    final class ShopHolder {
        public RadioButton checkBox;//选择框，
        public TextView shopName;//店铺名称
        public NoScrollListView listView;//商品 列表

        private ShopHolder() {}
    }


    //计算嵌套列表中所有价格的和
    public String calculateTotal(List list) {
        // Sums a list of lists of numeric strings. For example, [["12.5","3"],["4.5"]] adds up to
        // 20.0 and returns "20.0", and an empty outer list returns "0.0". A string that is not a
        // number throws NumberFormatException, and a non-String element throws ClassCastException.
        Double sum = 0.0;
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < ((List) list.get(i)).size(); j++) {
                sum = sum + Double.valueOf((String) ((List) list.get(i)).get(j));
            }
        }
        return String.valueOf(sum);
    }


}
