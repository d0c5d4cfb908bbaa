/*
 * Bottom popup for choosing a goods spec and a quantity, then buying the goods or adding them to
 * the cart. The constructor preselects the first spec, inflates the layout, lays out one tag per
 * spec name and wires the listeners. It then dims the host window to half opacity, and the dismiss
 * listener restores that opacity. A three-slot selection array (spec id, quantity, price) is given
 * to the cart and buy listeners; afterwards the same array object is updated in place by the
 * quantity buttons and GoodsSpecSelectListener. Spec choices and button clicks report price,
 * original price and name through the GuigeCallback.
 */
package com.xr.snatch.normalmall.goodsclassify;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xr.snatch.R;
import com.xr.snatch.bean.GuiGeBean;
import com.xr.snatch.server.NMServerDao;
import com.xr.snatch.server.XRHandler;
import com.xr.snatch.util.LoadingDialog;
import com.xr.snatch.widget.AutoFitView;
import com.xr.snatch.widget.OnIndexChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 选择规格
 */
public class GoodsSpecPopup extends PopupWindow {
    private Activity activity;

    private RelativeLayout deleteLayout;

    private View contentView;

    /**
     * 购买数量
     */
    private int count = 1;

    /**
     * 重要变量：用于选择规格或尺寸数据
     */
    List specs; // 规格或尺寸的数据源

    /**
     * 用于存储需要传入加入购物车或购买的请求参数
     * 顺序依次为：规格标识、购买份数、购买价格
     */
    String[] selection;

    /**
     * 购买物品的数量
     */
    private TextView countText;
    /**
     * 购买数量减的按钮
     */
    private ImageView minusView;
    /**
     * 购买数量加的按钮
     */
    private ImageView plusView;

    // //////////////////////////////重要UI//////////////////////////////////
    /**
     * 点击规格后的价格
     */
    TextView priceText;
    /**
     * 马上购买按钮
     */
    private TextView buyNowView;
    /**
     * 加入购物车按钮
     */
    private TextView addToCartView;

    TextView animationText; // 当加入购物车时加入动画

    /**
     * Created during field initialization, before the constructor body runs, so it receives this
     * popup before specs and the views are set; it reads them only when a tag is chosen.
     */
    private OnIndexChangeListener specListener = new GoodsSpecSelectListener(this); // 规格选择标签的监听器

    private AutoFitView specView; // 选择规格或尺寸的视图

    private DetailGoodsActivity.AddToCartListener cartListener;

    private DetailGoodsActivity.BuyNowListener buyListener;

    private Intent intent;

    // ////////////////////////重要数据/////////////////////////////////
    GuiGeBean selectedSpec; // 当前已选择的规格数据
    /**
     * Receives price, original price and spec name whenever a spec tag, the plus or minus button,
     * or the close area is clicked.
     */
    DetailGoodsActivity.GuigeCallback callback;
    /**
     * 网络访问
     */
    private NMServerDao server;

    /**** Loading 与 动画 *******/
    Animation animation;
    LoadingDialog loadingDialog;

    private XRHandler handler;

    public GoodsSpecPopup(List specs, DetailGoodsActivity.GuigeCallback callback, Activity activity, NMServerDao server,
                          com.xr.snatch.normalmall.goodsclassify.DetailGoodsActivity.AddToCartListener cartListener,
                          com.xr.snatch.normalmall.goodsclassify.DetailGoodsActivity.BuyNowListener buyListener) {
        super();
        this.callback = callback;
        this.specs = specs;
        this.activity = activity;
        this.server = server;
        this.buyListener = buyListener;
        this.cartListener = cartListener;
        // specs must be a non-empty list of GuiGeBean: index 0 becomes the current spec so
        // callbacks have values before any tag is tapped, and an empty list throws
        // IndexOutOfBoundsException.
        selectedSpec = (GuiGeBean) specs.get(0);

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        contentView = inflater.inflate(R.layout.goodsselect_dialog, null);
        intent = new Intent();

        loadingDialog = new LoadingDialog(activity);
        animation = AnimationUtils.loadAnimation(activity, R.anim.add_up_animation);

        // The handler gets this popup so its messages can close the loading dialog and play the
        // added-to-cart text animation.
        handler = new SpecPopupHandler(this, activity);

        // 初始化视图
        initViews();
        // 为需要使用的View设置数据和监听器
        fillSpecs();
        // fillSpecs and bindListeners use views found by initViews, so this order must be kept.
        // bindListeners also creates the selection array that GoodsSpecSelectListener writes into.
        bindListeners();

        this.setContentView(contentView);

        this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.AnimBottom);

        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        this.setBackgroundDrawable(dw);
        // 软键盘弹出时调整窗口大小
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setOutsideTouchable(true);

        // 窗口背景透明度
        setWindowAlpha(0.5f);
        // Any dismissal restores full window opacity after the 0.5 set above.
        this.setOnDismissListener(new SpecDismissListener());
    }

    /**
     * 绘制特殊效果：透明度，值 0.0-1.0
     */
    public void setWindowAlpha(float f) {
        // Changes the alpha of the host activity's whole window, not of the popup itself; f is
        // expected between 0.0 and 1.0.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = f;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // 购买数量
        countText = (TextView) contentView.findViewById(R.id.goodsCounts);
        // 两个按钮
        minusView = (ImageView) contentView.findViewById(R.id.mins);
        plusView = (ImageView) contentView.findViewById(R.id.plus);

        // 一个删除按钮
        deleteLayout = (RelativeLayout) contentView.findViewById(R.id.delete);

        // 价格文本
        priceText = (TextView) contentView.findViewById(R.id.pop_price);

        // 马上购买
        buyNowView = (TextView) contentView.findViewById(R.id.buynow);
        // 加入购物车
        addToCartView = (TextView) contentView.findViewById(R.id.addToCart);

        // 加入购物车可能出现的动画View
        animationText = (TextView) contentView.findViewById(R.id.tv_animation);

        // 选择规格或尺寸的视图
        specView = (AutoFitView) contentView.findViewById(R.id.guige_AFview);

    }

    /**
     * 为AutoFitView填入数据视图标签（规格参数等）
     *
     */
    private void fillSpecs() {

        // 为AFView填入标签数据
        List list = new ArrayList<>();
        // Tags keep the order of specs, and GoodsSpecSelectListener uses the reported index
        // directly on specs, so the two lists must stay aligned.
        for (Object bean1 : specs) {
            GuiGeBean bean = (GuiGeBean) bean1;
            String value = bean.getGuige();
            list.add(value);
        }

        specView.layoutTags(list, new TextView(activity), specListener);
    }

    /**
     * 设置选择规格页面需要的监听器
     */
    private void bindListeners() {

        // 先修改请求参数中的数量
        selection = new String[3];
        // Slot 0 (spec id) and slot 2 (price) stay null until a spec tag is chosen; only the
        // quantity is preset.
        selection[1] = "1"; // 默认初始化数量为1

        // 两个按钮的监听
        plusView.setOnClickListener(new SpecCountClickListener());
        minusView.setOnClickListener(new SpecCountClickListener());
        // 删除按钮
        deleteLayout.setOnClickListener(new SpecCountClickListener());

        // Both listeners get the same array object, which later clicks keep changing in place.
        cartListener.setParams(selection);
        buyListener.setParams(selection);

        // 马上购买
        buyNowView.setOnClickListener(buyListener);
        // 加入购物车
        addToCartView.setOnClickListener(cartListener);
    }

    /**
     * 加或减的点击事件监听器
     */
    class SpecCountClickListener implements View.OnClickListener {
        /**
         * One listener class serves minus, plus and the close area, which are told apart by view
         * id. Minus stops at 1, so the quantity never drops below 1; e.g. count 1 stays 1, while
         * count 3 becomes 2 and selection[1] becomes "2". After any of the three clicks, the
         * callback gets the current spec's price, original price and name.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.mins:
                    if (count > 1) {
                        count--;
                        countText.setText(String.valueOf(count));
                        selection[1] = String.valueOf(count);
                    }
                    break;
                case R.id.plus:
                    count++;
                    countText.setText(String.valueOf(count));
                    selection[1] = String.valueOf(count);
                    break;
                // Dismissing also fires SpecDismissListener, which restores window opacity; the
                // price callback below still runs afterwards.
                case R.id.delete:
                    dismiss();
                    break;
            }
            // 根据当前选择的规格刷新价格
            callback.onSelected(selectedSpec.getPrice(), selectedSpec.getOlderPrice(), selectedSpec.getGuige());
        }
    }

    /**
     * Single-method callback that takes a spec reference string.
     */
    public interface SpecChoiceListener {
        void onChoose(String ref);
    }

    class SpecDismissListener implements OnDismissListener {
        @Override
        public void onDismiss() {
            setWindowAlpha(1.0f);
        }

    }

}
