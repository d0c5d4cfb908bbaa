/*
 * Full-width popup for choosing how many shares to join with, limited to 1 through 100. One
 * onClick handles every button by view id. The preset buttons write 5, 10, 20 or 100 into the
 * input. Minus and plus parse the current text and step it by one inside the range. Confirm
 * validates the text and reports the number as a string through the StringCallback before
 * dismissing. As in ExchangePopup, the activity window is dimmed at construction and restored by
 * the dismiss listener.
 */
package com.xr.snatch.mall;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.xr.snatch.R;
import com.xr.snatch.util.AppUtils;

public class JoinCountPopup extends PopupWindow implements View.OnClickListener {

  private Activity activity;

  private View contentView;
  // 取消按钮
  private ImageView cancelButton;
  // 点击事件控件

  private TextView fiveButton; // 5份
  private TextView tenButton;// 10份
  private TextView twentyButton; // 20份
  private TextView hundredButton; // 100份
  private TextView minusButton; // 减号
  private TextView addButton; // 加号
  private TextView sureButton; // 确认按钮
  private EditText numberInput;// 数量输入框

  /**
   * Mirrors the last value the handlers parsed or set; the input text, not this field, is what
   * gets validated on confirm.
   */
  private int count;

  /**
   * Receives the chosen share count as a decimal string, e.g. "20", only after a successful
   * confirm.
   */
  private StringCallback callback;

  public JoinCountPopup(Activity activity, StringCallback callback) {

    super();
    this.activity = activity;
    this.callback = callback;
    contentView = LayoutInflater.from(activity).inflate(
        R.layout.popupwindow_join, null);
    setContentView(contentView);
    // findViews must run after setContentView, because it looks up children of contentView, and
    // before bindListeners, which dereferences the fields it fills.
    findViews();
    bindListeners();
    Display display = activity.getWindow().getWindowManager()
        .getDefaultDisplay();
    int height = display.getHeight();
    int width = display.getWidth();
    float density = activity.getResources().getDisplayMetrics().density;

    // Uses the display width in pixels, so the popup spans the whole screen.
    setWidth(width);
    setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
    setFocusable(true);
    setAnimationStyle(R.style.AnimBottom);
    this.setBackgroundDrawable(new ColorDrawable(0));
    setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    setOutsideTouchable(true);

    // The dim is applied now and is undone only by JoinPopupDismissListener.
    setBackgroundAlpha(0.5f);

    setOnDismissListener(new JoinPopupDismissListener());
  }

  private void findViews() {
    cancelButton = (ImageView) contentView.findViewById(R.id.cancel);

    fiveButton = (TextView) contentView.findViewById(R.id.fivetext);
    tenButton = (TextView) contentView.findViewById(R.id.tentext);
    twentyButton = (TextView) contentView.findViewById(R.id.twentytext);
    hundredButton = (TextView) contentView.findViewById(R.id.hundredtext);
    minusButton = (TextView) contentView.findViewById(R.id.minus);
    addButton = (TextView) contentView.findViewById(R.id.add);
    sureButton = (TextView) contentView.findViewById(R.id.sure);

    numberInput = (EditText) contentView.findViewById(R.id.editnumber);

  }

  /**
   * Every button shares this one listener; onClick tells them apart by their view ids.
   */
  private void bindListeners() {
    cancelButton.setOnClickListener(this);

    fiveButton.setOnClickListener(this);
    tenButton.setOnClickListener(this);
    twentyButton.setOnClickListener(this);
    hundredButton.setOnClickListener(this);
    minusButton.setOnClickListener(this);
    addButton.setOnClickListener(this);
    sureButton.setOnClickListener(this);
  }

  /** 设置添加屏幕的背景透明度 **/
  public void setBackgroundAlpha(float bgAlpha) {
    WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
    lp.alpha = bgAlpha;
    activity.getWindow().setAttributes(lp);
  }

  class JoinPopupDismissListener implements OnDismissListener {

    @Override
    public void onDismiss() {
      // Restores full window alpha whether the popup was closed by confirm, the cancel icon, an
      // outside touch or the back key.
      setBackgroundAlpha(1f);
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.sure:
     
      // An empty field is rejected before any parsing, so the valueOf calls below never see an
      // empty string.
      if (AppUtils.isEmptyOrNull(numberInput.getText().toString())) {
        AppUtils.showToast(activity, "请输入参与的份数");
        return;
      }
      // Accepts only 1 to 100 inclusive: "0" and "101" both show the invalid-count toast and keep
      // the popup open.
      if (Integer.valueOf(numberInput.getText().toString()) > 0
          && Integer.valueOf(numberInput.getText().toString()) <= 100) {

      } else {
        AppUtils.showToast(activity, "份数选择不合法");
        return;
      }
      
      // For input "7" the callback receives "7", then the popup closes.
      count=Integer.valueOf(numberInput.getText().toString());
      callback.onResult(count+"");
      this.dismiss();

      break;
    // The cancel icon closes the popup without calling the callback.
    case R.id.cancel:
      this.dismiss();
      break;
    case R.id.minus:// 数量减
      if (AppUtils.isEmptyOrNull(numberInput.getText().toString())) {
        AppUtils.showToast(activity, "请输入参与的份数");
        return;
      }
      if (Integer.valueOf(numberInput.getText().toString()) > 0
          && Integer.valueOf(numberInput.getText().toString()) <= 100) {
        count = Integer.valueOf(numberInput.getText().toString());
       
        // Because the range check already passed, this branch fires only at 1: the text is
        // rewritten as "1" and the count is not lowered.
        if (count <= 1) {
          AppUtils.showToast(activity, "不能少于1份");
          numberInput.setText(count + "");
          return;
        }
        count--;
        numberInput.setText(count + "");
      } else {
        AppUtils.showToast(activity, "份数选择不合法");
      }
      break;
    case R.id.fivetext:
      // Presets skip validation because each value already lies inside 1 to 100.
      count = 5;
      numberInput.setText(count + "");
      break;
    case R.id.tentext:
      count = 10;
      numberInput.setText(count + "");
      break;
    case R.id.twentytext:
      count = 20;
      numberInput.setText(count + "");
      break;
    case R.id.hundredtext:
      count = 100;
      numberInput.setText(count + "");
      break;
    case R.id.add:// 数量加
      if (AppUtils.isEmptyOrNull(numberInput.getText().toString())) {
        AppUtils.showToast(activity, "请输入参与的份数");
        return;
      }
      if (Integer.valueOf(numberInput.getText().toString()) > 0
          && Integer.valueOf(numberInput.getText().toString()) <= 100) {
        count = Integer.valueOf(numberInput.getText().toString());
        
        // At 100 the toast shows and the text stays "100"; from 99 the count becomes 100.
        if (count >= 100) {
          AppUtils.showToast(activity, "亲，最多100份");
          return;
        }
        count++;
        numberInput.setText(count + "");
      } else {
        AppUtils.showToast(activity, "份数选择不合法");
      }
      break;

    default:
      break;
    }

  }
}
