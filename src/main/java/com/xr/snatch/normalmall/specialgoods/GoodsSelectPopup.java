/*
 * Builds the bottom popup in which a buyer picks one spec from a list and a quantity before
 * buying. The constructor keeps the given callbacks and listeners, defaults the selection to the
 * first spec, turns each spec's value3 into a tag in an AutoFitView and wires the buttons. The
 * three-slot selectedValuesNM array is filled by the quantity buttons (slot 1) and by
 * SpecItemSelectedListener (slots 0 and 2), and is handed to the cart and buy-now listeners. The
 * activity window is dimmed while the popup exists and restored when it is dismissed.
 */
package com.xr.snatch.normalmall.specialgoods;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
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

public class GoodsSelectPopup extends PopupWindow {

	ExchangeDetailGoodsActivity.GuigeCallback goodsSelectCallback;
	private View contentView;
	private NMServerDao serverDao;
	private Activity activity;
	String[]	selectedValuesNM;
	private TextView countText;
	private ImageView minsButton, plusButton; 
	private RelativeLayout deleteLayout;
    /**
     * Starts at 1, and the minus button never takes it below 1.
     */
    private int quantity = 1;
	TextView priceText;
	private TextView buyNowView, addToCartView;
	List guiGeList;
	TextView animationText;
	Animation showAnimation;
	LoadingDialog loadingDialog;
	private XRHandler handler;
	private Intent intent;
	private AutoFitView guiGeView;
	private OnIndexChangeListener itemSelectListener = new SpecItemSelectedListener(this);
	GuiGeBean selectedGuiGe;
	private ExchangeDetailGoodsActivity.SubmitCartListener cartListener;
	private ExchangeDetailGoodsActivity.BuyNowListener buyListener;
	
	public GoodsSelectPopup(List gglist, ExchangeDetailGoodsActivity.GuigeCallback hsc, Activity ct, NMServerDao dao, ExchangeDetailGoodsActivity.SubmitCartListener lis1, ExchangeDetailGoodsActivity.BuyNowListener lis2) {
		super();
		this.goodsSelectCallback = hsc;
		guiGeList = gglist;
		activity = ct;
		serverDao = dao;
		cartListener = lis1;
		buyListener = lis2;
		// The spec list must hold at least one entry, or get(0) throws IndexOutOfBoundsException.
		selectedGuiGe = (GuiGeBean) guiGeList.get(0);
		LayoutInflater inflater = (LayoutInflater)ct.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.goodsselect_dialog, null);
		intent = new Intent();
		loadingDialog = new LoadingDialog(ct);
		showAnimation = AnimationUtils.loadAnimation(ct, R.anim.add_up_animation);
		handler = new DialogMessageHandler(this, activity);
		// The views must be looked up before the tags are laid out and the listeners bound, as
		// both steps use them.
		initViews();
		initGuiGeList();
		bindListeners();
		this.setContentView(contentView);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
        this.setAnimationStyle(R.style.AnimBottom);
		this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		this.setOutsideTouchable(true);
		// Dims the activity behind, not the popup, and does so here at construction rather than
		// when the popup is shown; DismissListener sets it back to 1.
		this.setWindowAlpha(0.5f);   
		
		this.setOnDismissListener(new DismissListener());
	}
	
	public void setWindowAlpha(float alpha) {
	    // The window attributes are read, changed and written back, because the new alpha only
	    // takes effect through setAttributes; 0.5 is half transparent and 1.0 is opaque.
	    WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
	    lp.alpha = alpha;
	    activity.getWindow().setAttributes(lp);
	}
	
	private void initViews() {
		countText = (TextView) contentView.findViewById(R.id.goodsCounts);
		minsButton = (ImageView) contentView.findViewById(R.id.mins);
		plusButton = (ImageView) contentView.findViewById(R.id.plus);
		deleteLayout = (RelativeLayout) contentView.findViewById(R.id.delete);
		priceText = (TextView) contentView.findViewById(R.id.pop_price);
		buyNowView = (TextView) contentView.findViewById(R.id.buynow);
		addToCartView = (TextView) contentView.findViewById(R.id.addToCart);
		animationText = (TextView) contentView.findViewById(R.id.tv_animation);
		guiGeView = (AutoFitView) contentView.findViewById(R.id.guige_AFview);

		// Only buy now is reachable; the cart listener is still attached to this hidden view.
		addToCartView.setVisibility(View.GONE);
	}
	
	private void initGuiGeList() {
		final List strlist = new ArrayList();
		for(Object ob : guiGeList) {
			GuiGeBean bean = (GuiGeBean) ob;
			// Tags follow list order, so tag index i stands for guiGeList.get(i), which
			// SpecItemSelectedListener relies on.
			String value3 = bean.getValue3();
			strlist.add(value3);
			
		}
		guiGeView.layoutTags(strlist, new TextView(activity), itemSelectListener);

	}
	
	private void bindListeners() {
		// Slot 1 starts as "1" to match quantity; slots 0 and 2 stay null until a tag is chosen.
		selectedValuesNM = new String[3];
		selectedValuesNM[1] = "1";
		plusButton.setOnClickListener(new QuantityClickListener());
		minsButton.setOnClickListener(new QuantityClickListener());
		deleteLayout.setOnClickListener(new QuantityClickListener());
		
		cartListener.setGuigeParams(selectedValuesNM);
		buyListener.setGuigeParams(selectedValuesNM);
		buyNowView.setOnClickListener(buyListener);
		addToCartView.setOnClickListener(cartListener);
	}
	
	public interface SelectionListener {
		public void onSelected(String value);
	}
	
	class QuantityClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch(v.getId()) {
				case R.id.mins:
					if(quantity > 1) {
						quantity--;
						countText.setText(String.valueOf(quantity));
						selectedValuesNM[1] = String.valueOf(quantity);
					}
					break;
				case R.id.plus:
					// There is no upper bound on the quantity.
					quantity++;
					countText.setText(String.valueOf(quantity));
					selectedValuesNM[1] = String.valueOf(quantity);
					break;
				case R.id.delete:
					dismiss();
					break;
			}
			// Runs after every click, including a minus at 1 that changes nothing and the close
			// button, and reports the current spec's value5, value6 and value3.
			goodsSelectCallback.onGuigeSelected(selectedGuiGe.getValue5(), selectedGuiGe.getValue6(), selectedGuiGe.getValue3());
		}
		
	}
	
	/**
	 * Restores full opacity however the popup is dismissed.
	 */
	class DismissListener implements OnDismissListener {

		@Override
		public void onDismiss() {
			setWindowAlpha(1.0f);
		}
		
	}
	
}
