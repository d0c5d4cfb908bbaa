/*
 * Rating screen for the goods in one order. initData takes the OrderBean from the "OB" extra and
 * collects each item's id. It sets up two arrays that follow the list's order: ratings, which
 * start at "5", and comments, which start empty. The adapter draws one row per item and gives each
 * row's rating bar and text box listeners bound to that row's position, so the user's input lands
 * in the same array slot. The left button and the hardware back key open a leave dialog, and the
 * right button opens a submit dialog whose confirm button uses GoodsEvaluateSubmitListener.
 */
package com.xr.snatch.normalmall.usercenter.ordermanagement;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.xr.snatch.R;
import com.xr.snatch.bean.GoodsBean;
import com.xr.snatch.bean.OrderBean;
import com.xr.snatch.server.AccessTokenKeeper;
import com.xr.snatch.server.ServerDao;
import com.xr.snatch.util.ImageLoader2;
import com.xr.snatch.util.LoadingDialog;
import com.xr.snatch.widget.NormalDialog;
import com.xr.snatch.widget.RatingBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.activity_goodsevaluate)
public class GoodsEvaluateActivity extends Activity {

    @ViewInject(R.id.listview)
    private ListView listView;

    private ArrayList unusedIds;
    Map params;
    Map accessToken;
    private Intent intent;
    private OrderBean orderBean;
    // 每个商品的id的集合
    List goodsIds;
    // 订单号
    String orderNo;
    // 商铺id
    String shopId;
    //商品集合
    private List goodsList;
    //listview的适配器
    private MyListAdapter adapter;
    /**
     * Indexed by list position: row i reads and writes ratings[i] and contents[i]. Ratings are
     * stored as numeric strings because getView parses them with Integer.parseInt.
     */
    String[] ratings;
    String[] contents;
    LoadingDialog helper;
    NormalDialog submitDialog;
    NormalDialog leaveDialog;
    ServerDao serverDao;
    /**
     * Both are created at field initialisation with this activity, before onCreate runs.
     */
    Handler handler = new GoodsEvaluateHandler(this);
    ServerDao.RequestListener requestListener = new GoodsEvaluateRequestListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initData();
    }

    // 初始化数据
    private void initData() {
        goodsIds = new ArrayList();
        helper = new LoadingDialog(this);
        intent = getIntent();
        goodsList = new ArrayList();
        //获取商品的数据集合
        orderBean = (OrderBean) intent.getSerializableExtra("OB");
        orderNo = orderBean.getOrderno();
        goodsList = orderBean.getGoodslist();
        // 获取商铺id
        shopId = orderBean.getShopid();
        // 根据商品的id保存
        for (int i = 0; i < goodsList.size(); i++) {
            // goodsIds keeps the goods list order, so index i here matches row i of the list.
            goodsIds.add(((GoodsBean)goodsList.get(i)).getmId());
        }
        // 每个商品要对应评论星的数据
        ratings = new String[goodsIds.size()];
        // 每个商品要对应评论内容
        contents = new String[goodsIds.size()];
        // 初始化星的个数是5个,初始化评论内容
        for (int i = 0; i < ratings.length; i++) {
            // Every item starts at five stars with an empty comment, so an item the user leaves
            // alone still has values.
            ratings[i] = "5";
            contents[i] = "";
        }
        params = new HashMap();
        // The access token is read once, when the screen opens.
        accessToken = AccessTokenKeeper.readAccessToken(this);
        serverDao = new ServerDao(this);
        // The adapter gets the same list instance that the arrays were sized from.
        adapter = new MyListAdapter(goodsList);
        listView.setAdapter(adapter);

    }

    // 返回键
    @OnClick(value = R.id.leftBtn)
    private void leftOnClick(View v){
        showLeaveDialog();
    }


    // 评价按钮的触发事件
    @OnClick(value = R.id.rightBtn)
    private void submitOnClick(View v){
        //点击随即弹出对话框
        showSubmitDialog();
    }

    //手机back键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down event of a back press opens the dialog, so holding the key does
        // not stack dialogs; true consumes the event so the screen stays open, and any other key
        // returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            showLeaveDialog();
            return true;
        }
        return false;
    }

    // 离开时弹出对话框
    private void showLeaveDialog() {
        // A new dialog is built on each call, and the last one is kept in leaveDialog.
        NormalDialog.NormalDialogBuilder builder = new NormalDialog.NormalDialogBuilder(this);
        builder.setTitle("\u63d0\u793a");
        builder.setMessage("\u4eb2\uff0c\u8bc4\u4ef7\u8fd8\u672a\u5b8c\u6210\uff0c\u4f60\u786e\u5b9a\u79bb\u5f00\u5417\uff1f");
        builder.setNegativeButton("\u79bb\u5f00", new GoodsEvaluateExitListener(this));
        builder.setPositiveButton("\u7ee7\u7eed\u8bc4\u4ef7", new GoodsEvaluateDismissListener(this));
        // Kept in a package-visible field, so classes in this package that hold the activity can
        // reach the shown dialog.
        leaveDialog = builder.create();
        leaveDialog.show();
    }

    // 提交时弹出对话框
    private void showSubmitDialog() {
        // Built the same way as the leave dialog; the confirm button is wired to
        // GoodsEvaluateSubmitListener.
        NormalDialog.NormalDialogBuilder builder = new NormalDialog.NormalDialogBuilder(this);
        builder.setTitle("\u63d0\u793a");
        builder.setMessage("\u4eb2\uff0c\u8bc4\u4ef7\u540e\u5c31\u4e0d\u80fd\u9000\u8d27\u54af\uff0c\u4f60\u786e\u5b9a\u8bc4\u4ef7\u5417\uff1f");
        builder.setNegativeButton("\u53d6\u6d88", new GoodsEvaluateCloseListener(this));
        builder.setPositiveButton("\u786e\u5b9a", new GoodsEvaluateSubmitListener(this));
        submitDialog = builder.create();
        submitDialog.show();
    }

    // 初始化UI数据的listview的适配器
    class MyListAdapter extends BaseAdapter {
        final GoodsEvaluateActivity activity = GoodsEvaluateActivity.this;
        /**
         * -1 means no row is selected; any other value is the row whose text box takes focus when
         * it is drawn.
         */
        int selectedPosition = -1;
        private LayoutInflater inflater = LayoutInflater
                .from(GoodsEvaluateActivity.this);
        public List list;

        public MyListAdapter(List list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the list view shows no rows instead of failing.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as its id.
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            GoodsViewHolder holder;
            // Rows are reused: a new one is inflated and its child views are cached in a holder
            // only when the list view has no view to give back.
            if (view == null) {
                view = inflater.inflate(R.layout.item_orderevaluate, null);
                holder = new GoodsViewHolder();
                //商品图片
                holder.goodsImage = (ImageView) view.findViewById(R.id.goodspic);
                //商品名称
                holder.nameView = (TextView) view.findViewById(R.id.name);
                //商品价格
                holder.priceView = (TextView) view.findViewById(R.id.price);
                //商品数量
                holder.countView = (TextView) view.findViewById(R.id.count);
                holder.ratingBar = (RatingBar) view
                        .findViewById(R.id.ratingbar);
                holder.contentEdit = (EditText) view
                        .findViewById(R.id.content_edt);
                view.setTag(holder);
            } else {
                holder = (GoodsViewHolder) view.getTag();
            }
            if (list != null) {
                GoodsBean goods = (GoodsBean) list.get(position);
                //加载商品图片
                String strurl = goods.getmImage();
                // The image tag holds the URL the view last loaded, so a reused row that already
                // shows this picture is not loaded again.
                if (!strurl.equals(holder.goodsImage.getTag())) {
                    ImageLoader2.getInstance(GoodsEvaluateActivity.this).displayImage(holder.goodsImage, strurl);
                    holder.goodsImage.setTag(strurl);
                }
                // 填入商品名称
                holder.nameView.setText(goods.getmTitle());
                // 填入商品价格
                holder.priceView.setText("\uffe5" + goods.getmPrice());
                // 填入商品数量
                holder.countView.setText("x" + goods.getMsalecount());
            }

            // 设置星的个数与文本框的监听器
            holder.ratingBar.setStar(Integer.parseInt(ratings[position]));
            // A new listener bound to this position replaces the old one, so rating changes go to
            // this row's slot.
            holder.ratingBar.setOnRatingChangeListener(new EvaluateRatingListener(this, position));
            // 复用的条目先去掉旧位置的监听并显示本位置的评论，输入只写入本位置
            holder.contentEdit.removeTextChangedListener(holder.textWatcher);
            holder.contentEdit.setText(contents[position]);
            // The watcher is stored in the holder so that the next rebind of this view can remove
            // it.
            holder.textWatcher = new EvaluateTextWatcher(this, position);
            holder.contentEdit.addTextChangedListener(holder.textWatcher);
            holder.contentEdit.setOnTouchListener(new EvaluateTouchListener(this, position));

            // Only the row at selectedPosition takes focus, with the cursor after its existing
            // text; other rows are left as they are.
            if (selectedPosition != -1) {
                if (selectedPosition == position) {
                    // 将焦点移到选中的条目上
                    holder.contentEdit.requestFocus();
                    // 将光标设置到最后
                    holder.contentEdit.setSelection(holder.contentEdit.getText()
                            .toString().length());
                }
            }

            // Returns the reused or newly inflated row.
            return view;
        }

    }
    //商品视图
    private final class GoodsViewHolder {
        public ImageView goodsImage;
        public TextView nameView, priceView, countView;
        public RatingBar ratingBar;
        public EditText contentEdit;
        public EvaluateTextWatcher textWatcher;
    }
}
