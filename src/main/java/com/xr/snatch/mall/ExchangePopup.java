/*
 * Shows a fixed-width confirmation popup listing the user's total score and the score an exchange
 * needs. The constructor inflates the layout, fills both numbers, wires the confirm and cancel
 * buttons to their listener classes and dims the host activity's window to half alpha. Confirming
 * passes "exchange" to the StringCallback; cancelling passes nothing. Both buttons, an outside
 * touch or a back press close the popup, and the dismiss listener puts the window alpha back to 1.
 * The dimming happens in the constructor, not at show time, so only a dismiss undoes it.
 */
package com.xr.snatch.mall;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.xr.snatch.R;

public class ExchangePopup extends PopupWindow{

  private Activity activity;

  private View contentView;

  /**
   * Read by ExchangeConfirmListener, which passes it "exchange" on confirm; the cancel path never
   * calls it.
   */
  StringCallback callback;

  public ExchangePopup(Activity activity,int needScore,int allScore, StringCallback callback) {
    this.activity = activity;
    this.callback = callback;
    LayoutInflater inflater = (LayoutInflater) activity
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    contentView = inflater.inflate(R.layout.popwindow_exchange, null);

    setContentView(contentView);

    /*设置弹出窗口特征*/
    // 点击事件控件
    TextView sureButton = (TextView) contentView.findViewById(R.id.sure); // 确认按钮
    TextView cancelButton = (TextView) contentView.findViewById(R.id.cancel); // 取消按钮
    TextView allScoreView = (TextView) contentView.findViewById(R.id.all); // 全部积分
    TextView needScoreView = (TextView) contentView.findViewById(R.id.need); // 所需积分
    
    // The scores are ints, so appending an empty string turns 350 into the text "350".
    allScoreView.setText(allScore+"");
    needScoreView.setText(needScore+"");
    
    sureButton.setOnClickListener(new ExchangeConfirmListener(this));
    cancelButton.setOnClickListener(new ExchangeCancelListener(this));
    // 设置弹出窗体的宽
    Display display = activity.getWindow().getWindowManager()
        .getDefaultDisplay();
    int height = display.getHeight();
    int width = display.getWidth();
    float density = activity.getResources().getDisplayMetrics().density;

    // 240 density-independent pixels converted to pixels; at density 2.0 the popup is 480 px wide.
    setWidth((int) (240*density));
    // 设置弹出窗体的高
    setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
    // 设置弹出窗体可点击
    this.setFocusable(true);
    // 设置弹出窗体动画效果
    this.setAnimationStyle(R.style.AnimBottom);
    // 实例化一个透明的ColorDrawable
    ColorDrawable dw = new ColorDrawable(0);
    // 设置弹出窗体的背景
    this.setBackgroundDrawable(dw);
    // A background drawable is set so that outside touches and the back key can dismiss the window
    // on platform versions that need one.
    setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    // 点击窗体外部可关闭
    setOutsideTouchable(true);
    // 调暗屏幕背景
    setBackgroundAlpha(0.5f);

    setOnDismissListener(new ExchangePopupDismissListener());
  }

  /** 设置添加屏幕的背景透明度 **/
  public void setBackgroundAlpha(float bgAlpha) {
    // Changes the alpha of the whole activity window: 0.5 dims everything behind the popup and 1
    // restores it. Each call replaces the previous value.
    WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
    lp.alpha = bgAlpha;
    activity.getWindow().setAttributes(lp);
  }

  /**
   * Registered in the constructor, so every way of closing the popup ends with the window back at
   * full alpha.
   */
  class ExchangePopupDismissListener implements OnDismissListener {

    @Override
    public void onDismiss() {
      setBackgroundAlpha(1f);
      
    }
  }

}
